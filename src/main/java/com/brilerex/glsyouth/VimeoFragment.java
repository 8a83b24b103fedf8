/*
 * Builds a scrollable list of videos from the entries in VimeoService.videoArray, each a map read
 * for "bitmap", "title" and "id", and opens the chosen entry's video through an app chooser.
 * onActivityCreated adds a centred loading spinner and, when VimeoService.gotAllVideoInfo is
 * already set, builds the list at once; refreshVideos rebuilds it later, blankVideos empties it
 * and changeImages swaps in newer thumbnails through the static vimeoImageViews list. Horizontal
 * swipes on the list become SWIPED_LEFT or SWIPED_RIGHT broadcasts. Every touch listener shares
 * the static scrolling flag and the oldScroll and scrollPosition fields, so that a vertical scroll
 * is not taken for a swipe. A top banner with view id 4000 is shown in portrait and hidden in
 * landscape, both when it is built and on configuration changes.
 */
package com.brilerex.glsyouth;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

public class VimeoFragment extends Fragment implements OnItemClickListener, OnTouchListener {
	/**
	 * Root inflated from vimeo_fragment; the list itself is added later to views looked up through
	 * the activity, not to this root.
	 */
	View view;
	public OnTouchListener gestureListener;
	/**
	 * Minimum horizontal travel in pixels for a touch to count as a swipe, derived from 120 dp
	 * each time a list is built.
	 */
	int REL_SWIPE_MIN_DISTANCE;
	int REL_SWIPE_MAX_OFF_PATH;
	int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Thumbnail views in the same order as VimeoService.videoArray, so changeImages can pair them
	 * by index; being static, it is shared by every instance of the fragment and replaced each
	 * time onActivityCreated runs.
	 */
	public static List<ImageView> vimeoImageViews;
	/**
	 * Counter that gives each row its position in videoArray as its tag; the row's click listener
	 * reads it back to pick the entry.
	 */
	int sermonTag;
	Handler handler = new Handler();
	/**
	 * Static flag set false on each ACTION_DOWN and true on ACTION_CANCEL or when the scroll view
	 * moved more than 20 pixels; while it is true, ACTION_UP never broadcasts a swipe.
	 */
	public static boolean scrolling;
	/**
	 * Scroll readings taken at ACTION_UP and ACTION_DOWN respectively; every touch listener writes
	 * these same two fields.
	 */
	float scrollPosition = 0;
	float oldScroll = 0;
	/**
	 * Current scroll view; null until a list is built, and replaced by each successful
	 * refreshVideos.
	 */
	ScrollView sv;
	/**
	 * Spinner added to mainLayout in onActivityCreated; visible while video info is still missing.
	 */
	ProgressBar loadingSpinner;
	Button backToSermonsButton;

	//should return the View you usually set with setContentView
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.vimeo_fragment, container,false);
		
		return view;
	}
	/**
	 * Shows or hides the banner found by id 4000 to follow the new orientation, the same rule used
	 * when the banner is first built.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			try{
				// Before the list is built no view has id 4000, so banner is null and the resulting
				// exception is caught below.
				ImageView banner = (ImageView) getActivity().findViewById(4000);
				banner.setVisibility(View.GONE);
			} catch (Exception e){
				Log.v("Couldn't use banner", "No Banner");
			}
			
		} else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			// Same lookup as above; a missing banner is only logged.
			try{
				ImageView banner = (ImageView) getActivity().findViewById(4000);
				banner.setVisibility(View.VISIBLE);
			} catch (Exception e){
				Log.v("Couldn't use banner", "No Banner");
			}
		}
	}

	//very similar to onCreate of an Activity
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Records a Flurry event each time the activity for this fragment is created.
		FlurryAgent.logEvent("Viewed_Videos_Section");
		// Fresh list for this build; the loop below adds one thumbnail view per video.
		vimeoImageViews = new ArrayList<ImageView>();
		
		
		final RelativeLayout rl = (RelativeLayout) getActivity().findViewById(R.id.mainLayout);

		// The wrapper's theme styles the spinner: the Holo light dialog theme on API 11 and later,
		// and the older light theme below that.
		ContextThemeWrapper contextWrapper = null;
		if (Build.VERSION.SDK_INT >= 11) {
			contextWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar );
		} else {
			contextWrapper = new ContextThemeWrapper( getActivity(), android.R.style.Theme_Light_NoTitleBar);
		}
		loadingSpinner = new ProgressBar(contextWrapper);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added on every onActivityCreated call; when the video info is not ready it simply stays
		// visible, nothing else is built and sv stays null.
		rl.addView(loadingSpinner, loadingParams);
		
		if(VimeoService.gotAllVideoInfo){
			loadingSpinner.setVisibility(View.INVISIBLE);
			DisplayMetrics dm = getResources().getDisplayMetrics();

			// Converts dp to pixels against the 160 dpi baseline, with +0.5 to round: at
			// densityDpi 320, 120*320/160+0.5 = 240.5, truncated to 240 pixels.
			REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

		// Holder in the activity layout that receives the scroll view at the end of the build.
		final RelativeLayout scrollHolder = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);

		
			sv = new ScrollView(getActivity());
			RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			sv.setLayoutParams(svParams);
			sv.setBackgroundColor(Color.TRANSPARENT);
			sv.setVerticalFadingEdgeEnabled(false);
			// Vertical column inside the scroll view holding the banner, a divider and one row per
			// video.
			LinearLayout nlv = new LinearLayout(getActivity());
			RelativeLayout.LayoutParams nLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nlv.setLayoutParams(nLayoutParams);
			nlv.setBackgroundColor(Color.TRANSPARENT);
			nlv.setOrientation(LinearLayout.VERTICAL);
			// Swipe detection for touches that land on the column rather than on a row; it returns
			// true for every event, so the column consumes them.
			nlv.setOnTouchListener(new OnTouchListener(){
				private int initialx = 0;
				private int currentx = 0;
				private int padding = 0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						padding = 0;
						scrolling = false;
						initialx=(int)event.getX();
						currentx=(int)event.getX();
						// Because sv's layout height is MATCH_PARENT, which is -1, this integer
						// division yields the negated scroll offset in pixels; scrollY 300 gives
						// -300.
						oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
					}
					if(event.getAction()==MotionEvent.ACTION_MOVE){
						currentx = (int)event.getX();
					}
					// A ScrollView sends ACTION_CANCEL to its child once it takes the gesture over
					// to scroll, so a cancelled gesture is treated as a scroll and its start point
					// is cleared.
					if(event.getAction()==MotionEvent.ACTION_CANCEL){
						scrolling = true;
						initialx = 0;
					}
					if(event.getAction()==MotionEvent.ACTION_UP){
						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
						float scrollDiff = (scrollPosition - oldScroll);
						if(scrolling){
							Log.v("Scroll Check", "Was Scrolling");
						}
						// Takes the absolute difference: oldScroll -300 and scrollPosition -340
						// give 40, above 20, so the gesture counts as a scroll and no swipe is
						// sent.
						if((scrollPosition - oldScroll) < 0){
							scrollDiff = -(scrollPosition - oldScroll);
						} else {
							scrollDiff = (scrollPosition - oldScroll);
						}
						if(scrollDiff > 20){
							scrolling = true;
						}
						if(initialx == 0){
							Log.v("Returned", "Falsed");
						} 
						// Left swipe when the finger ended more than REL_SWIPE_MIN_DISTANCE left
						// of where it started: start x 500 and end x 200 give 300, above 240 at
						// 320 dpi, so SWIPED_LEFT is broadcast to the activity.
						if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && (!scrolling)){
							Intent intent = new Intent();
							intent.setAction("SWIPED_LEFT");
							getActivity().sendBroadcast(intent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						} else if (((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE) && (!scrolling)){
							Log.v("Swiped Right", "Media Swiped Right");
							Intent intent = new Intent();
							intent.setAction("SWIPED_RIGHT");
							getActivity().sendBroadcast(intent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						} else if (scrolling){
							Log.v("Flipped Scrolling", "Flipped");
						}
						// Start and end points are cleared after every gesture that produced no
						// swipe, so the next ACTION_DOWN starts fresh.
						padding = 0;
						initialx = 0;
						currentx = 0;
					}
					return true;
				}
			});
			sv.addView(nlv);
			// Banner at the top of the column; its id 4000 lets onConfigurationChanged find it
			// later through the activity.
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ivParams.setMargins(-1, 0, -1, 0);
			iv.setImageResource(R.drawable.videos_banner);
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setAdjustViewBounds(true);
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
			iv.setId(4000);
			nlv.addView(iv, ivParams);
			View lineView = new View(getActivity());
			// One-pixel light grey divider under the banner.
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			lineView.setBackgroundColor(Color.LTGRAY);
			nlv.addView(lineView, lineParams);

			// Scale from dp to pixels for every row size below; density 2.0 makes the 80 dp phone
			// row 160 pixels tall.
			float density = getActivity().getResources().getDisplayMetrics().density;
		
			sermonTag = 0;

			// One row per entry; sermonTag equals i on each pass, so each row's tag is its index
			// in videoArray.
			for(int i=0; i < VimeoService.videoArray.size(); i++){

				RelativeLayout actualRL = new RelativeLayout(getActivity());
				if(!MainActivity.isTablet){
					actualRL.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80.0f*density)));
				} else {
					actualRL.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(120.0f*density)));
				}
				actualRL.setBackgroundColor(Color.WHITE);
				actualRL.setTag(sermonTag);
				ImageView bpShape = new ImageView(getActivity());
				RelativeLayout.LayoutParams bpShapeParams; 
				if(!MainActivity.isTablet){
					bpShapeParams = new RelativeLayout.LayoutParams((int)(97.0f*density), (int)(55.0f*density));
				} else {
					bpShapeParams = new RelativeLayout.LayoutParams((int)(150.0f*density), (int)(84.0f*density));
				}	
				bpShapeParams.setMargins((int)(10.0f*density), 0, (int)(0.0f*density), 0);
				// Id 1400 anchors the title's RIGHT_OF rule; each rule resolves among the siblings
				// of its own row, so repeating the id in every row still places each title beside
				// its own thumbnail.
				bpShape.setId(1400);
				bpShapeParams.addRule(RelativeLayout.CENTER_VERTICAL);
				// The entry's "bitmap" value is cast to Bitmap, and the view is recorded in
				// vimeoImageViews at the same index i.
				bpShape.setImageBitmap((Bitmap) VimeoService.videoArray.get(i).get("bitmap"));
				vimeoImageViews.add(bpShape);
				bpShape.setAdjustViewBounds(true);
				bpShape.setScaleType(ScaleType.FIT_XY);
				actualRL.addView(bpShape, bpShapeParams);
				TextView bpSermonTitle = new TextView(getActivity().getBaseContext());
				bpSermonTitle.setId(400);
				RelativeLayout.LayoutParams bpSermonTitleParams;
				if(!MainActivity.isTablet){
					// The title spans the full row height so CENTER_VERTICAL gravity centres its
					// single line within the row.
					bpSermonTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80.0f*density));
				} else {
					bpSermonTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(120.0f*density));
				}
				bpSermonTitle.setTextColor(Color.BLACK);
				if(!MainActivity.isTablet){
					bpSermonTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
				} else {
					bpSermonTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
				}
				bpSermonTitle.setSingleLine(true);
				bpSermonTitle.setEllipsize(TruncateAt.END);
				Log.v("Setting Title", "Title is: " + VimeoService.videoArray.get(i).get("title").toString());
				String bpTitle = VimeoService.videoArray.get(i).get("title").toString();
				bpSermonTitle.setText(bpTitle);
				bpSermonTitle.setTypeface(MainActivity.openSans);
				bpSermonTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				if(!MainActivity.isTablet){
					bpSermonTitleParams.setMargins((int)(10.0f*density), (int)(0.0f*density), (int)(10.0f*density), 0);
				} else {
					bpSermonTitleParams.setMargins((int)(10.0f*density), (int)(0.0f*density), (int)(10.0f*density), 0);
				}
				bpSermonTitleParams.addRule(RelativeLayout.RIGHT_OF, 1400);
				actualRL.addView(bpSermonTitle, bpSermonTitleParams);

				View actualLineView = new View(getActivity());
				RelativeLayout.LayoutParams actualLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				actualLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				actualLineView.setBackgroundColor(Color.LTGRAY);
				actualRL.addView(actualLineView, actualLineParams);
				// Reads the row tag back as the index into videoArray and builds a mobile YouTube
				// watch URL from that entry's "id"; the chooser lets the user pick which app opens
				// it.
				actualRL.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v="+VimeoService.videoArray.get(tag).get("id").toString()));
						startActivity(Intent.createChooser(intent, "View video with..."));
						Log.v("Touched Cell", "Tag: " + v.getTag());
					}
				});
				// Same swipe test as the column's, but it returns false when no swipe fired, so
				// the row's own click handling still runs; returning true after a swipe keeps
				// ACTION_UP from reaching that handling, so a swipe does not also open the video.
				actualRL.setOnTouchListener(new OnTouchListener(){
					private int initialx = 0;
					private int currentx = 0;
					private int padding = 0;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							padding = 0;
							scrolling = false;
							initialx=(int)event.getX();
							currentx=(int)event.getX();
							// Writes the shared oldScroll, the same field the column listener
							// uses.
							oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
						}
						if(event.getAction()==MotionEvent.ACTION_MOVE){
							currentx = (int)event.getX();
						}
						if(event.getAction()==MotionEvent.ACTION_CANCEL){
							scrolling = true;
							initialx = 0;
						}
						if(event.getAction()==MotionEvent.ACTION_UP){
							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
							float scrollDiff = (scrollPosition - oldScroll);
							if((scrollPosition - oldScroll) < 0){
								scrollDiff = -(scrollPosition - oldScroll);
							} else {
								scrollDiff = (scrollPosition - oldScroll);
							}
							if(scrollDiff > 20){
								scrolling = true;
							}
							if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && (!scrolling)){
								Intent intent = new Intent();
								intent.setAction("SWIPED_LEFT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							} else if (((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE) && (!scrolling)){
								Intent intent = new Intent();
								intent.setAction("SWIPED_RIGHT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}
							padding = 0;
							initialx = 0;
							currentx = 0;
						}
						return false;
					}
				});

				// Rows are appended in index order, matching both videoArray and vimeoImageViews.
				nlv.addView(actualRL);
				sermonTag++;
			}

			// The scroll view is attached only after every row is built.
			scrollHolder.addView(sv);
			
		}
	}
	/**
	 * Removes the column from the current scroll view and shows the spinner; sv and loadingSpinner
	 * must already exist, so this needs onActivityCreated and a built list first.
	 */
	public void blankVideos(){
		sv.removeAllViews();
		loadingSpinner.setVisibility(View.VISIBLE);
	}
	/**
	 * Rebuilds the whole list as onActivityCreated does, differing in the banner drawable and the
	 * thumbnail cropping; until VimeoService.gotAllVideoInfo is set it only shows the spinner.
	 * Each successful call adds a new scroll view to the holder without taking the previous one
	 * out.
	 */
	public void refreshVideos(){
		if(!VimeoService.gotAllVideoInfo){
			loadingSpinner.setVisibility(View.VISIBLE);
		} else {
			loadingSpinner.setVisibility(View.INVISIBLE);
			// Emptied before the loop refills it, keeping its indices aligned with videoArray.
			vimeoImageViews.clear();
			DisplayMetrics dm = getResources().getDisplayMetrics();

			REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_MAX_OFF_PATH = (int)(250.0f * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_THRESHOLD_VELOCITY = (int)(200.0f * dm.densityDpi / 160.0f + 0.5);

		final RelativeLayout scrollHolder = (RelativeLayout) getActivity().findViewById(R.id.addToScrollActualVideo);

		
			sv = new ScrollView(getActivity());
			RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			sv.setLayoutParams(svParams);
			sv.setBackgroundColor(Color.TRANSPARENT);
			sv.setVerticalFadingEdgeEnabled(false);
			LinearLayout nlv = new LinearLayout(getActivity());
			RelativeLayout.LayoutParams nLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nlv.setLayoutParams(nLayoutParams);
			nlv.setBackgroundColor(Color.TRANSPARENT);
			nlv.setOrientation(LinearLayout.VERTICAL);
			nlv.setOnTouchListener(new OnTouchListener(){
				private int initialx = 0;
				private int currentx = 0;
				private int padding = 0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						padding = 0;
						scrolling = false;
						initialx=(int)event.getX();
						currentx=(int)event.getX();
						oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
					}
					if(event.getAction()==MotionEvent.ACTION_MOVE){
						currentx = (int)event.getX();
					}
					if(event.getAction()==MotionEvent.ACTION_CANCEL){
						scrolling = true;
						initialx = 0;
					}
					if(event.getAction()==MotionEvent.ACTION_UP){
						scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
						float scrollDiff = (scrollPosition - oldScroll);
						if(scrolling){
							Log.v("Scroll Check", "Was Scrolling");
						}
						if((scrollPosition - oldScroll) < 0){
							scrollDiff = -(scrollPosition - oldScroll);
						} else {
							scrollDiff = (scrollPosition - oldScroll);
						}
						if(scrollDiff > 20){
							scrolling = true;
						}
						if(initialx == 0){
							Log.v("Returned", "Falsed");
						} 
						if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && (!scrolling)){
							Intent intent = new Intent();
							intent.setAction("SWIPED_LEFT");
							getActivity().sendBroadcast(intent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						} else if (((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE) && (!scrolling)){
							Log.v("Swiped Right", "Media Swiped Right");
							Intent intent = new Intent();
							intent.setAction("SWIPED_RIGHT");
							getActivity().sendBroadcast(intent);
							padding = 0;
							initialx = 0;
							currentx = 0;
							return true;
						} else if (scrolling){
							Log.v("Flipped Scrolling", "Flipped");
						}
						padding = 0;
						initialx = 0;
						currentx = 0;
					}
					return true;
				}
			});
			sv.addView(nlv);
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			ivParams.setMargins(-1, 0, -1, 0);
			// Uses the video_banner drawable, where onActivityCreated uses videos_banner.
			iv.setImageResource(R.drawable.video_banner);
			iv.setScaleType(ScaleType.FIT_CENTER);
			iv.setAdjustViewBounds(true);
			if(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
			iv.setId(4000);
			nlv.addView(iv, ivParams);
			View lineView = new View(getActivity());
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			lineView.setBackgroundColor(Color.LTGRAY);
			nlv.addView(lineView, lineParams);

			float density = getActivity().getResources().getDisplayMetrics().density;
			
			sermonTag = 0;

			for(int i=0; i < VimeoService.videoArray.size(); i++){

				RelativeLayout actualRL = new RelativeLayout(getActivity());
				if(!MainActivity.isTablet){
					actualRL.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80.0f*density)));
				} else {
					actualRL.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(120.0f*density)));
				}
				actualRL.setBackgroundColor(Color.WHITE);
				actualRL.setTag(sermonTag);
				// Clipping container that crops the oversized thumbnail
				RelativeLayout bpShapeRel = new RelativeLayout(getActivity());
				RelativeLayout.LayoutParams bpShapeRelParams; 
				// The cropping box matches the row height: 107 by 80 dp on phones, 160 by 120 dp
				// on tablets.
				if(MainActivity.isTablet){
					bpShapeRelParams = new RelativeLayout.LayoutParams((int)(160.0f*density), (int)(120.0f*density));
				} else {
					bpShapeRelParams = new RelativeLayout.LayoutParams((int)(107.0f*density), (int)(80.0f*density));
				}
				// These margins are raw pixels, not dp, so they do not scale with density.
				bpShapeRelParams.setMargins(-4, 0, 5, 0);
				bpShapeRel.setId(1400);
				bpShapeRel.setClipChildren(true);
				actualRL.addView(bpShapeRel, bpShapeRelParams);
				ImageView bpShape = new ImageView(getActivity());
				RelativeLayout.LayoutParams bpShapeParams; 
				if(MainActivity.isTablet){
					// On phones the 187 by 140 dp image sits in the 107 by 80 dp box, shifted by
					// negative pixel margins, so only part of it shows; on tablets image and box
					// are the same size.
					bpShapeParams = new RelativeLayout.LayoutParams((int)(160.0f*density), (int)(120.0f*density));
				} else {
					bpShapeParams = new RelativeLayout.LayoutParams((int)(187.0f*density), (int)(140.0f*density));
				}		
				bpShapeParams.setMargins(-40, -50, -50, -50);
				bpShape.setImageBitmap((Bitmap) VimeoService.videoArray.get(i).get("bitmap"));
				vimeoImageViews.add(bpShape);
				bpShape.setAdjustViewBounds(true);
				bpShape.setScaleType(ScaleType.FIT_XY);
				bpShapeRel.addView(bpShape, bpShapeParams);
				TextView bpSermonTitle = new TextView(getActivity().getBaseContext());
				bpSermonTitle.setId(400);
				RelativeLayout.LayoutParams bpSermonTitleParams;
				if(!MainActivity.isTablet){
					bpSermonTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(80.0f*density));
				} else {
					bpSermonTitleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int)(120.0f*density));
				}
				bpSermonTitle.setTextColor(Color.BLACK);
				if(!MainActivity.isTablet){
					bpSermonTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
				} else {
					bpSermonTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
					bpSermonTitle.setPadding((int)(0.0f*density), 0 , (int)(0.0f*density), 0);
				}
				bpSermonTitle.setSingleLine(true);
				bpSermonTitle.setEllipsize(TruncateAt.END);
				String bpTitle = VimeoService.videoArray.get(i).get("title").toString();
				bpSermonTitle.setText(bpTitle);
				bpSermonTitle.setTypeface(MainActivity.openSans);
				bpSermonTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				if(!MainActivity.isTablet){
					bpSermonTitleParams.setMargins((int)(10.0f*density), (int)(0.0f*density), (int)(10.0f*density), 0);
				} else {
					bpSermonTitleParams.setMargins((int)(10.0f*density), (int)(0.0f*density), (int)(10.0f*density), 0);
				}
				bpSermonTitleParams.addRule(RelativeLayout.RIGHT_OF, 1400);
				actualRL.addView(bpSermonTitle, bpSermonTitleParams);

				View actualLineView = new View(getActivity());
				RelativeLayout.LayoutParams actualLineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
				actualLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				actualLineView.setBackgroundColor(Color.LTGRAY);
				actualRL.addView(actualLineView, actualLineParams);
				actualRL.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						int tag = (Integer) v.getTag();
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v="+VimeoService.videoArray.get(tag).get("id").toString()));
						startActivity(Intent.createChooser(intent, "View video with..."));
						Log.v("Touched Cell", "Tag: " + v.getTag());
					}
				});
				// Same row listener as in onActivityCreated, with the same false return when no
				// swipe fired.
				actualRL.setOnTouchListener(new OnTouchListener(){
					private int initialx = 0;
					private int currentx = 0;
					private int padding = 0;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(event.getAction() == MotionEvent.ACTION_DOWN){
							padding = 0;
							scrolling = false;
							initialx=(int)event.getX();
							currentx=(int)event.getX();
							oldScroll = sv.getScrollY() / sv.getLayoutParams().height;
						}
						if(event.getAction()==MotionEvent.ACTION_MOVE){
							currentx = (int)event.getX();
						}
						if(event.getAction()==MotionEvent.ACTION_CANCEL){
							scrolling = true;
							initialx = 0;
						}
						if(event.getAction()==MotionEvent.ACTION_UP){
							scrollPosition = sv.getScrollY() / sv.getLayoutParams().height;
							float scrollDiff = (scrollPosition - oldScroll);
							if((scrollPosition - oldScroll) < 0){
								scrollDiff = -(scrollPosition - oldScroll);
							} else {
								scrollDiff = (scrollPosition - oldScroll);
							}
							if(scrollDiff > 20){
								scrolling = true;
							}
							if((initialx - currentx) > REL_SWIPE_MIN_DISTANCE && (!scrolling)){
								Intent intent = new Intent();
								intent.setAction("SWIPED_LEFT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							} else if (((-initialx + currentx) > REL_SWIPE_MIN_DISTANCE) && (!scrolling)){
								Intent intent = new Intent();
								intent.setAction("SWIPED_RIGHT");
								getActivity().sendBroadcast(intent);
								padding = 0;
								initialx = 0;
								currentx = 0;
								return true;
							}
							padding = 0;
							initialx = 0;
							currentx = 0;
						}
						return false;
					}
				});

				nlv.addView(actualRL);
				sermonTag++;
			}
			scrollHolder.addView(sv);
		}
	}
	/**
	 * Reassigns each thumbnail from the current bitmap in videoArray, pairing by index;
	 * vimeoImageViews must hold at least as many views as videoArray has entries, which holds when
	 * the list was last built from the same array.
	 */
	public void changeImages(){
		for(int i=0; i < VimeoService.videoArray.size(); i++){
			vimeoImageViews.get(i).setImageBitmap((Bitmap) VimeoService.videoArray.get(i).get("bitmap"));
		}
	}
	/**
	 * Hands back navigation to the backToSeriesButton in the activity layout by simulating a
	 * click, so that button's click listener decides what happens.
	 */
	public void backIntercepted(){
		Button backButton = (Button) getActivity().findViewById(R.id.backToSeriesButton);
		backButton.performClick();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
	}
	/**
	 * Returns false so that any view using this listener keeps its own touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
