/*
 * Adds one int index beside success and message, stored unchanged.
 */
package com.aldanor.mooc.response;

public class IndexResponse extends BaseResponse {

    public int index;

    public IndexResponse(boolean success, String message, int index) {
        super(success, message);
        this.index = index;
    }


}
