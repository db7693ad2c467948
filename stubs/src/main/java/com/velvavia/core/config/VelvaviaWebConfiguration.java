/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.velvavia.login.config.token.TsTokenConfig;
import com.velvavia.util.pojos.FileUploadPath;

import java.io.File;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The framework's beans: pagination, the token check and the upload folder served under /upload.
 */
@Configuration
@ComponentScan({"com.velvavia.core.service", "com.velvavia.core.controller", "com.velvavia.util", "com.velvavia.login"})
@MapperScan("com.velvavia.core.mapper")
public class VelvaviaWebConfiguration implements WebMvcConfigurer {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.MARIADB));
        return interceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new TsTokenConfig()).excludePathPatterns("/error", "/upload/**");
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // the folder may not exist yet, so its trailing slash is written out
        String folder = new File(FileUploadPath.getRoot()).getAbsoluteFile().toPath().normalize() + "/";
        registry.addResourceHandler("/upload/**").addResourceLocations("file:" + folder);
    }
}
