// Stand-in for the Umeng share SDK's factory: a new share service; the stand-in needs no descriptor.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
