/*
 * Spring MVC advice that wraps controller return values in a Result and turns exceptions into
 * Result responses. supports decides per declaring package whether wrapping applies, testing
 * configured base package prefixes and remembering each answer in one of two static caches.
 * beforeBodyWrite then forces a JSON content type and wraps bodies that are not already a Result.
 * The exception handlers map each exception type to a Result code and detail message, fill
 * placeholders through ResultHandler, and log it. They then return either the detailed copy or the
 * plain result, depending on showExceptionDetail.
 */
package cool.mtc.web.result;

import cool.mtc.core.exception.CustomException;
import cool.mtc.core.exception.ParamException;
import cool.mtc.core.result.Result;
import cool.mtc.core.result.ResultConstant;
import cool.mtc.core.util.CollectionUtil;
import cool.mtc.web.WebProperties;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import lombok.SneakyThrows;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 返回值结果包装
 *
 */
@RestControllerAdvice
public class GlobalResultWrapper implements ResponseBodyAdvice<Object> {

    private static final Logger log = LoggerFactory.getLogger(GlobalResultWrapper.class);

    /**
     * 支持的包下路径集合
     */
    private static final Set<String> SUPPORT_PACKAGE_SET = ConcurrentHashMap.newKeySet();

    /**
     * 不支持的包下路径集合
     */
    private static final Set<String> UN_SUPPORT_PACKAGE_SET = ConcurrentHashMap.newKeySet();


    /**
     * Supplies the base package list and the showExceptionDetail switch; both are read on each
     * call rather than kept here.
     */
    private final WebProperties webProperties;

    /**
     * Fills {n} placeholders in error messages from the Result's args.
     */
    private final ResultHandler resultHandler;

    /**
     * Used only to turn the Result into JSON text when the string converter handles the response.
     */
    private final ObjectMapper objectMapper;


    /**
     * 查询当前结果是否需要包装，true-需要包装，false-不用包装
     *
     * @param returnType    返回值类型
     * @param converterType 返回值使用的转换器
     * @return true-需要包装，false-不用包装
     */
    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        String[] basePackages = webProperties.getGlobalResultWrapperBasePackages();
        // With no configured packages every return type is wrapped and the caches are never
        // touched.
        if (null == basePackages || basePackages.length == 0) {
            return true;
        }

        String packageName = returnType.getDeclaringClass().getPackage().getName();

        // 1. 判断是否命中当前包提升效率（支持的包）
        if (SUPPORT_PACKAGE_SET.contains(packageName)) {
            return true;
        }

        // 1. 判断是否命中当前包提升效率（不支持的包）
        if (UN_SUPPORT_PACKAGE_SET.contains(packageName)) {
            return false;
        }

        // 2. 判断是否命中指定包路径
        for (String basePackage : basePackages) {
            // Plain prefix test without a dot boundary: base cool.mtc matches cool.mtc.web and
            // also cool.mtcx.
            if (packageName.startsWith(basePackage)) {
                // The caches are static concurrent sets written during requests and shared by all
                // instances. The results stay as they are even if the configured packages change.
                SUPPORT_PACKAGE_SET.add(packageName);
                return true;
            }
        }

        // Misses are cached as well, so later calls for this package stop at the second set
        // lookup.
        UN_SUPPORT_PACKAGE_SET.add(packageName);
        return false;
    }


    /**
     * 返回结果执行前包装器结果值
     *
     * @param body                  返回结果
     * @param returnType            返回值类型
     * @param selectedContentType   返回值使用的HTTP内容类型
     * @param selectedConverterType 返回值使用的转换器
     * @param request               当前请求
     * @param response              当前返回
     * @return 包装后的结果
     */
    @Override
    @SneakyThrows
    public Object beforeBodyWrite(Object body,
                                  MethodParameter returnType,
                                  MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request,
                                  ServerHttpResponse response) {
        // The content type is set to JSON for every body reaching here, whatever type was
        // negotiated.
        response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
        // Results pass through unchanged, which keeps the exception handlers' results from being
        // wrapped twice; any other body, null included, goes to Result.ofData.
        Object result = body instanceof Result ? body : Result.ofData(body);
        // The string converter writes only a String, so it gets the Result as JSON text.
        return StringHttpMessageConverter.class.isAssignableFrom(selectedConverterType) ? objectMapper.writeValueAsString(result) : result;
    }


    /**
     * controller抛出异常的统一处理
     */
    @ExceptionHandler(ParamException.class)
    public Result<Object> handleException(ParamException ex) {
        // Parameter errors map to A0400 with the exception's own message as detail.
        return handleExceptionAndPrintLog(ex, ResultConstant.A0400, ex.getMessage());
    }

    @ExceptionHandler(CustomException.class)
    public Result<Object> handleException(CustomException ex) {
        // The exception carries its own Result, which is used without a copy, so handleMsgArgs
        // works on that object directly and the detail switch does not apply.
        return handleExceptionAndPrintLog(ex, ex.getResult());
    }

    @ExceptionHandler(Exception.class)
    public Result<Object> handleException(Exception ex) {
        // Spring picks the most specific matching handler, so this catch-all runs only for
        // exceptions none of the others cover; the detail is toString, the class name followed by
        // any message.
        return handleExceptionAndPrintLog(ex, ResultConstant.ERROR, ex.toString());
    }

    @ExceptionHandler(BindException.class)
    public Result<Object> handleException(BindException ex) {
        String detailErrMsg = getBindingResultErrMsg(ex.getBindingResult());
        return handleExceptionAndPrintLog(ex, ResultConstant.A0400, detailErrMsg);
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public Result<Object> handleException(MethodArgumentNotValidException ex) {
        String detailErrMsg = getBindingResultErrMsg(ex.getBindingResult());
        return handleExceptionAndPrintLog(ex, ResultConstant.A0400, detailErrMsg);
    }

    @ExceptionHandler(HttpMessageNotReadableException.class)
    public Result<Object> handleException(HttpMessageNotReadableException ex) {
        // Raised when the request body cannot be read, such as malformed JSON; Spring's message
        // becomes the detail.
        return handleExceptionAndPrintLog(ex, ResultConstant.A0400, ex.getMessage());
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public Result<Object> handleException(MissingServletRequestParameterException ex) {
        // For a missing page parameter the detail reads 缺少参数[page].
        String detailErrMsg = String.format("缺少参数[%s]", ex.getParameterName());
        return handleExceptionAndPrintLog(ex, ResultConstant.A0400, detailErrMsg);
    }


    /**
     * 获取参数验证错误信息
     */
    private String getBindingResultErrMsg(BindingResult bindingResult) {
        // Only field errors are collected; an empty list yields an empty detail message.
        List<FieldError> errList = bindingResult.getFieldErrors();
        if (CollectionUtil.isEmpty(errList)) {
            return "";
        }

        StringBuilder errMsg = new StringBuilder();
        for (FieldError item : errList) {
            errMsg.append("[").append(item.getField()).append("]").append(item.getDefaultMessage()).append("，");
        }
        // Errors on name and age first give [name]msg1，[age]msg2，; dropping the last full-width
        // comma, present because the list is non-empty, and adding a full stop yields
        // [name]msg1，[age]msg2。
        errMsg.deleteCharAt(errMsg.length() - 1);
        errMsg.append("。");
        return errMsg.toString();
    }


    /**
     * Result already prepared by the caller: placeholders are filled and logged on that object
     * itself, and it is returned whatever showExceptionDetail says.
     */
    private Result<Object> handleExceptionAndPrintLog(Exception ex, Result<Object> result) {
        resultHandler.handleMsgArgs(result);
        printLog(ex, result);
        return result;
    }

    private Result<Object> handleExceptionAndPrintLog(Exception ex, Result<Object> result, String detailMsg) {
        // The detail message is set on the instance from result.newInstance(), not on result
        // itself.
        Result<Object> res = result.newInstance().msg(detailMsg);
        resultHandler.handleMsgArgs(res);
        printLog(ex, res);
        // With showExceptionDetail off the client gets the plain result and its generic message,
        // while the log still shows the detailed copy.
        return webProperties.getShowExceptionDetail() ? res : result;
    }


    private <T> void printLog(Exception ex, Result<T> result) {
        // Log line format: exception class, then code and message in full-width brackets, e.g.
        // class ...ParamException（code-msg）; the stack trace is attached.
        String logContent = String.format("%s（%s-%s）", ex.getClass().toString(), result.getCode(), result.getMsg());
        log.error(logContent, ex);
    }


    @Autowired
    public GlobalResultWrapper(WebProperties webProperties, ResultHandler resultHandler, ObjectMapper objectMapper) {
        this.webProperties = webProperties;
        this.resultHandler = resultHandler;
        this.objectMapper = objectMapper;
    }

}
