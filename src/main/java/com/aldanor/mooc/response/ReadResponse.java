/*
 * Only success and message; the class is its distinguishing feature.
 */
package com.aldanor.mooc.response;

public class ReadResponse extends BaseResponse {

     public ReadResponse(boolean success, String message) {
        super(success, message);
    }
}
