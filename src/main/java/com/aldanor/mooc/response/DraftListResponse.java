/*
 * Carries a list of Draft alongside BaseResponse's success flag and message.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Draft;

import java.util.List;

public class DraftListResponse extends BaseResponse {

    public List<Draft> drafts;

    public DraftListResponse(boolean success, String message, List<Draft> drafts) {
        super(success, message);
        this.drafts = drafts;
    }
}
