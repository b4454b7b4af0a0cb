/*
 * Home screen that, on first use, shows one of two hint views to match whether the sliding menu is
 * closed or open. init reads a first-time flag from shared preferences, defaulting to "true". The
 * menu callbacks switch hints and record in mCurrentMessage which one is shown, and onViewCreated
 * reapplies that hint when the view is rebuilt. The flag, the current hint and whether init ran
 * are saved in the instance state. onDetach writes "false" to preferences, so home fragments
 * created later show no hints.
 */
package com.brareren.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brareren.core.R;
import com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.SlidingMenu;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.SharedPreferenceUtils;

import roboguice.inject.InjectView;

/**
 * Default home screen; on first use it shows hint messages that follow
 * the open/closed state of the sliding menu.
 */
public class HomeFragment extends BaseFragment implements SlidingMenu.OnClosedListener, SlidingMenu.OnOpenedListener {

	// ---------------------------------------------------------------------------------------------------------
	// CONSTANTS
	// ---------------------------------------------------------------------------------------------------------
	public final static String MESSAGE_SHOWN = "MESSAGE_SHOWN";
	public final static String FIRST_TIME_ARG = "FIRST_TIME_ARG";
	public final static String INITIALIZED = "INITIALIZED";

	// ---------------------------------------------------------------------------------------------------------
	// INSTANTIATION
	// ---------------------------------------------------------------------------------------------------------
	static HomeFragment newInstance() {
		return new HomeFragment();
	}	

	// ---------------------------------------------------------------------------------------------------------
	// VIEWS
	// ---------------------------------------------------------------------------------------------------------
	@InjectView(R.id.firstMessage) private View mFirstMessage;
	@InjectView(R.id.secondMessage) private View mSecondMessage;

	// ---------------------------------------------------------------------------------------------------------
	// LIFECYCLE
	// ---------------------------------------------------------------------------------------------------------
	private boolean mInitialized = false;
	/**
	 * 0 means the closed-menu hint is shown, 1 the open-menu hint.
	 */
	private int mCurrentMessage = 0;
	private boolean mFirstTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View rootView = inflater.inflate(R.layout.fragment_home_default, container, false);

		// After a restore, mInitialized comes back true, so the preference is not read again and
		// the saved flag stands, even if onDetach has already written false.
		if(!mInitialized)
			init();

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Replays the saved hint, because freshly inflated views start with the layout's default
		// visibility.
		if(mFirstTime){
			if(mCurrentMessage == 0)
				onClosed();
			else if(mCurrentMessage == 1)
				onOpened();
		}
	}

	public void showFirstMessage(boolean show){
		if(show)
			mFirstMessage.setVisibility(View.VISIBLE);
		else
			mFirstMessage.setVisibility(View.GONE);
	}

	public void showSecondMessage(boolean show){
		if(show)
			mSecondMessage.setVisibility(View.VISIBLE);
		else
			mSecondMessage.setVisibility(View.GONE);
	}

	private void init(){
		mInitialized = true;

		// A missing preference counts as a first visit. Boolean.valueOf gives true only for "true"
		// (ignoring case), so any other stored text turns the hints off.
		String value = SharedPreferenceUtils.getFromPrefs(getActivity(), SharedPreferenceUtils.PREFS_FIRST_TIME_LOGIN_KEY, "true");
		mFirstTime = Boolean.valueOf(value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only a recreated fragment has saved state; a new one keeps the field defaults until init
		// runs.
		if(savedInstanceState != null){
			mCurrentMessage = savedInstanceState.getInt(MESSAGE_SHOWN);
			mFirstTime = savedInstanceState.getBoolean(FIRST_TIME_ARG);
			mInitialized = savedInstanceState.getBoolean(INITIALIZED);
		}
	}

	@Override 
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(MESSAGE_SHOWN, mCurrentMessage);
		outState.putBoolean(FIRST_TIME_ARG, mFirstTime);
		outState.putBoolean(INITIALIZED, mInitialized);
	}

	@Override
	public void onClosed() {
		// Outside the first visit these callbacks do nothing, leaving both hints as the layout
		// sets them.
		if(mFirstTime){
			mCurrentMessage = 0;
			showFirstMessage(true);
			showSecondMessage(false);
		}
	}

	@Override
	public void onOpened() {
		if(mFirstTime){
			mCurrentMessage = 1;
			showFirstMessage(false);
			showSecondMessage(true);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// This runs on every detach, so the hints appear only until the first home fragment is
		// detached.
		SharedPreferenceUtils.saveToPrefs(getActivity(), SharedPreferenceUtils.PREFS_FIRST_TIME_LOGIN_KEY, "false");
	}
}
