/*
 * Builds analytics events as JSON objects and posts each one through AppLog.onEventV3 under a
 * fixed event name. Every send method fills its fields inside a try that swallows any exception,
 * so a failed put still sends the event with whatever fields were added before the failure. The
 * init event numbers its calls with a shared static counter and adds the network kind from
 * getAPNType. The reward-ad methods share one shape: the ad type, the orientation argument as
 * rit_id, and, in four of them, the placement plus its first two characters.
 */
package com.unity3d.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public class EventHelper {
   /**
    * Counts sendInitEvent calls for the life of the process, so the first call sends initid 1.
    */
   private static int initCnt = 0;

   /**
    * Maps the active connection to one of five labels. Mobile links are graded by subtype and by
    * the roaming state read from TelephonyManager.
    */
   public static String getAPNType(Context c) {
      ConnectivityManager connectivityManager = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
      String netType = "unknown";
      if (netInfo == null) {
         return netType;
      } else {
         int nType = netInfo.getType();
         // Any other type is reported as "unknown".
         if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "wifi";
         } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = netInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as "4g" only when not roaming; roaming LTE falls through to the checks
            // below.
            if (nSubType != TelephonyManager.NETWORK_TYPE_LTE || telephonyManager.isNetworkRoaming()) {
               // && binds tighter than ||, so roaming only excludes EVDO_0; UMTS and HSDPA are
               // "3g" either way.
               if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager.isNetworkRoaming()) {
                  netType = "3g";
               } else {
                  if (nSubType != TelephonyManager.NETWORK_TYPE_GPRS && nSubType != TelephonyManager.NETWORK_TYPE_EDGE) {
                     if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
                        telephonyManager.isNetworkRoaming();
                     }
                  }

                  // Every mobile subtype not matched above ends here, so GPRS, EDGE, CDMA,
                  // unlisted subtypes and roaming LTE all report "2g".
                  netType = "2g";
               }
            } else {
               netType = "4g";
            }
         } else {
            netType = "unknown";
         }

         return netType;
      }
   }

   public static void sendInitEvent(Context ctx, String name) {
      JSONObject obj = new JSONObject();

      try {
         // The counter is bumped before the puts, so a call whose puts fail still uses up an id.
         ++initCnt;
         obj.put("initid", initCnt);
         obj.put("initname", name);
         obj.put("network", getAPNType(ctx));
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_init", obj);
   }

   public static void sendGuideEvent(Context ctx, int id, String desc) {
      JSONObject obj = new JSONObject();

      try {
         obj.put("guideid", id);
         obj.put("guidedesc", desc);
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_guide", obj);
   }

   public static void sendRewardAdRequest(int orientation) {
      JSONObject obj = new JSONObject();

      try {
         // Every reward-ad event uses this same fixed ad type label. The orientation argument is
         // sent as a decimal string under rit_id, so 1 becomes "1".
         obj.put("ad_type", "激励视频");
         obj.put("rit_id", Integer.toString(orientation));
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_request", obj);
   }

   public static void sendRewardAdLoaded(String errorCode, boolean isSuccess, int orientation) {
      JSONObject obj = new JSONObject();

      try {
         obj.put("ad_type", "激励视频");
         obj.put("rit_id", Integer.toString(orientation));
         obj.put("ad_code", errorCode);
         // The result is sent as one of two text labels chosen from isSuccess, not as a boolean.
         obj.put("result", isSuccess ? "成功" : "失败");
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_send", obj);
   }

   public static void sendRewardAdButtonShow(String position, int orientation) {
      JSONObject obj = new JSONObject();

      try {
         obj.put("ad_type", "激励视频");
         obj.put("rit_id", Integer.toString(orientation));
         obj.put("ad_position", position);
         // ad_position_type is the first two characters of position. A null or one-character
         // position makes substring throw; the exception is swallowed and the event goes out
         // without this field.
         obj.put("ad_position_type", position.substring(0, 2));
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_button_show", obj);
   }

   public static void sendRewardAdButtonClick(String position, int orientation) {
      JSONObject obj = new JSONObject();

      try {
         obj.put("ad_type", "激励视频");
         obj.put("rit_id", Integer.toString(orientation));
         obj.put("ad_position", position);
         obj.put("ad_position_type", position.substring(0, 2));
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_button_click", obj);
   }

   public static void sendRewardAdShow(String position, int orientation) {
      JSONObject obj = new JSONObject();

      try {
         obj.put("ad_type", "激励视频");
         obj.put("rit_id", Integer.toString(orientation));
         obj.put("ad_position", position);
         obj.put("ad_position_type", position.substring(0, 2));
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_show", obj);
   }

   public static void sendRewardAdEnd(String position, int orientation, int errorCode) {
      JSONObject obj = new JSONObject();

      try {
         obj.put("ad_type", "激励视频");
         obj.put("rit_id", Integer.toString(orientation));
         obj.put("ad_position", position);
         obj.put("ad_position_type", position.substring(0, 2));
         String ec = "成功";
         // Maps errorCode to a result label: 2 gives failure, 3 gives skipped, and any other
         // value, such as 0 or 1, counts as success.
         if (errorCode == 2) {
            ec = "失败";
         } else if (errorCode == 3) {
            ec = "跳过";
         }

         obj.put("result", ec);
      } catch (Exception e) {
      }

      AppLog.onEventV3("ohayoo_game_show_end", obj);
   }
}
