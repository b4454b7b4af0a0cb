/*
 * Feeds the sliding drawer's expandable list. Each group is a CoreActivities section, shown with
 * its proper-case name and the icon at the same index in the TypedArray. Only Billing has
 * children, which are the BillingSubActivities names. Group and child positions double as enum
 * codes and as ids, so the order of the components array and of the icons must match the enum
 * codes for the click listener to resolve the same section. Rows are built from two layouts and
 * reuse a ViewHolder stored in the view tag.
 */
package com.brareren.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.ui.CoreActivities.BillingSubActivities;

public class DrawerAdapter extends BaseExpandableListAdapter {

	// ---------------------------------------------------------------------------------------------------------
	// IMPLEMENTATION
	// ---------------------------------------------------------------------------------------------------------
	private Context mContext;
	/**
	 * Order must follow the CoreActivities codes, because DrawerItemClickListener passes positions
	 * from this list straight to CoreActivities.valueOf.
	 */
	private CoreActivities[] mItems;
	/**
	 * Indexed by group position, so it needs at least one drawable per item.
	 */
	private TypedArray mIcons;
	
	public DrawerAdapter(Context context, CoreActivities[] components, TypedArray icons) {
		mContext = context;
		mItems = components;
		mIcons = icons;
	}
	
	@Override
	public int getGroupCount() {
		return mItems.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		switch(mItems[groupPosition]){
		case BILLING:
			// Must match the number of BillingSubActivities values, because child positions map
			// straight onto them.
			count = 3;
			break;
		default:
			break;
		}
		return count;
	}

	@Override
	public String getGroup(int groupPosition) {
		return mItems[groupPosition].properCase();
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		String name = null;
		switch(mItems[groupPosition]){
		case BILLING:
			// Child position is used as the BillingSubActivities value, and the raw enum name is
			// shown, e.g. position 1 -> "CARDS".
			name = BillingSubActivities.valueOf(childPosition).toString();
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Positions serve as ids, which stay stable only while the items array is left as it was given
	 * to the constructor.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		ViewHolder mHolder;

		// Inflate only when the list offers no recycled row; otherwise the holder cached in the
		// tag saves the findViewById lookups.
		if (view == null) {
			mHolder = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(R.layout.item_drawer_list, null);
			mHolder.Icon = (ImageView) view.findViewById(R.id.icon);
			mHolder.Text = (TextView) view.findViewById(R.id.module);

			view.setTag(mHolder);
		}
		else {
			mHolder = (ViewHolder) view.getTag();
		}

		// Assign values to each field
		mHolder.Icon.setImageDrawable(mIcons.getDrawable(groupPosition));
		mHolder.Text.setText(getGroup(groupPosition));
		
		// An expanded group, which can only be Billing, is highlighted as both selected and
		// activated.
		if (isExpanded){
			view.setSelected(isExpanded);
			view.setActivated(isExpanded);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		View result = null;
		final String child = this.getChild(groupPosition, childPosition);
		// Only Billing yields a name, and every other group reports zero children, so the list
		// never asks for a row that would come back null.
		if(child != null){
			ViewHolder mHolder;
			if (view == null) {
				mHolder = new ViewHolder();

				view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_child, null);
				mHolder.Icon = (ImageView) view.findViewById(R.id.icon);
				mHolder.Text = (TextView) view.findViewById(R.id.subactivity);

				view.setTag(mHolder);
			}
			else {
				mHolder = (ViewHolder) view.getTag();
			}

			// Assign values to each field
			mHolder.Icon.setImageDrawable(mIcons.getDrawable(groupPosition));
			mHolder.Text.setText(child);
			result = view;
		}
		return result;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// ---------------------------------------------------------------------------------------------------------
	// INNER HELPERS
	// ---------------------------------------------------------------------------------------------------------
	private static class ViewHolder {
		public ImageView Icon;
		public TextView Text;
	}
}
