/*
 * No fields beyond BaseResponse; the class itself identifies the event.
 */
package com.aldanor.mooc.response;

public class DeleteResponse extends BaseResponse {

     public DeleteResponse(boolean success, String message) {
        super(success, message);
    }
}
