/*
 * Adds a long size; UploadFileTask constructs it with 0 and leaves it.
 */
package com.aldanor.mooc.response;

public class UploadResponse extends BaseResponse {

    public long size;

    public UploadResponse(boolean success, String message, long size) {
        super(success, message);
        this.size = size;
    }
}
