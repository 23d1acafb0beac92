/*
 * Event payload holding a list of Comment beside BaseResponse's success flag and message.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Comment;

import java.util.List;

public class CommentListResponse extends BaseResponse {

    public List<Comment> comments;

    public CommentListResponse(boolean success, String message, List<Comment> comments) {
        super(success, message);
        this.comments = comments;
    }
}
