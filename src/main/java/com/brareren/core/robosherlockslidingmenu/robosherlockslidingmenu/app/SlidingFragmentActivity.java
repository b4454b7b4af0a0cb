/*
 * Routes every setContentView through one SlidingMenu: the given view becomes the menu's content
 * and the SlidingMenu becomes the window's content, while setBehindContentView fills the menu
 * view.
 */
package com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.app;

import android.os.Bundle;
import android.view.View;

import com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.SlidingMenu;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;

/**
 * A RoboSherlockFragmentActivity whose content sits in one SlidingMenu, above the behind view.
 */
public class SlidingFragmentActivity extends RoboSherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Made before super.onCreate so that the menu exists for any setContentView from then on.
		mSlidingMenu = new SlidingMenu(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, then handled like any other view.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
		super.setContentView(mSlidingMenu);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}
}
