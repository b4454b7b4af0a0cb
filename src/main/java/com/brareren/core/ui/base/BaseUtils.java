/*
 * Helpers shared by the base activity and fragments: host activity, strings, titles.
 */
package com.brareren.core.ui.base;

public interface BaseUtils {

	public BaseSlidingFragmentActivity getBaseActivity();
	
	public String getStringResource(int resource);
	
	public void setTitle(int title);
	
	public void setTitle(String title);
}
