/*
 * Fills indexed placeholders such as {0} in a Result's message from its args, changing that Result
 * in place; handleMsgArgs returns early when the message is empty, lacks a { or a }, or there are
 * no args.
 */
package cool.mtc.web.result;

import cool.mtc.core.result.Result;
import cool.mtc.core.util.StringUtil;

/**
 * 结果处理
 *
 */
public class ResultHandler {

    /**
     * 处理msg中的占位符
     *
     * @param result 结果值
     * @param <T>    结果值类型
     */
    public <T> void handleMsgArgs(Result<T> result) {
        if (StringUtil.isEmpty(result.getMsg()) || !result.getMsg().contains("{") || !result.getMsg().contains("}")) {
            return;
        }

        if (null == result.getArgs() || result.getArgs().length == 0) {
            return;
        }

        String msg = replacePlaceholders(result.getMsg(), result.getArgs());
        result.setMsg(msg);
    }


    /**
     * 替换占位符
     *
     * @param msg  消息
     * @param args 参数列表
     * @return 替换完后的消息
     */
    private String replacePlaceholders(String msg, Object... args) {
        // For 缺少{0}和{1} with args id and null this yields 缺少id和; every occurrence of an index is
        // replaced and placeholders past the arg count stay.
        for (int i = 0; i < args.length; i++) {
            String placeholder = "{" + i + "}";
            String argValue = null == args[i] ? "" : args[i].toString();
            msg = msg.replace(placeholder, argValue);
        }
        return msg;
    }

}
