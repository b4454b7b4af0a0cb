/*
 * Binds a mutable list of Billing invoices to list rows that show the due date, the grand total
 * and a paid or pending status badge. The list passed to the constructor is the one that addItem
 * and clearList change. Each of those calls notifies observers, so the list view redraws. Rows are
 * recycled through a ViewHolder stored as the view's tag, which saves repeating the findViewById
 * lookups on every bind.
 */
package com.brareren.core.ui.billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.billing.Billing;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;

public class InvoiceAdapter extends AdvancedBaseAdapter {
	
	private ArrayList<Billing> mBillings;
	private Context mContext;
	
	public InvoiceAdapter(Context context, ArrayList<Billing> billings) {
		mContext = context;
		mBillings = billings;
	}
	
	@Override
	public int getCount() {
		return mBillings.size();
	}

	@Override
	public Billing getItem(int position) {
		return mBillings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder mHolder;
		// A null view means no recycled row is available, so a new row is inflated and its child
		// views are cached in a holder.
		if (view == null) {
			mHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_billing, null, false);
			mHolder.Icon = (ImageView)view.findViewById(R.id.imageView);
			mHolder.DueOn = (TextView)view.findViewById(R.id.due_on);
			mHolder.GrandTotal = (TextView)view.findViewById(R.id.grand_total);
			mHolder.Status = (TextView)view.findViewById(R.id.status);
			view.setTag(mHolder);
		}
		else {
			mHolder = (ViewHolder)view.getTag();
		}
		
		mHolder.DueOn.setText(getItem(position).getDueOn());
		mHolder.GrandTotal.setText(getItem(position).getTotalGrand());
		
		// An invoice counts as paid only when it has a payment and that payment has a paid-on
		// value. A payment with no paid-on value still shows as pending in blue.
		if (getItem(position).getPayment() != null && getItem(position).getPayment().getPaidOn() != null) {
			mHolder.Status.setText(mContext.getString(R.string.paid));
			mHolder.Status.setBackgroundColor(mContext.getResources().getColor(R.color.android_green));
		}
		else {
			mHolder.Status.setText(mContext.getString(R.string.pending));
			mHolder.Status.setBackgroundColor(mContext.getResources().getColor(R.color.android_blue));
		}
		return view;
	}
	
	public void addItem(Billing billing) {
		mBillings.add(billing);
		notifyDataSetChanged();
	}


	@Override
	public void clearList() {
		mBillings.clear();
		notifyDataSetChanged();
	}
	
	private static class ViewHolder{
		public ImageView Icon;
		public TextView DueOn;
		public TextView GrandTotal;
		public TextView Status;
	}
}
