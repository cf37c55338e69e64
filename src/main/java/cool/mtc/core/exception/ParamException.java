/*
 * Unchecked exception for invalid request parameters, carrying only a message.
 */
package cool.mtc.core.exception;

/**
 * 参数异常
 *
 */
public class ParamException extends RuntimeException {

    public ParamException(String message) {
        super(message);
    }

}
