/*
 * Lays out the items in two equal-width columns inside the padding. Each item's column is chosen
 * the first time it is placed and then reused in later layouts.
 */
package com.minotix.hayeventoteatronacional.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.minotix.hayeventoteatronacional.ui.view.internal.PLA_AbsListView;

import java.util.ArrayList;

/**
 * Staggered list of two columns: each new item goes below the shortest column and keeps that
 * column afterwards, so cells do not jump when their images arrive.
 */
public class MultiColumnListView extends PLA_AbsListView {

	private static final int COLUMNAS = 2;

	/**
	 * Column of each item, by position. It grows during layout and is cut back when the adapter
	 * shrinks, so remaining items keep their columns.
	 */
	private final ArrayList<Integer> mColumnaItem = new ArrayList<Integer>();

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void handleDataChanged() {
		ListAdapter adapter = getAdapter();
		// A null adapter clears every stored column.
		int count = adapter == null ? 0 : adapter.getCount();
		while (mColumnaItem.size() > count) {
			mColumnaItem.remove(mColumnaItem.size() - 1);
		}
	}

	@Override
	protected int layoutItems(int itemCount, int width) {
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNAS;
		int[] bottoms = new int[COLUMNAS];
		for (int c = 0; c < COLUMNAS; c++) {
			bottoms[c] = getPaddingTop();
		}
		for (int i = 0; i < itemCount; i++) {
			// Only positions that have never been placed get a new column, and ties go to the left
			// column.
			if (i == mColumnaItem.size()) {
				mColumnaItem.add(shortest(bottoms));
			}
			int column = mColumnaItem.get(i);
			// layoutChild returns the child's height, which moves that column's bottom down. For
			// example, with no top padding, bottoms {0, 300} plus a 200-high item in column 0
			// become {200, 300}.
			bottoms[column] += layoutChild(getChildAt(i), getPaddingLeft() + column * columnWidth, bottoms[column], columnWidth);
		}
		// The taller column's bottom is the content bottom, and the footers are placed below it.
		return bottoms[longest(bottoms)];
	}

	private static int shortest(int[] bottoms) {
		int column = 0;
		for (int c = 1; c < bottoms.length; c++) {
			if (bottoms[c] < bottoms[column]) {
				column = c;
			}
		}
		return column;
	}

	private static int longest(int[] bottoms) {
		int column = 0;
		for (int c = 1; c < bottoms.length; c++) {
			if (bottoms[c] > bottoms[column]) {
				column = c;
			}
		}
		return column;
	}
}
