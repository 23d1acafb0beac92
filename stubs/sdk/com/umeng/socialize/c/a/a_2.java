// Stand-in for the Umeng share SDK's WeChat sign-in handler (friends or, with c(true), Moments).
package com.umeng.socialize.c.a;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {
    private boolean refreshToken;
    private boolean circle;

    public a_2(Activity activity, String appId, String appSecret) {
        super(activity, appId, appSecret);
    }

    public void b(boolean refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void c(boolean circle) {
        this.circle = circle;
    }
}
