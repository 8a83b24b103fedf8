/*
 * Shows a fixed web page in the activity's WebView, with a centred progress spinner added to
 * mainLayout while pages load. Link clicks stay in the same WebView and show the spinner again,
 * and each finished page hides it after a 2.5 second delay. The vimeoCover panel starts hidden;
 * when clicked, it opens the same page in an outside viewer. checkForActive and backIntercepted
 * act on the host activity's views and so need the fragment to be attached.
 */
package com.brilerex.glsyouth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class HostFragment extends Fragment implements OnItemClickListener, MediaPlayer.OnCompletionListener, OnTouchListener {
    View view;
    public static boolean scrolling = false;
    float scrollPosition = 0, oldScroll = 0;
    ProgressBar loadingCalendarSpinner;
    public OnTouchListener gestureListener;
    int REL_SWIPE_MIN_DISTANCE;
    int REL_SWIPE_MAX_OFF_PATH;
    int REL_SWIPE_THRESHOLD_VELOCITY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.host_fragment, container, false);
        return view;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Set the REL lengths for the gesture so that it doesn't trigger so easily
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Swipe thresholds: the dp lengths 120, 250 and 200, each converted to pixels and rounded
        // to nearest.
        REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
        REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
        RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);
        Context context;
        // Holo themes exist from API 11, so older devices get the plain light theme. The spinner
        // built from this context takes its style from it.
        if (Build.VERSION.SDK_INT >= 11) {
            context = new ContextThemeWrapper(getActivity(),
                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            context = new ContextThemeWrapper(getActivity(),
                    android.R.style.Theme_Light_NoTitleBar);
        }
        loadingCalendarSpinner = new ProgressBar(context);
        LayoutParams rlparam4 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlparam4.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Centred in mainLayout, the spinner stays visible until a page finishes loading.
        mainLayout.addView(loadingCalendarSpinner, rlparam4);
        final LinearLayout vimeoCover = (LinearLayout) getActivity().findViewById(R.id.vimeoCover);
        // Hidden at start; its click handler opens the page with ACTION_VIEW, leaving it to
        // whichever app handles the URL.
        vimeoCover.setVisibility(View.GONE);
        vimeoCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://youthevents.example/host-app"));
                startActivity(i);

            }
        });
        WebView webview = (WebView) getActivity().findViewById(R.id.webview);
        webview.loadUrl("http://youthevents.example/host-app");
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {


            public void onPageFinished(WebView view, String url) {
                try {
                    Log.v("URL", "LOADEDED URL: " + url);
                    // Waits 2500 ms after a page reports finished before hiding the spinner.
                    // Exceptions are logged or dropped, so the callback never throws.
                    loadingCalendarSpinner.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                loadingCalendarSpinner.setVisibility(View.GONE);
                            } catch (Exception ex) {
                                Log.v("Crash Point", "Crasher Point for Calendar");
                            }
                        }
                    }, 2500);

                } catch (Exception e) {
                }
            }

            // Shows the spinner and loads the link in this same WebView. Returning true marks the
            // URL as handled, since loadUrl was already called.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadingCalendarSpinner.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }
        });


    }

    /**
     * Makes mainLayout visible again.
     */
    public void checkForActive() {
        RelativeLayout mainLayout = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);

    }


    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Handles back by simulating a tap on backToSeriesButton, so that button's own click listener
     * decides what back does.
     */
    public void backIntercepted() {
        Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);
        backButton.performClick();
    }

}
