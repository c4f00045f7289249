// Stand-in for the DataEye analytics SDK's log switch.
package cn.dataeye.android.utils;

public class DataEyeLog {
    private static boolean enabled;

    public static void setEnableLog(boolean on) { enabled = on; }

    public static void d(String message) {
        if (enabled) android.util.Log.d("DataEye", message);
    }
}
