// Stand-in for the Umeng share SDK's config: the platforms the chooser lists and the sign-in handler lookup.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private List<SHARE_MEDIA> platforms = new ArrayList<>();

    // sets the platforms, in the order the chooser lists them
    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = new ArrayList<>(Arrays.asList(platforms));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    // the handler of the sign-in running with this request code; the stand-in runs none
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
