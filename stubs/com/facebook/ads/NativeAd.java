// Stand-in for the Audience Network ad SDK, which cannot be reached here: a plain placeholder ad.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

    /**
     * The ad's icon; the placeholder has no picture to fetch.
     */
    public static class Image {
    }

    private AdListener mListener;
    private List<View> mClickableViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdLoaded(this));
    }

    public String getAdTitle() {
        return "Sample ad";
    }

    public String getAdSocialContext() {
        return "Placeholder advertiser";
    }

    public String getAdBody() {
        return "A placeholder in place of a served ad.";
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public Image getAdIcon() {
        return new Image();
    }

    /**
     * Shows a plain placeholder in place of the icon; nothing is downloaded.
     */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.rgb(59, 89, 152)));
    }

    /**
     * Each listed view's click reaches the listener's onAdClicked.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        mClickableViews = clickableViews;
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> mListener.onAdClicked(this));
        }
    }

    /**
     * The registered views no longer take the ad's clicks.
     */
    public void unregisterView() {
        for (View clickable : mClickableViews) {
            clickable.setOnClickListener(null);
        }
    }

    /**
     * The placeholder holds nothing else to release.
     */
    public void destroy() {
    }
}
