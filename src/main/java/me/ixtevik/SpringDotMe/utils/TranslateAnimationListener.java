package me.ixtevik.SpringDotMe.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * List scroll listener that slides the bottom bar out while the list scrolls down and back while
 * it scrolls up. The host moves its header through onTranslateY (a positive distance, at most the
 * header height), and onShow/onHide when the bar snaps. Scroll events are passed on to onScroll.
 */
public class TranslateAnimationListener implements AbsListView.OnScrollListener {

	public interface OnScrollListener {
		void onShow(boolean isShow);

		void onHide(boolean isHide);

		void onTranslateY(int translationY);

		void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
				int totalItemCount);
	}

	private final View bottomView;
	private final OnScrollListener listener;
	private int headerHeight;
	private int translated;
	private boolean shown;
	private int lastFirst = -1, lastTop, lastHeight;

	public TranslateAnimationListener(View bottomView, OnScrollListener listener) {
		this.bottomView = bottomView;
		this.listener = listener;
	}

	/**
	 * Without a height the bar only snaps in and out; with one it follows the scroll.
	 */
	public void setTranslateHeaderHeigth(int height) {
		headerHeight = height;
	}

	public void show() {
		translated = 0;
		shown = true;
		bottomView.animate().translationY(0).start();
		listener.onShow(true);
	}

	public void hide() {
		translated = headerHeight;
		shown = false;
		bottomView.animate().translationY(bottomView.getHeight()).start();
		if (headerHeight > 0) {
			listener.onTranslateY(headerHeight);
		}
		listener.onHide(true);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && translated > 0 && translated < headerHeight) {
			if (translated > headerHeight / 2) {
				hide();
			} else {
				show();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		View first = view.getChildAt(0);
		if (first == null) {
			return;
		}
		int top = first.getTop();
		int delta;
		if (lastFirst == -1) {
			delta = 0;
		} else if (firstVisibleItem == lastFirst) {
			delta = lastTop - top;
		} else if (firstVisibleItem == lastFirst + 1) {
			delta = lastTop + lastHeight - top;
		} else if (firstVisibleItem == lastFirst - 1) {
			delta = lastTop - top - first.getHeight();
		} else {
			delta = firstVisibleItem > lastFirst ? Integer.MAX_VALUE / 2 : Integer.MIN_VALUE / 2;
		}
		lastFirst = firstVisibleItem;
		lastTop = top;
		lastHeight = first.getHeight();

		if (firstVisibleItem == 0 && top >= 0) {
			if (translated != 0 || !shown) {
				show();
			}
		} else if (headerHeight <= 0) {
			if (delta > 0 && shown) {
				hide();
			} else if (delta < 0 && !shown) {
				show();
			}
		} else if (delta != 0) {
			translated = Math.max(0, Math.min(headerHeight, translated + delta));
			shown = translated == 0;
			bottomView.setTranslationY(Math.min(translated, bottomView.getHeight()));
			listener.onTranslateY(translated);
		}
	}
}
