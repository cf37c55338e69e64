/*
 * Shared response codes: a success code and message pair, plus two ready error results.
 */
package cool.mtc.core.result;

/**
 * 结果常量
 *
 */
public interface ResultConstant {

    String OK_CODE = "00000";

    String OK_MSG = "success";

    Result<Object> A0400 = new Result<>("A0400", "用户请求参数错误", null, null);

    Result<Object> ERROR = new Result<>("B0001", "系统执行出错", null, null);

}
