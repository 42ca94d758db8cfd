/*
 * Runs a tap-sampling session over four screen quadrants for three rounds, with ads shown around
 * it. Pressing start makes the top-left quadrant live, and each tap of 100 ms or less launches
 * DialogTask. DialogTask shows an overlay carrying a native ad and timed messages, then calls
 * enableNextQuadrant, which records the tap duration and moves the touch listener on in the order
 * 1, 2, 3, 4. After the fourth quadrant of round three, FinishTask shows timed messages, stores
 * the current time under LAST_CALIBRATED, re-enables start and clears the values. An interstitial
 * is requested on every resume and shown after a delay.
 */
package renroto.touchscreenrepair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the touch listener of whichever quadrant is currently live and as the click
 * listener of the start button.
 */
public class MainActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    private QuadrantLayout mOneOne;
    private QuadrantLayout mOneTwo;
    private QuadrantLayout mTwoOne;
    private QuadrantLayout mTwoTwo;
    /**
     * Live quadrant: 1 is mOneOne, 2 is mOneTwo, 3 is mTwoOne and 4 is mTwoTwo. DialogTask reads
     * it on its background thread, and only enableNextQuadrant changes it after a session has
     * started.
     */
    private int currentQuadrant;
    /**
     * Five days in milliseconds, 432,000,000. The product is computed in int arithmetic and fits
     * within its range.
     */
    private static final long TIME_RANGE = 60 * 60 * 24 * 5 * 1000;//5 days
    /**
     * Base pause for the task steps. FinishTask waits 5000, 7000 and 6000 ms, 18 seconds in all.
     */
    private static final long MID_TIME = 5000;//5 seconds
    private ProgressDialog mProgressDialog;
    private Button mStart;
    private SharedPreferences mPref;
    private static final String MY_PREF = "my_pref";
    private static final String FIRST_TIME = "first_time";
    private static final String LAST_CALIBRATED = "last_calibrated";
    private AlertDialog mWrongTapDialog;
    private AlertDialog mHowItWorksDialog;
    private AlertDialog mHelpDialog;
    private AlertDialog mNotRequiredDialog;
    private AlertDialog mFinishedDialog;
    /**
     * Press length in ms of the last tap, written by onTouch and read later by enableNextQuadrant
     * once DialogTask has finished.
     */
    private long mUpTime;
    private TextView mStatus;
    /**
     * Formats the stored LAST_CALIBRATED millis in setDate. hh is the 12-hour clock field.
     */
    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm");
    /**
     * Round 1 to 3, which also picks the value slot of a quadrant that setRt fills.
     */
    private int mRoundNumber;
    private boolean mAdShown = false;
    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    };

    /**
     * Overlay rebuilt by each DialogTask. loadFbNativeAd looks its ad containers up in it, so the
     * layout must be set on it first.
     */
    Dialog dialog;

    private InterstitialAd interstitialAdFB;

    /**
     * Once true, onResume stops scheduling the delayed show. Nothing in this class sets it back to
     * false.
     */
    private boolean interstitialDismissed = false;

    /**
     * Created on the main thread when the activity is built, so the runnable posted through it
     * runs on the UI thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };

    /**
     * Builds a fresh interstitial on every call, destroying any earlier instance. The listener
     * reloads it after dismissal so a later show has an ad ready.
     */
    private void loadFBInterstitialAd() {
        // onResume calls this every time, so the previous ad object is destroyed before being
        // replaced.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().
                getString(R.string.fb_interstitial1));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests a new ad so a later show has one ready, and removes any pending delayed
                // show so it cannot fire again after the user has closed one.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                interstitialDismissed = true;
            }
        };
        interstitialAdFB.setAdListener(adListener);
        interstitialAdFB.loadAd();
    }

    /**
     * If the ad has not finished loading when the delayed runnable fires, nothing is shown and no
     * retry is scheduled.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB.isAdLoaded()) {
                interstitialAdFB.show();
            }
        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null) {
            if (interstitialAdFB.isAdLoaded()) {
                interstitialAdFB.show();
            }
        }
    }

    /**
     * The interstitial is requested here, and a show is attempted 4000 ms later unless the screen
     * pauses first, until the first dismissal sets interstitialDismissed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        if (!interstitialDismissed) {
            handler.postDelayed(runnable, 4000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending delayed show so the ad does not appear after leaving the screen.
        // onResume posts it again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before checkFirstTime, which shows mHowItWorksDialog. mPref must likewise be
        // assigned before checkFirstTime and setDate read it.
        initDialog();

        mPref = getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);

        mStart = findViewById(R.id.start);
        mStart.setOnClickListener(this);

        mOneOne = findViewById(R.id.oneone);
        mOneTwo = findViewById(R.id.onetwo);
        mTwoOne = findViewById(R.id.twoone);
        mTwoTwo = findViewById(R.id.twotwo);
        mStatus = findViewById(R.id.status);

        checkFirstTime();
        setDate();
    }

    private void checkIfRequired() {
        // 0 is the default and means no calibration time has been stored yet. Every branch below
        // calls startProcess, so the session starts whatever the elapsed time.
        long lastCalib = mPref.getLong(LAST_CALIBRATED, 0);
        if (lastCalib == 0) {
            startProcess();
            return;
        }
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastCalib;
        if (diff > TIME_RANGE) {
            startProcess();
        } else {
            startProcess();
        }
    }

    private void showNotRequiredDialog() {
        if (mNotRequiredDialog == null) {
            mNotRequiredDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.not_required_title)
                    .setMessage(R.string.not_required_msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
        }
        mNotRequiredDialog.show();
    }

    private void checkFirstTime() {
        // With no stored key the default is true. The flag is written false before the dialog
        // shows, so later launches skip it even if this one is closed early.
        boolean isFirstTime = mPref.getBoolean(FIRST_TIME, true);
        if (isFirstTime) {
            mPref.edit().putBoolean(FIRST_TIME, false).apply();
            mHowItWorksDialog.show();
        }
    }

    private void initDialog() {
        mWrongTapDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.ok, mCancelListener)
                .setTitle(R.string.invalid_gesture)
                .create();

        mHowItWorksDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.ok, mCancelListener)
                .setTitle(R.string.how_it_works_title)
                .create();

        // Attached after create and before the first show, so the dialog displays this layout
        // under its title.
        View v = getLayoutInflater().inflate(R.layout.how_it_works_layout, null);
        mHowItWorksDialog.setView(v);

        mHelpDialog = new AlertDialog.Builder(this)
                .setPositiveButton(R.string.ok, mCancelListener)
                .setTitle(R.string.help_title)
                .setMessage(getString(R.string.help_msg))
                .create();

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getString(R.string.please_wait));
        mProgressDialog.setCancelable(false);
    }

    private void showWrongTapDialog(String msg) {
        mWrongTapDialog.setMessage(msg);
        mWrongTapDialog.show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_UP is evaluated. Returning true for every event consumes ACTION_DOWN, which
        // is what lets the matching ACTION_UP arrive. For example, down at 1000 and up at 1080
        // gives 80 ms and is accepted, while up at 1150 gives 150 ms and shows the warning. A
        // rejected tap leaves the quadrant live so it can be retried.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            mUpTime = event.getEventTime() - event.getDownTime();

            // Only short taps are accepted as valid samples
            if (mUpTime <= 100) {
                // A new task is created per tap because an AsyncTask instance can execute only
                // once.
                new DialogTask().execute();
            } else {
                showWrongTapDialog(getString(R.string.invalid_gesture_msg));
            }
        }
        return true;
    }

    /**
     * Called from DialogTask.onPostExecute. It stores mUpTime in the live quadrant's slot for the
     * current round, greys that quadrant and removes its listener, then makes the next one live.
     * For example, in round 2 with currentQuadrant 3, mTwoOne slot 2 is filled, mTwoTwo becomes
     * live and currentQuadrant becomes 4.
     */
    private void enableNextQuadrant() {
        switch (currentQuadrant) {
            case 1:
                setRt(mOneOne, mRoundNumber, mUpTime);
                mOneOne.setOnTouchListener(null);
                mOneOne.hideTapText();
                mOneOne.setDisabledBg();
                mOneTwo.setOnTouchListener(this);
                mOneTwo.showTapText();
                mOneTwo.setEnabledBg();
                currentQuadrant = 2;
                break;
            case 2:
                setRt(mOneTwo, mRoundNumber, mUpTime);
                mOneTwo.setOnTouchListener(null);
                mOneTwo.hideTapText();
                mOneTwo.setDisabledBg();
                mTwoOne.setOnTouchListener(this);
                mTwoOne.showTapText();
                mTwoOne.setEnabledBg();
                currentQuadrant = 3;
                break;
            case 3:
                setRt(mTwoOne, mRoundNumber, mUpTime);
                mTwoOne.setOnTouchListener(null);
                mTwoOne.hideTapText();
                mTwoOne.setDisabledBg();
                mTwoTwo.setOnTouchListener(this);
                mTwoTwo.showTapText();
                mTwoTwo.setEnabledBg();
                currentQuadrant = 4;
                break;
            case 4:
                setRt(mTwoTwo, mRoundNumber, mUpTime);
                mTwoTwo.setOnTouchListener(null);
                mTwoTwo.hideTapText();
                mTwoTwo.setDisabledBg();

                // Rounds 1 and 2 restart at the top-left quadrant with the round number raised by
                // one. After round 3, FinishTask runs and no quadrant gets a listener, so taps are
                // ignored until start is pressed again.
                if (mRoundNumber < 3) {
                    mOneOne.setOnTouchListener(this);
                    mOneOne.showTapText();
                    mRoundNumber++;
                    mStatus.setText("Sample " + mRoundNumber);
                    mOneOne.setEnabledBg();
                } else {
                    FinishTask task = new FinishTask();
                    task.execute();
                }
                currentQuadrant = 1;
                break;
        }
    }

    private void setRt(QuadrantLayout quadrant, int round, long value) {
        // Round numbers outside 1 to 3 write nothing, because setVal has no case for them.
        quadrant.setVal(round, value + " ms");
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                checkIfRequired();
                break;
        }
    }

    /**
     * Resets the session to quadrant 1 of round 1. Start is disabled so a session cannot be
     * restarted midway, and FinishTask.onPostExecute enables it again.
     */
    private void startProcess() {
        showRtContainer();
        mProgressDialog.setTitle(R.string.please_wait);
        mHelpDialog.show();
        mOneOne.showTapText();
        mStatus.setText("Sample 1");
        mOneOne.setOnTouchListener(this);
        mOneOne.setEnabledBg();
        currentQuadrant = 1;
        mRoundNumber = 1;
        mStart.setEnabled(false);
    }

    private void showRtContainer() {
        mOneOne.showRtContainer();
        mOneTwo.showRtContainer();
        mTwoOne.showRtContainer();
        mTwoTwo.showRtContainer();
    }

    /**
     * Hides all four result panels and clears all twelve value slots, so the next session starts
     * with empty values.
     */
    private void hideRt() {
        mOneOne.hideRtContainer();
        mOneTwo.hideRtContainer();
        mTwoOne.hideRtContainer();
        mTwoTwo.hideRtContainer();

        mOneOne.setVal(1, "");
        mOneOne.setVal(2, "");
        mOneOne.setVal(3, "");

        mOneTwo.setVal(1, "");
        mOneTwo.setVal(2, "");
        mOneTwo.setVal(3, "");

        mTwoOne.setVal(1, "");
        mTwoOne.setVal(2, "");
        mTwoOne.setVal(3, "");

        mTwoTwo.setVal(1, "");
        mTwoTwo.setVal(2, "");
        mTwoTwo.setVal(3, "");
    }

    private void setDate() {
        long date = mPref.getLong(LAST_CALIBRATED, 0);
        // 0 means nothing has been saved, so the status text is left as it is. Otherwise it
        // replaces any "Sample n" text.
        if (date != 0) {
            mStatus.setText(getString(R.string.last_calibrated) + format.format(date));
        }
    }

    /**
     * Builds the overlay on the UI thread, posts timed messages from the background thread, then
     * advances the quadrant in onPostExecute. Quadrants 1 to 3 wait one pause of 5 s. Quadrant 4
     * waits 10 s in rounds 1 and 2 and 5 s in round 3.
     */
    private class DialogTask extends AsyncTask<Void, String, Void> {

        private TextView lltxt;
        private ProgressBar llprogress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.progressdilogforcustom);
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));

            // Must follow setContentView, because loadFbNativeAd finds native_ad_container inside
            // this dialog.
            loadFbNativeAd();

            llprogress = dialog.findViewById(R.id.llprogress);
            lltxt = dialog.findViewById(R.id.lltxt);

            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            switch (currentQuadrant) {
                case 1:
                    publishProgress(getString(R.string.prep_area_2) + mRoundNumber + getString(R.string.resp_time_collection));
                    try {
                        Thread.sleep(MID_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Passing null to the varargs parameter delivers a null array, which
                    // onProgressUpdate takes as the signal to cancel the overlay.
                    publishProgress(null);
                    break;
                case 2:
                    publishProgress(getString(R.string.prep_area_3) + mRoundNumber + getString(R.string.resp_time_collection));
                    try {
                        Thread.sleep(MID_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress(null);
                    break;
                case 3:
                    publishProgress(getString(R.string.prep_area_4) + mRoundNumber + getString(R.string.resp_time_collection));
                    try {
                        Thread.sleep(MID_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress(null);
                    break;
                case 4:
                    publishProgress(getString(R.string.analyzing_sample) + mRoundNumber + getString(R.string.values));
                    try {
                        Thread.sleep(MID_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (mRoundNumber < 3) {
                        // Announces round mRoundNumber + 1, because the round counter is only
                        // incremented later, in enableNextQuadrant.
                        publishProgress(getString(R.string.prep_area_1) + (mRoundNumber + 1) + getString(R.string.resp_time_collection));
                        try {
                            Thread.sleep(MID_TIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    publishProgress(null);

                    break;
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Non-empty text is shown in the overlay and keeps it up; null or empty text closes it.
            if (values != null && !TextUtils.isEmpty(values[0])) {
                lltxt.setText(values[0]);
                dialog.show();
            } else {
                dialog.cancel();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The overlay is closed before enableNextQuadrant restyles the quadrants.
            dialog.dismiss();
            enableNextQuadrant();
        }
    }

    /**
     * Shows a non-cancelable progress dialog titled with the device and Android release. It
     * changes the message after 5 s and 7 s and closes after another 6 s, then saves the finish
     * time.
     */
    private class FinishTask extends AsyncTask<Void, String, Void> {

        ProgressDialog mFinishDial;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mFinishDial = new ProgressDialog(MainActivity.this);
            mFinishDial.setCancelable(false);
            // If MANUFACTURER is empty, the title begins with the space placed before MODEL.
            String deviceName = "";
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                deviceName += Build.MANUFACTURER;
            }
            if (!TextUtils.isEmpty(Build.MODEL)) {
                deviceName += " " + Build.MODEL;
            }
            mFinishDial.setTitle(deviceName + "\n" + "Android version : " + Build.VERSION.RELEASE);
            mFinishDial.setMessage(getString(R.string.calc_calib_values));
            mFinishDial.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(MID_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress(getString(R.string.calc_reduced_rt));

            try {
                Thread.sleep(MID_TIME + 2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress(getString(R.string.apply_rt));

            try {
                Thread.sleep(MID_TIME + 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress(null);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (values != null && !TextUtils.isEmpty(values[0])) {
                mFinishDial.setMessage(values[0]);
            } else {
                mFinishDial.cancel();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The time is saved before setDate reads it back, so the status shows this session's
            // timestamp.
            long calibTime = System.currentTimeMillis();
            mPref.edit().putLong(LAST_CALIBRATED, calibTime).apply();
            setDate();
            mStart.setEnabled(true);
            hideRt();
            super.onPostExecute(aVoid);
        }
    }

    private LinearLayout nativeAdContainer;

    private LinearLayout adViewLayout;

    private NativeAd nativeAd;

    /**
     * Runs from DialogTask.onPreExecute against that task's new overlay. When offline, the
     * container is hidden and no request is made. Each call destroys the previous ad first, and
     * its views are filled in only once loading completes.
     */
    private void loadFbNativeAd() {
        nativeAdContainer = dialog.findViewById(R.id.native_ad_container);

        if (isOnline()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            if (nativeAd != null) {
                nativeAd.unregisterView();
                nativeAd.destroy();
            }
            nativeAd = new NativeAd(MainActivity.this, getString(R.string.native_fb2));
            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // Create native UI using the ad metadata.
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    // Inflated without attaching, so the container's layout parameters apply, then
                    // added explicitly.
                    adViewLayout = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(adViewLayout);

                    // Find the ad views
                    ImageView nativeAdIcon = adViewLayout.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adViewLayout.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adViewLayout.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adViewLayout.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adViewLayout.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adViewLayout.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

                    // Show the ad media.
                    nativeAdMedia.setNativeAd(nativeAd);

                    // Add the AdChoices icon
                    LinearLayout adChoicesContainer = dialog.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(MainActivity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the Title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the call-to-action button respond to clicks on the ad.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            nativeAd.setAdListener(adListener);
            nativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    public boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null. A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
