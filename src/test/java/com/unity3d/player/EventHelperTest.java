/*
 * Checks the network label and analytics events that EventHelper produces. Robolectric supplies a
 * real application Context and shadowed system services. Tests that depend on the connection first
 * fix it with setNetwork. Each test then calls an EventHelper static and reads back, through
 * lastEvent, what the AppLog stub logged.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EventHelperTest {
   private Context context;

   @Before
   public void setUp() {
      this.context = RuntimeEnvironment.getApplication();
      // Clearing here means lastEvent can only return a line written by the current test. If the
      // call under test logs nothing, logs is empty and get(-1) throws instead of matching an
      // older event.
      ShadowLog.clear();
   }

   /**
    * Replaces both the active network and the roaming flag on every call, so no state leaks from
    * one assertion to the next.
    */
   private void setNetwork(int type, int subType, boolean roaming) {
      ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED);
      shadowOf(cm).setActiveNetworkInfo(info);
      shadowOf((TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE)).setIsNetworkRoaming(roaming);
   }

   // The last event that the AppLog stand-in wrote to logcat, checked for its name.
   private static JSONObject lastEvent(String name) throws Exception {
      List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLog");
      // Only the first space splits the line, so the JSON text may hold spaces but the event name
      // must not. With no space at all, indexOf gives -1 and substring throws.
      String msg = logs.get(logs.size() - 1).msg;
      assertEquals(name, msg.substring(0, msg.indexOf(' ')));
      return new JSONObject(msg.substring(msg.indexOf(' ') + 1));
   }

   @Test
   public void namesTheNetworkType() {
      this.setNetwork(ConnectivityManager.TYPE_WIFI, 0, false);
      assertEquals("wifi", EventHelper.getAPNType(this.context));
      this.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, false);
      assertEquals("4g", EventHelper.getAPNType(this.context));
      // Roaming changes the label: the same LTE subtype gives 4g at home but 2g when roaming,
      // while UMTS still gives 3g when roaming.
      this.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);
      assertEquals("2g", EventHelper.getAPNType(this.context));
      this.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true);
      assertEquals("3g", EventHelper.getAPNType(this.context));
      this.setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, false);
      assertEquals("2g", EventHelper.getAPNType(this.context));
      // A type other than wifi or mobile, and no active network at all, both give unknown.
      this.setNetwork(ConnectivityManager.TYPE_ETHERNET, 0, false);
      assertEquals("unknown", EventHelper.getAPNType(this.context));
      shadowOf((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
      assertEquals("unknown", EventHelper.getAPNType(this.context));
   }

   @Test
   public void reportsGameStartWithARisingInitId() throws Exception {
      this.setNetwork(ConnectivityManager.TYPE_WIFI, 0, false);
      EventHelper.sendInitEvent(this.context, "main");
      // The initid counter keeps its value across calls and tests, so only the step between two
      // calls is checked. If the first event has initid 5, the second must have 6.
      int first = lastEvent("ohayoo_game_init").getInt("initid");
      EventHelper.sendInitEvent(this.context, "level");
      JSONObject second = lastEvent("ohayoo_game_init");

      assertEquals(first + 1, second.getInt("initid"));
      assertEquals("level", second.getString("initname"));
      assertEquals("wifi", second.getString("network"));
   }

   @Test
   public void reportsAGuideStep() throws Exception {
      EventHelper.sendGuideEvent(this.context, 3, "tap to jump");
      JSONObject event = lastEvent("ohayoo_game_guide");

      assertEquals(3, event.getInt("guideid"));
      assertEquals("tap to jump", event.getString("guidedesc"));
   }

   @Test
   public void reportsEachStepOfTheRewardedVideo() throws Exception {
      EventHelper.sendRewardAdRequest(1);
      JSONObject event = lastEvent("ohayoo_game_request");
      // The int slot number comes back as the string "1", and ad_type is a fixed text meaning
      // rewarded video.
      assertEquals("1", event.getString("rit_id"));
      assertEquals("激励视频", event.getString("ad_type"));

      EventHelper.sendRewardAdLoaded("0", true, 1);
      event = lastEvent("ohayoo_game_send");
      assertEquals("0", event.getString("ad_code"));
      // result is derived from the boolean as success or failure, while ad_code passes through
      // unchanged.
      assertEquals("成功", event.getString("result"));
      EventHelper.sendRewardAdLoaded("40001", false, 1);
      assertEquals("失败", lastEvent("ohayoo_game_send").getString("result"));

      EventHelper.sendRewardAdButtonShow("shop_coin", 2);
      event = lastEvent("ohayoo_game_button_show");
      assertEquals("2", event.getString("rit_id"));
      assertEquals("shop_coin", event.getString("ad_position"));
      // ad_position_type is the position's first two characters: shop_coin gives sh, and revive
      // gives re.
      assertEquals("sh", event.getString("ad_position_type"));
      EventHelper.sendRewardAdButtonClick("shop_coin", 2);
      assertEquals("sh", lastEvent("ohayoo_game_button_click").getString("ad_position_type"));
      EventHelper.sendRewardAdShow("shop_coin", 2);
      assertEquals("shop_coin", lastEvent("ohayoo_game_show").getString("ad_position"));

      // Results pair with codes by index: end code 2 is failure, 3 is skip and 0 is success; other
      // codes are not covered.
      String[] results = {"失败", "跳过", "成功"};
      int[] codes = {2, 3, 0};
      for (int i = 0; i < codes.length; i++) {
         EventHelper.sendRewardAdEnd("revive", 1, codes[i]);
         event = lastEvent("ohayoo_game_show_end");
         assertEquals("re", event.getString("ad_position_type"));
         assertEquals(results[i], event.getString("result"));
      }
   }

   @Test
   public void sendsAShortPositionWithoutItsType() throws Exception {
      EventHelper.sendRewardAdShow("x", 1);
      JSONObject event = lastEvent("ohayoo_game_show");

      assertEquals("x", event.getString("ad_position"));
      // A one-character position is too short for the two-character type, so the key is left out
      // rather than sent empty.
      assertFalse(event.has("ad_position_type"));
   }
}
