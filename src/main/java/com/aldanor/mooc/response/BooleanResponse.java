package com.aldanor.mooc.response;

/**
 * Adds one public boolean value beside the success flag and message.
 */
public class BooleanResponse extends BaseResponse {

    public boolean value;

    public BooleanResponse(boolean success, String message, boolean value) {
        super(success, message);
        this.value = value;
    }
}
