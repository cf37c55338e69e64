/*
 * Boots the example application with no mtc.web properties and checks the library's default
 * behaviour. The checks cover four areas: every example response is wrapped in a Result, @EnumDict
 * fields add display name and color entries, exceptions give only constant messages, and CORS
 * preflights are answered for any origin.
 */
package cool.mtc.web.example;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 默认配置下的示例应用
 */
@SpringBootTest
@AutoConfigureMockMvc
class ExampleApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void plainBodyIsWrappedAndResultIsNot() throws Exception {
        // A plain record return gets the success code 00000 and is nested under data.
        mockMvc.perform(get("/example/item").param("name", "a"))
                .andExpect(content().contentType(MediaType.APPLICATION_JSON))
                .andExpect(jsonPath("$.code").value("00000"))
                .andExpect(jsonPath("$.data.name").value("a"));
        // A controller that already returns a Result is not wrapped again, so data is "hello"
        // itself.
        mockMvc.perform(get("/example/result"))
                .andExpect(jsonPath("$.code").value("00000"))
                .andExpect(jsonPath("$.data").value("hello"));
        // A String return is also wrapped and sent as JSON, not as plain text.
        mockMvc.perform(get("/example/text"))
                .andExpect(content().contentType(MediaType.APPLICATION_JSON))
                .andExpect(jsonPath("$.code").value("00000"))
                .andExpect(jsonPath("$.data").value("hi"));
    }

    @Test
    void enumDictFieldsAreWrittenBesideTheValue() throws Exception {
        // The status field keeps the enum name and adds statusName and statusStyleColor from the
        // enum's desc and styleColor. The level field uses its configured names, label and color,
        // instead.
        mockMvc.perform(get("/example/item").param("name", "a"))
                .andExpect(jsonPath("$.data.status").value("ENABLED"))
                .andExpect(jsonPath("$.data.statusName").value("启用"))
                .andExpect(jsonPath("$.data.statusStyleColor").value("green"))
                .andExpect(jsonPath("$.data.label").value("停用"))
                .andExpect(jsonPath("$.data.color").value("red"));
    }

    @Test
    void exceptionsGiveTheConstantMessageWithoutDetail() throws Exception {
        // Without the detail flag, the A0400 constant message replaces the ParamException's text.
        mockMvc.perform(get("/example/param-error"))
                .andExpect(jsonPath("$.code").value("A0400"))
                .andExpect(jsonPath("$.msg").value("用户请求参数错误"));
        // The same applies to an unexpected exception, which gets the B0001 constant message.
        mockMvc.perform(get("/example/error"))
                .andExpect(jsonPath("$.code").value("B0001"))
                .andExpect(jsonPath("$.msg").value("系统执行出错"));
        // A CustomException keeps its own code, and its message is filled from its args even
        // without the detail flag: "{0}[{1}]不存在" with "用户" and 7 becomes "用户[7]不存在".
        mockMvc.perform(get("/example/custom-error"))
                .andExpect(jsonPath("$.code").value("C0001"))
                .andExpect(jsonPath("$.msg").value("用户[7]不存在"));
    }

    @Test
    void defaultCorsAnswersAnyOrigin() throws Exception {
        // With no CORS properties set, a preflight from an arbitrary origin is still allowed and
        // the origin is echoed back.
        mockMvc.perform(options("/example/item")
                        .header("Origin", "http://any.example")
                        .header("Access-Control-Request-Method", "GET"))
                .andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "http://any.example"));
    }

}
