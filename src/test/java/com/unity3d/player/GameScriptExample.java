/*
 * Runs the project's helpers in the order a game would, printing what they return instead of
 * asserting. It reports the network label and sends the start and guide events. It then prints
 * both video options, plays one full rewarded-ad round and decodes a GIF.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;

import com.bytedance.msdk.api.GDTExtraOption;
import com.ss.union.game.sdk.ad.ad_mediation.video.LGMediationAdVideoOption;

import cp.bd.gif.GifDecoder;

import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game engine's part: its scripts call these statics with the current activity as the
 * Context. Run it with mvn -q test -Dtest=GameScriptExample [-Dgif=path/to/file.gif].
 */
@RunWith(RobolectricTestRunner.class)
public class GameScriptExample {
   private static void printOption(String name, LGMediationAdVideoOption option) {
      GDTExtraOption gdt = option.getGDTExtraOption();
      System.out.println(name + ": muted=" + option.isMuted() + " admobVolume=" + option.getAdMobAppVolume() + " gdtDuration=" + gdt.getGDTMinVideoDuration() + "-" + gdt.getGDTMaxVideoDuration() + "s");
   }

   @Test
   public void play() throws Exception {
      // Sending Robolectric's log to standard output makes the AppLog stub's event lines appear
      // among the printed text.
      ShadowLog.stream = System.out;
      Context activity = RuntimeEnvironment.getApplication();

      System.out.println("network: " + EventHelper.getAPNType(activity));
      EventHelper.sendInitEvent(activity, "main");
      EventHelper.sendGuideEvent(activity, 1, "tap to start");
      printOption("video option", VideoOptionUtil.getVideoOption());
      printOption("reward video option", VideoOptionUtil.getRewardVideoOption());

      // The reward calls follow one player's path: button shown, tapped, ad requested, loaded with
      // code 0, shown, and ended with code 0, which EventHelperTest maps to success.
      EventHelper.sendRewardAdButtonShow("revive", 1);
      EventHelper.sendRewardAdButtonClick("revive", 1);
      EventHelper.sendRewardAdRequest(1);
      EventHelper.sendRewardAdLoaded("0", true, 1);
      EventHelper.sendRewardAdShow("revive", 1);
      EventHelper.sendRewardAdEnd("revive", 1, 0);

      String path = System.getProperty("gif");
      // Without -Dgif, the frames.gif resource beside GifDecoder is used. If that resource is
      // missing, in is null and read returns status 2.
      InputStream in = path == null ? GifDecoder.class.getResourceAsStream("frames.gif") : new FileInputStream(path);
      GifDecoder decoder = new GifDecoder();
      System.out.println("gif status: " + decoder.read(in) + ", frames: " + decoder.getFrameCount());
      for (int i = 0; i < decoder.getFrameCount(); i++) {
         Bitmap frame = decoder.getFrame(i);
         System.out.println("frame " + i + ": " + frame.getWidth() + "x" + frame.getHeight());
      }
   }
}
