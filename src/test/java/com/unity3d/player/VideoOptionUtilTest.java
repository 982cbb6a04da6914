/*
 * Pins the two ad video options VideoOptionUtil builds. Both are unmuted, at full AdMob volume and
 * with GDT autoplay unmuted. They differ only in the GDT duration window: 5 to 15 seconds for
 * plain video and exactly 30 for rewarded.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bytedance.msdk.api.GDTExtraOption;
import com.ss.union.game.sdk.ad.ad_mediation.video.LGMediationAdVideoOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoOptionUtilTest {
   private static void assertOption(LGMediationAdVideoOption option, int min, int max) {
      GDTExtraOption gdt = option.getGDTExtraOption();
      assertFalse(option.isMuted());
      // A delta of zero requires the volume to be exactly 1.0.
      assertEquals(1.0F, option.getAdMobAppVolume(), 0.0F);
      assertFalse(gdt.isGDTAutoPlayMuted());
      assertEquals(min, gdt.getGDTMinVideoDuration());
      assertEquals(max, gdt.getGDTMaxVideoDuration());
   }

   @Test
   public void buildsVideoAndRewardedVideoOptions() {
      assertOption(VideoOptionUtil.getVideoOption(), 5, 15);
      assertOption(VideoOptionUtil.getRewardVideoOption(), 30, 30);
   }
}
