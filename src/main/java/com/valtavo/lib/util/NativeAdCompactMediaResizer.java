package com.valtavo.lib.util;

import android.view.ViewGroup;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.valtavo.lib.R;

public final class NativeAdCompactMediaResizer implements Runnable {

        public final NativeAdView nativeAdView;

        public final float ratio;

        public NativeAdCompactMediaResizer(NativeAdView nativeAdView, float ratio) {
            this.nativeAdView = nativeAdView;
            this.ratio = ratio;
        }

        @Override
        public final void run() {
            NativeAdView adView = this.nativeAdView;
            float ratio = this.ratio;
            ViewGroup.LayoutParams mediaViewLayoutParam = adView.getMediaView().getLayoutParams();
            if ((double) ratio < 0.6) {
                int i = (int) ((double) adView.getMediaView().getWidth() * 0.75);
                mediaViewLayoutParam.width = i;
                mediaViewLayoutParam.height = (int) ((adView.getMediaView().getWidth() / ratio) * 0.75);
                adView.findViewById(R.id.c_adTitle).getLayoutParams().width = i;
            } else mediaViewLayoutParam.height = (int) (adView.getMediaView().getWidth() / ratio);

            adView.getMediaView().setLayoutParams(mediaViewLayoutParam);

        }


}
