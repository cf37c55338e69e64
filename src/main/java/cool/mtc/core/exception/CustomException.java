/*
 * Unchecked exception that carries a ready response Result and uses that result's msg as its own
 * message.
 */
package cool.mtc.core.exception;

import cool.mtc.core.result.Result;

import lombok.Getter;

/**
 * 自定义异常，携带返回给客户端的结果
 *
 */
@Getter
public class CustomException extends RuntimeException {

    private final Result<Object> result;

    public CustomException(Result<Object> result) {
        super(result.getMsg());
        this.result = result;
    }

}
