/*
 * Adapts a list of Hosting records for a list view, showing each record's package name and server
 * in one row inflated from item_hosting. The adapter works on the very list passed to its
 * constructor, so clearList, addItem and addCollection change the caller's list too. Each of them
 * calls notifyDataSetChanged so the attached view redraws.
 */
package com.brareren.core.ui.hosting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.hosting.Hosting;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class HostingAdapter extends AdvancedBaseAdapter {

	private Context mContext;
	private ArrayList<Hosting> mHosting;
	
	public HostingAdapter(Activity activity, ArrayList<Hosting> hosting) {
		this.mContext = activity;
		this.mHosting = hosting;
	}
	
	@Override
	public int getCount() {
		return mHosting.size();
	}

	@Override
	public Hosting getItem(int position) {
		return mHosting.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is inflated for the first time.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hosting, null);
	        holder.Package = (TextView) convertView.findViewById(R.id.pkg);
	        holder.Server = (TextView) convertView.findViewById(R.id.server);    
	        holder.Icon = (ImageView) convertView.findViewById(R.id.imageView);     
	        convertView.setTag(holder);
		} else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		holder.Package.setText(this.getItem(position).getPackageName());
		holder.Server.setText(this.getItem(position).getServer());
        
		return convertView;

	}
	
	private static class ViewHolder
    {
        public TextView Package;
	    public TextView Server;
        public ImageView Icon;
    }

	@Override
	public void clearList() {
		this.mHosting.clear();
		this.notifyDataSetChanged();		
	}
	
	public void addItem(Hosting hosting) {
		this.mHosting.add(hosting);
		this.notifyDataSetChanged();		
	}
	
	public void addCollection(Hosting[] hosting) {
		this.mHosting.addAll(Arrays.asList(hosting));
		this.notifyDataSetChanged();		
	}
	
}
