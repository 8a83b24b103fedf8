/*
 * Builds the about page. When the activity is created, it sets density-scaled swipe thresholds and
 * adds a centered loading spinner to the activity's main layout. It also loads the contact page
 * into a WebView whose client shows the spinner on each in-page navigation and hides it 2.5 s
 * after a page finishes. The scrolling body is built in code: a global layout listener on the
 * container waits for the first layout pass, removes itself, and fills a ScrollView with a
 * vertical LinearLayout of banner, texts, dividers and buttons sized by MainActivity.isTablet. A
 * touch listener on that LinearLayout turns horizontal drags into SWIPED_LEFT or SWIPED_RIGHT
 * broadcasts unless the gesture was marked as a scroll. onActivityCreated registers that layout
 * listener and sets REL_SWIPE_MIN_DISTANCE, so both are in place before any content or touch
 * handling exists.
 */
package com.brilerex.glsyouth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

/**
 * This fragment class shows the about page content and the contact web page
 */
public class AboutFragment extends Fragment
{
    RelativeLayout rl;
    /**
     * Scroll offsets whose absolute difference, when over 20, marks a finished touch as a scroll
     * so that it fires no swipe broadcast.
     */
    float scrollPosition = 0;
    float oldScroll = 0;
    /**
     * Reset to false on each touch-down and set to true when the gesture is cancelled or the
     * scroll offsets differ by over 20; being public and static, one value is shared by every
     * instance and by other classes.
     */
    public static boolean scrolling = false;
    /**
     * Created by the layout listener and attached to the addToScrollActualVideo container as the
     * only holder of the page body.
     */
    ScrollView sv;
    /**
     * Shown while a WebView page loads and hidden by a delayed post after each page finishes.
     */
    ProgressBar loadingCalendarSpinner;
    /**
     * Swipe thresholds in pixels, converted from dp in onActivityCreated; the touch listener
     * compares drag length against REL_SWIPE_MIN_DISTANCE.
     */
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;
    public View.OnTouchListener gestureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the views used later are found through getActivity().findViewById, so they must be in
        // the activity's tree by onActivityCreated.
        return inflater.inflate(R.layout.about_fragment, container, false);
    }

    /**
     * Size bucket filled in by the layout listener: huge, large, normal or small, with large for
     * any other value and kept as large if reading the configuration throws.
     */
    String screenSizeLocal = "Unknown";
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Records an analytics event each time the activity for this page is created.
        Log.v("Firing", "HERE");
        //Log the event
        FlurryAgent.logEvent("Opened_About_Page");

        /*
          The gesture threshold expressed in dp
        */

        Activity activity = getActivity();
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Converts dp to pixels as dp * densityDpi / 160, and the added 0.5 makes the int cast
        // round to nearest: at 320 dpi, 120 dp gives 240.5 and so 240 px, 250 dp gives 500 px and
        // 200 dp gives 400 px.
        REL_SWIPE_MIN_DISTANCE = (int)(120.0f * metrics.densityDpi / 160 + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * metrics.densityDpi / 160 + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * metrics.densityDpi / 160 + 0.5);

        //Get the main layout that holds the loading spinner
        RelativeLayout mainLayout = (RelativeLayout)getActivity().findViewById( R.id.mainLayout);

        // The spinner takes its look from the context it is built with, so the activity is wrapped
        // in the Holo dialog theme on API 11 and up, where that theme exists, and in the older
        // light theme below that.
        ContextThemeWrapper myContextThemeWrapper = null;
        //Pick a theme for the loading spinner
        if(Build.VERSION.SDK_INT >= 11)
            myContextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        else
            myContextThemeWrapper = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light_NoTitleBar);

        loadingCalendarSpinner = new ProgressBar(myContextThemeWrapper);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added last to the RelativeLayout, so it is drawn above the children already there,
        // centered in the parent.
        llp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayout.addView(loadingCalendarSpinner, llp);

        LinearLayout vimeoCover = (LinearLayout)getActivity().findViewById( R.id.vimeoCover);
        // Hidden from the start; its click handler opens the contact page in an outside app
        // through ACTION_VIEW, which can only happen once the cover is made visible again.
        vimeoCover.setVisibility(View.GONE);
        vimeoCover.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent benIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://eventsite.example/contact-app"));
                startActivity(benIntent);
            }
        });

        RelativeLayout addToScrollActualVideo = (RelativeLayout)getActivity().findViewById( R.id.addToScrollActualVideo);
        // The page body is built in onGlobalLayoutListenerHere once this container has gone
        // through layout; that listener unregisters itself on its first call.
        addToScrollActualVideo.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListenerHere);

        WebView webview = (WebView)getActivity().findViewById( R.id.webview);
        // Loads the contact page inside the fragment; the client set below keeps link taps inside
        // this WebView and drives the spinner.
        webview.loadUrl("http://eventsite.example/contact-app");
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient () {
            // Posts the hide on the spinner with a 2500 ms delay, so the spinner stays up for 2.5
            // s after each page finishes; an exception while scheduling or hiding is caught and
            // not rethrown.
            public  void onPageFinished(WebView view,String url)
            {
                try
                {
                    Log.v("URL", "LOADEDED URL: " + url);
                    //Hide the spinner shortly after the page has loaded
                    loadingCalendarSpinner.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                loadingCalendarSpinner.setVisibility(View.GONE);
                            }
                            catch(Exception e)
                            {
                                Log.v("Crash Point", "Crasher Point for Calendar");
                            }
                        }
                    }, 2500);
                }
                catch(Exception e)
                {

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url)
            {
                // Each link tap shows the spinner again and loads the new URL in this same
                // WebView; returning true tells the WebView the app has handled the navigation, so
                // it neither loads the URL itself nor hands it to a browser.
                loadingCalendarSpinner.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }
        });

    };

    /**
     * Held in a field so that the same instance can be registered in onActivityCreated and removed
     * by reference inside onGlobalLayout.
     */
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListenerHere = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @SuppressWarnings("deprecation")
        public void onGlobalLayout()
        {
            // The container is looked up again through the activity. The listener then removes
            // itself before building, so adding the ScrollView, which causes another layout pass,
            // does not build a second copy. removeOnGlobalLayoutListener exists only from API 16,
            // so older devices use the deprecated name.
            RelativeLayout addToScrollActualVideo = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);
            Log.v("Home Height", "INFOrlrl Content Height: " + addToScrollActualVideo.getHeight());
            // Only build the content once
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
                addToScrollActualVideo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                addToScrollActualVideo.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Density factor, 1.0 at 160 dpi and 2.0 at 320 dpi, that turns the dp sizes below
            // into pixels, e.g. 20 * 2.0 = 40 px.
            float scale = getResources().getDisplayMetrics().density;

            sv = new ScrollView(getActivity());
            ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            sv.setLayoutParams(params1);
            sv.setBackgroundColor(Color.TRANSPARENT);
            sv.setVerticalFadingEdgeEnabled(false);
            // Stretches the content to at least the viewport height, so the column and its touch
            // listener cover the whole visible area even when the text is short.
            sv.setFillViewport(true);

            // A ScrollView takes a single direct child, so every item of the page goes into this
            // vertical column in display order.
            final LinearLayout sellLayout = new LinearLayout(getActivity());
            sellLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT
            ));
            sellLayout.setBackgroundColor(Color.TRANSPARENT);
            sellLayout.setOrientation(LinearLayout.VERTICAL);
            // Follows one gesture from down to up using x positions only; it returns true for
            // every event, so it consumes the whole gesture, including the down that starts it.
            sellLayout.setOnTouchListener(new View.OnTouchListener()
            {

                private int padding = 0;
                private int initialx = 0;
                private int currentx = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // A new gesture clears the scroll flag and starts both the initial and current
                    // x at the touch point.
                    if(event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        padding = 0;
                        scrolling = false;
                        initialx = (int)event.getX();
                        currentx = (int)event.getX();
                    }

                    if(event.getAction() == MotionEvent.ACTION_MOVE)
                    {
                        currentx = (int)event.getX();
                    }

                    // A parent that takes over the gesture, as a ScrollView does on a vertical
                    // drag, sends ACTION_CANCEL, so the gesture is marked as a scroll; scrolling
                    // stays true until the next ACTION_DOWN.
                    if(event.getAction() == MotionEvent.ACTION_CANCEL)
                    {
                        scrolling = true;
                        initialx = 0;
                    }

                    if(event.getAction() == MotionEvent.ACTION_UP)
                    {
                        if(scrolling)
                            Log.v("Scroll Check", "Was Scrolling");
                        // Absolute scroll movement; more than 20 counts as scrolling and blocks
                        // both swipe branches below.
                        float distance = scrollPosition - oldScroll;
                        if(distance < 0)
                            distance = -distance;

                        if(distance > 20)
                            scrolling = true;

                        if(initialx == 0)
                            Log.v("Returned", "Falsed");
                        // Finger moved left by more than the threshold. At 320 dpi the threshold
                        // is 240 px, so a drag from x=600 to x=300, a difference of 300,
                        // broadcasts SWIPED_LEFT, while 600 to 400, a difference of 200, falls
                        // through.
                        if (initialx - currentx > REL_SWIPE_MIN_DISTANCE && !scrolling)
                        {
                            // Right to left
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_LEFT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }
                        else if (-initialx + currentx > REL_SWIPE_MIN_DISTANCE && !scrolling)
                        {
                            // Left to right
                            Log.v("Swiped Right", "Media Swiped Right");
                            Intent intent = new Intent();
                            intent.setAction("SWIPED_RIGHT");
                            getActivity().sendBroadcast(intent);

                            padding = 0;
                            initialx = 0;
                            currentx = 0;
                            return true;
                        }
                        else if(scrolling)
                        {
                            Log.v("Flipped Scrolling", "Flipped");
                        }

                        // Reset after any up that fired no swipe, so the next gesture starts from
                        // zero.
                        padding = 0;
                        initialx = 0;
                        currentx = 0;

                    }
                    return true;
                }

            });


            sv.addView(sellLayout);

            try
            {
                // The mask keeps only the size bits of screenLayout, which are compared against
                // the four size constants.
                int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
                screenSizeLocal = "large";

                switch (screenSize)
                {
                    case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                        Log.v("XLARGE SCREEN", "We have a XLARGE screen");
                        screenSizeLocal = "huge";
                        break;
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
                    default:
                        screenSizeLocal = "large";
                }
            }
            catch(Exception e)
            {

            }

            // The height keeps a 450:1536 height-to-width ratio of MainActivity.Measuredwidth.
            // Multiplying before dividing matters, since 450 / 1536 alone is 0 in int arithmetic.
            // For example, a width of 1080 gives 486000 / 1536 = 316 px.
            ImageView banner = new ImageView(getActivity());
            LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    MainActivity.Measuredwidth * 450 / 1536);
            banner.setId(4000);
            // Margins of -2 px on the left and right let the banner reach slightly past the column
            // edges.
            bannerParams.setMargins(-2, 0, -2, 0);

            if(MainActivity.isTablet)
            {
                banner.setImageResource(R.drawable.about_banner);
            }
            else
            {
                banner.setImageResource(R.drawable.about_banner);
            }
            banner.setAdjustViewBounds(true);
            // FIT_XY stretches the image to exactly the computed bounds, so the 450:1536 box above
            // sets its shape.
            banner.setScaleType(ImageView.ScaleType.FIT_XY);

            sellLayout.addView(banner, bannerParams);

            TextView introText = new TextView(getActivity().getBaseContext());
            introText.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams introTextParams;
            // Phones get 17 dp body text and tablets 24 dp, with 20 dp side and top margins and 30
            // dp below; sizes in dp do not follow the user's font scale as sp would.
            if(!MainActivity.isTablet)
            {
                introTextParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                introText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        17);
                int margin_dp = (int) (20 * scale);
                introTextParams.setMargins(margin_dp, margin_dp, margin_dp, (int)(scale * 30));
            }
            else
            {
                introTextParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                introText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        24);
                int margin_dp = (int) (20 * scale);
                introTextParams.setMargins(margin_dp, margin_dp, margin_dp, (int)(scale * 30));
            }

            introText.setText("Using talks and speakers from the Global Leadership Summit, you can select a target and tailor leadership conversations directly towards young leaders, which allows you to engage your community in a whole new way.\n\nThe Youth Summit happens where it fits best, it can be anytime of the year This 1.5 to 2 hour experience includes worship, 2-3 training videos (8-10 minutes each), facilitation and a live gospel message to help young leaders understand their life purpose in Jesus Christ and connection to the local church.\n\nBy planning regular Youth Summit events throughout the year, you can get maximum engagement and build a solid foundation in the young leaders of your community.");
            introText.setTypeface(MainActivity.openSans);
            sellLayout.addView(introText, introTextParams);

            RelativeLayout attendDivider = new RelativeLayout(getActivity());
            // A 1 dp line; the int cast truncates, so at scale 1.5 it is 1 px high.
            int dividerHeight = (int) (1 * scale);
            LinearLayout.LayoutParams attendDividerParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    dividerHeight);
            attendDividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            // Alpha 0x11 out of 0xFF makes this a faint, mostly transparent black line.
            attendDivider.setBackgroundColor(Color.parseColor("#11000000"));
            // margin_dp is always 0, so every later item uses a zero top margin, and spacing, 20
            // dp, serves as the side and bottom gap.
            int margin_dp = (int) (0 * scale);
            int spacing = (int) (20 * scale);
            attendDividerParams.setMargins(spacing, margin_dp, spacing, spacing);
            sellLayout.addView(attendDivider, attendDividerParams);

            TextView attendTitle = new TextView(getActivity().getBaseContext());
            attendTitle.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams attendTitleParams;
            // Section titles are 24 dp on phones and 40 dp on tablets, with a 10 dp gap below
            // before their body text.
            if(!MainActivity.isTablet)
            {
                attendTitleParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                attendTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        24);

                attendTitleParams.setMargins(spacing, margin_dp, spacing, (int)(scale * 10));

            }
            else
            {
                attendTitleParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                attendTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        40);
                attendTitleParams.setMargins(spacing, margin_dp, spacing, (int)(scale * 10));
            }

            // The two-argument Html.fromHtml exists from API 24, where the one-argument form is
            // deprecated; both render the font tag as a colored span.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                attendTitle.setText(Html.fromHtml("Who should attend the Youth Summit? - <font color='#8b0000'>GLS Youth</font>", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                attendTitle.setText(Html.fromHtml("Who should attend the Youth Summit? - <font color='#8b0000'>GLS Youth</font>"), TextView.BufferType.SPANNABLE);
            }

            attendTitle.setTypeface(MainActivity.openSans);

            sellLayout.addView(attendTitle, attendTitleParams);

            TextView attendText = new TextView(getActivity().getBaseContext());
            attendText.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams attendTextParams;
            // Body text uses the same 17 or 24 dp sizes as the intro, with the 20 dp spacing on
            // the sides and bottom.
            if(!MainActivity.isTablet)
            {
                attendTextParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                attendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        17);

                attendTextParams.setMargins(spacing, margin_dp, spacing, spacing);

            }
            else
            {
                attendTextParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                attendText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        24);
                attendTextParams.setMargins(spacing, margin_dp, spacing, spacing);
            }

            attendText.setText("Your Youth Summit events are for anyone from age 12 to 30 ? however you best see fit. For those sites that have a GLS Premiere site in your area, you should target those ages you typically consider younger than your GLS Premiere audience.");
            attendText.setTypeface(MainActivity.openSans);
            sellLayout.addView(attendText, attendTextParams);

            Button sampleProgramButton = new Button(getActivity());
            LinearLayout.LayoutParams sampleProgramParams;
            if(!MainActivity.isTablet)
            {
                // Buttons are 40 dp high on phones and 50 dp on tablets and fill the column width.
                sampleProgramParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int)(scale * 40));
            }
            else
            {
                sampleProgramParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int)(scale * 50));
            }

            // Setting a plain color replaces the default button background, giving a flat dark
            // bar.
            sampleProgramButton.setBackgroundColor(Color.parseColor("#222222"));
            sampleProgramButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the sample program in an outside app through ACTION_VIEW; any
                    // exception from startActivity, such as when no app can handle the intent, is
                    // caught and the tap does nothing.
                    try
                    {
                        Intent benIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://eventsite.example/media/attachments/sample-program.pdf"));
                        startActivity(benIntent);
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
            sampleProgramButton.setTypeface(null, Typeface.BOLD);
            sampleProgramButton.setText("SAMPLE PROGRAM");
            if(!MainActivity.isTablet)
                sampleProgramButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            else
                sampleProgramButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);

            sampleProgramButton.setTextColor(Color.parseColor("#ffffff"));
            // A 30 dp bottom margin separates each button from the next divider.
            int margin_dp31 = (int) (30 * scale);
            sampleProgramParams.setMargins(spacing, margin_dp, spacing, margin_dp31);
            sellLayout.addView(sampleProgramButton, sampleProgramParams);

            RelativeLayout faqDivider = new RelativeLayout(getActivity());
            // Built the same way as the first divider: 1 dp high, faint and inset 20 dp.
            LinearLayout.LayoutParams faqDividerParams = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    dividerHeight);
            faqDivider.setBackgroundColor(Color.parseColor("#11000000"));
            faqDividerParams.gravity = Gravity.CENTER_HORIZONTAL;
            faqDividerParams.setMargins(spacing, margin_dp, spacing, spacing);
            sellLayout.addView(faqDivider, faqDividerParams);

            TextView faqTitle = new TextView(getActivity().getBaseContext());
            faqTitle.setTextColor(Color.DKGRAY);
            LinearLayout.LayoutParams faqTitleParams;
            if(!MainActivity.isTablet)
            {
                faqTitleParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                faqTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        24);
                faqTitleParams.setMargins(spacing, margin_dp, spacing, (int)(scale * 10));

            }
            else
            {
                faqTitleParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                faqTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        40);
                faqTitleParams.setMargins(spacing, margin_dp, spacing, (int)(scale * 10));
            }

            // Same version split as the first title, so the colored span renders on all API
            // levels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                faqTitle.setText(Html.fromHtml("GLS - <font color='#8b0000'>Youth</font> FAQs", Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            } else {
                faqTitle.setText(Html.fromHtml("GLS - <font color='#8b0000'>Youth</font> FAQs"), TextView.BufferType.SPANNABLE);
            }
            faqTitle.setTypeface(MainActivity.openSans);
            sellLayout.addView(faqTitle, faqTitleParams);

            Button faqButton = new Button(getActivity());
            LinearLayout.LayoutParams faqButtonParams;
            // Same phone and tablet heights as the sample program button.
            if(!MainActivity.isTablet)
            {
                faqButtonParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int)(scale * 40));
            }
            else
            {
                faqButtonParams = new LinearLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int)(scale * 50));
            }

            faqButton.setBackgroundColor(Color.parseColor("#222222"));
            faqButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the FAQ page in an outside app; failures to start it are caught the
                    // same way.
                    try
                    {
                        Intent benIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://eventsite.example/faqs"));
                        startActivity(benIntent);
                    }
                    catch(Exception e)
                    {

                    }
                }
            });
            faqButton.setTypeface(null, Typeface.BOLD);
            faqButton.setText("VIEW OUR FAQ WEBPAGE");
            if(!MainActivity.isTablet)
                faqButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
            else
                faqButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);

            faqButton.setTextColor(Color.parseColor("#ffffff"));
            faqButtonParams.setMargins(spacing, margin_dp, spacing, margin_dp31);
            sellLayout.addView(faqButton, faqButtonParams);

            // The finished tree is attached only now, inside the measured container; this layout
            // change is what would re-fire the listener had it not removed itself above.
            addToScrollActualVideo.addView(sv);
        }
    };

}
