/*
 * Shows the details of one Hosting record and lets the user send it a welcome email after
 * confirming. newInstance turns the record into JSON in the arguments bundle and onCreate parses
 * it back, so the record survives the fragment being recreated from its arguments. onViewCreated
 * fills the header texts and inflates one row per attribute from HostingDetailsListAdapter into a
 * plain LinearLayout. The menu's send action opens a confirmation dialog aimed at this fragment,
 * and the dialog's OK result comes back through onActivityResult, which then makes the email
 * request.
 */
package com.brareren.core.ui.hosting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.RequestCodes;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.hosting.Hosting;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.ConfirmationDialogFragment;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

public class HostingDetailsFragment extends BaseFragment {

	/**
	 * Key of the JSON form of the Hosting record in the arguments bundle; newInstance and onCreate
	 * must use the same key.
	 */
	private static final String HOSTING_ARG = "ARG_1";
	
	@InjectView(R.id.package_name)
	TextView mPackage;
	
	@InjectView(R.id.server)
	TextView mServer;
	
	@InjectView(R.id.listView)
	LinearLayout mListView;
	
	Hosting mHosting;
	
	private HostingDetailsListAdapter mAdapter;
	
	static HostingDetailsFragment newInstance(Hosting hosting) {
		HostingDetailsFragment fragment = new HostingDetailsFragment();
		Bundle args = new Bundle();
		args.putString(HOSTING_ARG, APIModule.GSON.toJson(hosting));
		fragment.setArguments(args);
		return fragment;
	}
	
	public HostingDetailsFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// onCreate runs before onViewCreated, which reads mHosting, so the record is parsed here
		// once per fragment instance.
		mHosting = APIModule.GSON.fromJson(this.getArguments().getString(HOSTING_ARG), Hosting.class);		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {					
		View rootView = inflater.inflate(R.layout.fragment_hosting_details, container, false);	
		// Without this call onCreateOptionsMenu is never invoked for this fragment.
		setHasOptionsMenu(true);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPackage.setText(mHosting.getPackageName());
		mServer.setText(mHosting.getServer());
		mAdapter = new HostingDetailsListAdapter(getActivity(), mHosting);
		populateLinearLayout();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_hosting_details, menu);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_send_welcome:
            	trySendWelcomeEmail();
                consumed = true;
                break;
            default:
            	consumed = super.onOptionsItemSelected(item);
            	break;
        }
        return consumed;
    }

	private void trySendWelcomeEmail() {
		ConfirmationDialogFragment dFragment = ConfirmationDialogFragment.newInstance(
				getStringResource(R.string.send_welcome_email),
				getStringResource(R.string.send_welcome_email_message)
		);
		// The request code is how onActivityResult recognises this confirmation, so both places must
		// use the same value.
		dFragment.setTargetFragment(this, RequestCodes.CONFIRMATION_HOSTING_EMAIL);
		dFragment.show(getFragmentManager(), AppConstants.Fragments.CONFIRMATION_DIALOG);
	}

	private void sendWelcomeEmail() {
		// The request names the hosting account by its cuid. No listener is passed, and the toast
		// follows the call directly.
		Hosting.sendWelcome(getActivity(), new Params().addParams("cuid", mHosting.getCuid()));
		ToastUtils.toastShort(getActivity(), R.string.welcome_email_sent);
	}
	
	private void populateLinearLayout() {
		// Each row is built by getView with a null convertView, so every attribute gets its own
		// freshly inflated view, because a LinearLayout does not recycle rows the way a ListView
		// does. With the 12 attributes of HostingDetailsListAdapter this adds 12 child views.
		int count = mAdapter.getCount();
		for(int i = 0; i < count; i++) {
			mListView.addView(mAdapter.getView(i, null, null));
		}		
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The email is sent only for RESULT_OK together with CONFIRMATION_HOSTING_EMAIL. Every other
        // combination goes to the superclass.
        switch (resultCode) {
            case Activity.RESULT_OK:
            	switch(requestCode) {
            		case RequestCodes.CONFIRMATION_HOSTING_EMAIL:
            			sendWelcomeEmail();
            			break;
    				default:
    					super.onActivityResult(requestCode, resultCode, data);
    					break;
            	}
                break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
        }
    }
		
}
