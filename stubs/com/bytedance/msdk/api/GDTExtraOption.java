// Stand-in for the ad SDK's GDTExtraOption: it keeps the values given to its builder.
package com.bytedance.msdk.api;

public class GDTExtraOption {
   private boolean autoPlayMuted;
   /**
    * The detail-page, user-control and autoplay-policy values are stored, but no getter here reads
    * them back, so tests can check only autoplay muting and the two durations.
    */
   private boolean detailPageMuted;
   private boolean enableDetailPage;
   private boolean enableUserControl;
   private int maxVideoDuration;
   private int minVideoDuration;
   private int autoPlayPolicy;

   public boolean isGDTAutoPlayMuted() {
      return this.autoPlayMuted;
   }

   public int getGDTMaxVideoDuration() {
      return this.maxVideoDuration;
   }

   public int getGDTMinVideoDuration() {
      return this.minVideoDuration;
   }

   public static class Builder {
      private final GDTExtraOption option = new GDTExtraOption();

      public Builder setGDTAutoPlayMuted(boolean muted) {
         this.option.autoPlayMuted = muted;
         return this;
      }

      public Builder setGDTDetailPageMuted(boolean muted) {
         this.option.detailPageMuted = muted;
         return this;
      }

      public Builder setGDTEnableDetailPage(boolean enable) {
         this.option.enableDetailPage = enable;
         return this;
      }

      public Builder setGDTEnableUserControl(boolean enable) {
         this.option.enableUserControl = enable;
         return this;
      }

      public Builder setGDTMaxVideoDuration(int seconds) {
         this.option.maxVideoDuration = seconds;
         return this;
      }

      public Builder setGDTMinVideoDuration(int seconds) {
         this.option.minVideoDuration = seconds;
         return this;
      }

      public Builder setAutoPlayPolicy(int policy) {
         this.option.autoPlayPolicy = policy;
         return this;
      }

      public GDTExtraOption build() {
         return this.option;
      }
   }
}
