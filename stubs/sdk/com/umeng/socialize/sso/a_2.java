// Stand-in for the Umeng share SDK's Qzone sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class a_2 extends UMSsoHandler {

    public a_2(Activity activity, String appId, String appKey) {
    }
}
