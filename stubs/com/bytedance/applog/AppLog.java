// Stand-in for the analytics SDK's AppLog: it sends nothing, and writes each event to logcat.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

public class AppLog {
   public static void onEventV3(String event, JSONObject params) {
      // Logs the event name, one space, then the JSON text, which is the form that
      // EventHelperTest's lastEvent splits on the first space.
      Log.i("AppLog", event + " " + params);
   }
}
