/*
 * Carries only success and message, identified to subscribers by its type.
 */
package com.aldanor.mooc.response;

public class ResultResponse extends BaseResponse {

    public ResultResponse(boolean success, String message) {
        super(success, message);
    }
}
