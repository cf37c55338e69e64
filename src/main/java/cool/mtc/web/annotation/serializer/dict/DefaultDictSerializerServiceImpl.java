/*
 * Fallback dictionary lookup that answers null for every type and key pair.
 */
package cool.mtc.web.annotation.serializer.dict;

/**
 * 默认的数据字典序列化器实现类
 *
 */
public class DefaultDictSerializerServiceImpl implements DictSerializerService {

    @Override
    public Object getValueByTypeAndKey(String type, Object key) {
        return null;
    }
}
