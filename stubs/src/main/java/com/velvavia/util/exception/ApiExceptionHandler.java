/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.util.exception;

import com.velvavia.util.pojos.ApiResp;

import org.springframework.validation.BindException;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers an ApiException, or a failed validation, as an error carrying its message.
 */
@RestControllerAdvice
public class ApiExceptionHandler {

    @ExceptionHandler(ApiException.class)
    public ApiResp<Object> apiException(ApiException e) {
        return ApiResp.respError(500, e.getMessage());
    }

    @ExceptionHandler(BindException.class)
    public ApiResp<Object> bindException(BindException e) {
        ObjectError error = e.getAllErrors().get(0);
        return ApiResp.respError(400, error.getDefaultMessage());
    }
}
