/*
 * Adapts a list of forwarders to a ListView, one row per forwarder showing its text fields. The
 * constructor keeps the passed ArrayList itself as backing storage, so changes made through any
 * reference to it show up here. addCollection, clearList and insertItem each change that list and
 * then call notifyDataSetChanged to redraw. getView reuses recycled rows through a ViewHolder kept
 * in the row tag.
 */
package com.brareren.core.ui.domain.forwarder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.domain.forwarder.Forwarder;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class ForwarderListAdapter extends AdvancedBaseAdapter
{
	private Context mContext;
	private ArrayList<Forwarder> mForwarders;

	public ForwarderListAdapter(Context context, ArrayList<Forwarder> forwarders)
	{
		mContext = context;
		mForwarders = forwarders;
	}

	@Override
	public int getCount()
	{
		return mForwarders.size();
	}

	@Override
	public Forwarder getItem(int position)
	{
		return mForwarders.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are plain positions, so an item's id changes when rows are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup)
	{
		ViewHolder mHolder;
		// A null view means no recycled row is available: inflate one and cache its TextViews in
		// the tag, so later calls skip findViewById.
		if (view == null)
		{
			mHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_forwarder, null);
			mHolder.Enabled = (TextView) view.findViewById(R.id.enabled);
			mHolder.Subdomain = (TextView) view.findViewById(R.id.subdomain);
			mHolder.DestinationUrl = (TextView) view.findViewById(R.id.destination_url);
			mHolder.Title = (TextView) view.findViewById(R.id.title);
			mHolder.Keywords = (TextView) view.findViewById(R.id.keywords);
			mHolder.Description = (TextView) view.findViewById(R.id.description);
			view.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) view.getTag();
		}

		Forwarder mForwarder = getItem(position);

		// The enabled flag is shown as its raw string, for example "true".
		mHolder.Enabled.setText(mForwarder.getEnabled());
		mHolder.Subdomain.setText(mForwarder.getSubdomain());
		mHolder.DestinationUrl.setText(mForwarder.getDestinationUrl());
		mHolder.Title.setText(mForwarder.getTitle());
		mHolder.Keywords.setText(mForwarder.getKeywords());
		mHolder.Description.setText(mForwarder.getDescription());

		return view;
	}

	public void addCollection(Forwarder[] forwarders)
	{
		// Appends in array order after existing rows; an empty array adds nothing but still
		// triggers a redraw.
		mForwarders.addAll(Arrays.asList(forwarders));
		notifyDataSetChanged();
	}

	@Override
	public void clearList()
	{
		mForwarders.clear();
		notifyDataSetChanged();
	}

	public ArrayList<Forwarder> getCollection()
	{
		// Returns the live backing list; changes made through it are not announced to the
		// ListView.
		return mForwarders;
	}

	public void insertItem(Forwarder forwarder, int pos)
	{
		// pos must be in 0..size, or ArrayList throws IndexOutOfBoundsException; existing rows
		// from pos onward shift down by one.
		mForwarders.add(pos, forwarder);
		notifyDataSetChanged();
	}

	private static class ViewHolder
	{
		public TextView Description;
		public TextView DestinationUrl;
		public TextView Enabled;
		public TextView Keywords;
		public TextView Subdomain;
		public TextView Title;
	}
}
