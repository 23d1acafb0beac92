/*
 * Holds just success and message, adding nothing to BaseResponse.
 */
package com.aldanor.mooc.response;

public class SimpleResponse extends BaseResponse {

    public SimpleResponse(boolean success, String message) {
        super(success, message);
    }
}
