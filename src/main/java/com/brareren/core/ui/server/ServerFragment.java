/*
 * Hosts a list-mode action bar spinner whose items come from the server_actions string array, and
 * swaps the fragment in the container to match the chosen item. Fragments are created lazily per
 * position and cached in a static array sized to that string array. The last chosen position is
 * also static, so both are shared by every instance, including ServerListFragment, which extends
 * this class. Pausing switches the bar back to standard navigation and resuming restores the
 * spinner.
 */
package com.brareren.core.ui.server;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.brareren.core.R;
import com.brareren.core.api.modules.server.Server;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.ui.server.nullroute.NullRouteListFragment;
import com.brareren.core.ui.server.rnds.RDNSListFragment;
import com.brareren.core.utils.FragmentUtils;

public class ServerFragment extends BaseListFragment implements ActionBar.OnNavigationListener {
	
	/**
	 * Indexed by spinner position; each slot is filled the first time its item is chosen.
	 */
	private static Fragment[] mFragmentHolder; // Fragment Caching
	private static String[] mServerActions;
	
	private static int mCurrentSelectedPosition; // Current Fragment position
	private String mTitle;
	private FragmentManager mFragmentManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setListAdapter(null);
	}
	
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    
    	super.onViewCreated(view, savedInstanceState);
    	ActionBar mActionBar = getSherlockActivity().getSupportActionBar();
        Context mContext = mActionBar.getThemedContext();
        
        mServerActions = getResources().getStringArray(R.array.server_actions);
        // Reallocated on every view creation of any instance, which drops the fragments cached so
        // far.
        mFragmentHolder = new Fragment[mServerActions.length];
        mFragmentManager = getFragmentManager();
        mTitle = (String) mActionBar.getTitle();
        ArrayAdapter<String> mSpinnerAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, mServerActions);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        int mSelect = 0;
        
        // Lets a child fragment reselect its own spinner item; ServerListFragment.newInstance
        // stores its index under this key.
        if (getArguments() != null) { mSelect = getArguments().getInt(AppConstants.SERVER_SELECTED_POSITION, 0); }
        
        // The spinner takes the title's place, so the title is blanked.
        mActionBar.setTitle("");
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        mActionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
        mActionBar.setSelectedNavigationItem(mSelect);
    }

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		
		if (mCurrentSelectedPosition != position) { // Ensure that we don't re-place the same Fragment twice in a row
        	mCurrentSelectedPosition = position;
        	// The label text picks the class. For example, if position 1 is labelled "Null
        	// Routes", NullRouteListFragment.newInstance(1) goes into slot 1, and later picks of
        	// position 1 reuse that instance.
        	if (mServerActions[position].equals("Servers") && mFragmentHolder[position] == null) { mFragmentHolder[position] = ServerListFragment.newInstance(position); }
        	else if (mServerActions[position].equals("Null Routes") && mFragmentHolder[position] == null) { mFragmentHolder[position] = NullRouteListFragment.newInstance(position); }
        	else if (mServerActions[position].equals("RDNS") && mFragmentHolder[position] == null) { mFragmentHolder[position] = RDNSListFragment.newInstance(position); }
        	
        	FragmentUtils.replaceCurrentFragment(mFragmentHolder[position], getFragmentManager(), R.id.container);
        }
		return true;
	}
	
	@Override
	public void onPause() {
		
		super.onPause();
		// Standard mode while paused, so screens shown in its place do not keep the spinner.
		getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		getSherlockActivity().getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
	}
	
	@Override
	public void onDetach() {
		
		super.onDetach();
		// Asks Server to cancel outstanding requests once this fragment is detached.
		Server.cancelPendingRequests();
	}
	
}
