/*
 * Gives Robolectric tests a MainActivity opened the way the intro opens it, plus helpers that read
 * pixels off its surface view and click its tabs, lists and popups. Before each test, installHost
 * prepares the application and resets shared static settings. Next, openToonScreen or
 * openFromToonScreen fills controller and main, which every view helper reads, so one of them must
 * run first. After each test, closeToonScreen tears the activity down and closes the database.
 * Pixel checks poll rather than check once: waitUntil idles the main looper and sleeps until the
 * condition holds, because what the surface shows can change between looper runs.
 */
package com.sylavio.webtoonvideo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sylavio.webtoonvideo.constant.WTConstant;
import com.sylavio.webtoonvideo.constant.WTSettings;
import com.sylavio.webtoonvideo.db.Database;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import host.DisplaySurface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the toon screen as the intro does, with the host's stand-ins, and reads what its surface
 * shows.
 */
public abstract class ToonScreen {
    /**
     * Set by openToonScreen and null until then, which is why closeToonScreen checks it before
     * tearing anything down.
     */
    protected ActivityController<MainActivity> controller;
    /**
     * The activity every view lookup goes through; helpers that use it need openToonScreen to have
     * run.
     */
    protected MainActivity main;
    /** The intent the toon screen opened its maker or list with. */
    protected Intent openedIntent;

    @Before
    public void installHost() {
        // Must run before any activity is built, so the activities find the media store, billing
        // binding and media player already in place.
        host.Host.install(RuntimeEnvironment.getApplication());
        // A new process starts with these; the tests share one.
        WTSettings.CURRENT_SELECT_CHARACTER = WTSettings.SELECT_STYLE;
        WTSettings.CURRENT_TAKE_TYPE = WTSettings.TAKE_TYPE_GIF;
        WTSettings.TAKE_GIF_STATUS = WTSettings.TAKE_GIF_STATUS_OFF;
        // The emotion value is reset too, because the emotion test expects it to start blank
        // before its first click.
        WTConstant.CURRENT_CHARACTER_EMOTION_VALUE = WTConstant.EMOTION_BLANK_VALUE;
    }

    @After
    public void closeToonScreen() {
        if (controller != null) {
            // Tears down in lifecycle order; this is skipped when the test opened no toon screen.
            controller.pause().stop().destroy();
        }
        // Database is one shared instance; closing it here means the next test's getInstance opens
        // it afresh.
        Database.close();
    }

    protected MainActivity openToonScreen() {
        // setup() takes the intro through create, start and resume, so it is ready to handle a
        // click.
        ActivityController<IntroActivity> introController = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = introController.get();
        // makeCharacter is called with a null view, so the intro must not touch its View argument.
        intro.makeCharacter(null);
        // Takes the intent makeCharacter started, so MainActivity receives the same extras the app
        // gives it; it is null if nothing was started.
        Intent intent = shadowOf(intro).getNextStartedActivity();
        // The intro is paused and stopped as it would be once the toon screen covers it.
        introController.pause().stop();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        // Runs main-looper work queued during setup before the test reads any view.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Opens one of the toon screen's last three style entries: the makers and the character list. */
    protected <T extends android.app.Activity> ActivityController<T> openFromToonScreen(Class<T> activity, int fromEnd) {
        openToonScreen();
        RecyclerView list = main.findViewById(R.id.activity_main_item_recyclerview);
        // fromEnd counts back from the item count: with 20 items, fromEnd 1 clicks position 19,
        // the last entry.
        clickItem(list.getAdapter().getItemCount() - fromEnd);
        // The click must start its activity for a result; otherwise
        // getNextStartedActivityForResult gives null and reading intent throws.
        openedIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<T> opened = Robolectric.buildActivity(activity, openedIntent).setup();
        shadowOf(getMainLooper()).idle();
        return opened;
    }

    /** The host's display under the toon surface. */
    protected DisplaySurface display() {
        // Shadow.extract returns the shadow Robolectric attached to the surface view; here that is
        // a DisplaySurface, which keeps the last posted frame.
        return Shadow.extract(main.findViewById(R.id.fragment_toon_surfaceview));
    }

    /** What the toon surface shows now. */
    protected Bitmap screen() {
        return display().getScreen();
    }

    /**
     * Each call reads a fresh copy of the screen, and a frame must already be posted, because
     * screen() is null before the first one.
     */
    protected int pixel(int x, int y) {
        return screen().getPixel(x, y);
    }

    /** Runs the main looper until the condition holds, for at most a minute. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is fixed once, 60000 ms from the start. Each pass runs queued main-looper
        // work, then sleeps 20 ms so other threads can post frames.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            // Checked only while the condition is still false, so a condition that turns true at
            // the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected void waitForPixel(final int x, final int y, final int color) throws Exception {
        waitUntil(() -> closeTo(pixel(x, y), color));
    }

    /**
     * Compares the four 8-bit channels one by one (blue, green, red, then alpha as shift goes 0,
     * 8, 16, 24) and allows each to differ by up to 8. For example, rgb(0, 200, 0) matches rgb(3,
     * 205, 0), but against rgb(0, 209, 0) green differs by 9 and the check fails.
     */
    protected static boolean closeTo(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    protected void selectTab(String tabName) {
        TabLayout tabs = main.findViewById(R.id.activity_main_tablayout);
        // The tab index is the name's position in WTConstant.tab_thumb. An unknown name gives -1,
        // for which getTabAt returns null, and select then throws.
        tabs.getTabAt(Arrays.asList(WTConstant.tab_thumb).indexOf(tabName)).select();
        shadowOf(getMainLooper()).idle();
    }

    /** Scrolls an item list to position and clicks it. */
    protected View clickItem(int position) {
        return clickItem(main.findViewById(R.id.activity_main_item_recyclerview), position);
    }

    protected static View clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only requests a scroll; measuring and laying the list out again at its
        // current size binds the holder at that position before it is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // A position with no bound holder gives null here, and reading itemView throws.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // performClick runs the item's listener directly; the idle that follows runs whatever the
        // listener posted.
        item.performClick();
        shadowOf(getMainLooper()).idle();
        return item;
    }

    /** The message of the popup showing now, or null. */
    protected static String popupMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The one-button layout's message view is tried first, then the two-button one; a dialog
        // with neither gives null.
        TextView message = dialog.findViewById(R.id.dialog_one_button_textview_message);
        if (message == null) {
            message = dialog.findViewById(R.id.dialog_two_button_textview_message);
        }
        return message == null ? null : message.getText().toString();
    }

    /** Clicks the positive button of the two-button popup showing now. */
    protected static void confirmPopup() {
        // Needs a two-button popup showing; otherwise findViewById gives null and the click
        // throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_positive_button).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
