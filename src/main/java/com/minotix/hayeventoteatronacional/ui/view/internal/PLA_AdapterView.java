/*
 * Abstract view group over an Adapter: subclasses store the adapter and expose it through
 * getAdapter and setAdapter. This class turns item clicks and position lookups into calls on that
 * adapter.
 */
package com.minotix.hayeventoteatronacional.ui.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the event lists: an adapter, its items by position and the item click listener.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Returns false and plays no sound when no listener is set; otherwise it plays the click sound
	 * before notifying the listener, then returns true.
	 */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public Object getItemAtPosition(int position) {
		T adapter = getAdapter();
		// Gives null for a missing adapter or a position outside 0 to count minus one; with three
		// items, position 3 or -1 gives null.
		return (adapter == null || position < 0 || position >= adapter.getCount()) ? null : adapter.getItem(position);
	}
}
