/*
 * Binds a list of backups to rows of the shared key-value item layout, with the label in the key
 * view and the creation time in the value view. Rows are reused through a ViewHolder, and addItem
 * and clearList change the list and redraw it.
 */
package com.brareren.core.ui.backups;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.backups.Backup;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

/**
 * One row per backup: its label and when it was made.
 */
public class BackupAdapter extends AdvancedBaseAdapter {

	private ArrayList<Backup> mBackups;
	private Context mContext;

	public BackupAdapter(Context context, ArrayList<Backup> backups)
	{
		mContext = context;
		// The caller's list is kept as it is, so addItem and clearList also change the caller's
		// list.
		mBackups = backups;
	}

	public int getCount()
	{
		return mBackups.size();
	}

	public Backup getItem(int i)
	{
		return mBackups.get(i);
	}

	public long getItemId(int i)
	{
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder mHolder;

		// A new row is inflated and its two text views looked up once; a recycled row brings them
		// in its tag.
		if (view == null)
		{
			mHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.simple_key_value_list_item, null, false);
			mHolder.Label = (TextView) view.findViewById(R.id.key);
			mHolder.CreatedOn = (TextView) view.findViewById(R.id.value);
			view.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) view.getTag();
		}

		mHolder.Label.setText(getItem(i).getLabel());
		mHolder.CreatedOn.setText(getItem(i).getCreatedOn());

		return view;
	}

	public void addItem(Backup backup){
		mBackups.add(backup);
		notifyDataSetChanged();
	}

	@Override
	public void clearList() {
		mBackups.clear();
		notifyDataSetChanged();
	}

	private static class ViewHolder
	{
		public TextView Label;
		public TextView CreatedOn;
	}

}
