package com.valtavo.lib.util;

import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.R;

public final class NativeAdMediaResizer implements Runnable {
        public final NativeAdView nativeAdView;

        public final float ratio;

        public final float screenRatio;

        public NativeAdMediaResizer(NativeAdView nativeAdView, float ratio, float screenRatio) {
            this.nativeAdView = nativeAdView;
            this.ratio = ratio;
            this.screenRatio = screenRatio;
        }

        @Override
        public final void run() {
            NativeAdView adView = this.nativeAdView;
            float ratio = this.ratio;
            ViewGroup.LayoutParams mediaViewLayoutParam = adView.getMediaView().getLayoutParams();
            if ((double) ratio < 1.4) { // narrower than 16:9
                int i = (int) ((double) adView.getMediaView().getWidth() * 0.80);
                mediaViewLayoutParam.width = i;
                mediaViewLayoutParam.height = (int) ((adView.getMediaView().getWidth() / ratio) * 0.80);
                if (screenRatio > 1.5) {
                    adView.findViewById(R.id.al_adTitle).getLayoutParams().width = i;
                }
            } else mediaViewLayoutParam.height = (int) ((adView.getMediaView().getWidth() / ratio) * 1.0);
            adView.getMediaView().setLayoutParams(mediaViewLayoutParam);

        }


}
