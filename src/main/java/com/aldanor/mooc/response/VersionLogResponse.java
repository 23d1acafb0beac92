/*
 * Carries one VersionLog with success and message, each stored as the constructor receives it.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.VersionLog;

public class VersionLogResponse extends BaseResponse {

    public VersionLog versionLog;

    public VersionLogResponse(boolean success, String message, VersionLog versionLog) {
        super(success, message);
        this.versionLog = versionLog;
    }
}
