/*
 * Constructed with success false and a null message; the constructor is protected.
 */
package com.aldanor.mooc.response;

public class FailureResponse extends BaseResponse {

    protected FailureResponse() {
        super(false, null);
    }
}
