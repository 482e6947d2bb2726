package com.minotix.hayeventoteatronacional.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page of the e-mail login flow. The host activity shows one page at a time, hands it the
 * params of the previous page and acts on the delegate calls.
 */
public class SlideView extends LinearLayout {

	public interface SlideViewDelegate {
		void needShowProgress();

		void needHideProgress();

		void needFinishActivity();

		void setPage(int page, boolean animated, Bundle params, boolean back);
	}

	public SlideViewDelegate delegate;

	public SlideView(Context context) {
		super(context);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setParams(Bundle params) {
	}

	public void onShow() {
	}

	public void onBackPressed() {
	}

	public void saveStateParams(Bundle bundle) {
	}

	public void restoreStateParams(Bundle bundle) {
	}
}
