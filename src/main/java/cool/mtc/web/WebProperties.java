/*
 * Holds the web settings that Spring Boot binds from properties under the mtc.web prefix: a base
 * path, a list of CORS rules, base packages for a global result wrapper, a flag for showing
 * exception details, and paging defaults. Each field starts with a default, so an unset property
 * keeps that value.
 */
package cool.mtc.web;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@ConfigurationProperties(prefix = "mtc.web")
public class WebProperties {
    private String path = "/web/";
    /**
     * Defaults to a one-element list holding the shared DEFAULT rule; a singletonList cannot be
     * added to.
     */
    private List<Cors> cors = Collections.singletonList(Cors.DEFAULT);
    private String[] globalResultWrapperBasePackages = {};
    private Boolean showExceptionDetail = false;
    private Page page = new Page();

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    public static class Page {
        /**
         * Page numbers start at 1 by default, not 0.
         */
        private int defaultPage = 1;
        private int defaultPageSize = 10;
        private String pageParam = "page";
        private String pageSizeParam = "pageSize";
    }

    @Getter
    @Setter
    @EqualsAndHashCode
    @ToString
    @Builder
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    public static class Cors {
        /**
         * Allows any origin pattern on every path, only GET, POST and OPTIONS, and the
         * Authorization and Content-Type headers, and exposes Authorization; allowedOrigins stays
         * null.
         */
        public static final Cors DEFAULT = Cors.builder()
                .enabled(true)
                .pathPattern("/**")
                .allowedOriginPatterns(new String[]{"*"})
                .allowedMethods(new String[]{
                        HttpMethod.GET.name(),
                        HttpMethod.POST.name(),
                        HttpMethod.OPTIONS.name()})
                .allowedHeaders(new String[]{
                        HttpHeaders.AUTHORIZATION,
                        HttpHeaders.CONTENT_TYPE})
                .exposedHeaders(new String[]{HttpHeaders.AUTHORIZATION})
                .build();

        /**
         * Left false when a builder call omits it.
         */
        private boolean enabled;
        private String pathPattern;
        private String[] allowedOrigins;
        private String[] allowedOriginPatterns;
        private String[] allowedMethods;
        private String[] allowedHeaders;
        private String[] exposedHeaders;

    }
}
