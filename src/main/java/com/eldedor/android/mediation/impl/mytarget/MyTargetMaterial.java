/*
 * Adapts a loaded NativeAd to the mediation layer's embedded material. Text, rating and image URLs
 * come from the banner captured at construction, while view registration and media loading are
 * delegated to the ad itself. getMedia builds a MyTargetMedia around a fresh MediaAdView that the
 * caller shows through getMediaView and fills through loadMedia.
 */
package com.eldedor.android.mediation.impl.mytarget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.eldedor.android.mediation.impl.EmbeddedMaterialImpl;
import com.eldedor.android.mediation.impl.ISSPMedia;
import com.eldedor.android.mediation.impl.MaterialDestroyHelper;
import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.views.MediaAdView;

class MyTargetMaterial extends EmbeddedMaterialImpl {
    private NativeAd nativeAd;
    private NativePromoBanner banner;

    MyTargetMaterial(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        // Read once here; the loader only builds this material after checking that getBanner is
        // non-null, so the getters below use banner without a null check.
        banner = nativeAd.getBanner();
    }

    @Override
    public String getIconUrl() {
        // Icon and image may be absent, in which case null is returned instead of a URL.
        if (banner.getIcon() != null) {
            return banner.getIcon().getUrl();
        }
        return null;
    }

    @Override
    public String getBannerUrl() {
        if (banner.getImage() != null) {
            return banner.getImage().getUrl();
        }
        return null;
    }

    @Override
    public double getRating() {
        return banner.getRating();
    }

    @Override
    public String getActionTitle() {
        return banner.getCtaText();
    }

    @Override
    public String getTitle() {
        return banner.getTitle();
    }

    @Override
    public String getDescription() {
        return banner.getDescription();
    }

    @Override
    public ISSPMedia getMedia(Context context) {
        // Each call builds a new media wrapper with its own MediaAdView.
        return new MyTargetMedia(context, nativeAd);
    }

    @Override
    public boolean registerView(Context context, View view) {
        nativeAd.registerView(view);
        // Reports success in every case, whatever registerView does with the view.
        return true;
    }

    @Override
    public void unRegisterView() {
        nativeAd.unregisterView();
    }

    @Override
    public void destroy() {
        MaterialDestroyHelper.destroy(this);
    }

    @Override
    public int getMaterialType() {
        return 9;
    }

    private class MyTargetMedia implements ISSPMedia {
        private MediaAdView mediaView;
        private NativeAd nativeAd;

        MyTargetMedia(Context context, NativeAd nativeAd) {
            mediaView = new MediaAdView(context);
            this.nativeAd = nativeAd;
        }

        @Override
        public View getMediaView() {
            // The background is reset to transparent on every call before the view is handed out.
            mediaView.setBackgroundColor(Color.TRANSPARENT);
            return mediaView;
        }

        @Override
        public void loadMedia() {
            // Loads the ad's image into the same MediaAdView that getMediaView returns.
            nativeAd.loadImageToView(mediaView);
        }

        @Override
        public void recycle() {

        }

        @Override
        public boolean supportCut() {
            return false;
        }
    }
}
