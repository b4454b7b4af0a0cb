/*
 * Shows the details of one invoice. newInstance serializes the Billing to JSON with APIModule.GSON
 * into the fragment arguments, and onCreate parses it back, so this fragment must be built through
 * newInstance. The view fields are injected by RoboGuice, and onViewCreated fills them after
 * super.onViewCreated has run. It shows the dates, the tax rate and the totals, the payment fields
 * when a payment exists, and one row per line item added to a LinearLayout.
 */
package com.brareren.core.ui.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.billing.Billing;
import com.brareren.core.ui.base.BaseFragment;

import roboguice.inject.InjectView;

public class InvoiceDetailsFragment extends BaseFragment{
	private static final String BILLING_ARG = "ARG_1";
	
	private Billing mBilling;
	
	@InjectView(R.id.items)
	LinearLayout	mItems;
	@InjectView(R.id.created_on)
	TextView		mCreatedOn;
	@InjectView(R.id.due_on)
	TextView		mDueOn;
	@InjectView(R.id.taxrate)
	TextView		mTaxrate;
	@InjectView(R.id.total_subtotal)
	TextView		mTotalSubtotal;
	@InjectView(R.id.total_tax)
	TextView		mTotalTax;
	@InjectView(R.id.total_grand)
	TextView		mTotalGrand;
	@InjectView(R.id.paidOn)
	TextView		mPaidOn;
	@InjectView(R.id.paymentMethod)
	TextView		mMethod;
	@InjectView(R.id.paymentId)
	TextView		mPaymentId;
	
	private ItemAdapter mItemAdapter;
	
	public static InvoiceDetailsFragment newInstance(Billing b){
		InvoiceDetailsFragment mFragment = new InvoiceDetailsFragment();
		Bundle mArgs = new Bundle();
		// Passing the invoice as a JSON string lets the arguments Bundle carry it, and the
		// fragment can rebuild it on recreation.
		mArgs.putString(BILLING_ARG, APIModule.GSON.toJson(b));
		mFragment.setArguments(mArgs);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments from newInstance, getArguments returns null and this line throws
		// NullPointerException.
		mBilling = APIModule.GSON.fromJson(getArguments().getString(BILLING_ARG), Billing.class);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_billing_details, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mItemAdapter = new ItemAdapter(getActivity(), mBilling.getItems());
		populateLinearLayout();
		mCreatedOn.setText(mBilling.getCreatedOn());
		mDueOn.setText(mBilling.getDueOn());
		mTaxrate.setText(mBilling.getTaxrate());
		mTotalSubtotal.setText(mBilling.getTotalSubtotal());
		mTotalTax.setText(mBilling.getTotalTax());
		mTotalGrand.setText(mBilling.getTotalGrand());
		// When there is no payment, the three payment views keep whatever the layout gives them.
		if (mBilling.getPayment() != null) {
			mPaidOn.setText(mBilling.getPayment().getPaidOn());
			mMethod.setText(mBilling.getPayment().getPaymentMethod());
			mPaymentId.setText(mBilling.getPayment().getPaymentId());
		}
	}
	
	/**
	 * The line items are added as plain child views, so every row is built at once and nothing is
	 * recycled.
	 */
	private void populateLinearLayout(){
		int mCount = mItemAdapter.getCount();
		for (int i = 0; i < mCount; i++) {
			// With a null recycled view, ItemAdapter inflates a new row for each index. The parent
			// is null because the LinearLayout adds the row itself.
			mItems.addView(mItemAdapter.getView(i, null, null));
		}
	}
}
