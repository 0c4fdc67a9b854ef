/*
 * Carries an error answer's status and message; Gson fills it from the body by field name, and
 * ApiClient builds one itself when the body is empty.
 */
package com.privomex.xivley.api;

/**
 * The status and message of an error answer, as ApiClient reads them from the server's JSON body.
 */
public class ApiError {

    private int status;
    private String message;

    public ApiError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
