/*
 * Stand-in for the maker's framework (outside code that can't be had): only the members the service calls.
 */
package com.velvavia.util.exception;

/**
 * A refusal whose message is answered to the caller.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
