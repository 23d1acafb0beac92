/*
 * Carries one Config alongside success and message, stored as the constructor receives it.
 */
package com.aldanor.mooc.response;

import com.aldanor.mooc.entity.Config;

public class ConfigResponse extends BaseResponse {

    public Config config;

    public ConfigResponse(boolean success, String message, Config config) {
        super(success, message);
        this.config = config;
    }
}
