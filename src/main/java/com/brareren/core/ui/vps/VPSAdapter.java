package com.brareren.core.ui.vps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.vps.VPS;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;

public class VPSAdapter extends AdvancedBaseAdapter {

	private ArrayList<VPS> mVPS;
	private Context mContext;

	public VPSAdapter(Context context, ArrayList<VPS> vps)
	{
		mContext = context;
		mVPS = vps;
	}

	public int getCount()
	{
		return mVPS.size();
	}

	public VPS getItem(int i)
	{
		return mVPS.get(i);
	}

	/**
	 * Ids are list positions, so an id does not follow its VPS after the list is cleared and
	 * refilled.
	 */
	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder mHolder;

		// checks if we recycled the View
		if (view == null)
		{
			mHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_server, null, false);
			mHolder.Icon = (ImageView) view.findViewById(R.id.imageView);
			mHolder.Name = (TextView) view.findViewById(R.id.textViewName);
			view.setTag(mHolder);
		}
		else
		{
		    //view Holder pattern, we've already done the lookups;
			mHolder = (ViewHolder) view.getTag();
		}

		mHolder.Name.setText(getItem(i).getHostname());
		// The status must not be null. Only an exact, case-sensitive "active" shows the "on" icon;
		// any other status shows none, also in a recycled row.
		if(getItem(i).getStatus().equals("active"))
			mHolder.Icon.setImageResource(R.drawable.server_on);
		else
			mHolder.Icon.setImageDrawable(null);

		return view;
	}

	/**
	 * Every add notifies the list, so adding N servers redraws the list N times.
	 */
	public void addItem(VPS vps){
		mVPS.add(vps);
		notifyDataSetChanged();
	}

	@Override
	public void clearList() {
		mVPS.clear();
		notifyDataSetChanged();
	}

	private static class ViewHolder
	{
		public TextView Name;
		public ImageView Icon;
	}

}
