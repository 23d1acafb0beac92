/*
 * Adds a String sign, which UploadSignTask fills from the reply.
 */
package com.aldanor.mooc.response;

public class SignResponse extends BaseResponse {

    public String sign;

    public SignResponse(boolean success, String message, String sign) {
        super(success, message);
        this.sign = sign;
    }
}
