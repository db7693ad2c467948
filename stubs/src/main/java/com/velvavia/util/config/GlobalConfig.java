/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.util.config;

import com.velvavia.util.pojos.FileUploadPath;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The platform settings (velvavia.*): the platform host, this service's name and context path,
 * the upload folder and the front ends' addresses.
 */
@Data
@Component
@ConfigurationProperties(prefix = "velvavia")
public class GlobalConfig {

    private String host;

    private String service;

    private String contextPath;

    /**
     * Front-end address by name (mobile, manager).
     */
    private Map<String, String> front = new HashMap<>();

    public void setUploadPath(String uploadPath) {
        FileUploadPath.setRoot(uploadPath);
    }

    /**
     * Sends the browser to the front end named by to, followed by path.
     */
    public void redirect(String to, String path, HttpServletResponse response) {
        try {
            response.sendRedirect(front.get(to) + path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
