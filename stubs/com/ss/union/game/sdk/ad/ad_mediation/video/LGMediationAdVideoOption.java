// Stand-in for the ad SDK's LGMediationAdVideoOption: it keeps the values given to its builder.
package com.ss.union.game.sdk.ad.ad_mediation.video;

import com.bytedance.msdk.api.GDTExtraOption;

public class LGMediationAdVideoOption {
   private boolean muted;
   private float adMobAppVolume;
   private GDTExtraOption gdtExtraOption;

   public boolean isMuted() {
      return this.muted;
   }

   public float getAdMobAppVolume() {
      return this.adMobAppVolume;
   }

   public GDTExtraOption getGDTExtraOption() {
      return this.gdtExtraOption;
   }

   public static class Builder {
      private final LGMediationAdVideoOption option = new LGMediationAdVideoOption();

      public Builder setMuted(boolean muted) {
         this.option.muted = muted;
         return this;
      }

      public Builder setAdMobAppVolume(float volume) {
         this.option.adMobAppVolume = volume;
         return this;
      }

      public Builder setGDTExtraOption(GDTExtraOption gdtExtraOption) {
         this.option.gdtExtraOption = gdtExtraOption;
         return this;
      }

      public LGMediationAdVideoOption build() {
         return this.option;
      }
   }
}
