/*
 * Contract for resolving a value from a type string and a key.
 */
package cool.mtc.web.component.dict;

public interface DictService {
    Object getValueByTypeAndKey(String type, Object key);
}
