/*
 * A sliding-menu activity base that implements BaseUtils for itself. It caches its Resources in
 * onCreate, so getStringResource works only after onCreate has run; before that the field is null
 * and the call throws NullPointerException.
 */
package com.brareren.core.ui.base;

import android.content.res.Resources;
import android.os.Bundle;

import com.brareren.core.robosherlockslidingmenu.robosherlockslidingmenu.app.SlidingFragmentActivity;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity implements BaseUtils {

	private Resources mResources;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResources = getResources();
	}
	
	public BaseSlidingFragmentActivity getBaseActivity(){
		return this;
	}
	
	public String getStringResource(int resource){
		return mResources.getString(resource);
	}
	
	public void setTitle(String title) {
		getSupportActionBar().setTitle(title);
	}
}
