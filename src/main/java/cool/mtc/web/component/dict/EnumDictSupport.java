/*
 * Dictionary enum contract whose display name defaults to the description from getDesc.
 */
package cool.mtc.web.component.dict;

import cool.mtc.core.enums.EnumSupport;

/**
 * 枚举字典支持
 *
 */
public interface EnumDictSupport extends EnumSupport {

    /**
     * 默认获取显示名称
     *
     * @return 显示名称
     */
    default String getDisplayName() {
        return getDesc();
    }

}
