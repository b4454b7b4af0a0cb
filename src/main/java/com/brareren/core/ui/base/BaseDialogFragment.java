/*
 * A dialog fragment base that implements BaseUtils. It looks up strings through the host activity
 * and sets titles on the Sherlock support action bar.
 */
package com.brareren.core.ui.base;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;

public class BaseDialogFragment extends RoboSherlockDialogFragment implements BaseUtils{
	
	public BaseSlidingFragmentActivity getBaseActivity(){
		// The cast throws ClassCastException if the host is not a BaseSlidingFragmentActivity.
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
