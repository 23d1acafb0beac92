// Stand-in for the Umeng share SDK's WeChat sign-in handler (friends or, with c(true), Moments); no sign-in runs here.
package com.umeng.socialize.c.a;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class a_2 extends UMSsoHandler {

    public a_2(Activity activity, String appId, String appSecret) {
    }

    public void b(boolean refreshToken) {
    }

    public void c(boolean circle) {
    }
}
