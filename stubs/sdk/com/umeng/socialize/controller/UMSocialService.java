// Stand-in for the Umeng share SDK's service: keeps the platforms and share contents it is handed and opens a plain
// chooser of those platforms; no network.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private SocializeConfig config = new SocializeConfig();
    private List<BaseShareContent> contents = new ArrayList<>();

    public SocializeConfig getConfig() {
        return config;
    }

    // keeps a platform's share content
    public void setShareMedia(BaseShareContent content) {
        contents.add(content);
    }

    // opens the share panel: a chooser of the platforms, titled with what is shared
    public void openShare(Activity activity, boolean forceLogin) {
        List<SHARE_MEDIA> platforms = config.getPlatforms();
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).toString();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!contents.isEmpty()) {
            builder.setTitle(contents.get(0).getTitle());
        }
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a platform only closes the chooser; Umeng's panel would share to it.
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
