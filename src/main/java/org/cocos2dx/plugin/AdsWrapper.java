/*
 * Places ad views over the current activity and passes ad events from Java to native code. Each
 * placement method runs only while the activity from PluginWrapper.getContext() is not finishing
 * and, on API 17 or later, not destroyed. When the activity's content view is a FrameLayout, the
 * ad goes into a transparent RelativeLayout wrapper that is inserted into that frame. Otherwise
 * the ad is added directly to the WindowManager as a panel window. setPosition turns pos and the
 * margins into gravity plus margins or x/y offsets, and removeView must take the same branch to
 * undo the placement. The result callbacks post their work to the GL thread before calling the
 * native methods.
 */
package org.cocos2dx.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The class-wide NewApi suppression depends on the SDK_INT guards around isDestroyed (API 17) and
 * around setScaleX, setScaleY and setPivotX (API 11); any newer call added here needs its own
 * guard.
 */
@SuppressLint("NewApi")
public class AdsWrapper {	
	/**
	 * These codes pass to native code unchanged through onAdsResult and onAlnoliaAdsResult, so
	 * changing a value changes what the native side receives.
	 */
	public static final int RESULT_CODE_AdsReceived 		= 0;
    public static final int RESULT_CODE_AdsShown 			= 1;
    public static final int RESULT_CODE_AdsDismissed		= 2;
    public static final int RESULT_CODE_PointsSpendSucceed 	= 3;
    public static final int RESULT_CODE_PointsSpendFailed 	= 4;
    public static final int RESULT_CODE_NetworkError 		= 5;
    public static final int RESULT_CODE_UnknownError 		= 6;
    public static final int RESULT_CODE_ConnectSuccess 		= 7;
    public static final int RESULT_CODE_ConnectFailure 		= 8;
    public static final int RESULT_CODE_OnRewarded			= 9;

    public static final int TYPE_BANNER					  = 0;
	public static final int TYPE_RECTANGLE                = 1;
	public static final int TYPE_INTERESTITIAL     	      = 2;
	
	/**
	 * These are the values for the pos argument of the placement methods; setPosition maps each
	 * one to a gravity anchor, and a value outside 0 to 6 leaves the layout params at their
	 * defaults.
	 */
	public static final int POS_CENTER                    = 0;
	public static final int POS_TOP                       = 1;
	public static final int POS_TOP_LEFT                  = 2;
	public static final int POS_TOP_RIGHT                 = 3;
	public static final int POS_BOTTOM                    = 4;
	public static final int POS_BOTTOM_LEFT               = 5;
	public static final int POS_BOTTOM_RIGHT              = 6;
	
	/**
	 * pos is never consulted because the switch holds only a default branch. In the frame branch
	 * the ad fills a wrapper that wraps its content, and because the frame params carry no
	 * gravity, the wrapper sits at the frame's top-left corner.
	 */
	public static void addAdView(View adView, int pos)
	{
		Activity act = (Activity) PluginWrapper.getContext();
		boolean destroyed = false;
		// isDestroyed only exists from API 17, so older devices rely on isFinishing alone; a
		// finishing or destroyed activity gets no ad and no callback.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			destroyed = act.isDestroyed();
		}
		if(!destroyed && !act.isFinishing())
		{			
			switch(pos)
			{
				default:
					// When the content container is a FrameLayout the ad joins the normal view
					// hierarchy; any other container type sends the ad to its own window instead.
					View content = act.getWindow().getDecorView().findViewById(android.R.id.content);
					final boolean success = content instanceof FrameLayout;
		
					if (success)
					{
						FrameLayout frame = (FrameLayout) content;
						// removeView later detaches this wrapper, so the ad must remain its direct
						// child.
						RelativeLayout lay = new RelativeLayout(adView.getContext());
						lay.setBackgroundColor(PluginWrapper.getContext().getResources().getColor(android.R.color.transparent));
						RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						lay.addView(adView, relParams);
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// Index 1 draws the wrapper just above the frame's first child. The frame
						// must already hold at least one child, otherwise addView throws
						// IndexOutOfBoundsException.
						frame.addView(lay, 1, params);
					}
					else
					{
				        WindowManager windowManager = (WindowManager) PluginWrapper.getContext().getSystemService(Context.WINDOW_SERVICE);
				            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				            // A non-focusable panel window sits over the activity while key input
				            // keeps going to the activity's own window.
				            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
				            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				            
				            windowManager.addView(adView, layoutParams);
					}
					break;
			}
		}
	}
	
	/**
	 * Unlike addView, the ad keeps its own wrapped size inside the wrapper, and pos with the two
	 * margins chooses the anchor through setPosition.
	 */
	public static void alnoliaBannerAdView(View adView, int pos, int marginX, int marginY)
	{
		Activity act = (Activity) PluginWrapper.getContext();
		boolean destroyed = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			destroyed = act.isDestroyed();		
		}
		if(!destroyed && !act.isFinishing())
		{
			View content = act.getWindow().getDecorView().findViewById(android.R.id.content);
			final boolean success = content instanceof FrameLayout;

			if (success)
			{
				FrameLayout frame = (FrameLayout) content;
				RelativeLayout relLay = new RelativeLayout(adView.getContext());
				relLay.setBackgroundColor(PluginWrapper.getContext().getResources().getColor(android.R.color.transparent));
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				relLay.addView(adView, relParams);			
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The position is set before addView so that the first layout pass already uses
				// the gravity and margins.
				setPosition(params,pos,marginX,marginY);
				frame.addView(relLay, 1, params);
			}
			else
			{
		        WindowManager windowManager = (WindowManager) PluginWrapper.getContext().getSystemService(Context.WINDOW_SERVICE);
		            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		            setPosition(layoutParams,pos,marginX,marginY);
		            
		            windowManager.addView(adView, layoutParams);
			}
		}
	}
	
	/**
	 * The wrapper or window is exactly reqPixelWidth by reqPixelHeight pixels. reqWidth and
	 * reqHeight are in dp and are used only to work out the scale that is applied to the ad
	 * afterwards.
	 */
	@SuppressLint("NewApi")
	public static void alnoliaRectangleAdView(View adView, int reqWidth, int reqHeight, int reqPixelWidth, int reqPixelHeight, int pos, int marginX, int marginY)
	{
		Activity act = (Activity) PluginWrapper.getContext();
		boolean destroyed = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			destroyed = act.isDestroyed();		
		}
		if(!destroyed && !act.isFinishing())
		{		
			Context con = PluginWrapper.getContext();
			View content = act.getWindow().getDecorView().findViewById(android.R.id.content);
			final boolean success = content instanceof FrameLayout;

			if (success)
			{
				FrameLayout frame = (FrameLayout) content;
				RelativeLayout lay = new RelativeLayout(adView.getContext());
				lay.setBackgroundColor(PluginWrapper.getContext().getResources().getColor(android.R.color.transparent));
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lay.addView(adView, relParams);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(reqPixelWidth, reqPixelHeight);
				setPosition(params,pos,marginX,marginY);
				frame.addView(lay, 1, params);
			}
			else
			{
				WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.width = reqPixelWidth;
                layoutParams.height = reqPixelHeight;
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				setPosition(layoutParams,pos,marginX,marginY);
	            windowManager.addView(adView, layoutParams);
			}
	
			// setScaleX and setScaleY only exist from API 11, so older devices show the ad
			// unscaled.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
	
				// Each factor is the requested pixel size divided by the dp size converted to
				// pixels for this display; the int numerator is promoted to float. Example:
				// reqWidth 300 and reqHeight 250 at density 2.0 give 600 by 500 px, and a 450 by
				// 500 px box gives factors of 0.75 and 1.0.
				float xScaleFactor = reqPixelWidth / TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, reqWidth, con.getResources().getDisplayMetrics());
				float yScaleFactor = reqPixelHeight / TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, reqHeight, con.getResources().getDisplayMetrics());

				// The smaller factor keeps the aspect ratio and fits both sides in the box. In the
				// example the ad is scaled to 0.75 around its default center pivot. A reqWidth of
				// 0 makes that factor infinite, so the other axis decides.
				float scaleFactor = Math.min(xScaleFactor, yScaleFactor);
				adView.setScaleX(scaleFactor);
				adView.setScaleY(scaleFactor);
			}
		}
	}
	
	/**
	 * Same placement as alnoliaRectangleAdView, but scaling is anchored at the top-left corner and
	 * only ever enlarges.
	 */
	public static void vmaxRectangleView(View adView, int reqWidth, int reqHeight, int reqPixelWidth, int reqPixelHeight, int pos, int marginX, int marginY)
	{
		Activity act = (Activity) PluginWrapper.getContext();
		boolean destroyed = false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			destroyed = act.isDestroyed();
		}
		if(!destroyed && !act.isFinishing())
		{		
			Context con = PluginWrapper.getContext();
			View content = act.getWindow().getDecorView().findViewById(android.R.id.content);
			final boolean success = content instanceof FrameLayout;
		
			if (success)
			{
				FrameLayout frame = (FrameLayout) content;
				RelativeLayout lay = new RelativeLayout(adView.getContext());
				lay.setBackgroundColor(PluginWrapper.getContext().getResources().getColor(android.R.color.transparent));
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				lay.addView(adView, relParams);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(reqPixelWidth, reqPixelHeight);
				setPosition(params,pos,marginX,marginY);
				frame.addView(lay, 1, params);
			}
			else
			{
				WindowManager windowManager = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.width = reqPixelWidth;
                layoutParams.height = reqPixelHeight;
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				setPosition(layoutParams,pos,marginX,marginY);
	            windowManager.addView(adView, layoutParams);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
	
				float xScaleFactor = reqPixelWidth / TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, reqWidth, con.getResources().getDisplayMetrics());
				float yScaleFactor = reqPixelHeight / TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP, reqHeight, con.getResources().getDisplayMetrics());
	
				float scaleFactor = Math.min(xScaleFactor, yScaleFactor);
				// With the pivot at the top-left, an enlarged ad grows right and down from the
				// wrapper's origin instead of spreading around its center.
				adView.setPivotX(0);
				adView.setPivotY(0);
				// Example: a 300 by 250 dp ad at density 2.0 in a 900 by 750 px box gives a factor
				// of 1.5 and is scaled. In a 450 by 500 px box the factor of 0.75 is skipped, and
				// the view keeps whatever scale it already had.
				if(scaleFactor > 1) 
				{
					adView.setScaleX(scaleFactor);
					adView.setScaleY(scaleFactor);
				}
			}	
		}
	}
	
	/**
	 * For every anchor, marginX and marginY act as signed offsets with x to the right and y
	 * downward. Right and bottom margins are negated to keep that direction. For
	 * example, POS_TOP_RIGHT with marginX 10 gives rightMargin -10, moving the ad 10 px right.
	 * Unknown pos values change nothing.
	 */
	private static void setPosition(FrameLayout.LayoutParams layoutParams, int pos, int marginX, int marginY)
	{
		switch(pos)
		{
			case POS_CENTER:
				// setMargins also sets the right and bottom margins to zero. Under centered
				// gravity the frame shifts the child by left minus right margin and by top minus
				// bottom margin, so marginX 10 moves the ad 10 px right of center.
				layoutParams.setMargins(marginX, marginY, 0, 0);
				layoutParams.gravity = Gravity.CENTER;
				break;
			case POS_TOP:
				layoutParams.topMargin = marginY;
				layoutParams.leftMargin = marginX;
				// For POS_TOP and POS_BOTTOM the horizontal offset comes from leftMargin alone,
				// added to the centered position.
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				break;
			case POS_TOP_LEFT:
				layoutParams.leftMargin = marginX;
				layoutParams.topMargin = marginY;
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case POS_TOP_RIGHT:
				layoutParams.rightMargin = -marginX;
				layoutParams.topMargin = marginY;
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case POS_BOTTOM:
				layoutParams.leftMargin = marginX;
				layoutParams.bottomMargin = - marginY;
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				break;
			case POS_BOTTOM_LEFT:
				layoutParams.leftMargin = marginX;
				layoutParams.bottomMargin = - marginY;
				layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case POS_BOTTOM_RIGHT:
				layoutParams.rightMargin = -marginX;
				layoutParams.bottomMargin = -marginY;
				layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
		}
	}
	
	/**
	 * In a window, x and y are offsets measured inward from the edge that the gravity names, so
	 * right- and bottom-anchored values are negated to keep x pointing right and y pointing down.
	 * Example: POS_BOTTOM_RIGHT with marginX 10 and marginY 20 gives x -10 and y -20. Unknown pos
	 * values leave the defaults.
	 */
	private static void setPosition(WindowManager.LayoutParams layoutParams, int pos, int marginX, int marginY)
	{
		switch(pos)
		{
			case POS_CENTER:
				layoutParams.x = marginX;
				layoutParams.y = marginY;
				layoutParams.gravity = Gravity.CENTER;
				break;
			case POS_TOP:
				layoutParams.x = marginX;
				layoutParams.y = marginY;
				// Only TOP is set here, while the frame overload's POS_TOP also centers
				// horizontally; POS_BOTTOM below differs from its frame counterpart in the same
				// way.
				layoutParams.gravity = Gravity.TOP;
				break;
			case POS_TOP_LEFT:
				layoutParams.x = marginX;
				layoutParams.y = marginY;
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case POS_TOP_RIGHT:
				layoutParams.x = -marginX;
				layoutParams.y = marginY;
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case POS_BOTTOM:
				layoutParams.x = marginX;
				layoutParams.y = -marginY;
				layoutParams.gravity = Gravity.BOTTOM;
				break;
			case POS_BOTTOM_LEFT:
				layoutParams.x = marginX;
				layoutParams.y = -marginY;
				layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case POS_BOTTOM_RIGHT:
				layoutParams.x = -marginX;
				layoutParams.y = -marginY;
				layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
		}
	}
	
	/**
	 * The content check chooses the same branch the placement methods took, so the view is
	 * detached from whichever hierarchy it was added to. A null view, or one with no parent, is
	 * ignored.
	 */
	public static void removeView(View adView)
	{
		if(adView != null && adView.getParent() != null)
		{
			View content = ( (Activity) PluginWrapper.getContext() ).getWindow().getDecorView().findViewById(android.R.id.content);
			final boolean success = content instanceof FrameLayout;

			if (success)
			{
				// The ad's parent is the wrapper, and removing the wrapper from the frame takes
				// the ad with it; the ad stays a child of the detached wrapper.
				ViewGroup relLay = (ViewGroup) adView.getParent();
				if(relLay != null)
				{
					ViewGroup frml = (ViewGroup)relLay.getParent();
					if(frml != null)
					{			
						frml.removeView(relLay);
					}
				}
			}
			else
			{
				WindowManager windowManager = (WindowManager) adView.getContext().getSystemService(Context.WINDOW_SERVICE);
				windowManager.removeView(adView);
			}
		}
	}
	
    /**
     * The work is posted to the GL thread, so native code receives the result there, after this
     * method has returned. The adapter is identified by its class name in slash form, for example
     * a.b.C becomes a/b/C.
     */
    public static void onAdsResult(final InterfaceAds adapter, final int code, final String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = adapter.getClass().getName().replace('.', '/');
                nativeOnAdsResult(name, code, msg);
            }
        });
    }
    
    /**
     * This is the same hand-off as onAdsResult, with the ad type and the unit id added.
     */
    public static void onAlnoliaAdsResult(final InterfaceAds adapter, final int type, final int code, final String unitId, final String msg) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String name = adapter.getClass().getName().replace('.', '/');
                nativeOnAlnoliaAdsResult(name, type, code, unitId, msg);
            }
        });
    }

    public static void onPlayerGetPoints(final InterfaceAds adapter, final int points) {
       PluginWrapper.runOnGLThread(new Runnable() {
    		
       @Override
			public void run() {            	
				String className = adapter.getClass().getName().replace('.','/');
				nativeOnPlayerGetPoints(className, points);
			}
		});
	}
	
	/**
	 * These are implemented in the native library, and each call throws UnsatisfiedLinkError if
	 * that library is not loaded.
	 */
	private static native void nativeOnAdsResult(String curClassName, int code, String extra);
	private static native void nativeOnAlnoliaAdsResult(String curClassName, int type, int code, String unitId, String extra);
	private static native void nativeOnPlayerGetPoints(String className, int points);

}
