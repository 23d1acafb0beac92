package com.aldanor.mooc.helper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.aldanor.mooc.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {

    /**
     * Registers QQ, Qzone, WeChat and WeChat Moments content, then opens the share panel.
     */
    public static UMSocialService share(Activity activity, String icon, String title, String targetUrl, String content) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService(
                "com.umeng.share");
        // 设置分享平台
        mController
                .a()
                .a(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
        configurePlatforms(mController, activity, icon, title, targetUrl, content);

        mController.a(activity, false);
        return mController;
    }

    private static void configurePlatforms(UMSocialService controller, Activity activity, String icon, String title, String targetUrl, String content) {
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        new com.umeng.socialize.sso.b_2(activity,
                AppConfig.qqAppId, AppConfig.qqAppKey).h();
        // QQ 分享
        com.umeng.socialize.media.c_2 qqShareContent = new com.umeng.socialize.media.c_2();
        qqShareContent.a(title);
        qqShareContent.c(targetUrl);
        UMImage umImage = new UMImage(activity, icon);
        qqShareContent.a(umImage);
        qqShareContent.b(content);
        controller.a(qqShareContent);

        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        new com.umeng.socialize.sso.a_2(activity,
                AppConfig.qqAppId, AppConfig.qqAppKey).h();

        // QQ空间分享
        com.umeng.socialize.media.d qzone = new com.umeng.socialize.media.d();
        qzone.a(title);
        qzone.c(targetUrl);
        // Loads synchronously and blocks the calling thread, which is usually the UI thread. A
        // null bitmap falls back to building the image from the URL.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(icon);
        if (bitmap == null) {
            qzone.a(new UMImage(activity, icon));
        } else {
            qzone.a(new UMImage(activity, bitmap));
        }
        qzone.b(content);
        controller.a(qzone);

        // 添加微信平台
        com.umeng.socialize.c.a.a_2 wxHandler = new com.umeng.socialize.c.a.a_2(activity, AppConfig.wxAppId,
                AppConfig.wxAppSecret);
        wxHandler.h();
        wxHandler.b(false);
        // 微信好友分享
        com.umeng.socialize.c.b.b_2 weixinContent = new com.umeng.socialize.c.b.b_2();
        weixinContent.a(title);
        weixinContent.c(targetUrl);
        weixinContent.a(new UMImage(activity, icon));
        weixinContent.b(content);
        controller.a(weixinContent);

        // 添加微信朋友圈
        com.umeng.socialize.c.a.a_2 wxCircleHandler = new com.umeng.socialize.c.a.a_2(activity, AppConfig.wxAppId,
                AppConfig.wxAppSecret);
        wxCircleHandler.c(true);
        wxCircleHandler.b(false);
        wxCircleHandler.h();

        // 微信朋友圈分享
        com.umeng.socialize.c.b.a_2 circleMedia = new com.umeng.socialize.c.b.a_2();
        // The Moments content's first call receives targetUrl, whereas the other platforms receive
        // title in that call.
        circleMedia.a(targetUrl);
        circleMedia.c(targetUrl);
        circleMedia.a(new UMImage(activity, icon));
        circleMedia.b(content);
        controller.a(circleMedia);
    }
}
