package cool.mtc.core.enums;

/**
 * 枚举支持
 *
 */
public interface EnumSupport {

    /**
     * 获取描述
     *
     * @return 描述
     */
    String getDesc();

}
