/*
 * Builds a scrollable contact screen inside the container addToScrollActualVideo once that
 * container has been laid out: a banner, a logo, and rows that open a web form, broadcast
 * WATCH_LIVE with a stored link, open the dialer and compose an email. onActivityCreated must run
 * first: it sets the location fields, converts swipe distances to pixels and attaches
 * onGlobalLayoutListenerHere, which removes itself and builds the view tree once. The column and
 * each row share a touch routine that broadcasts SWIPED_LEFT or SWIPED_RIGHT for long horizontal
 * drags unless the static scrolling flag marks a vertical scroll. onConfigurationChanged finds the
 * banner, logo and logo holder by numeric id to hide or restore them per orientation.
 */
package com.brilerex.glsyouth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class InfoFragment extends Fragment{
    Button requestPrayer, callUs, emailUs, viewCalendar, viewMap, visitSite;
    /**
     * Pixel distance a horizontal drag must exceed before a swipe broadcast is sent.
     * onActivityCreated fills it from a 120dp value, so it stays 0 until that method has run.
     */
    int REL_SWIPE_MIN_DISTANCE;
    /**
     * Static, so it is one flag for every instance of this fragment and for all five touch
     * listeners built below. Each listener clears it on ACTION_DOWN. It is set on ACTION_CANCEL,
     * or on release when the scroll value has moved by more than 20, and while it is set no swipe
     * is broadcast.
     */
    public static boolean scrolling;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    /**
     * The ScrollView that onGlobalLayoutListenerHere creates and adds to the container. The touch
     * listeners read its scroll offset, so it must be assigned before any touch reaches them.
     */
    RelativeLayout rl;
    ScrollView sv;
    ImageView backRotater;
    ImageView frontRotater;
    public View.OnTouchListener gestureListener;
    boolean gotAddress;
    boolean wantAddress;
    /**
     * Set twice in onActivityCreated. The values that remain are either MainActivity's values,
     * when it reports an address, or the fallback pair from the second block.
     */
    double latitude;
    double longitude;
    /**
     * Screen size label that the layout code compares against: "small", "normal", "large" or
     * "huge". It keeps "Unknown" only until the global layout callback runs.
     */
    String screenSizeLocal = "Unknown";

    int pictureInt = 0;
    /**
     * Only passes the visibility hint on to the support Fragment; nothing in this class reads the
     * hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    boolean rotaterCreated = false;
    boolean switching = false;
    boolean hidingFragment = false;
    boolean fromPause = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.info_fragment, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Density converts dp to pixels for the margins below; for example, a scale of 2.0 turns
        // -30dp into -60 px.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape branch: the banner and logo are hidden, and only the holder's margins
            // change. Any exception, for example a null view, is caught and ignored, so the layout
            // is then left unchanged.
            try{
                ImageView mainLogoImageView = (ImageView) getActivity().findViewById(1501);
                mainLogoImageView.setVisibility(View.GONE);
                ImageView titleBanner = (ImageView) getActivity().findViewById(4000);
                titleBanner.setVisibility(View.GONE);
                RelativeLayout rl = (RelativeLayout) getActivity().findViewById(1500);

                // LinearLayout.LayoutParams is used because the holder's parent is the vertical
                // LinearLayout built in onGlobalLayout; a different params type would not carry
                // the gravity and margins that the parent reads.
                LinearLayout.LayoutParams rlparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                rlparams.gravity = Gravity.CENTER_HORIZONTAL;
                // Pulls the holder up by 30dp and adds 20dp below it. With scale 3.0 that is a top
                // margin of -90 px and a bottom margin of 60 px.
                rlparams.setMargins(0,(int)(-30f*scale),0,(int)(20f*scale));
                rl.setLayoutParams(rlparams);


            }catch(Exception e){}

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait branch: shows the banner and logo again and restores the same -60dp top
            // margin, with no bottom margin, that onGlobalLayout first gave the holder.
            try{
                ImageView mainLogoImageView = (ImageView) getActivity().findViewById(1501);
                mainLogoImageView.setVisibility(View.VISIBLE);
                ImageView titleBanner = (ImageView) getActivity().findViewById(4000);
                titleBanner.setVisibility(View.VISIBLE);
                RelativeLayout rl = (RelativeLayout) getActivity().findViewById(1500);
                LinearLayout.LayoutParams rlparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                rlparams.gravity = Gravity.CENTER_HORIZONTAL;
                rlparams.setMargins(0,(int)(-60f*scale),0,0);
                rl.setLayoutParams(rlparams);
            }catch(Exception e){}

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.v("Firing", "HERE");
        // Sends an analytics event through the Flurry agent each time this callback runs, so
        // recreating the fragment logs the event again.
        FlurryAgent.logEvent("Opened_Info_Page");
        // When MainActivity has no address, this block assigns a fallback pair. The block after
        // the thresholds assigns the fields again, so the values from that later block are the
        // ones kept.
        if(MainActivity.gotAddress){
            latitude = MainActivity.latitude;
            longitude = MainActivity.longitude;
        }
        else {
            latitude = 40.15307;
            longitude= -83.0159102;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts dp to pixels with rounding: densityDpi / 160 is the density scale, and adding
        // 0.5 before the int cast rounds to nearest. At 320 dpi this gives 120 * 2 + 0.5 = 240.5,
        // so 240 px; at 480 dpi it gives 360 px.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160.0f + 0.5);
        // The container has no size yet at this point. The listener added here runs after the next
        // layout pass, when getHeight and getWidth are real, and those values set the row margins.
        RelativeLayout rel = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
        ViewTreeObserver vto = rel.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(onGlobalLayoutListenerHere);
        // This assignment runs after the one at the start of the method, so it decides what
        // latitude and longitude hold from now on.
        if(MainActivity.gotAddress){
            latitude = MainActivity.latitude;
            longitude = MainActivity.longitude;
        }
        else {
            latitude = 41.703044;
            longitude= -81.246351;
        }
    }

    /**
     * Returns true when the package manager knows the given package name. getPackageInfo throws
     * NameNotFoundException for an unknown package, and that exception is the only thing that
     * switches the result to false. getActivity() must be non-null when this is called.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Held in a field so that the callback can pass this same object to the remove call and run
     * only once. A second build would add a second ScrollView to the container.
     */
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListenerHere = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Looks up the same container that onActivityCreated registered on. It must still be
            // attached, or rel is null and the first call on it throws.
            RelativeLayout rel = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
            Log.v("Home Height", "INFOrlrl Content Height: " + rel.getHeight());
            // removeOnGlobalLayoutListener only exists from API 16, so older devices call the
            // older removeGlobalOnLayoutListener name. Both detach this listener so later layout
            // passes do not run the build again.
            if (Build.VERSION.SDK_INT < 16) {
                rel.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListenerHere);
            } else {
                rel.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListenerHere);
            }
            float scale = getResources().getDisplayMetrics().density;
            // Takes the larger of the container's height and width. For a 1800 x 1000 px landscape
            // container, height becomes 1800, and with the 0.015 factor below each row then gets
            // 27 px above and below.
            int height = rel.getHeight();

            if(height < rel.getWidth()){
                height = rel.getWidth();
            }

            //Adding ScrollView to Content Host
            sv = new ScrollView(getActivity());

            sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            sv.setBackgroundColor(Color.TRANSPARENT);
            sv.setVerticalFadingEdgeEnabled(false);
            // fillViewport stretches the child column to at least the viewport's height even when
            // its rows are shorter. That lets touches below the last row still reach the column's
            // swipe listener.
            sv.setFillViewport(true);
            final LinearLayout scrollContent = new LinearLayout(getActivity());

            scrollContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollContent.setBackgroundColor(Color.TRANSPARENT);
            scrollContent.setOrientation(LinearLayout.VERTICAL);
            // Broadcasts horizontal swipes to the activity
            scrollContent.setOnTouchListener(new View.OnTouchListener() {
                // Per-listener state: initialx and currentx hold the x of ACTION_DOWN and of the
                // latest move, and they are zeroed after each release. The padding field is reset
                // each time but is not read.
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new gesture starts here. The shared scrolling flag is cleared, and
                    // oldScroll records the scroll offset divided by the ScrollView's layout
                    // height value. Both operands are int, so the division truncates before the
                    // result is stored as a float.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();
                        oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }
                    // The ScrollView sends ACTION_CANCEL to the child when it takes over a drag
                    // for scrolling. Marking scrolling here stops the release from being treated
                    // as a swipe.
                    if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        scrolling = true;
                        initialx = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if(scrolling){
                            Log.v("Scroll Check", "Was Scrolling");
                        }
                        // Computes the same quotient as on ACTION_DOWN. If the absolute change
                        // since then is greater than 20, the gesture counts as a scroll. The
                        // ternary gives the absolute value: -25 becomes 25.
                        scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                        float scrollDistance = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;
                        if(scrollDistance > 20){
                            scrolling = true;
                        }
                        // initialx is 0 here after an ACTION_CANCEL, and also when the press began
                        // at x = 0. In that case the gesture is only logged and handled by the
                        // checks below.
                        if (initialx == 0 ){
                            Log.v("Returned", "Falsed");
                        }
                        // Check if we've swiped
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE&& !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);
                            return true;
                            // Right swipe
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            Log.v("Swiped Right", "Media Swiped Right");
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            return true;
                        }else if(scrolling){
                            Log.v("Flipped Scrolling", "Flipped");
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Returns true for every action. The column therefore keeps receiving the move
                    // and up events of a gesture that began on it; the ScrollView can still
                    // intercept vertical drags, which delivers ACTION_CANCEL here.
                    return true;
                }
            });
            sv.addView(scrollContent);
            try{
                // The size bits of screenLayout are masked out and mapped to labels. XLARGE maps
                // to "huge", and any other or undefined size falls back to "large". Setting
                // "large" before the switch also covers an exception thrown inside the try.
                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                screenSizeLocal = "large";
                switch (screenSize) {
                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                        Log.v("LARGE SCREEN", "We have a large screen");
                        screenSizeLocal = "large";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                        Log.v("NORMAL SCREEN", "We have a normal screen");
                        screenSizeLocal = "normal";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                        Log.v("SMALL SCREEN", "We have a small screen");
                        screenSizeLocal = "small";
                        break;
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                        screenSizeLocal = "huge";
                        break;
                    default:
                        screenSizeLocal = "large";
                        break;
                }}catch (Exception e){}

            int realWidth = 0; //Screen width as seen in portrait orientation
            int realHeight = 0; //Screen height as seen in portrait orientation

            Point size = new Point();
            WindowManager w = getActivity().getWindowManager();

            // Display.getSize exists from API 13. Older devices read the deprecated getWidth and
            // getHeight instead. Both paths swap the two values in landscape, so realWidth is the
            // portrait width in either orientation.
            if (Build.VERSION.SDK_INT >= 13) {
                w.getDefaultDisplay().getSize(size);
                // Because of the swap, rows built while in landscape get the same 73% width that
                // they would in portrait, for example 0.73 * 1536 = 1121 px.
                if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    realWidth = size.x;
                    realHeight = size.y;
                }else{
                    realWidth = size.y;
                    realHeight = size.x;
                }
            }else{
                Display d = w.getDefaultDisplay();
                if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    realWidth = d.getWidth();
                    realHeight = d.getHeight();
                }else{
                    realWidth =d.getHeight();
                    realHeight = d.getWidth();
                }
            }

            ImageView titleBanner = new ImageView(getActivity());
            int sizeBanner;
            // The banner height keeps a 450:1536 ratio to MainActivity.Measuredwidth. The
            // multiplication comes first, in integer arithmetic, so for a width of 1080 this is
            // 486000 / 1536 = 316 px, with the fraction dropped.
            sizeBanner = 450 * MainActivity.Measuredwidth/1536;
            LinearLayout.LayoutParams bannerlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeBanner);
            // Id 4000 is how onConfigurationChanged finds this banner later. The -2 px side
            // margins make it extend 2 px past each edge of the column.
            titleBanner.setId(4000);
            bannerlp.setMargins(-2,0,-2,0);
            if(MainActivity.isTablet){
                titleBanner.setImageResource(R.drawable.connect_banner);
            }else{ titleBanner.setImageResource(R.drawable.connect_banner);}
            titleBanner.setAdjustViewBounds(true);
            // FIT_XY stretches the image to the full column width and to the computed banner
            // height, without keeping the image's own aspect ratio.
            titleBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            scrollContent.addView(titleBanner, bannerlp);

            // Logo holder 1500 with logo 1501, found by onConfigurationChanged, laid out as its
            // portrait branch restores it.
            RelativeLayout logoHolder = new RelativeLayout(getActivity());
            logoHolder.setId(1500);
            LinearLayout.LayoutParams logoHolderParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            logoHolderParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The -60dp top margin makes the logo holder overlap the bottom of the banner.
            // onConfigurationChanged changes it to -30dp in landscape and back to -60dp in
            // portrait.
            logoHolderParams.setMargins(0,(int)(-60f*scale),0,0);
            ImageView mainLogoImageView = new ImageView(getActivity());
            mainLogoImageView.setId(1501);
            mainLogoImageView.setImageResource(R.drawable.info_logo);
            // The logo is a fixed 120dp square inside its holder, for example 360 x 360 px at a
            // density of 3.0.
            logoHolder.addView(mainLogoImageView, new RelativeLayout.LayoutParams((int)(120*scale), (int)(120*scale)));
            scrollContent.addView(logoHolder, logoHolderParams);

            // Row 1 of the menu. On large and huge screens the row is a fixed 73% of the portrait
            // width; on normal and small screens it wraps its icon and text. Each row is centered
            // in the column.
            final RelativeLayout registerRow = new RelativeLayout(getActivity());
            android.widget.LinearLayout.LayoutParams registerRowParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                registerRowParams = new android.widget.LinearLayout.LayoutParams((int) (realWidth * 0.73f),
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }else{
                registerRowParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            registerRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            registerRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with an https link opens the form in whatever app handles web
                    // links on the device. startActivity throws if no app can handle it, and
                    // nothing here catches that.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/FORM_ID/viewform"));
                    startActivity(callIntent);
                    Log.v("Touched Cell", "Tag: " + v.getTag());

                }
            });

            // Repeats the column's swipe logic on the row itself. It returns false so the row's
            // own touch handling still runs and a plain tap reaches the click listener. When a
            // swipe is detected, the release returns true, which keeps that ACTION_UP from the row
            // and so no click is triggered.
            registerRow.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();
                        oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }
                    if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        scrolling = true;
                        initialx = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Release handling is the same as in the column's listener: a scroll
                        // change above 20, or an earlier ACTION_CANCEL, blocks both swipe
                        // broadcasts.
                        scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                        float scrollDistance = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;
                        if(scrollDistance > 20){
                            scrolling = true;
                        }
                        // Check if we've swiped
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);
                            return true;

                            // Right swipe
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    // Returns false for the down and move events and for a release that is not a
                    // swipe. The view then sees the full press and release and performs its click.
                    return false;
                }
            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large")){
                registerRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            if(screenSizeLocal.equals("huge")){
                // The top and bottom margins are 1.5% of the larger container side. Both branches
                // give the same result: at height 1800, each margin is 27 px. The left margin
                // works out to 0 at any scale.
                registerRowParams.setMargins((int) (0 * scale), (int) (height*0.015), 0, (int) (height*0.015));
            }else {
                registerRowParams.setMargins((int) (0 * scale), (int) (height*0.015), 0, (int) (height*0.015));
            }

            registerRow.setBackgroundColor(Color.TRANSPARENT);
            final ImageView registerEventIcon = new ImageView(getActivity());
            // Every row's icon uses id 500. RelativeLayout resolves RIGHT_OF among the children of
            // the same layout, so each label ends up to the right of the icon in its own row.
            registerEventIcon.setId(500);
            android.widget.RelativeLayout.LayoutParams registerEventIconParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                // Large and huge screens use 90dp icons with a 20dp left inset. Normal and small
                // screens use 60dp icons with no inset. Both keep a 10dp gap before the text.
                registerEventIconParams = new android.widget.RelativeLayout.LayoutParams((int)(90*scale), (int)(90*scale));
                registerEventIconParams.setMargins((int)(20 * scale),0,(int)(10 * scale),0);
            }else{
                registerEventIconParams = new android.widget.RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
                registerEventIconParams.setMargins(0,0,(int)(10 * scale),0);
            }
            registerEventIcon.setImageResource(R.drawable.register_event_button);
            registerRow.addView(registerEventIcon, registerEventIconParams);

            TextView registerEventText = new TextView(getActivity());
            RelativeLayout.LayoutParams registerEventTextParams;
            // On normal screens the label is a fixed 225dp wide, so longer text wraps inside that
            // width. On every other size the label sizes to its text.
            if(screenSizeLocal.equals("normal"))
                registerEventTextParams = new RelativeLayout.LayoutParams((int)(225*scale), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                registerEventTextParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);


            registerEventText.setText("Register An Event");
            registerEventText.setBackgroundColor(Color.TRANSPARENT);
            registerEventText.setTypeface(MainActivity.openSans);
            registerEventText.setTextColor(Color.parseColor("#ffffff"));

            // Text size is 23, 30 or 43dp for normal, large and huge, minus
            // MainActivity.reduceFontBy: if that is 3, a normal screen gets 20dp. "small" matches
            // none of the three, so small screens keep the TextView's default size.
            if(screenSizeLocal.equals("normal"))
                registerEventText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("large"))
                registerEventText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("huge"))
                registerEventText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43 - MainActivity.reduceFontBy);
            registerEventTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            registerEventTextParams.addRule(RelativeLayout.RIGHT_OF, 500);
            registerRow.addView(registerEventText, registerEventTextParams);
            // The order of the addView calls sets the order down the screen: banner, logo,
            // register row, divider, link row, divider, call row, divider, email row.
            scrollContent.addView(registerRow, registerRowParams);

            ImageView registerDivider = new ImageView(getActivity());
            // A 280dp by 1dp line in white with a small alpha (0x11), centered in the column
            // between rows.
            android.widget.LinearLayout.LayoutParams registerDividerParams = new android.widget.LinearLayout.LayoutParams((int)(280*scale), (int)(1*scale));
            registerDivider.setBackgroundColor(Color.parseColor("#11ffffff"));
            registerDividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            scrollContent.addView(registerDivider, registerDividerParams);

            // Row 2 of the menu uses the same sizing, margins, icon and text rules as the register
            // row. Only the click action, the drawable and the label differ.
            final RelativeLayout membersLinkRow = new RelativeLayout(getActivity());
            android.widget.LinearLayout.LayoutParams membersLinkRowParams;

            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                membersLinkRowParams = new android.widget.LinearLayout.LayoutParams((int) (realWidth * 0.73f),
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }else{
                membersLinkRowParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            membersLinkRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            membersLinkRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MainActivity.facebookFromHome = false;
                        MainActivity.watchLiveLink = "https://www.facebook.com/pg/HarborTeens";
                        Intent i = new Intent();
                        i.setAction("WATCH_LIVE");
                        getActivity().sendBroadcast(i);
                    }catch (Exception e){}
                }
            });

            // Same swipe detection as the other rows, with the same return rules: false for normal
            // taps so the click listener runs, true only on a release that produced a swipe
            // broadcast.
            membersLinkRow.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();
                        oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }
                    if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        scrolling = true;
                        initialx = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Uses the same scroll check as the other rows. oldScroll is a single
                        // shared field, so it holds whatever the most recent ACTION_DOWN on any of
                        // these listeners wrote.
                        scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                        float scrollDistance = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;
                        if(scrollDistance > 20){
                            scrolling = true;
                        }
                        // Check if we've swiped
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);
                            return true;

                            // Right swipe
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    return false;
                }
            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large")){
                membersLinkRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            if(screenSizeLocal.equals("huge")){
                membersLinkRowParams.setMargins((int) (0 * scale), (int) (height*0.015), 0, (int) (height*0.015));
            }else {
                membersLinkRowParams.setMargins((int) (0 * scale), (int) (height*0.015), 0, (int) (height*0.015));
            }

            membersLinkRow.setBackgroundColor(Color.TRANSPARENT);
            ImageView membersLinkIcon = new ImageView(getActivity());
            // Uses id 500 again, which only has to be unique within this row's RelativeLayout for
            // the RIGHT_OF rule at the end of the row.
            membersLinkIcon.setId(500);
            android.widget.RelativeLayout.LayoutParams membersLinkIconParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                membersLinkIconParams = new android.widget.RelativeLayout.LayoutParams((int)(90*scale), (int)(90*scale));
                membersLinkIconParams.setMargins((int)(20 * scale),0,(int)(10 * scale),0);
            }else{
                membersLinkIconParams = new android.widget.RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
                membersLinkIconParams.setMargins(0,0,(int)(10 * scale),0);
            }
            membersLinkIcon.setImageResource(R.drawable.facebook_button);
            membersLinkRow.addView(membersLinkIcon, membersLinkIconParams);

            TextView membersLinkText = new TextView(getActivity());
            RelativeLayout.LayoutParams membersLinkTextParams;
            if(screenSizeLocal.equals("normal"))
                membersLinkTextParams = new RelativeLayout.LayoutParams((int)(225*scale), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                membersLinkTextParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);


            membersLinkText.setText("Facebook");
            membersLinkText.setBackgroundColor(Color.TRANSPARENT);
            membersLinkText.setTypeface(MainActivity.openSans);
            membersLinkText.setTextColor(Color.parseColor("#ffffff"));

            if(screenSizeLocal.equals("normal"))
                membersLinkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("large"))
                membersLinkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("huge"))
                membersLinkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43 - MainActivity.reduceFontBy);
            membersLinkTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            membersLinkTextParams.addRule(RelativeLayout.RIGHT_OF, 500);
            membersLinkRow.addView(membersLinkText, membersLinkTextParams);
            scrollContent.addView(membersLinkRow, membersLinkRowParams);

            ImageView membersLinkDivider = new ImageView(getActivity());
            android.widget.LinearLayout.LayoutParams membersLinkDividerParams = new android.widget.LinearLayout.LayoutParams((int)(280*scale), (int)(1*scale));
            membersLinkDivider.setBackgroundColor(Color.parseColor("#11ffffff"));
            membersLinkDividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            scrollContent.addView(membersLinkDivider, membersLinkDividerParams);

            // Row 3 of the menu has the same layout rules as the rows above, and it is hidden
            // further down when MainActivity.hasPhone is false.
            final RelativeLayout callRow = new RelativeLayout(getActivity());
            android.widget.LinearLayout.LayoutParams callRowParams;

            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                callRowParams = new android.widget.LinearLayout.LayoutParams((int) (realWidth * 0.73f),
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }else{
                callRowParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            callRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            callRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed. startActivity throws if no app
                    // can handle the intent.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-555-0100"));
                    startActivity(callIntent);

                }
            });

            // Same touch routine as the other rows. The row stays tappable as a click, while a
            // horizontal release past the threshold broadcasts a swipe instead.
            callRow.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();
                        oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }
                    if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        scrolling = true;
                        initialx = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                        float scrollDistance = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;
                        if(scrollDistance > 20){
                            scrolling = true;
                        }
                        // Check if we've swiped
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);
                            return true;

                            // Right swipe
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    return false;
                }
            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large")){
                callRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            if(screenSizeLocal.equals("huge")){
                // Both branches give margins of 1.5% of the larger container side above and below
                // the row, the same as every other row.
                callRowParams.setMargins((int) (0 * scale), (int) (height*0.015), 0, (int) (height*0.015));
            }else {
                callRowParams.setMargins((int) (0 * scale), (int) (height*0.015), 0, (int) (height*0.015));
            }

            callRow.setBackgroundColor(Color.TRANSPARENT);
            ImageView callIcon = new ImageView(getActivity());
            // Id 500 is needed for the label's RIGHT_OF rule in this row, as in the other rows.
            callIcon.setId(500);
            android.widget.RelativeLayout.LayoutParams callIconParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                callIconParams = new android.widget.RelativeLayout.LayoutParams((int)(90*scale), (int)(90*scale));
                callIconParams.setMargins((int)(20 * scale),0,(int)(10 * scale),0);
            }else{
                callIconParams = new android.widget.RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
                callIconParams.setMargins(0,0,(int)(10 * scale),0);
            }
            callIcon.setImageResource(R.drawable.call_button);
            callRow.addView(callIcon, callIconParams);

            TextView callText = new TextView(getActivity());
            RelativeLayout.LayoutParams callTextParams;
            if(screenSizeLocal.equals("normal"))
                callTextParams = new RelativeLayout.LayoutParams((int)(225*scale), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                callTextParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);


            callText.setText("Call Harbor Teens");
            callText.setBackgroundColor(Color.TRANSPARENT);
            callText.setTypeface(MainActivity.openSans);
            callText.setTextColor(Color.parseColor("#ffffff"));

            if(screenSizeLocal.equals("normal"))
                callText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("large"))
                callText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("huge"))
                callText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43 - MainActivity.reduceFontBy);
            callTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            callTextParams.addRule(RelativeLayout.RIGHT_OF, 500);
            callRow.addView(callText, callTextParams);
            scrollContent.addView(callRow, callRowParams);


            ImageView callDivider = new ImageView(getActivity());
            android.widget.LinearLayout.LayoutParams callDividerParams = new android.widget.LinearLayout.LayoutParams((int)(280*scale), (int)(1*scale));
            callDivider.setBackgroundColor(Color.parseColor("#11ffffff"));
            callDividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            scrollContent.addView(callDivider, callDividerParams);

            // GONE removes the call row and its divider from the layout, so they take up no space.
            // The email row then sits directly under the link row's divider.
            if(!MainActivity.hasPhone){
                callRow.setVisibility(View.GONE);
                callDivider.setVisibility(View.GONE);
            }

            // Row 4 is the last row of the menu. Its margins are written as .015 * height, which
            // gives the same values as height * 0.015 in the rows above.
            final RelativeLayout emailRow = new RelativeLayout(getActivity());
            android.widget.LinearLayout.LayoutParams emailRowParams;

            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                emailRowParams = new android.widget.LinearLayout.LayoutParams((int) (realWidth * 0.73f),
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }else{
                emailRowParams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                        android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            emailRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            emailRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_SENDTO with a mailto Uri limits the handlers to mail apps, and the
                    // subject extra pre-fills the message. Wrapping the intent in createChooser
                    // shows the app picker on every tap instead of using a saved default.
                    Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto","office@harborteens.example", null));
                    sendToIntent.putExtra(Intent.EXTRA_SUBJECT, "Question for Harbor Teens Leadership");
                    startActivity(Intent.createChooser(sendToIntent, "Send email with..."));

                }
            });

            // The same swipe routine again. It returns true only when a release sends a swipe
            // broadcast, so taps still open the mail chooser.
            emailRow.setOnTouchListener(new View.OnTouchListener() {
                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        padding = 0;
                        scrolling = false;
                        initialx = (int) event.getX();
                        currentx = (int) event.getX();
                        oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
                    }
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        currentx = (int) event.getX();
                    }
                    if(event.getAction() == MotionEvent.ACTION_CANCEL){
                        scrolling = true;
                        initialx = 0;
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
                        float scrollDistance = scrollPosition - oldScroll < 0 ? -(scrollPosition - oldScroll) : scrollPosition - oldScroll;
                        if(scrollDistance > 20){
                            scrolling = true;
                        }
                        // Check if we've swiped
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);
                            return true;

                            // Right swipe
                        } else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling) {
                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);
                            return true;
                        }

                        padding = 0;
                        initialx = 0;
                        currentx = 0;
                    }

                    return false;
                }
            });
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large")){
                emailRowParams.gravity = Gravity.CENTER_HORIZONTAL;
            }
            if(screenSizeLocal.equals("huge")){
                // Top and bottom margins are 1.5% of the larger container side, for example 15 px
                // each when that side is 1000 px.
                emailRowParams.setMargins((int) (0 * scale), (int) (.015 * height), 0, (int) (.015 * height));
            }else {
                emailRowParams.setMargins((int) (0 * scale), (int) (.015 * height), 0, (int) (.015 * height));
            }

            emailRow.setBackgroundColor(Color.TRANSPARENT);
            ImageView emailIcon = new ImageView(getActivity());
            // Id 500 for the label's RIGHT_OF rule within this row.
            emailIcon.setId(500);
            android.widget.RelativeLayout.LayoutParams emailIconParams;
            if(screenSizeLocal.equals("huge")||screenSizeLocal.equals("large") ){
                emailIconParams = new android.widget.RelativeLayout.LayoutParams((int)(90*scale), (int)(90*scale));
                emailIconParams.setMargins((int)(20 * scale),0,(int)(10 * scale),0);
            }else{
                emailIconParams = new android.widget.RelativeLayout.LayoutParams((int)(60*scale), (int)(60*scale));
                emailIconParams.setMargins(0,0,(int)(10 * scale),0);
            }
            emailIcon.setImageResource(R.drawable.email_button);
            emailRow.addView(emailIcon, emailIconParams);

            TextView emailText = new TextView(getActivity());
            RelativeLayout.LayoutParams emailTextParams;
            if(screenSizeLocal.equals("normal"))
                emailTextParams = new RelativeLayout.LayoutParams((int)(225*scale), android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            else
                emailTextParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);


            emailText.setText("Email Harbor Teens");
            emailText.setBackgroundColor(Color.TRANSPARENT);
            emailText.setTypeface(MainActivity.openSans);
            emailText.setTextColor(Color.parseColor("#ffffff"));

            if(screenSizeLocal.equals("normal"))
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("large"))
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 - MainActivity.reduceFontBy);
            if(screenSizeLocal.equals("huge"))
                emailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 43 - MainActivity.reduceFontBy);
            emailTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            emailTextParams.addRule(RelativeLayout.RIGHT_OF, 500);
            emailRow.addView(emailText, emailTextParams);
            scrollContent.addView(emailRow, emailRowParams);


            // The ScrollView is attached only after the whole tree has been built, so the new
            // content is laid out in a single pass.
            rel.addView(sv);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        hidingFragment = false;
        if (!rotaterCreated && !waitingForRotation) {
            waitingForRotation = true;
        }
    }

    boolean waitingForRotation = false;
    /**
     * scrollPosition and oldScroll are shared by all five touch listeners. They hold the scroll
     * offset divided by the ScrollView's layout height value, taken at release and at press.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    @Override
    public void onPause() {
        super.onPause();
        hidingFragment = true;
        fromPause = true;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Clicks the button with id backToSeriesButton from the activity's view tree, so that button's
     * own click listener does the work. The button must be present; otherwise findViewById returns
     * null and the call throws.
     */
    public void backIntercepted(){
        ((Button) getActivity().findViewById(R.id.backToSeriesButton)).performClick();
    }

    private Runnable rotater = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Sets a view's bitmap background to tile in both directions. A null background, or one that
     * is not a BitmapDrawable, is left unchanged. Calling mutate before setting the tile mode
     * keeps the change from reaching other drawables loaded from the same resource.
     */
    public static void fixBackgroundRepeat(View view) {
        Drawable bg = view.getBackground();
        if(bg != null) {
            if(bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

}
