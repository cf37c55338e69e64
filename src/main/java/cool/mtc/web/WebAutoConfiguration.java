/*
 * Spring Boot auto-configuration that binds WebProperties and registers a ResultHandler bean and a
 * GlobalResultWrapper. The wrapper is built from those properties, that handler and the
 * application's ObjectMapper. As a WebMvcConfigurer it also turns each enabled CORS entry from the
 * properties into a path mapping when Spring MVC builds its configuration.
 */
package cool.mtc.web;

import cool.mtc.web.result.GlobalResultWrapper;
import cool.mtc.web.result.ResultHandler;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.web.servlet.config.annotation.CorsRegistration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * web自动配置：结果包装、异常处理与跨域映射
 *
 */
@AutoConfiguration
@EnableConfigurationProperties(WebProperties.class)
public class WebAutoConfiguration implements WebMvcConfigurer {

    /**
     * Injected once through the constructor and read both when building the wrapper and when
     * registering CORS mappings.
     */
    private final WebProperties webProperties;

    public WebAutoConfiguration(WebProperties webProperties) {
        this.webProperties = webProperties;
    }

    @Bean
    public ResultHandler resultHandler() {
        return new ResultHandler();
    }

    /**
     * The ResultHandler parameter is resolved from the bean declared above, so both share one
     * handler instance.
     */
    @Bean
    public GlobalResultWrapper globalResultWrapper(ResultHandler resultHandler, ObjectMapper objectMapper) {
        return new GlobalResultWrapper(webProperties, resultHandler, objectMapper);
    }

    /**
     * 应用启用的跨域配置，只设置不为null的字段
     */
    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Entries are registered in list order. A null list would throw NullPointerException here.
        for (WebProperties.Cors cors : webProperties.getCors()) {
            // A disabled entry adds no mapping at all, so paths covered only by it send no CORS
            // headers.
            if (!cors.isEnabled()) {
                continue;
            }
            // Any field left null below keeps the registration's own default for it.
            CorsRegistration registration = registry.addMapping(cors.getPathPattern());
            if (null != cors.getAllowedOrigins()) {
                registration.allowedOrigins(cors.getAllowedOrigins());
            }
            if (null != cors.getAllowedOriginPatterns()) {
                registration.allowedOriginPatterns(cors.getAllowedOriginPatterns());
            }
            if (null != cors.getAllowedMethods()) {
                registration.allowedMethods(cors.getAllowedMethods());
            }
            if (null != cors.getAllowedHeaders()) {
                registration.allowedHeaders(cors.getAllowedHeaders());
            }
            if (null != cors.getExposedHeaders()) {
                registration.exposedHeaders(cors.getExposedHeaders());
            }
        }
    }

}
