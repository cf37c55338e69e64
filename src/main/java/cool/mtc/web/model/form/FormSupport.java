package cool.mtc.web.model.form;

/**
 * 表单支持接口
 *
 */
public interface FormSupport<T> {

    /**
     * 获取id
     *
     * @return id
     */
    T getId();

}
