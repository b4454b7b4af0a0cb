/*
 * Gives list fragments the action bar title setters and the string lookup that go through the
 * hosting BaseSlidingFragmentActivity.
 */
package com.brareren.core.ui.base;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;

/**
 * List counterpart of BaseFragment: the same helpers, plus the empty text from a string resource.
 */
public class BaseListFragment extends RoboSherlockListFragment implements BaseUtils {

	public BaseSlidingFragmentActivity getBaseActivity(){
		// The hosting activity must be a BaseSlidingFragmentActivity, or this cast throws
		// ClassCastException.
		return (BaseSlidingFragmentActivity)getActivity();
	}

	public String getStringResource(int resource){
		return getBaseActivity().getStringResource(resource);
	}

	public void setTitle(int title) {
		getSherlockActivity().getSupportActionBar().setTitle(title);
	}

	public void setTitle(String title) {
		getSherlockActivity().getSupportActionBar().setTitle(title);
	}

	public void setEmptyText(int text) {
		// getString turns the resource id into text for the String overload.
		setEmptyText(getString(text));
	}
}
