/*
 * Binds an invoice's line items (Billing.Item) to rows that show the description, cost, setup fee
 * and subtotal. Rows are recycled through a ViewHolder stored as the view's tag. The adapter has
 * no methods that change the list it was given, so the rows reflect that list as it was passed in.
 */
package com.brareren.core.ui.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.billing.Billing;

import java.util.List;

public class ItemAdapter extends BaseAdapter{
	
	private List<Billing.Item> mItems;
	private Context mContext;
	
	public ItemAdapter(Context context, List<Billing.Item> items) {
		mItems = items;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}
	
	@Override
	public Billing.Item getItem(int position) {
		return mItems.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		Billing.Item mItem = getItem(position);
		ViewHolder mHolder;

		// InvoiceDetailsFragment always passes a null view, so in that screen every call inflates
		// and tags a new row. A caller that recycles rows reuses the holder instead.
		if (view == null) {
			mHolder = new ViewHolder();
			// Inflated without a parent because callers may pass a null parent and attach the
			// returned row themselves.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_item, null);
			mHolder.Description = (TextView)view.findViewById(R.id.description);
			mHolder.Cost = (TextView)view.findViewById(R.id.cost);
			mHolder.Setupfee = (TextView)view.findViewById(R.id.setupfee);
			mHolder.Subtotal = (TextView)view.findViewById(R.id.subtotal);
			view.setTag(mHolder);
		}
		else {
			mHolder = (ViewHolder)view.getTag();
		}
		mHolder.Description.setText(mItem.getDescription());
		mHolder.Cost.setText(mItem.getCost());
		mHolder.Setupfee.setText(mItem.getSetupfee());
		mHolder.Subtotal.setText(mItem.getSubtotal());
		return view;
	}
	
	private static class ViewHolder{
		public TextView Cost;
		public TextView Description;
		public TextView Setupfee;
		public TextView Subtotal;
	}
}
