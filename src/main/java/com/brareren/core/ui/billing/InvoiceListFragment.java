/*
 * Lists invoices filtered by a status chosen from an action bar list-navigation spinner, whose
 * entries come from the invoice_statuses array. mSelected holds the chosen index and is saved
 * across recreation. Choosing a different index stores it and calls refresh, which asks
 * Billing.list for that status in lowercase. The result comes back in onResponse, which refills
 * the adapter, or in onError, which shows an empty message that depends on the status. onPause
 * calls Billing.drop and restores standard navigation, and onResume puts the spinner back. Tapping
 * a row opens InvoiceDetailsFragment in the container.
 */
package com.brareren.core.ui.billing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.billing.Billing;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

import roboguice.inject.InjectResource;

public class InvoiceListFragment extends BaseListFragment implements Billing.OnBillingListener, ActionBar.OnNavigationListener{
	private static final String TAG = "InvoiceListFragment";
	
	private SherlockFragmentActivity mActivity;
	private ActionBar mActionBar;
	
	@InjectResource(R.array.invoice_statuses)
	private String[] mStatuses;
	
	/**
	 * Belongs to this fragment instance; a recreated fragment starts empty and fetches again.
	 */
	private InvoiceAdapter mAdapter;
	/**
	 * Stays -1 until a status is chosen. The first navigation callback then reports a different
	 * position, and that triggers the first fetch.
	 */
	private int mSelected = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Restores the chosen index after recreation, defaulting to 0 if the key is missing.
        if (savedInstanceState != null) 
            mSelected = savedInstanceState.getInt("CURRENT_SELECT_POSITION", 0);
		setTitle(R.string.invoice_title);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		mActivity = getSherlockActivity();
		mActionBar = mActivity.getSupportActionBar();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ArrayAdapter<String> mSpinnerAdapter = new ArrayAdapter<String>(mActionBar.getThemedContext(), android.R.layout.simple_spinner_item, mStatuses);
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		mActionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
		mActionBar.setSelectedNavigationItem(mSelected);
		// The navigation callback starts the first fetch through refresh. A recreated fragment
		// reselects its saved status, which makes no callback fetch, so it fetches that status here.
		if (mAdapter == null) {
			mAdapter = new InvoiceAdapter(getActivity(), new ArrayList<Billing>());
			setListAdapter(mAdapter);
			if (mSelected >= 0)
				refresh(mStatuses[mSelected]);
		}
		else {
			setListAdapter(mAdapter);
			setListShown(true);
		}
	}
	

	@Override
	public void onResponse(Billing... billings) {
		setListShown(true);
		// Clearing first makes results for a new status replace those of the previous one.
		mAdapter.clearList();
		if (billings.length == 0)
			setEmptyMessage();
		else
			for (Billing billing : billings) 
				mAdapter.addItem(billing);	
	}

	@Override
	public void onError(ErrorMessage error) {
		setListShown(true);
		setEmptyMessage();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_billing, menu);
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		boolean handled = true;
		// Reselecting the current index does nothing and reports the event as handled. If the
		// callback comes before the adapter exists, for example during setListNavigationCallbacks
		// in onViewCreated, the index is still recorded and false is returned. onViewCreated then
		// sees mSelected >= 0 and fetches that status itself.
		if (mSelected != position) {
			mSelected = position;
			if (mAdapter != null)
				refresh(mStatuses[position]);
			else
				handled = false;
		}
		return handled;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Billing.drop();
		// Leaves list navigation off while this screen is paused; onResume turns it back on.
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	
	@Override
	public void onResume() {
		if (mActionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST)
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// Reselects the stored index. Because it equals mSelected, the navigation callback does
		// not fetch again.
		mActionBar.setSelectedNavigationItem(mSelected);
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    outState.putInt("CURRENT_SELECT_POSITION", mSelected);
	    super.onSaveInstanceState(outState);
	}
	
	private void refresh(String status){
		Log.d(TAG, "refresh()");
		setListShown(false);
		// The status string is lowercased, so an entry such as "Open" is sent as "open".
		Billing.list(mActivity, new Params().addParams("status", status.toLowerCase()), this);
	}

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
    	// The tapped Billing travels to the details screen as JSON in its arguments.
    	InvoiceDetailsFragment mFragment = InvoiceDetailsFragment.newInstance(mAdapter.getItem(position));
		FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refresh(mStatuses[mSelected]);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
    
    private void setEmptyMessage(){
    	String status = mStatuses[mSelected].toLowerCase();
    	// Matches substrings of the lowercased status: one containing "open" gets the open-invoice
    	// message, one containing "close" (including "closed") gets the closed one, and anything
    	// else gets the generic empty message.
    	if(status.contains("open")) setEmptyText(R.string.no_open_invoices);
    	else if(status.contains("close")) setEmptyText(R.string.no_closed_invoices);
    	else setEmptyText(R.string.empty_message);
    }
}
