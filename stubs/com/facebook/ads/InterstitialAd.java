// Stand-in for the Audience Network ad SDK, which cannot be reached here: a plain placeholder ad.
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {

    private final Context mContext;
    private InterstitialAdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context, String placementId) {
        mContext = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = true;
            mListener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    /**
     * A destroyed ad is no longer ready to show.
     */
    public void destroy() {
        mLoaded = false;
    }

    /**
     * Puts a full-screen placeholder ad over the screen; a tap or Back closes it.
     */
    public void show() {
        Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = new TextView(mContext);
        ad.setText("Ad\n\nTap to close");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(59, 89, 152));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            mLoaded = false;
            mListener.onInterstitialDismissed(this);
        });
        dialog.show();
        mListener.onInterstitialDisplayed(this);
    }
}
