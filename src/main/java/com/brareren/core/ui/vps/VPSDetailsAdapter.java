/*
 * Turns one VPS into a fixed list of labelled title/value rows for display. The constructor reads
 * thirteen fields from the VPS once and keeps them as Attributes pairs, so later changes to that
 * VPS object are not shown. getView inflates a row, or reuses one that is passed in, and fills its
 * two text views from the pair at that position.
 */
package com.brareren.core.ui.vps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.vps.VPS;

import java.util.ArrayList;

public class VPSDetailsAdapter extends BaseAdapter {

	private ArrayList<Attributes> mAttributes;
	private Context mContext;
	private VPS mVPS;

	public VPSDetailsAdapter(Context context, VPS vps){

		mAttributes = new ArrayList<Attributes>();
		mContext = context;
		mVPS = vps;

		// Add the fields that we want to show in the details list
		whitelistAttributes(mVPS);
	}

	/**
	 * The order of the add calls is the order of the rows on screen; to show another field, add a
	 * pair here. Values are stored exactly as the getters return them.
	 */
	private void whitelistAttributes(VPS vps){
		mAttributes.add(new Attributes("Status", vps.getStatus()));
		mAttributes.add(new Attributes("Bandwidth", vps.getBandwidth()));
		mAttributes.add(new Attributes("SSH Port", vps.getSSHPort()));
		mAttributes.add(new Attributes("Control Panel", vps.getControlPanel()));
		mAttributes.add(new Attributes("Managed", vps.getManaged()));
		mAttributes.add(new Attributes("Memory", vps.getMemory()));
		mAttributes.add(new Attributes("Data Center", vps.getDataCenter()));
		mAttributes.add(new Attributes("DiskQuota", vps.getDiskQuota()));
		mAttributes.add(new Attributes("Renews On", vps.getRenewsOn()));
		mAttributes.add(new Attributes("Ordered On", vps.getOrderedOn()));
		mAttributes.add(new Attributes("Cancelled On", vps.getCancelledOn()));
		mAttributes.add(new Attributes("Bill Cycle", vps.getBillCycle()));
		mAttributes.add(new Attributes("Bill Amount", vps.getBillAmount()));
	}

	@Override
	public int getCount()
	{
		return mAttributes.size();
	}

	@Override
	public Attributes getItem(int i)
	{
		return mAttributes.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// Using the position as the id is stable only because the list never changes after
		// construction.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder mViewHolder;

		// checks if we recycled the View
		if (view == null)
		{
			mViewHolder = new ViewHolder();
			// A row is inflated only when no view is passed in; VPSDetailsFragment always passes
			// null, so it gets a fresh row every time.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_vps, null, false);
			mViewHolder.Title = (TextView) view.findViewById(R.id.title);
			mViewHolder.Value = (TextView) view.findViewById(R.id.value);

			// The holder is kept in the tag so a recycled row skips the findViewById lookups.
			view.setTag(mViewHolder);
		}
		else
		{
		    //view Holder pattern, we've already done the lookups;
			mViewHolder = (ViewHolder) view.getTag();
		}

		mViewHolder.Title.setText(getItem(i).Title);
		mViewHolder.Value.setText(getItem(i).Value);

		return view;
	}

	private static class ViewHolder
	{
		public TextView Title;
		public TextView Value;
	}

	/**
	 * A plain title/value pair; getView reads the public fields directly.
	 */
	private static class Attributes
	{
		public Attributes(String title, String value) {
			this.Title = title;
			this.Value = value;
		}

		public String Title;
		public String Value;
	}

}
