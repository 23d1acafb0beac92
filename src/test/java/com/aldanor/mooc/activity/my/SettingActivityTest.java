/*
 * Covers the settings screen: cache size and clearing, the mobile-data switch across restarts, and
 * version checks with optional and forced update dialogs and the APK download. It also covers the
 * about page, which needs a stored config. Results are read from UserManager, the latest toast or
 * dialog, and the started intents, and server.file is used to compare downloaded bytes with what
 * the server serves.
 */
package com.aldanor.mooc.activity.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.aldanor.mooc.AppTestBase;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.MainActivity;
import com.aldanor.mooc.activity.WebViewActivity;
import com.aldanor.mooc.dialog.UpdateDialog;
import com.aldanor.mooc.entity.Config;
import com.aldanor.mooc.entity.VersionLog;
import com.aldanor.mooc.helper.FileUtils;
import com.aldanor.mooc.response.VersionLogResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheSizeMeasuredAtStartAndCleared() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        // The file is placed in the parent folder of the cache path, and both the size measure and
        // the clearing must reach it for the checks below to pass.
        File cached = new File(new File(FileUtils.getCachePath(app)).getParentFile(), "video.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Five MiB of zeros, which the screen shows as 5.0M.
            out.write(new byte[5 * 1024 * 1024]);
        }
        login("13800000003");
        // the home screen measures the cache when the app starts
        open(MainActivity.class, new Intent());
        // At least five MiB, because other cached files may add to the total; the measure runs
        // asynchronously, so it is polled.
        waitUntil(() -> UserManager.getInstance().getCacheSize() >= 5 * 1024 * 1024);

        SettingActivity settings = open(SettingActivity.class, new Intent());
        TextView size = (TextView) settings.findViewById(R.id.tv_buffer_size);
        assertEquals("5.0M", size.getText().toString());
        settings.findViewById(R.id.rl_buffer).performClick();
        // Clearing finishes asynchronously; once it does, the file is gone and the stored size is
        // zero.
        waitUntil(() -> "0M".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertEquals(0, UserManager.getInstance().getCacheSize());
    }

    @Test
    public void mobileDataSwitchKeptAcrossStarts() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // Mobile data starts off on a fresh install; one tap turns it on and stores the choice.
        assertFalse(UserManager.getInstance().isAllowMobileNet());
        settings.findViewById(R.id.tog_button).performClick();
        assertTrue(UserManager.getInstance().isAllowMobileNet());

        // the next start reads the stored choice, and the switch shows it: one tap turns it off
        UserManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Re-initialising reads the stored choice back as on.
        assertTrue(UserManager.getInstance().isAllowMobileNet());
        SettingActivity again = open(SettingActivity.class, new Intent());
        again.findViewById(R.id.tog_button).performClick();
        assertFalse(UserManager.getInstance().isAllowMobileNet());
    }

    @Test
    public void newerVersionDownloadsApkAndAsksToInstall() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The installed version reads 1.0 while the server offers 1.1, so the check opens the
        // update dialog.
        assertEquals("当前版本1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.rl_check_version).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.新增打赏排行\r\n2.优化视频播放\r\n3.修复已知问题", text(dialog, R.id.tv_update_log));
        assertEquals("欢迎使用2016-06-01最新版", text(dialog, R.id.tv_release_date));
        // An ordinary update can be dismissed.
        assertTrue(shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming closes the dialog and starts the download. The install intent appears only
        // when the download is done, so it is polled.
        assertFalse(dialog.isShowing());
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        // The APK is saved in the download folder under a name that carries the new version.
        File apk = new File(FileUtils.getDownloadDir(settings), "mooc_1.1.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The standard APK MIME type lets the system installer handle the view intent.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(server.file("/download/mooc_1.1.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionIsNewestAndForcedUpdateCannotBeCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        // Changing the shadowed package version makes the app see itself as 1.1, equal to the
        // server's offer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        SettingActivity settings = open(SettingActivity.class, new Intent());
        settings.findViewById(R.id.rl_check_version).performClick();
        waitUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Equal versions only show a toast; no update dialog opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // a version of type 2, newer by a two-digit part
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        // 1.10 is newer than 1.9 only when the parts are compared as numbers, since 10 > 9;
        // compared as text, 1.10 would sort before 1.9.
        VersionLog log = new VersionLog();
        log.setNewVersion("1.10");
        log.setVersionName("1.10");
        log.setReleaseDate("2016-08-01 10:00:00");
        log.setChangeLog("必须更新");
        log.setVersionType(2);
        // Posting the response on the bus reaches the screen the way the check's answer would,
        // without making a request.
        EventBus.getDefault().post(new VersionLogResponse(true, null, log));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertEquals("必须更新", text(dialog, R.id.tv_update_log));
        // Type 2 marks a forced update: the dialog cannot be cancelled, and pressing back leaves
        // it showing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aboutFetchesConfigWhenNoneStored() {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        String aboutUrl = "http://api.service.example/about.html";
        settings.findViewById(R.id.rl_about).performClick();
        // With no Config stored, the first tap starts nothing at once; it fetches the config
        // first.
        assertNull(shadowOf(settings).getNextStartedActivity());
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(aboutUrl, web.getStringExtra("url"));
        // The fetched config is stored, which is what makes the second tap immediate.
        assertNotNull(DataSupport.findFirst(Config.class));

        // stored now: opened at once
        settings.findViewById(R.id.rl_about).performClick();
        // Read without polling, because the page address now comes from the stored config.
        assertEquals(aboutUrl, shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
    }
}
