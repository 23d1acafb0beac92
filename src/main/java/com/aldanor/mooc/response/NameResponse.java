/*
 * Adds a single String name next to success and message.
 */
package com.aldanor.mooc.response;

public class NameResponse extends BaseResponse {

    public String name;

    public NameResponse(boolean success, String message, String name) {
        super(success, message);
        this.name = name;
    }
}
