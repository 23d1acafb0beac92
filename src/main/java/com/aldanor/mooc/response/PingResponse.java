/*
 * Adds nothing; only success and message go to BaseResponse.
 */
package com.aldanor.mooc.response;

public class PingResponse extends BaseResponse {

    public PingResponse(boolean success, String message) {
        super(success, message);
    }
}
