/*
 * Opens the share panel for QQ, QZone, WeChat friends and WeChat Moments with a single piece of
 * content. share gets the controller, limits the panel to those four platforms and calls
 * configurePlatforms. That method registers each platform's handler with the IDs and keys from
 * AppConfig and attaches a content object holding title, target URL, text and an image from icon.
 * share then opens the panel and returns the controller.
 */
package com.aldanor.mooc.helper;

import android.app.Activity;
import android.graphics.Bitmap;

import com.aldanor.mooc.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareHelper {

    public static UMSocialService share(Activity activity, String icon, String title, String targetUrl, String content) {
        final UMSocialService mController = UMServiceFactory.getUMSocialService(
                "com.umeng.share");
        // 设置分享平台
        mController
                .getConfig()
                .setPlatforms(SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE);
        // The handlers and content are set before openShare, so the panel opens with every
        // platform ready.
        configurePlatforms(mController, activity, icon, title, targetUrl, content);

        mController.openShare(activity, false);
        return mController;
    }

    private static void configurePlatforms(UMSocialService controller, Activity activity, String icon, String title, String targetUrl, String content) {
        //参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        new UMQQSsoHandler(activity,
                AppConfig.qqAppId, AppConfig.qqAppKey).addToSocialSDK();
        // QQ 分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setTargetUrl(targetUrl);
        // icon is given to UMImage as a string, not as a decoded image.
        UMImage umImage = new UMImage(activity, icon);
        qqShareContent.setShareImage(umImage);
        qqShareContent.setShareContent(content);
        controller.setShareMedia(qqShareContent);

        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        new QZoneSsoHandler(activity,
                AppConfig.qqAppId, AppConfig.qqAppKey).addToSocialSDK();

        // QQ空间分享
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setTargetUrl(targetUrl);
        // loadImageSync blocks the calling thread until the image is loaded. Of the four
        // platforms, only QZone gets a decoded bitmap, and when loading returns null it falls back
        // to the icon string.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(icon);
        if (bitmap == null) {
            qzone.setShareImage(new UMImage(activity, icon));
        } else {
            qzone.setShareImage(new UMImage(activity, bitmap));
        }
        qzone.setShareContent(content);
        controller.setShareMedia(qzone);

        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, AppConfig.wxAppId,
                AppConfig.wxAppSecret);
        wxHandler.addToSocialSDK();
        // The friends handler is registered first and configured after.
        wxHandler.setRefreshTokenAvailable(false);
        // 微信好友分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(targetUrl);
        weixinContent.setShareImage(new UMImage(activity, icon));
        weixinContent.setShareContent(content);
        controller.setShareMedia(weixinContent);

        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(activity, AppConfig.wxAppId,
                AppConfig.wxAppSecret);
        // This second handler is marked for Moments before addToSocialSDK, which keeps it apart
        // from the friends handler above.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.setRefreshTokenAvailable(false);
        wxCircleHandler.addToSocialSDK();

        // 微信朋友圈分享
        CircleShareContent circleMedia = new CircleShareContent();
        // The Moments content's title is targetUrl, whereas the other platforms take title.
        circleMedia.setTitle(targetUrl);
        circleMedia.setTargetUrl(targetUrl);
        circleMedia.setShareImage(new UMImage(activity, icon));
        circleMedia.setShareContent(content);
        controller.setShareMedia(circleMedia);
    }
}
