/*
 * Adds nothing to BaseResponse; its own type lets EventBus subscribers single it out.
 */
package com.aldanor.mooc.response;

public class CancelResponse extends BaseResponse {

    public CancelResponse(boolean success, String message) {
        super(success, message);
    }
}
