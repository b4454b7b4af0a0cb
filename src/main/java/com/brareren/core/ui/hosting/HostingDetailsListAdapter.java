/*
 * Turns one Hosting record into a fixed list of label and value pairs, one row each, using the
 * simple_key_value_list_item layout. The constructor builds the whole list once from the record
 * and stores the values as strings, so later changes to the record do not show. getView only reads
 * from that list.
 */
package com.brareren.core.ui.hosting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.hosting.Hosting;

import java.util.ArrayList;

public class HostingDetailsListAdapter extends BaseAdapter {

	private Context mContext;
	private Hosting mHosting;
	private ArrayList<Attribute> mAttributes;
	
	public HostingDetailsListAdapter(Context context, Hosting hosting) {
		mContext = context;
		mHosting = hosting;
		mAttributes = new ArrayList<Attribute>();
		whitelistAttributes(mAttributes, mHosting);
	}
	
	/**
	 * Adds 12 attributes in a fixed order, and the rows appear in exactly that order because an
	 * ArrayList keeps insertion order. To show another field, add a line here.
	 */
	private void whitelistAttributes(ArrayList<Attribute> whitelist, Hosting hosting) {
		whitelist.add(new Attribute("ip", hosting.getIp()));
		// The port goes through String.valueOf because Attribute stores its value as a String.
		whitelist.add(new Attribute("port", String.valueOf(hosting.getPort())));
		whitelist.add(new Attribute("status", hosting.getStatus()));
		whitelist.add(new Attribute("sld", hosting.getSld()));
		whitelist.add(new Attribute("tld", hosting.getTld()));
		whitelist.add(new Attribute("username", hosting.getUsername()));
		whitelist.add(new Attribute("password", hosting.getPassword()));
		whitelist.add(new Attribute("bill amount", hosting.getBillAmount()));
		whitelist.add(new Attribute("bill cycle", hosting.getBillCycle()));
		whitelist.add(new Attribute("order date", hosting.getOrderDate()));
		whitelist.add(new Attribute("renew date", hosting.getRenewDate()));
		whitelist.add(new Attribute("cancel date", hosting.getCancelDate()));
	}
	
	@Override
	public int getCount() {
		return mAttributes.size();
	}

	@Override
	public Attribute getItem(int position) {
		return mAttributes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The ViewHolder stored as the tag lets a recycled row skip the findViewById lookups.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.simple_key_value_list_item, null);
	        holder.Key = (TextView) convertView.findViewById(R.id.key);
	        holder.Value = (TextView) convertView.findViewById(R.id.value);         
	        convertView.setTag(holder);
		} else {
        	holder = (ViewHolder) convertView.getTag();
        }
		
		holder.Key.setText(this.getItem(position).Key);
		holder.Value.setText(this.getItem(position).Value);
        
		return convertView;

	}
	
	private static class ViewHolder
    {
        public TextView Key;
	    public TextView Value;
    }	
	
	/**
	 * Holds a label and its display value; within this class both are set only in the constructor.
	 */
	private static class Attribute {
		public String Key;
		public String Value;
		
		public Attribute(String k, String v) {
			Key = k;
			Value = v;
		}
	}
	
}
