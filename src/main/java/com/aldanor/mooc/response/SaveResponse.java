/*
 * Identical in shape to BaseResponse; only the type differs.
 */
package com.aldanor.mooc.response;

public class SaveResponse extends BaseResponse {

    public SaveResponse(boolean success, String message) {
        super(success, message);
    }
}
