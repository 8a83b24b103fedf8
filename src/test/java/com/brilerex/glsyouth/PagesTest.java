/*
 * Robolectric tests for the About, Host and Info pages, each reached through the notification
 * keyword that MainActivity maps to it, plus a check on InfoFragment.fixBackgroundRepeat. The
 * tests click the pages' buttons, rows and cover views and read back the started intents in order.
 * They check that each WebView page loads its address and hides its spinner after a delay. They
 * also check that Info's call row and its rotation-dependent views follow the device. Touch events
 * come from MainActivityTest.event, so gestures are horizontal only.
 */
package com.brilerex.glsyouth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.brilerex.glsyouth.MainActivityTest.event;
import static com.brilerex.glsyouth.MainActivityTest.idle;
import static com.brilerex.glsyouth.MainActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * setup followed by one keyword broadcast, so the activity comes back already showing the page
     * that keyword maps to.
     */
    static MainActivity openOn(ActivityController<MainActivity> controller, String keyword) {
        MainActivity activity = controller.setup().get();
        send(activity, keyword);
        return activity;
    }

    /** Loads the page in the WebView and checks that the spinner goes 2.5 s after it finishes. */
    static void assertPageLoadsAndSpinnerHides(MainActivity activity, View spinner, String address) {
        // The test calls onPageFinished itself; the spinner is still visible 2.4 s later and gone
        // after 2.6 s in total, so the hiding delay lies between the two.
        WebView webview = activity.findViewById(R.id.webview);
        assertEquals(address, shadowOf(webview).getLastLoadedUrl());
        shadowOf(webview).getWebViewClient().onPageFinished(webview, address);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, spinner.getVisibility());
    }

    static String nextViewedAddress(MainActivity activity) {
        // Each call takes the next started activity off the shadow's queue, so calls must follow
        // the order of the clicks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void aboutBuildsItsContentAboveTheContactPage() {
        MainActivity activity = openOn(Robolectric.buildActivity(MainActivity.class), "OPEN_NOTES_FROM_NOTIFICATION");
        AboutFragment about = (AboutFragment) activity.currentFragment;
        // Child 0 of About's scroll content is its banner image.
        ViewGroup content = (ViewGroup) about.sv.getChildAt(0);
        // About's ScrollView is the first child of the addToScrollActualVideo container.
        assertSame(about.sv, ((ViewGroup) activity.findViewById(R.id.addToScrollActualVideo)).getChildAt(0));
        assertEquals(R.drawable.about_banner, shadowOf(((android.widget.ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Buttons are picked out by type because other views sit among them in the content;
        // exactly two are expected, in this order.
        List<Button> buttons = new ArrayList<Button>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Button) buttons.add((Button) content.getChildAt(i));
        }
        assertEquals(2, buttons.size());
        assertEquals("SAMPLE PROGRAM", buttons.get(0).getText().toString());
        buttons.get(0).performClick();
        assertEquals("http://eventsite.example/media/attachments/sample-program.pdf", nextViewedAddress(activity));
        buttons.get(1).performClick();
        assertEquals("http://eventsite.example/faqs", nextViewedAddress(activity));
        // The cover view opens, outside the app, the same contact address that the WebView loads.
        activity.findViewById(R.id.vimeoCover).performClick();
        assertEquals("http://eventsite.example/contact-app", nextViewedAddress(activity));

        assertPageLoadsAndSpinnerHides(activity, about.loadingCalendarSpinner, "http://eventsite.example/contact-app");
    }

    @Test
    public void hostLoadsItsPageAndItsCoverOpensItOutside() {
        MainActivity activity = openOn(Robolectric.buildActivity(MainActivity.class), "OPEN_CALENDAR_FROM_NOTIFICATION");
        HostFragment host = (HostFragment) activity.currentFragment;
        assertPageLoadsAndSpinnerHides(activity, host.loadingCalendarSpinner, "http://youthevents.example/host-app");
        activity.findViewById(R.id.vimeoCover).performClick();
        assertEquals("http://youthevents.example/host-app", nextViewedAddress(activity));
        // checkForActive makes mainLayout visible again even after it has been hidden by hand.
        View mainLayout = activity.findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.GONE);
        host.checkForActive();
        assertEquals(View.VISIBLE, mainLayout.getVisibility());
    }

    /**
     * The rows are the direct children of Info's scroll content; 2, 4, 6 and 8 are the ones
     * clicked below.
     */
    static ViewGroup infoRows(MainActivity activity) {
        return (ViewGroup) ((InfoFragment) activity.currentFragment).sv.getChildAt(0);
    }

    @Test
    public void infoRowsOpenTheirAddressesAndCallNeedsAPhone() {
        MainActivity activity = openOn(Robolectric.buildActivity(MainActivity.class), "OPEN_DAILY_FROM_NOTIFICATION");
        ViewGroup rows = infoRows(activity);
        // Without the telephony feature, the call row at index 6 is hidden.
        assertEquals(View.GONE, rows.getChildAt(6).getVisibility());

        rows.getChildAt(2).performClick();
        assertEquals("https://docs.google.com/forms/d/e/FORM_ID/viewform", nextViewedAddress(activity));
        rows.getChildAt(4).performClick();
        idle();
        assertEquals("https://www.facebook.com/pg/HarborTeens", nextViewedAddress(activity));
        rows.getChildAt(8).performClick();
        // Email goes through a chooser wrapping an ACTION_SENDTO mailto intent with a fixed
        // address and subject.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("office@harborteens.example", email.getData().getSchemeSpecificPart());
        assertEquals("Question for Harbor Teens Leadership", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // MainActivity reads telephony only in onCreate, so a second activity is built after the
        // feature is switched on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity phone = openOn(Robolectric.buildActivity(MainActivity.class), "OPEN_DAILY_FROM_NOTIFICATION");
        View call = infoRows(phone).getChildAt(6);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // The call row opens the dialer with the number filled in (ACTION_DIAL) instead of placing
        // the call.
        Intent dial = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-555-0100", dial.getDataString());
    }

    @Test
    public void infoRotationHidesAndShowsTheLogoAndBanner() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = openOn(controller, "OPEN_DAILY_FROM_NOTIFICATION");
        assertNotNull(infoRows(activity));
        // Ids 1501 and 4000 are hidden in landscape and shown again in portrait, across two
        // configuration changes on the same controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, activity.findViewById(1501).getVisibility());
        assertEquals(View.GONE, activity.findViewById(4000).getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, activity.findViewById(1501).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(4000).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void infoSwipesAfterARowTouchThatBecameAScroll() {
        MainActivity activity = openOn(Robolectric.buildActivity(MainActivity.class), "OPEN_DAILY_FROM_NOTIFICATION");
        ScrollView sv = ((InfoFragment) activity.currentFragment).sv;
        ViewGroup rows = infoRows(activity);
        View row = rows.getChildAt(2);
        sv.scrollTo(0, 100);
        row.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        row.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100));
        sv.scrollTo(0, 0);
        // Down at scroll 0, then a scroll and a cancel, is the sequence the ScrollView produces
        // when it takes over a touch that began on a row.
        row.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        sv.scrollTo(0, 100);
        row.dispatchTouchEvent(event(MotionEvent.ACTION_CANCEL, 100));

        // A rightward drag from 50 to 300 asks for the previous page, so Info at index 5 gives way
        // to NotificationsFragment at index 4.
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50));
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300));
        rows.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300));
        idle();
        assertEquals(NotificationsFragment.class, activity.currentFragment.getClass());
    }

    @Test
    public void fixBackgroundRepeatTilesABitmapAndLeavesAColour() {
        // A 4x4 bitmap background is set to repeat in both directions, while a colour background
        // keeps the same drawable object and colour.
        View tiled = new View(RuntimeEnvironment.getApplication());
        tiled.setBackground(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        InfoFragment.fixBackgroundRepeat(tiled);
        BitmapDrawable bitmap = (BitmapDrawable) tiled.getBackground();
        assertEquals(Shader.TileMode.REPEAT, bitmap.getTileModeX());
        assertEquals(Shader.TileMode.REPEAT, bitmap.getTileModeY());

        View plain = new View(RuntimeEnvironment.getApplication());
        ColorDrawable colour = new ColorDrawable(0xFF336699);
        plain.setBackground(colour);
        InfoFragment.fixBackgroundRepeat(plain);
        assertSame(colour, plain.getBackground());
        assertEquals(0xFF336699, colour.getColor());
    }
}
