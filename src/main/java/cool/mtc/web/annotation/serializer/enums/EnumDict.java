package cool.mtc.web.annotation.serializer.enums;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 枚举字典，序列化时增加显示名称与样式颜色字段
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = EnumDictSerializer.class)
public @interface EnumDict {

    /**
     * 显示名称字段名，默认为属性名 + Name
     */
    String displayNameFieldName() default "";

    /**
     * 样式颜色字段名，默认为属性名 + StyleColor
     */
    String styleColorFileName() default "";

}
