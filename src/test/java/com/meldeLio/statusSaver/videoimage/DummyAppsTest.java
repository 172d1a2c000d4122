/*
 * Tests the dummyApps activity: its grid of store links, and tiles that open the market page or
 * fall back to the web store. It also covers the start button, which either opens HomeScrAct at
 * once or first shows an ad behind a progress dialog, and the exit dialog that back opens. start()
 * gives each test a fresh activity that has already been through setup. Timing rests on
 * Robolectric's main looper, where idleFor moves the clock forward. The tests wait two seconds for
 * the ad to be ready and three more for the delayed start.
 */
package com.meldeLio.statusSaver.videoimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import Adapter.AdLinksGridAdapter;
import com.meldeLio.statusSaver.videoimage.data.AdGridItem;

@RunWith(RobolectricTestRunner.class)
public class DummyAppsTest {
    private ActivityController<dummyApps> controller;
    private dummyApps activity;
    private GridView grid;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(dummyApps.class).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.ads_grid);
    }

    @Test
    public void gridShowsTheThreeStoreLinks() {
        AdLinksGridAdapter adapter = (AdLinksGridAdapter) grid.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("Stickers for Whatsapp", ((AdGridItem) adapter.getItem(1)).getAdName());
        // A child count of 3 shows that every tile was laid out, which setup's visible step
        // allows.
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void tileOpensTheMarketPage() {
        // The tile at position 0 should open a market: uri with that app's id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(Uri.parse("market://details?id=com.statuses.whatsstatus.statusesforwhatsapp"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void tileFallsBackToTheWebStoreWithoutAMarketApp() {
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.stickers.createyourownstickers");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web uri is given a handler, so the market: intent resolves to nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, startActivity throws ActivityNotFoundException for an intent
        // that nothing resolves, and that exception is what leads to the web fallback.
        shadowOf(activity.getApplication()).checkActivities(true);

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void startBeforeTheAdLoadsOpensHomeAtOnce() {
        // The click comes before any looper time passes, so the ad is not yet loaded.
        activity.findViewById(R.id.start_home_activity_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(HomeScrAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithTheAdLoadedShowsItThenOpensHome() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.start_home_activity_btn).performClick();
        // getLatestDialog returns the most recently created dialog, which here is the progress
        // dialog shown for the ad.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Three more seconds let the dialog close and the delayed start of HomeScrAct run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(HomeScrAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pausedScreenDoesNotShowTheAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.start_home_activity_btn).performClick();
        // Pausing before the delay ends means no activity is started afterwards, and the activity
        // is not finished.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backOpensTheExitDialog() {
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The rate button opens the market page of this app's own package.
        dialog.findViewById(R.id.rate_button).performClick();
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());

        // Closing the dialog must not finish the activity, so back alone does not quit.
        dialog.findViewById(R.id.close_dialog_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
