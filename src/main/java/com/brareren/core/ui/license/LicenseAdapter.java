/*
 * Adapts a list of License records for a list view, one row per record from the item_server
 * layout, with the license name as its text. The adapter keeps the list given to its constructor,
 * so clearList and addItem change the caller's list as well. Both call notifyDataSetChanged so the
 * view redraws.
 */
package com.brareren.core.ui.license;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.license.License;

import java.util.List;

public class LicenseAdapter extends BaseAdapter {

	private Context mContext;
	private List<License> mLicenses;
	
	public LicenseAdapter(Context context, List<License> licenses) {
		this.mContext = context;
		this.mLicenses = licenses;
	}
	
	@Override
	public int getCount() {
		return mLicenses.size();
	}

	@Override
	public License getItem(int position) {
		return mLicenses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so an item's ID shifts when items before it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the ViewHolder stored in its tag instead of looking up its views
		// again.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_server, null);
	        holder.Text = (TextView) convertView.findViewById(R.id.textViewName);	     
	        holder.Image = (ImageView) convertView.findViewById(R.id.imageView);    
	        convertView.setTag(holder);
		} else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		holder.Text.setText(this.getItem(position).getName());
		
		return convertView;
	}
	
	private static class ViewHolder
    {
        public TextView Text;
        public ImageView Image;
    }

	public void clearList() {
		this.mLicenses.clear();
		this.notifyDataSetChanged();		
	}
	
	public void addItem(License license) {
		this.mLicenses.add(license);
		this.notifyDataSetChanged();		
	}
	
}
