/*
 * At start it registers itself for activity lifecycle events, loads the country list, points
 * SmsManager at the server URL resource, and sets both ad managers loading. Only resume and pause
 * are used: together they keep currentActivity on the activity in front, or null between a pause
 * and the next resume.
 */
package me.freecall.callindia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import i5.CountryRegistry;
import i5.SmsManager;

import me.freecall.callglobal.R;
import me.freecall.callindia.ads.AdMobManager;
import me.freecall.callindia.ads.AdRegistry;
import me.freecall.callindia.ads.VungleManager;

/**
 * The program's start. It also keeps the activity in front, for the ads that show in it.
 */
public class CallIndiaApplication extends Application implements Application.ActivityLifecycleCallbacks {

    protected static Activity currentActivity;

    protected AdMobManager adMobManager;
    protected VungleManager vungleManager;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // Loads synchronously; missing country assets throw an IllegalStateException and stop the
        // start.
        CountryRegistry.getInstance().load(this);
        SmsManager.getInstance().setServerUrl(getString(R.string.SMS_SERVER_URL));
        // AdMobManager.showNative only peeks at the registry, so it is created here first.
        AdRegistry.getInstance();
        adMobManager = new AdMobManager(this);
        adMobManager.initialize();
        // The five bits OR to 20491.
        adMobManager.loadAds(1 | 2 | 8 | 4096 | 16384);
        vungleManager = new VungleManager(this);
        vungleManager.initialize();
        vungleManager.loadAds(131072 | 262144);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the pausing activity is still the current one, so a pause that arrives
        // after another activity has resumed leaves the newer one in place.
        if (currentActivity == activity)
            currentActivity = null;
    }

    /**
     * The remaining lifecycle callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
