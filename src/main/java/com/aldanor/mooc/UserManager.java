/*
 * Process-wide singleton holding the current session and a few user settings, persisted through
 * PrefsHelper. init must receive the Application before any other method runs, because every read
 * and write passes that stored reference to PrefsHelper. The user is loaded lazily from the saved
 * ID and token on the first getUser and written back on each setUser. The mobile-network flags are
 * read once in init and written through whenever they change.
 */
package com.aldanor.mooc;

import android.app.Application;

import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.PrefsHelper;

/**
 * Desc:  用户信息管理类
 */
public class UserManager {
    /*用户状态*/
    private int cacheSize;
    private User user;
    /*是否允许移动网络*/
    private boolean allowMobileNet;
    /*不再提示*/
    private boolean notRemindMobileNet;
    private Application application;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserManager instance;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        allowMobileNet = PrefsHelper.getBoolean(application, "allow_mobile_net");
        notRemindMobileNet = PrefsHelper.getBoolean(application, "not_remind_mobile_net");
    }

    public User getUser() {
        // Runs only while no user is cached; after that the same object is returned, so edits made
        // to it stay unsaved until setUser.
        if (user == null) {
            user = new User();
            long userId = PrefsHelper.getLong(application, "USER_ID");
            String token = PrefsHelper.getString(application, "TOKEN");
            user.setToken(token);
            user.setUserID(userId);

        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        PrefsHelper.putLong(application, "USER_ID", user.getUserID());
        PrefsHelper.putString(application, "TOKEN", user.getToken());

    }

    /**
     * Writes the city straight to storage without keeping it in a field.
     */
    public void setCity(String city) {
        PrefsHelper.putString(application, "city", city);
    }

    /**
     * Stores ID 0 and an empty token, which IntentNavigator.checkLogin treats as logged out.
     */
    public void clearUser(){
        User loggedOutUser = new User();
        loggedOutUser.setUserID(0);
        loggedOutUser.setToken("");
        setUser(loggedOutUser);
    }
    /**
     * 更新缓存大小
     */
    public void setCacheSize(int cacheSize) {
        // Held in memory only; the size is lost when the process ends, unlike the mobile-net flags.
        this.cacheSize = cacheSize;
    }

    /**
     * 获取缓存大小
     */
    public int getCacheSize() {
        return cacheSize;
    }

    public void setAllowMobileNet(boolean allowMobileNet) {
        PrefsHelper.putBoolean(application, "allow_mobile_net", allowMobileNet);
        this.allowMobileNet = allowMobileNet;
    }

    /**
     * 是否允许移动网络
     */
    public boolean isAllowMobileNet() {
        return allowMobileNet;
    }

    /**
     * 不再提醒是否允许移动网络
     */
    public void setNotRemindMobileNet(boolean notRemind) {
        this.notRemindMobileNet = notRemind;
        PrefsHelper.putBoolean(application, "not_remind_mobile_net", notRemind);
    }

    /**
     * 是否不再提醒移动网络状态变更
     */
    public boolean isNotRemindMobileNet() {
        return notRemindMobileNet;
    }


}
