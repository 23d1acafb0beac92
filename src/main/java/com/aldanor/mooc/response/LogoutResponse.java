/*
 * Carries only success and message; subscribers tell it apart by class.
 */
package com.aldanor.mooc.response;

public class LogoutResponse extends BaseResponse {

    public LogoutResponse(boolean success, String message) {
        super(success, message);
    }
}
