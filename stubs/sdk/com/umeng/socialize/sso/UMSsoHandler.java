// Stand-in for the Umeng share SDK's sign-in handler: the app's id and key of one platform; no sign-in runs here.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

public class UMSsoHandler {
    private String appId;
    private String appKey;

    protected UMSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    // adds the handler to the share SDK: the stand-in signs in nowhere, so there is nothing to add
    public void h() {
    }

    // hands a sign-in's activity result on; there is none to finish here
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
