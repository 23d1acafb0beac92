// Stand-in for the Umeng share SDK's WeChat sign-in handler (friends or, with setToCircle(true), Moments); no sign-in runs here.
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
    }

    public void setRefreshTokenAvailable(boolean refreshToken) {
    }

    public void setToCircle(boolean circle) {
    }
}
