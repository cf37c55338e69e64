/*
 * Generic response body with a code, a message, optional data and arguments for numbered
 * placeholders in the message. ofData builds a success result from ResultConstant's OK code and
 * message.
 */
package cool.mtc.core.result;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 返回结果
 *
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> {

    private String code;

    private String msg;

    private T data;

    /**
     * msg中占位符的参数值
     */
    @JsonIgnore
    private Object[] args;

    public static <T> Result<T> ofData(T data) {
        return new Result<>(ResultConstant.OK_CODE, ResultConstant.OK_MSG, data, null);
    }

    /**
     * 复制一个新的结果，不修改原结果
     */
    public Result<T> newInstance() {
        // Shallow copy: the new result shares the same data object and args array references.
        return new Result<>(code, msg, data, args);
    }

    /**
     * Unlike newInstance, this changes the current object and returns it for chaining.
     */
    public Result<T> msg(String msg) {
        this.msg = msg;
        return this;
    }

}
