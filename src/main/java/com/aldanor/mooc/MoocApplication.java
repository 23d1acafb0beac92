/*
 * Application subclass that runs app-wide setup once at process start, takes one location fix and
 * keeps static state that other code reads. onCreate runs AppInitializer first, then sets the
 * static application reference, initializes the Baidu map SDK, starts location and initializes
 * JPush. The location listener stores the first non-null fix in static fields and queues a
 * LocationTask with it. A static list tracks registered activities so they can all be finished
 * together.
 */
package com.aldanor.mooc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.aldanor.mooc.helper.AppInitializer;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.jobs.LocationTask;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class MoocApplication extends LitePalApplication {
    /**
     * Holds only activities passed to addActivity; finishAllActivities finishes them but leaves
     * them listed until removeActivity is called.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    // 定位相关
    private LocationClient locationClient = null;

    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initAll(this);
        init();
    }

    private void init() {
        // Must be set before anything calls getTelephonyDeviceId, which reads this static.
        application =this;
        // 在使用SDK各组间之前初始化context信息，传入ApplicationContext
        // 百度地图
        SDKInitializer.initialize(this);

        // 定位
        startLocation();
        // 极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }


    private void startLocation() {
        // The client is built and its one listener registered only on the first call; a later call
        // only restarts a stopped client.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext()); //实例化LocationClient类
            LocationClientOption option = new LocationClientOption();
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new LocationReceiver());
        }
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * These stay at 0.0 and null until the first fix, so check location for null to know whether a
     * fix has arrived.
     */
    public static double longitude;
    public static double latitude;
    public static BDLocation location;

    /**
     * 定位接收器
     */
    private class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // Stopping on the first non-null fix makes each start a single reading, not
                // continuous tracking.
                locationClient.stop();
                latitude = bdLocation.getLatitude();    //获取纬度信息
                longitude = bdLocation.getLongitude();    //获取经度信息
                JobQueueHelper.addJob(new LocationTask(longitude, latitude));
                location = bdLocation;
            }
        }
    }

    /**
     * 获取设备device id
     */
    public static String getTelephonyDeviceId() {
        // Depends on application having been set in init; if it is called earlier, application is
        // null and this throws NullPointerException.
        TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }


    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAllActivities() {
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
