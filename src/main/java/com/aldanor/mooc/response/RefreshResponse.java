/*
 * No extra fields; success and message go straight to BaseResponse.
 */
package com.aldanor.mooc.response;

public class RefreshResponse extends BaseResponse {

     public RefreshResponse(boolean success, String message) {
        super(success, message);
    }
}
