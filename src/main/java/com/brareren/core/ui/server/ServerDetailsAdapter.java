/*
 * Turns one Server into a fixed list of twelve label and value rows and renders each as a title
 * and value pair. The values are read from the Server's getters once, in the constructor, so later
 * changes to that object are not shown. ServerDetailsFragment asks for each row's view by position
 * and adds it to a LinearLayout rather than attaching this adapter to a list.
 */
package com.brareren.core.ui.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.server.Server;

import java.util.ArrayList;

public class ServerDetailsAdapter extends BaseAdapter {

	private Context mContext;
	private Server mServer;
	/**
	 * Filled only by whitelistAttributes; the order of its adds is the display order.
	 */
	private ArrayList<Attributes> mAttributes = new ArrayList<Attributes>();
	
	private static class Attributes {
		
		public String Title;
		public String Value;
		
		public Attributes (String title, String value) {
		
			Title = title;
			Value = value;
		}
	}
	
	private static class ViewHolder {
		
		public TextView Title;
		public TextView Value;
	}
	
	public ServerDetailsAdapter(Context c, Server server) {
		
		mContext = c;
		mServer = server;
		whitelistAttributes(mServer);
	}
	
	/**
	 * Labels are fixed English strings, and only these twelve fields are shown, with Status first
	 * and Bill Amount last.
	 */
	private void whitelistAttributes(Server s) {
		
		// This will whitelist the attribute list and only display what we want
			mAttributes.add(new Attributes("Status", s.getStatus()));
			mAttributes.add(new Attributes("Bandwidth Limit", s.getBandwidthLimit()));
			mAttributes.add(new Attributes("SSH Port", s.getSshPort()));
			mAttributes.add(new Attributes("Control Panel", s.getControlPanel()));
			mAttributes.add(new Attributes("Managed", s.getManaged()));
			mAttributes.add(new Attributes("Memory", s.getMemory()));
			mAttributes.add(new Attributes("Data Center", s.getDataCenter()));
			mAttributes.add(new Attributes("Renews On", s.getRenewsOn()));
			mAttributes.add(new Attributes("Ordered On", s.getOrderedOn()));
			mAttributes.add(new Attributes("Cancelled On", s.getCancelledOn()));
			mAttributes.add(new Attributes("Bill Cycle", s.getBillCycle()));
			mAttributes.add(new Attributes("Bill Amount", s.getBillAmount()));
	}
	
	@Override
	public int getCount() {

		return mAttributes.size();
	}

	@Override
	public Attributes getItem(int i) {

		return mAttributes.get(i);
	}

	@Override
	public long getItemId(int i) {

		// Position doubles as the id, since the row list does not change after construction.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder mViewHolder;
		// A null view, as the fragment always passes, inflates a new row on every call.
		if (view == null) {
            mViewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_vps, null, false);
        	
            mViewHolder.Title = (TextView) view.findViewById(R.id.title);
            mViewHolder.Value = (TextView) view.findViewById(R.id.value);

            view.setTag(mViewHolder);
        } else { mViewHolder = (ViewHolder) view.getTag(); }
        
		mViewHolder.Title.setText(getItem(i).Title);
        mViewHolder.Value.setText(getItem(i).Value);
            
        return view;
	}
}
