package cool.mtc.web;

import cool.mtc.web.example.ExampleApplication;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import java.util.Map;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.endsWith;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * 配置了mtc.web.*的示例应用；OtherController在示例包之外。
 * GlobalResultWrapper的包缓存是静态的，其他测试不得为这两个包设置别的包路径。
 */
@SpringBootTest(classes = {ExampleApplication.class, ConfiguredPropertiesTest.OtherController.class}, properties = {
        "mtc.web.show-exception-detail=true",
        "mtc.web.global-result-wrapper-base-packages=cool.mtc.web.example",
        "mtc.web.cors[0].enabled=true",
        "mtc.web.cors[0].path-pattern=/example/**",
        "mtc.web.cors[0].allowed-origins=http://a.example",
        "mtc.web.cors[1].enabled=false",
        "mtc.web.cors[1].path-pattern=/other/**"})
@AutoConfigureMockMvc
class ConfiguredPropertiesTest {

    // Sits in cool.mtc.web, outside both the configured base package and ExampleApplication's
    // component scan. It is therefore listed in the classes explicitly, and its responses are
    // expected to go out unwrapped.
    @RestController
    static class OtherController {
        @GetMapping("/other")
        public Map<String, String> other() {
            return Map.of("name", "other");
        }
    }

    @Autowired
    private MockMvc mockMvc;

    @Test
    void onlyControllersInBasePackagesAreWrapped() throws Exception {
        // A controller inside the base package has its return value nested under data.
        mockMvc.perform(get("/example/item").param("name", "a"))
                .andExpect(jsonPath("$.data.name").value("a"));
        // Outside the base package, the map is the whole body, with no code field added.
        mockMvc.perform(get("/other"))
                .andExpect(jsonPath("$.name").value("other"))
                .andExpect(jsonPath("$.code").doesNotExist());
    }

    @Test
    void exceptionsGiveTheirDetail() throws Exception {
        // With detail shown, the ParamException's own message replaces the A0400 constant text.
        mockMvc.perform(get("/example/param-error"))
                .andExpect(jsonPath("$.code").value("A0400"))
                .andExpect(jsonPath("$.msg").value("名称不能为空"));
        // Omitting the required name parameter still maps to A0400, with a message naming the
        // missing parameter.
        mockMvc.perform(get("/example/item"))
                .andExpect(jsonPath("$.code").value("A0400"))
                .andExpect(jsonPath("$.msg").value("缺少参数[name]"));
        // A blank name fails @NotBlank on the JSON body. Only the bracketed field prefix and the
        // trailing full stop are checked, not the constraint's wording.
        mockMvc.perform(post("/example/form").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\"}"))
                .andExpect(jsonPath("$.code").value("A0400"))
                .andExpect(jsonPath("$.msg").value(allOf(startsWith("[name]"), endsWith("。"))));
        // The same constraint on a form bound from query parameters gives the same field prefix.
        mockMvc.perform(get("/example/form").param("name", ""))
                .andExpect(jsonPath("$.code").value("A0400"))
                .andExpect(jsonPath("$.msg").value(startsWith("[name]")));
        // Malformed JSON ("{") is also treated as a parameter error, and the parse message is
        // passed through.
        mockMvc.perform(post("/example/form").contentType(MediaType.APPLICATION_JSON).content("{"))
                .andExpect(jsonPath("$.code").value("A0400"))
                .andExpect(jsonPath("$.msg").value(startsWith("JSON parse error")));
        // An unexpected exception maps to B0001, with the message being the exception's class name
        // followed by its text.
        mockMvc.perform(get("/example/error"))
                .andExpect(jsonPath("$.code").value("B0001"))
                .andExpect(jsonPath("$.msg").value("java.lang.IllegalStateException: boom"));
    }

    // An OPTIONS request carrying Origin and Access-Control-Request-Method is what Spring treats
    // as a CORS preflight.
    private ResultActions preflight(String origin) throws Exception {
        return mockMvc.perform(options("/example/item")
                .header("Origin", origin)
                .header("Access-Control-Request-Method", "GET"));
    }

    @Test
    void configuredCorsAnswersOnlyItsOriginAndDisabledEntryAddsNoMapping() throws Exception {
        // The allowed origin is echoed back in Access-Control-Allow-Origin.
        preflight("http://a.example")
                .andExpect(status().isOk())
                .andExpect(header().string("Access-Control-Allow-Origin", "http://a.example"));
        preflight("http://b.example").andExpect(status().isForbidden());
        // /other is matched only by the disabled entry, so even the allowed origin gets no CORS
        // header there.
        mockMvc.perform(get("/other").header("Origin", "http://a.example"))
                .andExpect(header().doesNotExist("Access-Control-Allow-Origin"));
    }

}
