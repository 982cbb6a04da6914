/*
 * Builds the mediation video options used for ads: sound on at full app volume, plus a nested GDT
 * option set that enables the detail page and disables user control. The two factories differ only
 * in the duration bounds they pass, and each call builds new option objects.
 */
package com.unity3d.player;

import com.bytedance.msdk.api.GDTExtraOption;
import com.ss.union.game.sdk.ad.ad_mediation.video.LGMediationAdVideoOption;

public class VideoOptionUtil {
   public VideoOptionUtil() {
   }

   public static LGMediationAdVideoOption getVideoOption() {
      // Regular videos get duration bounds of 5 to 15.
      GDTExtraOption gdtExtraOption = (new GDTExtraOption.Builder()).setGDTAutoPlayMuted(false).setGDTDetailPageMuted(false).setGDTEnableDetailPage(true).setGDTEnableUserControl(false).setGDTMaxVideoDuration(15).setGDTMinVideoDuration(5).setAutoPlayPolicy(0).build();
      return (new LGMediationAdVideoOption.Builder()).setMuted(false).setAdMobAppVolume(1.0F).setGDTExtraOption(gdtExtraOption).build();
   }

   public static LGMediationAdVideoOption getRewardVideoOption() {
      // Rewarded videos set both duration bounds to 30.
      GDTExtraOption gdtExtraOption = (new GDTExtraOption.Builder()).setGDTAutoPlayMuted(false).setGDTDetailPageMuted(false).setGDTEnableDetailPage(true).setGDTEnableUserControl(false).setGDTMaxVideoDuration(30).setGDTMinVideoDuration(30).setAutoPlayPolicy(0).build();
      return (new LGMediationAdVideoOption.Builder()).setMuted(false).setAdMobAppVolume(1.0F).setGDTExtraOption(gdtExtraOption).build();
   }
}
