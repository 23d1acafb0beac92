/*
 * Exercises the course detail page: playback gated by network type and by payment, rewards,
 * collect and like counts, sharing, and the play log written on leaving. Before each test, the
 * videos of courses 1001 to 1005 are registered with ShadowMediaPlayer and the active network is
 * set to Wi-Fi; tests needing mobile data override that. Most tests open a page through
 * openCourse, which waits until the play button shows and the loading dialog is gone. They then
 * click views and check both the screen and the server's user and work records.
 */
package com.aldanor.mooc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.my.RechargeActivity;
import com.aldanor.mooc.dialog.CheckConfirmDialog;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.dialog.RechargeDialog;
import com.aldanor.mooc.entity.PlayLog;
import com.aldanor.mooc.jobs.ConfigTask;
import com.aldanor.mooc.jobs.RewardWorksJob;
import com.umeng.socialize.media.BaseShareContent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class CourseDetailActivityTest extends AppTestBase {

    @Before
    public void videosAndWifi() {
        // Each video URL gets a 60000 ms duration and a 100 ms preparation delay in
        // ShadowMediaPlayer.MediaInfo.
        for (int id = 1001; id <= 1005; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://api.service.example/video/v" + id),
                    new ShadowMediaPlayer.MediaInfo(60000, 100));
        }
        // Wi-Fi is the default so that free courses play without the mobile-data prompt.
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected, available network of the given ConnectivityManager TYPE_ constant with
        // subtype 0.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the course page as IntentNavigator.openCourseDetail does and waits for its detail and video. */
    private CourseDetailActivity openCourse(long id) {
        CourseDetailActivity activity = open(CourseDetailActivity.class, new Intent().putExtra("course_id", id));
        waitUntil(() -> ready(activity));
        return activity;
    }

    /** The play button is up and the loading dialog, kept until the video info arrives, is gone. */
    private static boolean ready(Activity activity) {
        // Reads the latest dialog without a null check, so a dialog must already have been shown
        // on this page.
        return activity.findViewById(R.id.img_pause_play).getVisibility() == View.VISIBLE
                && !ShadowDialog.getLatestDialog().isShowing();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Dialog> T waitForDialog(Class<T> clazz) {
        // Polls until the most recently shown dialog is of the wanted class and still showing. A
        // dialog that was dismissed earlier does not count, so each click waits for its own
        // dialog.
        waitUntil(() -> clazz.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return clazz.cast(ShadowDialog.getLatestDialog());
    }

    private static boolean playing(Activity activity) {
        return ((VideoView) activity.findViewById(R.id.surface_view)).isPlaying();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }

    /** The amount labels of the award dialog; taps the one given. */
    private static List<String> amounts(RechargeDialog dialog, String tap) {
        GridView grid = (GridView) dialog.findViewById(R.id.grid_recharge);
        List<String> labels = new ArrayList<>();
        // Each cell is built fresh from the adapter. The cell whose label equals tap gets its
        // ll_recharge row clicked, and a tap label not in the grid only reads the labels.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            labels.add(((TextView) item.findViewById(R.id.tv_recharge_amount)).getText().toString());
            if (labels.get(i).equals(tap)) {
                item.findViewById(R.id.ll_recharge).performClick();
            }
        }
        return labels;
    }

    @Test
    public void freeWorkPlaysOnWifiAndLeavingSavesPlayLog() throws Throwable {
        login("13800000003");
        // Built through a controller rather than open so the test can drive pause, stop and
        // destroy itself.
        ActivityController<CourseDetailActivity> controller = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("course_id", 1001L)).setup();
        CourseDetailActivity activity = controller.get();
        View play = activity.findViewById(R.id.img_pause_play);
        waitUntil(() -> ready(activity));
        assertEquals("美甲基础入门", text(activity, R.id.tv_title));
        assertEquals("李明老师", text(activity, R.id.tv_name));
        assertEquals("高级美甲讲师", text(activity, R.id.tv_job));
        assertEquals("40", text(activity, R.id.tv_collect_count));
        assertEquals("从工具认识到底油、色胶的涂法.", text(activity, R.id.expand_text_view1));
        // Free course 1001 shows no award amount.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_award).getVisibility());

        play.performClick();
        waitUntil(() -> playing(activity));
        assertEquals(View.GONE, play.getVisibility());
        // paused by the user, the end of a buffering does not play it again
        play.performClick();
        assertFalse(playing(activity));
        activity.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertFalse(playing(activity));
        // played again: the download's progress puts no loading over it
        play.performClick();
        assertTrue(playing(activity));
        activity.onBufferingUpdate(null, 50);
        assertEquals(View.GONE, activity.findViewById(R.id.video_loading).getVisibility());

        // The PlayLog row is expected only after this teardown, and it may be written
        // asynchronously, hence the wait on the table.
        controller.pause().stop().destroy();
        waitUntil(() -> DataSupport.findFirst(PlayLog.class) != null);
        PlayLog log = DataSupport.findFirst(PlayLog.class);
        assertEquals(1001, log.getWorksID());
        assertEquals("美甲基础入门", log.getTitle());
    }

    @Test
    public void mobileDataAsksBeforePlayingUntilAllowed() throws Throwable {
        login("13800000003");
        // Switched before the page opens, so the play click meets mobile data.
        network(ConnectivityManager.TYPE_MOBILE);
        CourseDetailActivity activity = openCourse(1003);
        activity.findViewById(R.id.img_pause_play).performClick();
        CheckConfirmDialog dialog = waitForDialog(CheckConfirmDialog.class);
        assertEquals("当前为移动数据网络,可能会产生流量费用,确定要用当前网络播放吗?", message(dialog));
        // Cancelling the prompt leaves the video stopped.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(playing(activity));

        activity.findViewById(R.id.img_pause_play).performClick();
        dialog = waitForDialog(CheckConfirmDialog.class);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> playing(activity));
        assertTrue(UserManager.getInstance().isAllowMobileNet());

        // allowed now: the next course plays without asking
        CourseDetailActivity next = openCourse(1001);
        next.findViewById(R.id.img_pause_play).performClick();
        waitUntil(() -> playing(next));
        // The latest dialog may be another kind, so only a showing CheckConfirmDialog counts as a
        // prompt.
        assertFalse(ShadowDialog.getLatestDialog() instanceof CheckConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void paidWorkPlaysOnlyAfterItsReward() throws Throwable {
        login("13800000003");
        // Balances are read first so the transfer can be checked exactly: the viewer's Balance
        // falls by 10 and user 10001's Income rises by 10, the amount shown in tv_award_amount.
        int balance = server.user(10003).get("Balance").getAsInt();
        double income = server.user(10001).get("Income").getAsDouble();
        CourseDetailActivity activity = openCourse(1002);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_award).getVisibility());
        assertEquals("10", text(activity, R.id.tv_award_amount));

        activity.findViewById(R.id.img_pause_play).performClick();
        ConfirmDialog dialog = waitForDialog(ConfirmDialog.class);
        assertEquals(activity.getString(R.string.charge_reward_before_watch), message(dialog));
        dialog.findViewById(R.id.btn_cancel).performClick();
        // Refusing the charge shows its message and nothing plays.
        assertEquals(activity.getString(R.string.charge_refuse_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(playing(activity));

        activity.findViewById(R.id.img_pause_play).performClick();
        waitForDialog(ConfirmDialog.class).findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> playing(activity));
        assertEquals(activity.getString(R.string.charge_reward_success_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(balance - 10, server.user(10003).get("Balance").getAsInt());
        assertEquals(income + 10, server.user(10001).get("Income").getAsDouble(), 0.001);
    }

    @Test
    public void rewardedOrOwnPaidWorkPlaysAtOnce() throws Throwable {
        login("13800000003");
        CourseDetailActivity rewarded = openCourse(1004);
        // Course 1004 plays for this user with no charge dialog.
        rewarded.findViewById(R.id.img_pause_play).performClick();
        waitUntil(() -> playing(rewarded));

        // User 10001 receives the income for 1002, so this login makes the page show the user's
        // own work.
        login("13800000001");
        CourseDetailActivity own = openCourse(1002);
        assertEquals(View.GONE, own.findViewById(R.id.ll_award).getVisibility());
        assertFalse(own.findViewById(R.id.tv_award).isEnabled());
        own.findViewById(R.id.img_pause_play).performClick();
        waitUntil(() -> playing(own));
        // performClick calls the listener even on a disabled view, so the own-work message still
        // appears.
        own.findViewById(R.id.tv_award).performClick();
        assertEquals("不能打赏自己的作品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeWorkRewardOffersConfigAmountsThenRewardAgain() throws Throwable {
        // Runs the config job first, since the amount labels below depend on it.
        new ConfigTask().onRun();
        login("13800000003");
        int balance = server.user(10003).get("Balance").getAsInt();
        CourseDetailActivity activity = openCourse(1003);
        activity.findViewById(R.id.tv_award).performClick();
        RechargeDialog dialog = waitForDialog(RechargeDialog.class);
        assertEquals(activity.getString(R.string.free_reward_tips_title), ((TextView) dialog.findViewById(R.id.tv_title)).getText());
        // Tapping the 5 label takes 5 from this user and leaves user 10002's Income at 17.0.
        assertEquals(Arrays.asList("不打赏", "1元", "2元", "5元", "10元"), amounts(dialog, "5元"));
        waitUntil(() -> activity.getString(R.string.free_reward_success_feedback).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balance - 5, server.user(10003).get("Balance").getAsInt());
        assertEquals(17.0, server.user(10002).get("Income").getAsDouble(), 0.001);

        activity.findViewById(R.id.tv_award).performClick();
        dialog = waitForDialog(RechargeDialog.class);
        // A second reward on the same work shows a different title and message, and in all 5 + 1 =
        // 6 is taken.
        assertEquals(activity.getString(R.string.reward_again), ((TextView) dialog.findViewById(R.id.tv_title)).getText());
        amounts(dialog, "1元");
        waitUntil(() -> activity.getString(R.string.reward_again_success_feedback).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(balance - 6, server.user(10003).get("Balance").getAsInt());
    }

    @Test
    public void shortBalanceGoesToRecharge() throws Throwable {
        // 10002 has spent 25 of the 30 on rewards: 5 left, the work costs 10
        login("13800000002");
        new RewardWorksJob(1001, 25).onRun();
        login("13800000002");
        CourseDetailActivity activity = openCourse(1002);
        activity.findViewById(R.id.tv_award).performClick();
        // With 5 left and 10 needed, the award click shows the low-balance message and starts
        // RechargeActivity.
        assertEquals("余额不足,请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The balance is still 5, so nothing was charged.
        assertEquals(5, server.user(10002).get("Balance").getAsInt());
    }

    @Test
    public void collectUncollectAndLikeOnce() throws Throwable {
        login("13800000003");
        CourseDetailActivity activity = openCourse(1001);
        ImageView collect = activity.findViewById(R.id.img_collect);
        // shouc1 marks the course as not collected and shouc2 as collected.
        assertEquals(R.mipmap.shouc1, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        waitUntil(() -> "41".equals(text(activity, R.id.tv_collect_count)));
        assertEquals(R.mipmap.shouc2, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        // Collecting and uncollecting moves the count 40 to 41 and back, and the server also ends
        // at 40.
        waitUntil(() -> "40".equals(text(activity, R.id.tv_collect_count)));
        assertEquals(R.mipmap.shouc1, shadowOf(collect.getDrawable()).getCreatedFromResId());
        assertEquals(40, server.work(1001).get("CollectionSum").getAsInt());

        View like = activity.findViewById(R.id.img_thumb);
        like.performClick();
        // One like moves 230 to 231, and the button is then disabled.
        waitUntil(() -> "231".equals(text(activity, R.id.tv_thumb_count)));
        assertFalse(like.isEnabled());
        assertEquals(231, server.work(1001).get("LikeNum").getAsInt());

        // 1003 was liked before: a second like counts nothing
        CourseDetailActivity liked = openCourse(1003);
        // The count is taken before the click, so the wait ends on the reply's message whatever
        // its text.
        int toasts = ShadowToast.shownToastCount();
        liked.findViewById(R.id.img_thumb).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("150", text(liked, R.id.tv_thumb_count));
        assertEquals(150, server.work(1003).get("LikeNum").getAsInt());
    }

    @Test
    public void shareOpensChooserWithShareUrl() throws Throwable {
        // Config is loaded first because the share address is built from it.
        new ConfigTask().onRun();
        login("13800000003");
        CourseDetailActivity activity = openCourse(1001);
        activity.findViewById(R.id.img_share).performClick();
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("知行汇-美业人的学习交流平台", chooser.getTitle());
        assertEquals("[QQ, QQ空间, 微信, 微信朋友圈]", Arrays.toString(chooser.getItems()));
        // Reads the private share content by reflection. The first entry's targetUrl joins the
        // video address, works id 1001 and user 10003.
        List<BaseShareContent> shared = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "shareService"), "contents");
        String url = "http://api.service.example/share.html?video=http://api.service.example/video/v1001&works=1001&user=10003";
        assertEquals(url, ReflectionHelpers.getField(shared.get(0), "targetUrl"));
        assertEquals("分享是一种美德－让学习更高效，让赚钱更轻松！", ReflectionHelpers.getField(shared.get(0), "content"));
    }
}
