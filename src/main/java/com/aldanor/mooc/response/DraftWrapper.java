/*
 * Holds one Draft; unlike the responses, it has no success or message.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Draft;

public class DraftWrapper {

    public Draft draft;

    public DraftWrapper(Draft draft) {
        this.draft = draft;
    }
}
