/*
 * Feeds gestures to a HorizontialListView. Down and fling are handed to the list's own methods.
 * Scroll distance is added to currentX under the list's lock, and a confirmed tap is matched to
 * the child under the finger and reported to the click and selection listeners.
 */
package com.tencent.platform.vipgift.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontialListView list;

	GestureListener(HorizontialListView list) {
		this.list = list;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return list.onDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return list.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		synchronized (list) {
			// Guarded by the list monitor, the same one DataSetObserverAdapter holds for
			// needsReset; layout is requested only after the lock is released.
			list.currentX += (int) distanceX;
		}
		list.requestLayout();
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Rect rect = new Rect();
		// Hit rects are in the list's coordinates, the same space as the event's x and y, and the
		// loop stops at the first child that contains the tap.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				// The first child on screen is item leftIndex + 1: with leftIndex 4, a tap on
				// child 2 reports position 7.
				int position = list.leftIndex + 1 + i;
				if (list.onItemClickListener != null) {
					list.onItemClickListener.onItemClick(list, child, position, list.adapter.getItemId(position));
				}
				if (list.onItemSelectedListener != null) {
					list.onItemSelectedListener.onItemSelected(list, child, position, list.adapter.getItemId(position));
				}
				break;
			}
		}
		return true;
	}
}
