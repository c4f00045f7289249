// Stand-in for the DataEye analytics SDK's configuration.
package cn.dataeye.android;

import android.content.Context;

/**
 * Holds application context, app id, server URL and debug flag.
 */
public class DataEyeConfig {
    public enum ModeEnum { DEBUG }

    Context context;
    String appId;
    String serverUrl;
    boolean debug;

    public static DataEyeConfig getInstance(Context context, String appId, String serverUrl) {
        DataEyeConfig config = new DataEyeConfig();
        config.context = context.getApplicationContext();
        config.appId = appId;
        config.serverUrl = serverUrl;
        return config;
    }

    public void setMode(ModeEnum mode) { debug = mode == ModeEnum.DEBUG; }
}
