/*
 * REST controller under /example that gives the tests one endpoint per response path. These cover
 * a plain record, a ready Result, a bare String, and a form validated from a JSON body or from
 * query parameters. Three further endpoints throw a ParamException, a CustomException with message
 * arguments, and a generic runtime exception.
 */
package cool.mtc.web.example;

import cool.mtc.core.exception.CustomException;
import cool.mtc.core.exception.ParamException;
import cool.mtc.core.result.Result;
import cool.mtc.web.annotation.serializer.enums.EnumDict;
import cool.mtc.web.component.dict.EnumDictStyleColorSupport;
import cool.mtc.web.component.dict.EnumDictSupport;
import cool.mtc.web.controller.BaseController;
import cool.mtc.web.model.form.LongIdFormSupport;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotBlank;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例controller
 *
 */
@RestController
@RequestMapping("/example")
public class ExampleController extends BaseController {

    @Getter
    @AllArgsConstructor
    public enum Status implements EnumDictSupport, EnumDictStyleColorSupport {
        ENABLED("启用", "green"),
        DISABLED("停用", "red");

        private final String desc;
        private final String styleColor;
    }

    /**
     * status uses the default extra field names (statusName, statusStyleColor), while level
     * overrides them to label and color.
     */
    public record Item(String name,
                       @EnumDict Status status,
                       @EnumDict(displayNameFieldName = "label", styleColorFileName = "color") Status level) {
    }

    @Data
    public static class Form implements LongIdFormSupport {
        private Long id;
        @NotBlank
        private String name;
    }

    @GetMapping("/item")
    public Item item(@RequestParam String name) {
        return new Item(name, Status.ENABLED, Status.DISABLED);
    }

    @GetMapping("/result")
    public Result<String> result() {
        return Result.ofData("hello");
    }

    @GetMapping("/text")
    public String text() {
        return "hi";
    }

    @PostMapping("/form")
    public Form postForm(@Valid @RequestBody Form form) {
        return form;
    }

    @GetMapping("/form")
    public Form getForm(@Valid Form form) {
        return form;
    }

    @GetMapping("/param-error")
    public Item paramError() {
        throw new ParamException("名称不能为空");
    }

    @GetMapping("/custom-error")
    public Item customError() {
        // args fill {0} and {1} by index. The exception's own message is the raw template, since
        // the substitution happens later.
        Result<Object> result = new Result<>("C0001", "{0}[{1}]不存在", null, new Object[]{"用户", 7});
        throw new CustomException(result);
    }

    @GetMapping("/error")
    public Item error() {
        // A generic runtime exception, expected to map to B0001.
        throw new IllegalStateException("boom");
    }

}
