/*
 * Jackson serializer that writes a property's value and then, when the value implements the
 * dictionary interfaces, adds sibling fields holding its display name and style color.
 * createContextual builds a per-property instance carrying the field names from that property's
 * EnumDict annotation. serialize uses those names or falls back to names derived from the property
 * itself. Because the extra fields are written into the enclosing JSON object, this fits only
 * values serialized as an object field.
 */
package cool.mtc.web.annotation.serializer.enums;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import cool.mtc.core.util.StringUtil;
import cool.mtc.web.component.dict.EnumDictStyleColorSupport;
import cool.mtc.web.component.dict.EnumDictSupport;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 枚举字典序列化器
 *
 */
public class EnumDictSerializer extends StdSerializer<Object> implements ContextualSerializer {

    private static final Logger log = LoggerFactory.getLogger(EnumDictSerializer.class);


    /**
     * value字段名称后缀
     */
    private static final String VALUE_FIELD_NAME_SUFFIX = "Name";

    /**
     * 样式颜色字段名称后缀
     */
    private static final String STYLE_COLOR_FIELD_NAME_SUFFIX = "StyleColor";


    /**
     * 显示名称元素名称
     */
    private String displayNameFieldName;

    /**
     * 样式颜色元素名称
     */
    private String styleColorFieldName;


    /**
     * Leaves both configured names null; Jackson calls createContextual on this instance to obtain
     * the one that actually serializes.
     */
    public EnumDictSerializer() {
        super(Object.class);
    }

    public EnumDictSerializer(String displayNameFieldName, String styleColorFieldName) {
        super(Object.class);
        this.displayNameFieldName = displayNameFieldName;
        this.styleColorFieldName = styleColorFieldName;
    }


    /**
     * 通过当前属性的注解创建自身
     *
     * @param provider the serializer provider
     * @param property the current property
     * @return 枚举字典序列化器
     */
    @Override
    public JsonSerializer<?> createContextual(SerializerProvider provider, BeanProperty property) {
        // 获取当前属性的枚举字典注解
        EnumDict annotation = property.getAnnotation(EnumDict.class);
        // 使用注解配置创建自身并返回
        return new EnumDictSerializer(annotation.displayNameFieldName(), annotation.styleColorFileName());
    }


    /**
     * The value has to be written first: the generator is then back in field-name position, so
     * writeObjectField can follow, and the output context still reports the name of the field just
     * written.
     */
    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {

        // 1. 序列化原始值
        gen.writeObject(value);

        // 2. 获取当前值属性名称
        String valueFieldName = gen.getOutputContext().getCurrentName();

        // 3. 序列化 显示名称
        if (value instanceof EnumDictSupport) {
            // With a property named status the default name is statusName; StringUtil.ifEmpty
            // chooses between it and displayNameFieldName.
            String fieldName = StringUtil.ifEmpty(this.displayNameFieldName, valueFieldName + VALUE_FIELD_NAME_SUFFIX);
            gen.writeObjectField(fieldName, ((EnumDictSupport) value).getDisplayName());
        }

        // 4. 序列化 样式颜色
        if (value instanceof EnumDictStyleColorSupport) {
            // Same pattern with the StyleColor suffix, e.g. statusStyleColor; a value implementing
            // both interfaces gets both extra fields, display name first.
            String fieldName = StringUtil.ifEmpty(this.styleColorFieldName, valueFieldName + STYLE_COLOR_FIELD_NAME_SUFFIX);
            gen.writeObjectField(fieldName, ((EnumDictStyleColorSupport) value).getStyleColor());
        }

    }

}
