/*
 * Converts design-space sizes into pixels using the scale factors held by the Screen singleton,
 * and applies them to views as RelativeLayout parameters, margins and pixel text sizes.
 * Screen.init must run first; until then every scale is zero, so every scaled size comes out as 0.
 * setViewSize should come before setLeftTopMargin or layoutParentCenter, because those cast the
 * view's existing params to RelativeLayout.LayoutParams.
 */
package com.jalrotra.layout;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrotra.internal.utils.LogUtil;

public class LayoutUtil {
	private LayoutUtil(){}
	
	public static int getWidth(float origin){
		// Scales by the smaller of the uniform scale and the dialog X scale, truncating toward
		// zero; on a 1920x1080 landscape screen both are 1.5, so 100 becomes 150.
		return (int) (origin * Math.min(Screen.getInstance().getScaleMin(), Screen.getInstance().getDialogScaleX()));
	}
	
	public static int getHeight(float origin){
		return (int) (origin * Math.min(Screen.getInstance().getScaleMin(), Screen.getInstance().getDialogScaleY()));
	}

	public static void setViewSize(View view, int width, int height) {
		int scaledWidth = getWidth(width);
		int scaledHeight = getHeight(height);
		LogUtil.d("LayoutUtil", scaledWidth + " " + scaledHeight);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
		view.setLayoutParams(params);
	}
	
	public static void setLeftTopMargin(View view, int left, int top) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
		params.setMargins(getWidth(left), getHeight(top), 0, 0);
	}
	
	public static void layoutParentCenter(View child, View parent) {
		int width = child.getLayoutParams().width;
		int height = child.getLayoutParams().height;

		// Half of the leftover space on each axis is taken from the pixel sizes already set on
		// both views, and setLeftTopMargin then scales that half again.
		setLeftTopMargin(child, (int)((parent.getLayoutParams().width - width) / 2.0), 
				(int)((parent.getLayoutParams().height - height) / 2.0));
	}
	
	public static void setTextSize(TextView view, float sizeDp) {
		// The smaller of the two scaled values is used, so the text fits whichever axis is
		// tighter.
		float size = Math.min(getWidth(sizeDp), getHeight(sizeDp));
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		LogUtil.d("setTextSize", "" + size);
		
		// Replacing the params here drops any size or margins set earlier on this view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
	}

	/**
	 * Java picks this overload when the argument's static type is Button; unlike the TextView
	 * form, it leaves the layout params untouched.
	 */
	public static void setTextSize(Button view, float sizeDp) {
		float size = Math.min(getWidth(sizeDp), getHeight(sizeDp));
		LogUtil.d("setTextSize", "" + size);
		
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
