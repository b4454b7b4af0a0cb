/*
 * A fragment base that implements BaseUtils. It resolves strings through the host activity, cast
 * to BaseSlidingFragmentActivity, and sets titles on the support action bar.
 */
package com.brareren.core.ui.base;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;

public class BaseFragment extends RoboSherlockFragment implements BaseUtils {
	
	public BaseSlidingFragmentActivity getBaseActivity(){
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
}
