package me.ixtevik.SpringDotMe.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * TranslateAnimationListener for the profile and settings screens, whose hosts only move the
 * header (onTranslateY) and show it again (onShow).
 */
public class MeTranslateAnimationListener extends TranslateAnimationListener {

	public interface OnScrollListener {
		void onShow(boolean isShow);

		void onTranslateY(int translationY);
	}

	public MeTranslateAnimationListener(View bottomView, final OnScrollListener listener) {
		super(bottomView, new TranslateAnimationListener.OnScrollListener() {
			@Override
			public void onShow(boolean isShow) {
				listener.onShow(isShow);
			}

			@Override
			public void onHide(boolean isHide) {
			}

			@Override
			public void onTranslateY(int translationY) {
				listener.onTranslateY(translationY);
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
}
