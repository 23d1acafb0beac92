/*
 * Adds one String value beside success and message, stored as given.
 */
package com.aldanor.mooc.response;

public class StringResponse extends BaseResponse {

    public String value;

    public StringResponse(boolean success, String message, String value) {
        super(success, message);
        this.value = value;
    }

}
