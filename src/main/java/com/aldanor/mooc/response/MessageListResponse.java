/*
 * Carries a list of Message, which is unrelated to the message String inherited from BaseResponse.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Message;

import java.util.List;

public class MessageListResponse extends BaseResponse {

    public List<Message> messages;

    public MessageListResponse(boolean success, String message, List<Message> messages) {
        super(success, message);
        this.messages = messages;
    }
}
