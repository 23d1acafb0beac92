/*
 * Gathers the app's screen launches into static helpers, each building an Intent, adding the
 * extras the target screen reads, and starting it from the caller's Context or Activity. Most open
 * app screens by class, while installApk and openQrEncode rely on system routing by data type or
 * action. openEdit and openCapture start their target for a result, so the answer arrives in that
 * Activity's onActivityResult with the same request code. checkLogin ties navigation to the
 * session held by UserManager.
 */
package com.aldanor.mooc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.barcodeScan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.aldanor.mooc.activity.AuthorActivity;
import com.aldanor.mooc.activity.CourseDetailActivity;
import com.aldanor.mooc.activity.ImproveUserInfoActivity;
import com.aldanor.mooc.activity.LoginActivity;
import com.aldanor.mooc.activity.WebViewActivity;
import com.aldanor.mooc.activity.home.SearchResultActivity;
import com.aldanor.mooc.activity.my.EditActivity;
import com.aldanor.mooc.activity.publish.PublishActivity;
import com.aldanor.mooc.entity.User;

import java.io.File;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class IntentNavigator {
    public static <T> void startActivity(Context context, Class<T> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    /**
     * Counts the session as logged in only when UserManager holds a nonzero user ID and a
     * non-empty token. Otherwise it opens the login screen and returns false, so callers should
     * stop their action on false. A user reset by UserManager.clearUser has ID 0 and so fails this
     * check.
     */
    public static boolean checkLogin(Context context) {
       User user= UserManager.getInstance().getUser();
        if (user.getUserID()==0|| TextUtils.isEmpty(user.getToken())) {
            gotoLogin(context);
            return false;
        }
        return true;
    }

    /**
     * 登陆页面
     *
     * @param context 上下文对象
     */
    public static void gotoLogin(Context context) {
        startActivity(context, LoginActivity.class);
    }

    /**
     * 打开webview
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The url argument is a local file path, not a web address: it is wrapped as a file Uri and
     * tagged with the APK MIME type so the system package installer handles it.
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
     */
    public static void installApk(Context context, String url) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(url)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void openSearchResult(Context context, String key) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("extra_search", key);
        context.startActivity(intent);
    }

    /**
     * 选择媒体文件
     *
     * @param activity 上下文对象
     */
    public static void pickMedia(Activity activity, int requestCode) {
        // selectVideo is the only option set, so this picker is for videos; pickImage builds a
        // different option set.
        MediaPickerActivity.open(
                activity,
                requestCode,
                new MediaOptions.Builder()
                        .selectVideo()
                        .build());
    }

    /**
     * 选择图片
     *
     * @param activity 上下文对象
     * @param requestCode 请求码
     */
    public static void pickImage(Activity activity, int requestCode) {
        // Turns on cropping after selection but leaves the crop box free of a fixed aspect ratio.
        MediaPickerActivity.open(
                activity,
                requestCode,
                new MediaOptions.Builder()
                        .setIsCropped(true)
                        .setFixAspectRatio(false)
                        .build());
    }

    /**
     * 跳转到编辑页面
     */
    public static void openEdit(Activity activity,String content, int requestCode,String pageType) {
        // The keys "content" and "pageType" must match what EditActivity reads, and whatever it
        // returns arrives in activity.onActivityResult under requestCode.
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("content",content);
        intent.putExtra("pageType",pageType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到课程详情
     * @param activity 上下文对象
     * @param courseId 课程id
     */
    public static void openCourseDetail(Activity activity, long courseId) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        // Stored as a long extra, so the receiver must read it as a long; an int getter would
        // return its default instead.
        intent.putExtra("course_id", courseId);
        activity.startActivity(intent);
    }

    /**
     * 跳转到完善信息页面
     * @param activity 上下文对象
     * @param mobile 手机号
     */
    public static void openImproveUserInfo(Activity activity, String mobile) {
        Intent intent = new Intent(activity, ImproveUserInfoActivity.class);
        intent.putExtra("mobile", mobile);
        activity.startActivity(intent);
    }

    /**
     * 跳转到作者页面
     * @param authorID 作者ID
     */
    public static void openAuthor(Activity activity, long authorID) {
        Intent intent = new Intent(activity, AuthorActivity.class);
        intent.putExtra("authorID", authorID);
        activity.startActivity(intent);
    }

    public static void openPublish(Activity activity, MediaItem video) {
        // Passes empty strings rather than null, so the title and desc extras are always present
        // in the bundle.
        openPublish(activity, video, "", "");
    }

    /**
     * 跳转到视频发布页面
     * @param video 视频文件
     * @param title 视频文件点标题
     * @param desc 视频描述
     */
    public static void openPublish(Activity activity, MediaItem video, String title, String desc) {
        Intent intent = new Intent(activity, PublishActivity.class);
        Bundle bundle = new Bundle();
        // The video is put as a Parcelable, so MediaItem must stay Parcelable for this to work.
        bundle.putParcelable("video", video);
        bundle.putString("title", title);
        bundle.putString("desc", desc);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 开启摄像头（打开二维码扫描）
     */
    public static void openCapture(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivity.class);
        // With CLEAR_TOP, if a CaptureActivity is already in the task, the activities above it are
        // finished and that instance is reused rather than a second scanner being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent,
                requestCode);
    }

    /**
     * 二维码编码
     *
     * @param activity 上下文
     * @param content  要编码的内容
     * @param logoResId     logo资源id
     */
    public static void openQrEncode(Activity activity, String content, int logoResId) {
        // Implicit intent: it names an action, not a class, so any installed activity declaring
        // this action handles it, and startActivity throws ActivityNotFoundException when none
        // does. The ENCODE_* extras and logo_res_id are that handler's input.
        Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", content);
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        intent.putExtra("logo_res_id", logoResId);
        activity.startActivity(intent);
    }
}
