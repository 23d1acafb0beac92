/*
 * Adds no fields; subscribers distinguish it from other responses by type.
 */
package com.aldanor.mooc.response;

public class ExitResponse extends BaseResponse {

    public ExitResponse(boolean success, String message) {
        super(success, message);
    }
}
