/*
 * Stub dictionary lookup that returns null for every type and key, whatever is passed.
 */
package cool.mtc.web.component.dict;

public class DefaultDictServiceImpl implements DictService {
    @Override
    public Object getValueByTypeAndKey(String type, Object key) {
        return null;
    }
}
