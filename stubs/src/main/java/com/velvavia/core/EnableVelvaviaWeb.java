/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.core;

import com.velvavia.core.config.VelvaviaWebConfiguration;
import com.velvavia.core.service.VelvaviaWebConfigurer;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

/**
 * Makes the annotated class a Spring Boot web application and starts the framework's beans.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SpringBootApplication
@Import(VelvaviaWebConfiguration.class)
public @interface EnableVelvaviaWeb {

    /**
     * The service's hooks for sign-in, current user and upload.
     */
    Class<? extends VelvaviaWebConfigurer> webConfigurer();
}
