/*
 * Hosts six pages one at a time in a single container and moves between them in response to
 * broadcasts. Swipe actions step through the pages array, notification keywords jump to fixed
 * indexes, and refresh actions reach a page only when that page is showing. onCreate fills the
 * screen and font statics, hooks up the swipe detector and the back-to-series button, and
 * registers the receiver. It then shows the first page and starts three services; the video and
 * notification services report back as REFRESH_VIDEOS and RELOAD_NOTIFICATIONS. Back presses go to
 * the page showing when it has backIntercepted, and otherwise take the default back action.
 */
package com.brilerex.glsyouth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Date;

/**
 * Holds the six pages in one container and turns the pages' broadcasts into page changes and
 * outside links. The static fields are the state that the pages and services share.
 */
public class MainActivity extends FragmentActivity {
    /**
     * onCreate fills Measuredwidth through openSansLight each time the activity is created; the
     * other statics keep their initial values until some other code assigns them.
     */
    public static int Measuredwidth;
    public static boolean isTablet;
    public static boolean hasPhone;
    public static Typeface openSans;
    public static Typeface openSansLight;
    public static int reduceFontBy = 0;
    public static boolean gotAddress = false;
    public static double latitude;
    public static double longitude;
    public static String watchLiveLink = "";
    public static boolean facebookFromHome = false;
    public static String notificationLinkString = "";
    public static String mailChimpLink = "blank";
    public static Date lastBlogDate;
    public static String chosenSeries;
    public static String chosenSermonAudio;
    public static String chosenSermonTitle;
    public static String chosenSermonDate;
    public static boolean currentlyDownloadingSermon = false;

    // The pages in swipe order. The notification keywords open pages by their index here.
    static final Class<?>[] pages = {HomeFragment.class, AboutFragment.class, HostFragment.class,
            VimeoFragment.class, NotificationsFragment.class, InfoFragment.class};
    /**
     * Index into pages of the page now shown; the swipe cases keep it within 0 to pages.length -
     * 1.
     */
    int currentPage = 0;
    /**
     * The instance now in the container, replaced on every showPage; the receiver and
     * onBackPressed check its type to decide where an action goes.
     */
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The tablet flag masks out the size bits and counts large or bigger, so xlarge screens
        // count too; these values and the fonts below are set before showPage(0), so they already
        // hold values when the first page is created.
        Measuredwidth = getResources().getDisplayMetrics().widthPixels;
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        // hasPhone is read only here, so a telephony feature that changes later is seen only by an
        // activity created after the change.
        hasPhone = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        openSansLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

        findViewById(R.id.pageContainer).setOnTouchListener(new ActivitySwipeDetector(this));
        // From any page this button jumps straight to Home at index 0, not one page back.
        findViewById(R.id.backToSeriesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(0);
            }
        });
        // The receiver hears only these nine actions; a new action needs adding here as well as to
        // the switch below.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"SWIPED_LEFT", "SWIPED_RIGHT", "WATCH_LIVE",
                "OPEN_MEDIA_FROM_NOTIFICATION", "OPEN_NOTES_FROM_NOTIFICATION", "OPEN_CALENDAR_FROM_NOTIFICATION",
                "OPEN_DAILY_FROM_NOTIFICATION", "REFRESH_VIDEOS", "RELOAD_NOTIFICATIONS"}) {
            filter.addAction(action);
        }
        // Registered before the first page is shown and before the services start, so a broadcast
        // sent as soon as a service finishes already finds the receiver; onDestroy undoes it.
        registerReceiver(receiver, filter);
        showPage(0);

        // The tests check that the services start in this order.
        startService(new Intent(this, MailChimpService.class));
        startService(new Intent(this, VimeoService.class));
        startService(new Intent(this, NotificationService.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Puts a new instance of the page into the container in place of the last one.
     */
    void showPage(int page) {
        // A new instance is made each time, so nothing a page held survives a return to it;
        // executePendingTransactions runs the replace at once instead of later on the main looper,
        // so the page's views exist when showPage returns and callers such as the tests can read
        // them straight away.
        currentPage = page;
        currentFragment = Fragment.instantiate(this, pages[page].getName());
        getSupportFragmentManager().beginTransaction().replace(R.id.pageContainer, currentFragment).commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the listed actions, so each arriving action matches one case.
            switch (intent.getAction()) {
                case "SWIPED_LEFT":
                    // Left moves forward: at the last index (5, InfoFragment) a further left swipe
                    // is ignored, and at 0 a right swipe is ignored.
                    if (currentPage < pages.length - 1) showPage(currentPage + 1);
                    break;
                case "SWIPED_RIGHT":
                    if (currentPage > 0) showPage(currentPage - 1);
                    break;
                case "WATCH_LIVE":
                    // Opens whatever watchLiveLink holds when the broadcast arrives, in an outside
                    // viewer.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(watchLiveLink)));
                    break;
                // Keyword targets are fixed indexes into pages: media 3 (VimeoFragment), notes 1
                // (AboutFragment), calendar 2 (HostFragment), daily 5 (InfoFragment); reordering
                // pages changes where these land.
                case "OPEN_MEDIA_FROM_NOTIFICATION":
                    showPage(3);
                    break;
                case "OPEN_NOTES_FROM_NOTIFICATION":
                    showPage(1);
                    break;
                case "OPEN_CALENDAR_FROM_NOTIFICATION":
                    showPage(2);
                    break;
                case "OPEN_DAILY_FROM_NOTIFICATION":
                    showPage(5);
                    break;
                case "REFRESH_VIDEOS":
                    // A refresh that arrives while another page is shown is dropped here.
                    if (currentFragment instanceof VimeoFragment) ((VimeoFragment) currentFragment).refreshVideos();
                    break;
                case "RELOAD_NOTIFICATIONS":
                    if (currentFragment instanceof NotificationsFragment) ((NotificationsFragment) currentFragment).reloadNotifications();
                    break;
            }
        }
    };

    /**
     * The pages that handle back themselves click backToSeriesButton, which shows the Home page.
     */
    @Override
    public void onBackPressed() {
        // HostFragment, VimeoFragment, NotificationsFragment and InfoFragment handle back
        // themselves; Home and About fall through to the default, which closes the activity
        // because showPage adds nothing to the back stack.
        if (currentFragment instanceof HostFragment) {
            ((HostFragment) currentFragment).backIntercepted();
        } else if (currentFragment instanceof VimeoFragment) {
            ((VimeoFragment) currentFragment).backIntercepted();
        } else if (currentFragment instanceof NotificationsFragment) {
            ((NotificationsFragment) currentFragment).backIntercepted();
        } else if (currentFragment instanceof InfoFragment) {
            ((InfoFragment) currentFragment).backIntercepted();
        } else {
            super.onBackPressed();
        }
    }
}
