/*
 * Adds a boolean notify and a String text, both stored exactly as passed in.
 */
package com.aldanor.mooc.response;

public class NoticeResponse extends BaseResponse {

    public boolean notify;
    public String text;

    public NoticeResponse(boolean success, String message, boolean notify, String text) {
        super(success, message);
        this.notify = notify;
        this.text = text;
    }
}
