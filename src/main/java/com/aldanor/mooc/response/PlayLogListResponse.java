/*
 * Carries a list of PlayLog; PlayLogTask fills it from the local store and sets success.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.PlayLog;

import java.util.List;

public class PlayLogListResponse extends BaseResponse {

    public List<PlayLog> playLogs;

    public PlayLogListResponse(boolean success, String message, List<PlayLog> playLogs) {
        super(success, message);
        this.playLogs = playLogs;
    }
}
