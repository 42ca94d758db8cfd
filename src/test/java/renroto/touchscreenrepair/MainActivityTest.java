/*
 * Drives the launched app through Robolectric as a user would and checks what appears on screen.
 * Each test gets its activity from Start.launch and presses Start where it needs a run. It then
 * sends down/up touch pairs, and the gap between the two events sets the response time the app
 * records. Work runs on AsyncTask worker threads, so waitFor alternates real sleeps with idling
 * the main looper until a condition holds. waitForNext treats the next quadrant's tap text as the
 * sign that a tap is fully handled. Shared preferences under "my_pref" carry "first_time" and
 * "last_calibrated" between launches within one test.
 */
package renroto.touchscreenrepair;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the app does, each from the manifest's launcher activity as Start launches it, with real
 * touch events on the quadrants and the code's own waits.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index 0 is quadrant 1, so quadrant numbers run 1 to 4, in the order the tests expect the app
     * to light them.
     */
    private static final int[] QUADRANTS = {R.id.oneone, R.id.onetwo, R.id.twoone, R.id.twotwo};

    /**
     * A ClassCastException here means the manifest's launcher activity is not MainActivity.
     */
    private MainActivity launch() throws ClassNotFoundException {
        return (MainActivity) Start.launch().get();
    }

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * number is 1-based; 0 or 5 throws ArrayIndexOutOfBoundsException.
     */
    private QuadrantLayout quadrant(MainActivity activity, int number) {
        return activity.findViewById(QUADRANTS[number - 1]);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if parent
     * holds no view with that id.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Works only when the background is a plain ColorDrawable; the ARGB int is compared against
     * colour resources.
     */
    private int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * A finger down and, ms later, up on the view.
     */
    private void touch(View view, long ms) {
        // Both events share one downTime so the app sees a single gesture. The up event's time is
        // down + ms, which is the duration under test: ms = 50 should later read "50 ms".
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Runs the main looper while AsyncTask's worker threads sleep, until done holds.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30-second wall-clock deadline makes a condition that never holds fail with "timed out"
        // instead of hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping lets the worker threads progress, and idling then runs whatever they posted
            // back to the main thread; idling alone would spin without background progress.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }

    private MainActivity startRun() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.start).performClick();
        return activity;
    }

    /**
     * Waits until the quadrant after this one is lit.
     */
    private void waitForNext(MainActivity activity, int number) throws InterruptedException {
        // number % 4 + 1 wraps around: 1 gives 2, 3 gives 4 and 4 gives 1, so after quadrant 4 it
        // waits for quadrant 1 of the next round.
        QuadrantLayout next = quadrant(activity, number % 4 + 1);
        waitFor(() -> next.isTapTextVisible());
    }

    @Test
    public void launchShowsQuadrantsStartAndStatus() throws Exception {
        MainActivity activity = launch();
        for (int number = 1; number <= 4; number++) {
            assertTrue(quadrant(activity, number).isShown());
            assertFalse(quadrant(activity, number).isTapTextVisible());
        }
        assertTrue(activity.findViewById(R.id.start).isEnabled());
        assertTrue(activity.findViewById(R.id.status).isShown());
    }

    @Test
    public void howItWorksShowsOnFirstLaunchOnly() throws Exception {
        launch();
        // The first launch in a fresh test application shows the guide.
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(guide.isShowing());
        assertEquals(app().getString(R.string.how_it_works_title), shadowOf(guide).getTitle());
        assertEquals(app().getString(R.string.how_it_works_msg), ((TextView) shadowOf(guide).getView()).getText());
        guide.dismiss();

        // The relaunch shares the same preferences, so it must open no new dialog and the latest
        // one stays the dismissed guide.
        launch();
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startOpensHelpAndLightsQuadrantOne() throws Exception {
        MainActivity activity = startRun();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals(app().getString(R.string.help_msg), shadowOf(help).getMessage());
        for (int number = 1; number <= 4; number++) {
            assertTrue(quadrant(activity, number).findViewById(R.id.rtContainer).isShown());
        }
        QuadrantLayout one = quadrant(activity, 1);
        assertTrue(one.isTapTextVisible());
        assertNotNull(one.findViewById(R.id.tapText).getAnimation());
        assertEquals(app().getColor(R.color.light_green), background(one));
        assertFalse(quadrant(activity, 2).isTapTextVisible());
        // Rounds are counted on the status line starting from "Sample 1".
        assertEquals("Sample 1", text(activity.getWindow().getDecorView(), R.id.status));
        assertFalse(activity.findViewById(R.id.start).isEnabled());
    }

    @Test
    public void shortTapShowsOverlayThenRecordsTimeAndLightsNext() throws Exception {
        MainActivity activity = startRun();
        // A 50 ms gap counts as a tap here, while the long-press test's 300 ms is rejected.
        touch(quadrant(activity, 1), 50);
        Dialog overlay = activity.dialog;
        assertTrue(overlay.isShowing());
        assertNotNull(overlay.findViewById(R.id.llprogress));
        // The expected text joins two string resources with the tapped quadrant's number between
        // them.
        String message = app().getString(R.string.prep_area_2) + 1 + app().getString(R.string.resp_time_collection);
        waitFor(() -> message.equals(text(overlay.getWindow().getDecorView(), R.id.lltxt)));
        // While the overlay is up, the time is not yet written to the quadrant's first row.
        assertEquals("", text(quadrant(activity, 1), R.id.val1));

        waitForNext(activity, 1);
        assertFalse(overlay.isShowing());
        assertEquals("50 ms", text(quadrant(activity, 1), R.id.val1));
        assertFalse(quadrant(activity, 1).isTapTextVisible());
        assertEquals(app().getColor(R.color.grey), background(quadrant(activity, 1)));
        assertEquals(app().getColor(R.color.light_green), background(quadrant(activity, 2)));
    }

    @Test
    public void longPressIsRejected() throws Exception {
        MainActivity activity = startRun();
        touch(quadrant(activity, 1), 300);
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wrong.isShowing());
        assertEquals(app().getString(R.string.invalid_gesture), shadowOf(wrong).getTitle());
        assertEquals(app().getString(R.string.invalid_gesture_msg), shadowOf(wrong).getMessage());
        // A rejected gesture opens no overlay, so activity.dialog stays null and quadrant 1
        // remains the target.
        assertNull(activity.dialog);
        assertEquals("", text(quadrant(activity, 1), R.id.val1));
        assertTrue(quadrant(activity, 1).isTapTextVisible());
        assertFalse(quadrant(activity, 2).isTapTextVisible());
    }

    @Test
    public void threeRoundsFillTheirRowsThenFinishSavesTheTime() throws Exception {
        MainActivity activity = startRun();
        TextView status = activity.findViewById(R.id.status);
        // After round 1's fourth tap, the overlay first shows the analysing text for sample 1 and
        // then the text for round 2; this is checked only in round 1.
        String next = app().getString(R.string.prep_area_1) + 2 + app().getString(R.string.resp_time_collection);
        String analyzing = app().getString(R.string.analyzing_sample) + 1 + app().getString(R.string.values);
        for (int round = 1; round <= 3; round++) {
            assertEquals("Sample " + round, status.getText().toString());
            for (int number = 1; number <= 3; number++) {
                // The gap encodes round and quadrant as 10 * round + number ms, so round 2,
                // quadrant 3 gives 23 ms and each row can be checked exactly afterwards.
                touch(quadrant(activity, number), 10 * round + number);
                waitForNext(activity, number);
            }
            touch(quadrant(activity, 4), 10 * round + 4);
            if (round == 1) {
                TextView lltxt = activity.dialog.findViewById(R.id.lltxt);
                waitFor(() -> analyzing.equals(lltxt.getText().toString()));
                waitFor(() -> next.equals(lltxt.getText().toString()));
            }
            // After round 3 no quadrant lights again, and the run moves on to the finish dialog.
            if (round < 3) {
                waitForNext(activity, 4);
            }
        }
        // The finish step is the first ProgressDialog to appear; its title is built from Build
        // fields.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ProgressDialog finish = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid version : " + Build.VERSION.RELEASE,
                shadowOf(finish).getTitle());
        for (int number = 1; number <= 4; number++) {
            for (int round = 1; round <= 3; round++) {
                // Rows val1, val2 and val3 hold rounds 1, 2 and 3.
                int row = new int[]{R.id.val1, R.id.val2, R.id.val3}[round - 1];
                assertEquals((10 * round + number) + " ms", text(quadrant(activity, number), row));
            }
        }

        // Keeps each distinct message in order and drops repeats, since polling every 20 ms sees
        // one message many times. A message shown for less than one poll would be missed.
        List<String> messages = new ArrayList<>();
        waitFor(() -> {
            String message = shadowOf(finish).getMessage().toString();
            if (messages.isEmpty() || !messages.get(messages.size() - 1).equals(message)) {
                messages.add(message);
            }
            // Polling ends once the dialog is closed and Start is enabled again.
            return !finish.isShowing() && activity.findViewById(R.id.start).isEnabled();
        });
        assertEquals(List.of(app().getString(R.string.calc_calib_values), app().getString(R.string.calc_reduced_rt),
                app().getString(R.string.apply_rt)), messages);
        // The default 0 means nothing was written, so a nonzero value shows the finish saved a
        // time.
        long saved = app().getSharedPreferences("my_pref", Context.MODE_PRIVATE).getLong("last_calibrated", 0);
        assertNotEquals(0, saved);
        // The expected text uses the pattern "MM/dd/yyyy hh:mm" with the default locale and time
        // zone, and hh is the 12-hour field.
        assertEquals(app().getString(R.string.last_calibrated) + new SimpleDateFormat("MM/dd/yyyy hh:mm").format(saved),
                status.getText().toString());
        // After finishing, every quadrant's rows are hidden and emptied.
        for (int number = 1; number <= 4; number++) {
            assertFalse(quadrant(activity, number).findViewById(R.id.rtContainer).isShown());
            assertEquals("", text(quadrant(activity, number), R.id.val1));
            assertEquals("", text(quadrant(activity, number), R.id.val3));
        }
    }

    @Test
    public void launchShowsLastCalibration() throws Exception {
        // commit writes synchronously, so the launch below reads this value.
        long saved = 1_700_000_000_000L;
        app().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putLong("last_calibrated", saved).commit();
        MainActivity activity = launch();
        // This test uses the literal prefix rather than the R.string.last_calibrated resource.
        assertEquals("Last calibrated: " + new SimpleDateFormat("MM/dd/yyyy hh:mm").format(saved),
                text(activity.getWindow().getDecorView(), R.id.status));
    }

    @Test
    public void interstitialShowsAfterFourSecondsUntilDismissed() throws Exception {
        // Setting first_time to false skips the first-launch guide, so any dialog that appears can
        // only be the ad.
        app().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit().putBoolean("first_time", false).commit();
        ActivityController<? extends android.app.Activity> controller = Start.launch();
        // idleFor advances Robolectric's clock. Three seconds resumed plus two paused show
        // nothing, and three more after resuming still show nothing. One more second brings the
        // ad, four seconds after the resume, so time before the pause does not count.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(ShadowDialog.getLatestDialog());
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the first child of the content view should close the ad.
        shadowOf(getMainLooper()).idle();
        assertFalse(ad.isShowing());
        // Once dismissed, a later pause and resume followed by 10 seconds must not show another
        // ad, so the latest dialog is still the same one.
        controller.pause().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nativeAdFillsOverlayOnlineAndIsHiddenOffline() throws Exception {
        MainActivity activity = startRun();
        touch(quadrant(activity, 1), 50);
        LinearLayout container = activity.dialog.findViewById(R.id.native_ad_container);
        // Idling runs the ad load posted to the main looper, so the container is filled before the
        // checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(container.isShown());
        View ad = container.getChildAt(0);
        assertEquals("Sample ad", text(ad, R.id.native_ad_title));
        assertEquals("Placeholder advertiser", text(ad, R.id.native_ad_social_context));
        assertEquals("A placeholder in place of a served ad.", text(ad, R.id.native_ad_body));
        assertEquals("Learn more", text(ad, R.id.native_ad_call_to_action));
        assertNotNull(((ImageView) ad.findViewById(R.id.native_ad_icon)).getDrawable());
        assertNotNull(ad.findViewById(R.id.native_ad_media).getBackground());
        assertEquals(1, ((ViewGroup) ad.findViewById(R.id.ad_choices_container)).getChildCount());
        // performClick returns true only when a click listener is set, so the title and
        // call-to-action take the ad's clicks and the body does not.
        assertTrue(ad.findViewById(R.id.native_ad_title).performClick());
        assertTrue(ad.findViewById(R.id.native_ad_call_to_action).performClick());
        assertFalse(ad.findViewById(R.id.native_ad_body).hasOnClickListeners());
        waitForNext(activity, 1);

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next overlay's ad container should be GONE and hold no
        // child.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        touch(quadrant(activity, 2), 50);
        LinearLayout offline = activity.dialog.findViewById(R.id.native_ad_container);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(0, offline.getChildCount());
        waitForNext(activity, 2);
    }
}
