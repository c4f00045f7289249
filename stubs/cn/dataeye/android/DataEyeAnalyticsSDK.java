// Stand-in for the DataEye analytics SDK: it POSTs each event as JSON to the server URL.
package cn.dataeye.android;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import cn.dataeye.android.utils.DataEyeLog;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.*;
import java.util.concurrent.*;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one instance per app id; track merges the super properties with the event's properties,
 * wraps them with app id, distinct id, account id and time, and queues a JSON POST on one
 * background thread that only logs the response code. The distinct id is a random UUID kept in
 * shared preferences; when it was missing at construction, enableAutoTrack may send #app_install.
 */
public class DataEyeAnalyticsSDK implements Application.ActivityLifecycleCallbacks {
    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END }

    private static final Map<String, DataEyeAnalyticsSDK> instances = new HashMap<>();
    private static final Executor sender = Executors.newSingleThreadExecutor();
    private final DataEyeConfig config;
    private final SharedPreferences preferences;
    private JSONObject superProperties = new JSONObject();
    private String accountId;
    private List<AutoTrackEventType> autoTrack = List.of();
    private boolean installed;

    private DataEyeAnalyticsSDK(DataEyeConfig config) {
        this.config = config;
        preferences = config.context.getSharedPreferences("dataeye_" + config.appId, 0);
        installed = preferences.contains("distinct_id");
        if (!installed) preferences.edit().putString("distinct_id", UUID.randomUUID().toString()).commit();
    }

    public static synchronized DataEyeAnalyticsSDK sharedInstance(DataEyeConfig config) {
        return instances.computeIfAbsent(config.appId, id -> new DataEyeAnalyticsSDK(config));
    }

    public JSONObject getSuperProperties() { return superProperties; }

    public void setSuperProperties(JSONObject properties) { superProperties = properties; }

    public void login(String id) { accountId = id; }

    public String getDistinctId() { return preferences.getString("distinct_id", null); }

    public void track(String name, JSONObject properties) {
        try {
            JSONObject all = new JSONObject(superProperties.toString());
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, properties.get(key));
            }
            JSONObject event = new JSONObject().put("#app_id", config.appId).put("#event_name", name)
                    .put("#distinct_id", getDistinctId()).put("#account_id", accountId)
                    .put("#time", System.currentTimeMillis()).put("properties", all);
            if (config.debug) event.put("#debug", true);
            sender.execute(() -> send(event.toString()));
        } catch (JSONException e) {
            DataEyeLog.d("not sent " + name + ": " + e);
        }
    }

    private void send(String event) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(config.serverUrl).openConnection();
            connection.setDoOutput(true);
            connection.getOutputStream().write(event.getBytes("UTF-8"));
            DataEyeLog.d("sent " + event + ": HTTP " + connection.getResponseCode());
        } catch (Exception e) {
            DataEyeLog.d("send failed " + event + ": " + e);
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack = types;
        if (!installed && types.contains(AutoTrackEventType.APP_INSTALL)) track("#app_install", new JSONObject());
        installed = true;
        onActivityStarted(null);
        ((Application) config.context).registerActivityLifecycleCallbacks(this);
    }

    public void onActivityStarted(Activity activity) {
        if (autoTrack.contains(AutoTrackEventType.APP_START)) track("#app_start", new JSONObject());
    }

    public void onActivityStopped(Activity activity) {
        if (autoTrack.contains(AutoTrackEventType.APP_END)) track("#app_end", new JSONObject());
    }

    public void onActivityCreated(Activity activity, Bundle state) {}
    public void onActivityResumed(Activity activity) {}
    public void onActivityPaused(Activity activity) {}
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
    public void onActivityDestroyed(Activity activity) {}
}
