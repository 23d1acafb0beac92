// Stand-in for the Umeng share SDK's sign-in handler of one platform; no sign-in runs here.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    // adds the handler to the share SDK: the stand-in signs in nowhere, so there is nothing to add
    public void addToSocialSDK() {
    }

    // hands a sign-in's activity result on; there is none to finish here
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
