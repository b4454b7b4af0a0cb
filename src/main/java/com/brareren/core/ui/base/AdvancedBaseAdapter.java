/*
 * A BaseAdapter that also makes subclasses empty their backing list through clearList.
 */
package com.brareren.core.ui.base;

import android.widget.BaseAdapter;

public abstract class AdvancedBaseAdapter extends BaseAdapter{
	public abstract void clearList();
}
