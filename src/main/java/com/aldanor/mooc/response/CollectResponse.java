/*
 * Carries only success and message; CollectTask fills success from the reply's Flag.
 */
package com.aldanor.mooc.response;

public class CollectResponse extends BaseResponse {

    public CollectResponse(boolean success, String message) {
        super(success, message);
    }
}
