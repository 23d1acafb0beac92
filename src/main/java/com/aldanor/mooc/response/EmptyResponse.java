/*
 * Only success and message, passed straight to BaseResponse.
 */
package com.aldanor.mooc.response;

public class EmptyResponse extends BaseResponse {
     public EmptyResponse(boolean success, String message) {
        super(success, message);
    }
}
