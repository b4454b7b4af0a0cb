/*
 * A FrameLayout that stacks a menu view under a content view, and shows the menu by shifting the
 * content right by a share of the layout's width. setMenu and setContent each replace any earlier
 * view of their kind. Both must have run before showMenu, showContent or toggle, which touch both
 * views. mMenuShowing is the one state that the show methods and toggle share, and each show
 * method tells its listener after the change.
 */
package com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

/**
 * A sliding menu: the menu (behind) view lies under the content, and opening the menu slides the
 * content aside to uncover it.
 */
public class SlidingMenu extends FrameLayout {

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	/**
	 * Part of the width that the content slides aside when the menu opens.
	 */
	private static final float BEHIND_FRACTION = 0.8f;

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View menu) {
		if (mMenu != null)
			removeView(mMenu);
		mMenu = menu;
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		// Index 0 keeps the menu below the content, whichever of the two setters runs first.
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mMenu;
	}

	public void setContent(View content) {
		if (mContent != null)
			removeView(mContent);
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/**
	 * Opens the menu when it is closed, and closes it when it is open.
	 */
	public void toggle() {
		if (mMenuShowing)
			showContent();
		else
			showMenu();
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenu.setVisibility(View.VISIBLE);
		// Before the first layout getWidth() is 0, so the content does not move; at a width of
		// 1000 pixels it moves 800.
		mContent.setTranslationX(getWidth() * BEHIND_FRACTION);
		if (mOpenedListener != null)
			mOpenedListener.onOpened();
	}

	public void showContent() {
		mMenuShowing = false;
		mContent.setTranslationX(0);
		mMenu.setVisibility(View.INVISIBLE);
		if (mClosedListener != null)
			mClosedListener.onClosed();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}
}
