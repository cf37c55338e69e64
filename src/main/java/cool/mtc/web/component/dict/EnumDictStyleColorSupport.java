package cool.mtc.web.component.dict;

/**
 * 枚举数据字典支持-样式颜色
 *
 */
public interface EnumDictStyleColorSupport {

    /**
     * 获取样式颜色
     *
     * @return 样式颜色
     */
    String getStyleColor();

}
