/*
 * Robolectric tests for the notification feed and its page. Each test reads the sample feed in
 * stubs/ through NotificationService, which AppLauncher.startService runs to completion. They
 * check the page's rows and icons, what a tap does, which items count as new against the saved
 * day, and how the banner follows rotation. The shared static lists are emptied before each test,
 * so leftover items do not show up in the rows.
 */
package com.brilerex.glsyouth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import static com.brilerex.glsyouth.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        NotificationService.messages.clear();
        NotificationService.dates.clear();
        NotificationService.urlLinks.clear();
        NotificationService.isNew.clear();
        // The controller is kept so the rotation test can push configuration changes through the
        // same activity.
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.setup().get();
    }

    static void readFeed() throws Exception {
        // Points the service at the local sample file; startService runs the background task in
        // place and idles the main looper, so the lists are filled and RELOAD_NOTIFICATIONS is
        // delivered before this returns.
        NotificationService.feedUrl = new File("stubs/notifications.xml").toURI().toString();
        AppLauncher.startService(NotificationService.class, null);
    }

    NotificationsFragment openNotifications() {
        // Index 4 in MainActivity.pages is NotificationsFragment.
        activity.showPage(4);
        return (NotificationsFragment) activity.currentFragment;
    }

    static ViewGroup row(NotificationsFragment page, int index) {
        // Rows start at child 1 of the scroll content because child 0 is not a row, which is why
        // the count checked below is the item count plus one.
        return (ViewGroup) ((ViewGroup) page.sv.getChildAt(0)).getChildAt(1 + index);
    }

    @Test
    public void rowsShowDatesMessagesAndTheIconTheirLinkCallsFor() throws Exception {
        // Here the page is open before the feed is read, so its rows come from the
        // RELOAD_NOTIFICATIONS reload; the tap test reads first and builds the page afterwards,
        // covering the other path.
        NotificationsFragment page = openNotifications();
        readFeed();
        String[] dates = {"12/15/2026", "12/07/2026", "11/29/2026"};
        String[] messages = {"Registration for the spring Youth Summit is open", "New training videos are up",
                "Thanks to everyone who served this weekend"};
        // Row 1, whose tap opens the video page, gets the media icon; the other two rows get the
        // web icon.
        int[] icons = {R.drawable.web_notification, R.drawable.media_notification, R.drawable.web_notification};
        assertEquals(4, ((ViewGroup) page.sv.getChildAt(0)).getChildCount());
        for (int i = 0; i < 3; i++) {
            ViewGroup row = row(page, i);
            assertEquals(icons[i], shadowOf(((ImageView) row.getChildAt(0)).getDrawable()).getCreatedFromResId());
            assertEquals(dates[i], ((TextView) row.getChildAt(1)).getText().toString());
            assertEquals(messages[i], ((TextView) row.getChildAt(2)).getText().toString());
        }
        // Fresh preferences hold no saved day, so every item is new.
        assertEquals(Arrays.asList("YES", "YES", "YES"), NotificationService.isNew);
    }

    @Test
    public void aTapMarksTheRowReadSavesTheDateAndFollowsTheLink() throws Exception {
        readFeed();
        NotificationsFragment page = openNotifications();

        // Tapping the newest row marks it read, stores its day as the last seen day, and opens its
        // address through a chooser whose EXTRA_INTENT is the ACTION_VIEW intent.
        row(page, 0).performClick();
        assertEquals("NO", NotificationService.isNew.get(0));
        assertEquals("12/15/2026", activity.getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE).getString("lastBlogDate", null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent link = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://youthevents.example/register-app", link.getDataString());

        // Row 2's tap shows a dialog instead of opening anything.
        row(page, 2).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Additional Information", shadowOf(dialog).getTitle().toString());

        // Row 1's tap switches MainActivity to VimeoFragment; idle runs what the tap queued before
        // the page is checked.
        row(page, 1).performClick();
        idle();
        assertTrue(activity.currentFragment instanceof VimeoFragment);
    }

    @Test
    public void onlyItemsAfterTheSavedDayAreNew() throws Exception {
        // With the middle item's day saved, only the newer first item is new; the item from that
        // same day is not, because the service compares days with a strict after.
        RuntimeEnvironment.getApplication().getSharedPreferences("mosaicCincyPrefs", Context.MODE_PRIVATE)
                .edit().putString("lastBlogDate", "12/07/2026").commit();
        readFeed();
        assertEquals(Arrays.asList("YES", "NO", "NO"), NotificationService.isNew);
    }

    @Test
    public void rotationHidesAndShowsTheBannerWhenThereIsOne() throws Exception {
        // Rotating with no feed loaded must leave the page in place; after the feed is read and
        // the page rebuilt, the view with id 4000 is hidden in landscape and shown again in
        // portrait.
        openNotifications();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertTrue(activity.currentFragment instanceof NotificationsFragment);

        readFeed();
        openNotifications();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(4000).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(4000).getVisibility());
    }
}
