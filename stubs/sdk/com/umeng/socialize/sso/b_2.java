// Stand-in for the Umeng share SDK's QQ sign-in handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class b_2 extends UMSsoHandler {

    public b_2(Activity activity, String appId, String appKey) {
    }
}
