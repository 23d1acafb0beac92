/*
 * Common payload: public success and message fields that jobs fill in place.
 */
package com.aldanor.mooc.response;

public class BaseResponse {

    public boolean success;
    public String message;

    public BaseResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
