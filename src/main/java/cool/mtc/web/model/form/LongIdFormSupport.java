/*
 * Narrows the form id type to Long for forms keyed by numeric ids.
 */
package cool.mtc.web.model.form;

/**
 * Long id表单支持
 *
 */
public interface LongIdFormSupport extends FormSupport<Long> {

    @Override
    Long getId();

}
