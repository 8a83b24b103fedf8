/*
 * Builds a scrolling list of in-app notifications from NotificationService's parallel static lists
 * (isNew, dates, urlLinks, messages), attaches it to a container in the host activity, and reacts
 * to taps on its rows. onActivityCreated creates the ScrollView once and adds it to the container.
 * reloadNotifications clears and refills that same ScrollView, so it needs onActivityCreated to
 * have run first. Each row's tag is its list index, which the tap handler uses to mark the entry
 * read in NotificationService.isNew, rebuild the list and route the link through
 * followNotificationURL. That method either broadcasts an in-app action or opens a URI chooser,
 * and a banner with id 4000 heads the list and is hidden in landscape.
 */
package com.brilerex.glsyouth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The two listener interfaces are implemented with empty bodies at the end of the class; taps on
 * rows go through per-row OnClickListeners created while the list is built.
 */
public class NotificationsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnTouchListener {

    Button backToSermonsButton;
    TextView newNotificationCount;
    View view;
    public static boolean scrolling;
    /**
     * Running row counter, reset to 0 before each build and incremented once per row, so each
     * row's tag equals the index of its entry in the NotificationService lists.
     */
    int sermonTag;

    /**
     * Shared between onActivityCreated, which creates it and adds it to the container, and
     * reloadNotifications, which only empties and refills it; it stays null until
     * onActivityCreated runs.
     */
    ScrollView sv;

    Handler handler = new Handler();

    public View.OnTouchListener gestureListener;

    /**
     * Swipe thresholds in physical pixels, derived from density-independent values in
     * onActivityCreated.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    float scrollPosition = 0;
    float oldScroll = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.notifications_fragment, container, false);
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner with id 4000 exists only when there is at least one notification
        if(getActivity().findViewById(4000) == null){
            return;
        }
        // Only landscape and portrait are handled; any other orientation value leaves the banner's
        // visibility unchanged.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            ImageView imgView = (ImageView)(getActivity().findViewById(4000));
            imgView.setVisibility(View.GONE);
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            ImageView imgView = (ImageView)(getActivity().findViewById(4000));
            imgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Scales density-independent distances to pixels with densityDpi / 160, adding 0.5 before
        // truncating to round to the nearest pixel.
        DisplayMetrics dm = this.getActivity().getResources().getDisplayMetrics();

        // Example: at densityDpi 320 the factor is 2, so the minimum distance is (int)(240 + 0.5)
        // = 240 px, the off-path limit 500 px and the velocity threshold 400.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

        // Logged once per onActivityCreated; reloadNotifications rebuilds the list without logging
        // this event again.
        FlurryAgent.logEvent("Viewed_Notifications_In_App");

        // The ScrollView built below is attached to this container only at the very end of the
        // method, after every row has been added to it.
        RelativeLayout layout = (RelativeLayout) getActivity()
                .findViewById(
                        R.id.addToScrollActualMediaSermons);

        // Density multiplier used throughout to turn dp values into pixels; for example a 40 dp
        // icon at density 2.0 becomes 80 px.
        float scale = getActivity().getResources().getDisplayMetrics().density;

        sv = new ScrollView(getActivity());
        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        vp.setMargins(0, 0, 0, 0);

        sv.setBackgroundColor(Color.TRANSPARENT);

        sv.setVerticalFadingEdgeEnabled(false);

        sv.setLayoutParams(vp);

        // Vertical stack inside the ScrollView: the optional banner first, then one RelativeLayout
        // per notification in list order.
        final LinearLayout previewScrollAreaContainer = new LinearLayout(
                getActivity());
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        previewScrollAreaContainer.setLayoutParams(llp);

        previewScrollAreaContainer.setBackgroundColor(Color.TRANSPARENT);

        // Vertical
        previewScrollAreaContainer.setOrientation(LinearLayout.VERTICAL);

        // A ScrollView holds a single direct child, so every row goes into this container rather
        // than into sv.
        sv.addView(previewScrollAreaContainer);

        // displayWidth ends up as the portrait-orientation width whatever the current orientation,
        // so the banner height derived from it stays the same after rotation.
        int displayWidth = 0;
        int displayHeight = 0;

        Point size = new Point();
        WindowManager w = this.getActivity().getWindowManager();

        // API 13 and later report the size through getSize; older levels fall back to the separate
        // width and height getters of the same display.
        if(Build.VERSION.SDK_INT >= 13){

            w.getDefaultDisplay().getSize(size);
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                displayWidth = size.x;
                displayHeight = size.y;
            }else{
                // In landscape the axes are swapped so that displayWidth still holds the shorter,
                // portrait-width side.
                displayWidth = size.y;
                displayHeight = size.x;
            }
        }else{

            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                displayWidth = w.getDefaultDisplay().getWidth();
                displayHeight = w.getDefaultDisplay().getHeight();
            }else{
                displayWidth = w.getDefaultDisplay().getHeight();
                displayHeight = w.getDefaultDisplay().getWidth();
            }
        }

        Log.v("Vimeo Link Count","Notification Count put into dict: " + NotificationService.messages.size());
        // Snapshot of each notification as {isNew, date, link, message}, read by index x from the
        // four parallel lists, which are assumed to hold at least as many entries as messages.
        List<Object[]> notificationsInfoList = new ArrayList<Object[]>();
        for(int x = 0; x < NotificationService.messages.size(); x++){
            notificationsInfoList.add(new Object[]{NotificationService.isNew.get(x),NotificationService.dates.get(x),NotificationService.urlLinks.get(x),NotificationService.messages.get(x)});
        }

        // With zero notifications no banner is added, so findViewById(4000) returns null and
        // onConfigurationChanged returns early.
        if (notificationsInfoList.size() > 0) {

            ImageView image = new ImageView(getActivity());
            image.setId(4000);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ((384 * displayWidth) / 1536));
            // The negative left margin shifts the full-width banner 4 px to the left.
            params.setMargins(-4, 0, 0, 0);
            image.setImageResource(R.drawable.news_banner);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            previewScrollAreaContainer.addView(image, params);
        }


        // Reset so that the first row is tagged 0 and tags line up with the indexes of the
        // NotificationService lists.
        sermonTag = 0;
        for(int x = 0; x < notificationsInfoList.size(); x++){
            final RelativeLayout previewArea = new RelativeLayout(getActivity());

            // Both branches produce the same full-width, wrap-content parameters; only the child
            // margins and text sizes below differ between phone and tablet.
            if(!MainActivity.isTablet){

                RelativeLayout.LayoutParams previewAreaParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                previewArea.setLayoutParams(previewAreaParams);


            }else{

                RelativeLayout.LayoutParams previewAreaParams;
                previewAreaParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                previewArea.setLayoutParams(previewAreaParams);

            }

            // The click listener reads this Integer tag back to find which notification was
            // tapped.
            previewArea.setTag(sermonTag);

            /* This is done for the icon for each line */

            ImageView icon = new ImageView(getActivity());
            RelativeLayout.LayoutParams lp;

            // Square icon, 40 dp on each side.
            int iconHeight = (int)(40 * scale);

            lp = new RelativeLayout.LayoutParams(iconHeight, iconHeight);

            if(!MainActivity.isTablet) {
                // The top margin matches the date text's top margin (13 dp on phones, 18 dp on
                // tablets) so the icon and the first text line start at the same height.
                lp.setMargins((int)(10 * scale), (int)(13 * scale), (int)(0 * scale), (int)(0 * scale));
            }else{
                lp.setMargins((int)(10 * scale), (int)(18 * scale), (int)(0 * scale), 0);
            }
            // The link value is lowercased before comparing, so any casing of calendar, notes or
            // media picks its own icon; every other link, including a full web address, gets the
            // web icon.
            if(NotificationService.urlLinks.get(x).toString().toLowerCase().equals("calendar")){
                icon.setImageResource(R.drawable.calendar_notification);
            }else if(NotificationService.urlLinks.get(x).toString().toLowerCase().equals("notes")){
                icon.setImageResource(R.drawable.notes_notification);
            }else if(NotificationService.urlLinks.get(x).toString().toLowerCase().equals("media")){
                icon.setImageResource(R.drawable.media_notification);
            }else{
                icon.setImageResource(R.drawable.web_notification);
            }
            // These ids repeat in every row, which works because RelativeLayout resolves RIGHT_OF
            // and BELOW rules only among siblings inside the same row.
            icon.setId(860);
            icon.setAdjustViewBounds(true);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            previewArea.addView(icon, lp);

            /* Below is the dateTextView for each line */

            final TextView dateTextView = new TextView(getActivity());
            dateTextView.setId(400);
            dateTextView.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams textParams;
            if (!MainActivity.isTablet) {
                textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // reduceFontBy is subtracted from the base size in dp, so a value of 3 turns the
                // 13 dp phone date into 10 dp.
                dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13 - MainActivity.reduceFontBy);
                textParams.setMargins((int) (10 * scale),
                        (int) (13 * scale), (int) (10 * scale), (int) (10 * scale));
            } else {
                textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 - MainActivity.reduceFontBy);
                textParams.setMargins((int) (10 * scale),
                        (int) (18 * scale), (int) (10 * scale), (int) (0 * scale));
            }
            // Placed to the right of the icon (id 860); the subtitle below uses the same anchor,
            // so both texts share a left edge.
            textParams.addRule(RelativeLayout.RIGHT_OF, 860);
            // Single line with an ellipsis at the end, so a long date string never pushes the
            // subtitle down.
            dateTextView.setSingleLine();
            dateTextView.setEllipsize(TextUtils.TruncateAt.END);

            dateTextView.setText(notificationsInfoList.get(x)[1].toString());

            dateTextView.setTypeface(MainActivity.openSansLight);
            dateTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            dateTextView.setBackgroundColor(Color.TRANSPARENT);
            previewArea.addView(dateTextView, textParams);

            /* Below is the subtitleTextView for each line,
             * which is the message associated with notification */

            TextView subtitleTextView = new TextView(getActivity());
            subtitleTextView.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams lps;
            if (!MainActivity.isTablet) {
                lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Phone subtitles use a negative top margin of 5 dp to pull the message up closer
                // to the date line.
                subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 - MainActivity.reduceFontBy);
                lps.setMargins((int) (10 * scale),
                                (int) (-5 * scale), (int) (10 * scale), (int) (0 * scale));
            } else {
                lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
                lps.setMargins((int) (10 * scale),
                        (int) (0 * scale), (int) (10 * scale), (int) (0 * scale));
            }
            // The message is cast to String; if the cast throws, the exception is swallowed and
            // the row keeps an empty subtitle.
            try{
                subtitleTextView.setText((String)notificationsInfoList.get(x)[3]);
            }catch(Exception e){

            }
            subtitleTextView.setId(4001);
            subtitleTextView.setBackgroundColor(Color.TRANSPARENT);
            subtitleTextView.setTypeface(MainActivity.openSansLight);
            subtitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            lps.addRule(RelativeLayout.RIGHT_OF, 860);
            // Stacks the message under the date text (id 400) within the same row.
            lps.addRule(RelativeLayout.BELOW, 400);
            previewArea.addView(subtitleTextView, lps);


            View spacingView = new View(getActivity());
            spacingView.setBackgroundColor(Color.TRANSPARENT);
            // Transparent spacer whose height gives bottom padding of 13 dp on phones and 18 dp on
            // tablets under the message.
            spacingView.setId(40001);
            RelativeLayout.LayoutParams params;
            if(!MainActivity.isTablet) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (13 * scale));
            }else{
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (18 * scale));
            }
            params.addRule(RelativeLayout.BELOW, 4001);
            previewArea.addView(spacingView, params);

            /* This is the view that reps the grey border beneath each line */

            View combinedPreviewAreaBorder = new View(getActivity());
            combinedPreviewAreaBorder.setBackgroundColor(Color.DKGRAY);
            // Half a dp rounded down, but never thinner than one pixel: at density 1.5 it is
            // (int)0.75 = 0, raised to 1; at density 3.0 it is (int)1.5 = 1.
            int pixels = (int) (0.5 * scale);
            if(pixels < 1){
                pixels = 1;
            }
            if(!MainActivity.isTablet) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        pixels);
            }else{
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        pixels);
            }
            // Anchored under the spacer (id 40001), so the border is the last thing drawn at the
            // bottom of each row.
            params.addRule(RelativeLayout.BELOW, 40001);
            previewArea.addView(combinedPreviewAreaBorder, params);

            /* When the previewArea is clicked, mark it as read and open its link */

            previewArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Each tap stores MainActivity.lastBlogDate as MM/dd/yyyy under
                    // "lastBlogDate"; if formatting throws, the empty string from the line below
                    // is stored instead.
                    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
                    String oDate = "";
                    try {
                        oDate = sdfDate.format(MainActivity.lastBlogDate);
                    }catch(Exception e){

                    }
                    // Mode 0 is MODE_PRIVATE; commit writes synchronously before the rest of the
                    // handler runs.
                    SharedPreferences settings = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("lastBlogDate", oDate);

                    // Commit the edits!
                    editor.commit();

                    // Only an entry still flagged "YES" is flipped to "NO", followed by a full
                    // rebuild of every row from the lists; v keeps its tag even after the rebuild
                    // detaches it, so the link lookup below still finds the right index.
                    if(NotificationService.isNew.get((Integer) v.getTag()).equals("YES")){
                        NotificationService.isNew.set((Integer) v.getTag(), "NO");
                        reloadNotifications();
                    }

                    // Links longer than three characters are followed, which includes keywords
                    // such as "info" (four characters) as well as web addresses; an empty or very
                    // short link shows the dialog instead.
                    if( NotificationService.urlLinks.get((Integer) v.getTag()).toString().length() > 3){

                        // Stored in a static on MainActivity because followNotificationURL takes
                        // no argument and reads the link from there.
                        MainActivity.notificationLinkString = NotificationService.urlLinks.get((Integer) v.getTag()).toString();
                        followNotificationURL();

                    }else{

                        try {

                            ContextThemeWrapper ctx;
                            // Honeycomb and later get the Holo light dialog theme; older levels
                            // use the plain light theme without a title bar.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ctx = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            } else {
                                ctx = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Light_NoTitleBar);
                            }

                            // Cancelable, so back or an outside tap dismisses it just like the
                            // Close button; any exception while building or showing it is
                            // swallowed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setCancelable(true);
                            builder.setTitle("No Additional Information");
                            builder.setMessage("There is no additional information for this notification.");
                            builder.setNegativeButton("Close",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();

                        }catch(Exception e){

                        }

                    }

                }
            });

            // Rows are opaque white while the ScrollView and container are transparent, so the
            // background shows only in gaps such as around the banner.
            previewArea.setBackgroundColor(Color.parseColor("#FFFFFF"));
            previewScrollAreaContainer.addView(previewArea);
            sermonTag++;
        }

        // Added only here; reloadNotifications reuses this same ScrollView and never adds it to
        // the container again.
        layout.addView(sv);

    }

    /**
     * Rebuilds every row from the current NotificationService lists, using the same layout, ids,
     * tags and click behaviour as onActivityCreated; it must run after onActivityCreated because
     * it relies on sv being set and already attached.
     */
    public void reloadNotifications(){

        // Discards the previous container along with all its rows and their click listeners before
        // a fresh container is added.
        sv.removeAllViews();
        final LinearLayout previewScrollAreaContainer = new LinearLayout(
                getActivity());
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        previewScrollAreaContainer.setLayoutParams(llp);

        previewScrollAreaContainer.setBackgroundColor(Color.TRANSPARENT);

        // Vertical
        previewScrollAreaContainer.setOrientation(LinearLayout.VERTICAL);

        sv.addView(previewScrollAreaContainer);

        // Sizes, display dimensions and the banner height are recomputed here, so a rebuild after
        // rotation still uses the portrait-width rule described for onActivityCreated.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        int displayWidth = 0;
        int displayHeight = 0;

        Point size = new Point();
        WindowManager w = this.getActivity().getWindowManager();

        if(Build.VERSION.SDK_INT >= 13){

            w.getDefaultDisplay().getSize(size);
            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                displayWidth = size.x;
                displayHeight = size.y;
            }else{
                displayWidth = size.y;
                displayHeight = size.x;
            }
        }else{

            if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                displayWidth = w.getDefaultDisplay().getWidth();
                displayHeight = w.getDefaultDisplay().getHeight();
            }else{
                displayWidth = w.getDefaultDisplay().getHeight();
                displayHeight = w.getDefaultDisplay().getWidth();
            }
        }

        Log.v("Vimeo Link Count","Notification Count put into dict: " + NotificationService.messages.size());
        // Snapshot taken again from the static lists, so an entry changed by the tap handler, such
        // as isNew now "NO", is what the rebuilt rows see.
        List<Object[]> notificationsInfoList = new ArrayList<Object[]>();
        for(int x = 0; x < NotificationService.messages.size(); x++){
            notificationsInfoList.add(new Object[]{NotificationService.isNew.get(x),NotificationService.dates.get(x),NotificationService.urlLinks.get(x),NotificationService.messages.get(x)});
        }

        // Banner id 4000 is reassigned to the new image, keeping the orientation handler working
        // after a rebuild.
        if (notificationsInfoList.size() > 0) {

            ImageView image = new ImageView(getActivity());
            image.setId(4000);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ((384 * displayWidth) / 1536));
            params.setMargins(-4, 0, 0, 0);
            image.setImageResource(R.drawable.news_banner);
            image.setAdjustViewBounds(true);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            previewScrollAreaContainer.addView(image, params);
        }


        // Without this reset the tags would continue from the previous build's count and no longer
        // match the list indexes used by the click handler.
        sermonTag = 0;
        for(int x = 0; x < notificationsInfoList.size(); x++){
            final RelativeLayout previewArea = new RelativeLayout(getActivity());

            if(!MainActivity.isTablet){

                RelativeLayout.LayoutParams previewAreaParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                previewArea.setLayoutParams(previewAreaParams);


            }else{

                RelativeLayout.LayoutParams previewAreaParams;
                previewAreaParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                previewArea.setLayoutParams(previewAreaParams);

            }

            // Same index tag as in the first build, read back by the click listener below.
            previewArea.setTag(sermonTag);

            /* This is done for the icon for each line */

            ImageView icon = new ImageView(getActivity());
            RelativeLayout.LayoutParams lp;

            int iconHeight = (int)(40 * scale);

            lp = new RelativeLayout.LayoutParams(iconHeight, iconHeight);

            if(!MainActivity.isTablet) {
                // Same pixel margins as the first build; the right and bottom values are written
                // as 0 directly.
                lp.setMargins((int)(10 * scale), (int)(13 * scale), 0, 0);
            }else{
                lp.setMargins((int)(10 * scale), (int)(18 * scale), 0, 0);
            }
            // Case-insensitive choice of icon, identical to the first build.
            if(NotificationService.urlLinks.get(x).toString().toLowerCase().equals("calendar")){
                icon.setImageResource(R.drawable.calendar_notification);
            }else if(NotificationService.urlLinks.get(x).toString().toLowerCase().equals("notes")){
                icon.setImageResource(R.drawable.notes_notification);
            }else if(NotificationService.urlLinks.get(x).toString().toLowerCase().equals("media")){
                icon.setImageResource(R.drawable.media_notification);
            }else{
                icon.setImageResource(R.drawable.web_notification);
            }
            // Ids repeat per row exactly as in the first build so the RIGHT_OF and BELOW rules
            // below resolve within each row.
            icon.setId(860);
            icon.setAdjustViewBounds(true);
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            previewArea.addView(icon, lp);

            /* Below is the dateTextView for each line */

            final TextView dateTextView = new TextView(getActivity());
            dateTextView.setId(400);
            dateTextView.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams textParams;
            if (!MainActivity.isTablet) {
                textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13 - MainActivity.reduceFontBy);
                textParams.setMargins((int) (10 * scale),
                        (int) (13 * scale), (int) (10 * scale), (int) (10 * scale));
            } else {
                textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 - MainActivity.reduceFontBy);
                textParams.setMargins((int) (10 * scale),
                        (int) (18 * scale), (int) (10 * scale), (int) (0 * scale));
            }
            textParams.addRule(RelativeLayout.RIGHT_OF, 860);
            dateTextView.setSingleLine();
            dateTextView.setEllipsize(TextUtils.TruncateAt.END);

            // Element 1 of the snapshot is the date, converted with toString.
            dateTextView.setText(notificationsInfoList.get(x)[1].toString());

            dateTextView.setTypeface(MainActivity.openSansLight);
            dateTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            dateTextView.setBackgroundColor(Color.TRANSPARENT);
            previewArea.addView(dateTextView, textParams);

            /* Below is the subtitleTextView for each line,
             * which is the message associated with notification */

            TextView subtitleTextView = new TextView(getActivity());
            subtitleTextView.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams lps;
            if (!MainActivity.isTablet) {
                lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 - MainActivity.reduceFontBy);
                lps.setMargins((int) (10 * scale),
                        (int) (-5 * scale), (int) (10 * scale), (int) (0 * scale));
            } else {
                lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
                lps.setMargins((int) (10 * scale),
                        (int) (0 * scale), (int) (10 * scale), (int) (0 * scale));
            }
            // As in the first build, a message that fails the String cast leaves the subtitle
            // empty.
            try{
                subtitleTextView.setText((String)notificationsInfoList.get(x)[3]);
            }catch(Exception e){

            }
            subtitleTextView.setId(4001);
            subtitleTextView.setBackgroundColor(Color.TRANSPARENT);
            subtitleTextView.setTypeface(MainActivity.openSansLight);
            subtitleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            lps.addRule(RelativeLayout.RIGHT_OF, 860);
            lps.addRule(RelativeLayout.BELOW, 400);
            previewArea.addView(subtitleTextView, lps);


            View spacingView = new View(getActivity());
            spacingView.setBackgroundColor(Color.TRANSPARENT);
            spacingView.setId(40001);
            RelativeLayout.LayoutParams params;
            if(!MainActivity.isTablet) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (13 * scale));
            }else{
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (18 * scale));
            }
            params.addRule(RelativeLayout.BELOW, 4001);
            previewArea.addView(spacingView, params);

            /* This is the view that reps the grey border beneath each line */

            View combinedPreviewAreaBorder = new View(getActivity());
            combinedPreviewAreaBorder.setBackgroundColor(Color.DKGRAY);
            // Border is at least one pixel thick, computed the same way as in the first build.
            int pixels = (int) (0.5 * scale);
            if(pixels < 1){
                pixels = 1;
            }
            if(!MainActivity.isTablet) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        pixels);
            }else{
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        pixels);
            }
            params.addRule(RelativeLayout.BELOW, 40001);
            previewArea.addView(combinedPreviewAreaBorder, params);

            /* When the previewArea is clicked, mark it as read and open its link */

            previewArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The rebuilt rows repeat the same tap sequence: save the date preference,
                    // mark the entry read, then follow the link or explain there is none.
                    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
                    String oDate = "";
                    try {
                        oDate = sdfDate.format(MainActivity.lastBlogDate);
                    }catch(Exception e){

                    }
                    SharedPreferences settings = getActivity().getSharedPreferences("mosaicCincyPrefs", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("lastBlogDate", oDate);

                    // Commit the edits!
                    editor.commit();

                    if(NotificationService.isNew.get((Integer)v.getTag()).equals("YES")){
                        NotificationService.isNew.set((Integer)v.getTag(), "NO");
                        // A tap on an unread row here rebuilds the list again, creating fresh
                        // listeners of this same kind for the new rows.
                        reloadNotifications();
                    }

                    // Same length rule: more than three characters means the link is followed.
                    if( NotificationService.urlLinks.get((Integer)v.getTag()).toString().length() > 3){

                        MainActivity.notificationLinkString = NotificationService.urlLinks.get((Integer)v.getTag()).toString();
                        followNotificationURL();

                    }else{

                        try {

                            ContextThemeWrapper ctx;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                ctx = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                            } else {
                                ctx = new ContextThemeWrapper(getActivity(),
                                        android.R.style.Theme_Light_NoTitleBar);
                            }

                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setCancelable(true);
                            builder.setTitle("No Additional Information");
                            builder.setMessage("There is no additional information for this notification.");
                            builder.setNegativeButton("Close",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            // Shown only when the link is three characters or shorter; failures
                            // are swallowed as in the first build.
                            alert.show();

                        }catch(Exception e){

                        }

                    }

                }
            });

            previewArea.setBackgroundColor(Color.parseColor("#FFFFFF"));
            previewScrollAreaContainer.addView(previewArea);
            // Advances the tag for the next row, keeping tags equal to list indexes.
            sermonTag++;
        }
    }

    /**
     * Hands back navigation to the activity's backToSeriesButton by simulating a click on it, so
     * whatever listener that button has decides where back goes.
     */
    public void backIntercepted(){
        Button backToSeries = (Button)(getActivity().findViewById(R.id.backToSeriesButton));
        backToSeries.performClick();
    }

    /**
     * Routes MainActivity.notificationLinkString either to an in-app section via a broadcast, for
     * known keywords, or to an external app through a chooser for anything else.
     */
    public void followNotificationURL() {
        Intent intent;
        Log.v("Notification","Notification Link String: " + MainActivity.notificationLinkString);
        // Each keyword matches only three exact casings (Capitalised, UPPER, lower); a mixed
        // casing such as "mEdia" falls through to the chooser branch and is parsed as a URI.
        if(MainActivity.notificationLinkString.equals("Media") || MainActivity.notificationLinkString.equals("MEDIA") || MainActivity.notificationLinkString.equals("media")){
            intent = new Intent();
            intent.setAction("OPEN_MEDIA_FROM_NOTIFICATION");
            // The broadcast carries only its action string; a receiver registered for that action
            // performs the navigation.
            getActivity().sendBroadcast(intent);
        }else if(MainActivity.notificationLinkString.equals("Notes") || MainActivity.notificationLinkString.equals("NOTES") || MainActivity.notificationLinkString.equals("notes")){
            intent = new Intent();
            intent.setAction("OPEN_NOTES_FROM_NOTIFICATION");
            getActivity().sendBroadcast(intent);
        }else if(MainActivity.notificationLinkString.equals("Calendar") || MainActivity.notificationLinkString.equals("CALENDAR") || MainActivity.notificationLinkString.equals("calendar")){
            intent = new Intent();
            intent.setAction("OPEN_CALENDAR_FROM_NOTIFICATION");
            getActivity().sendBroadcast(intent);
        }else if(MainActivity.notificationLinkString.equals("Daily") || MainActivity.notificationLinkString.equals("DAILY") || MainActivity.notificationLinkString.equals("daily")){
            intent = new Intent();
            intent.setAction("OPEN_DAILY_FROM_NOTIFICATION");
            getActivity().sendBroadcast(intent);
        }else if(MainActivity.notificationLinkString.equals("Info") || MainActivity.notificationLinkString.equals("INFO") || MainActivity.notificationLinkString.equals("info")){
            intent = new Intent();
            intent.setAction("OPEN_DAILY_FROM_NOTIFICATION");
            getActivity().sendBroadcast(intent);
        }else{
            // Any other string is parsed as a URI and offered through a chooser titled "Open
            // Notification Link With...", letting the user pick the app that handles it.
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MainActivity.notificationLinkString)),
                    "Open Notification Link With..."));
        }
    }

    /**
     * No-op implementation; rows are handled by their own click listeners, not by an adapter view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
    }

    /**
     * Returning false leaves the event unconsumed, so the touched view's normal handling
     * continues.
     */
    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        return false;
    }

}
