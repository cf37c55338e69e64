package cool.mtc.web.annotation.serializer.dict;

/**
 * 数据字典序列化器
 *
 */
public interface DictSerializerService {

    /**
     * 根据type + key 从数据字典中获取value
     *
     * @param type 字典类型
     * @param key  字典键
     * @return 字典值
     */
    Object getValueByTypeAndKey(String type, Object key);

}
