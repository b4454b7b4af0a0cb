/*
 * Lists the account's servers and opens ServerDetailsFragment for a tapped row. refresh hides the
 * list and calls Server.listServers with this fragment as the listener. onResponse then replaces
 * all rows, while onError shows the no-servers text. Because this class extends ServerFragment,
 * its view creation also rebuilds the action bar spinner and reselects the index stored in its
 * arguments.
 */
package com.brareren.core.ui.server;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.server.Server;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

public class ServerListFragment extends ServerFragment implements Server.OnServerResponseListener {
	
	/**
	 * Belongs to this fragment instance, so the loaded list survives a return from the back stack;
	 * a view creation loads only while it has no rows.
	 */
	private ServerAdapter mAdapter;
	
	public static ServerListFragment newInstance(int index) {
     
    	ServerListFragment mFragment = new ServerListFragment();
    	Bundle mArgs = new Bundle();
    	// ServerFragment.onViewCreated reads this key to reselect this item in the spinner.
    	mArgs.putInt(AppConstants.SERVER_SELECTED_POSITION, index);
    	mFragment.setArguments(mArgs);
    	return mFragment;
    }
    
	@Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) { 
        
		setHasOptionsMenu(true);
		// Runs before the base view is built, so the options menu and title are set on each view
		// creation.
		setTitle(R.string.servers_title);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    
    	super.onViewCreated(view, savedInstanceState);
		// An adapter with rows is reattached and no request is made; the refresh menu item reloads.
		// One without rows (e.g. its first load was dropped by onPause) loads again.
		if (mAdapter == null || mAdapter.isEmpty()) {
	    	mAdapter = new ServerAdapter(getActivity(), new ArrayList<Server>());
	    	setListAdapter(mAdapter);
	    	refresh();
		} else {
			setListAdapter(mAdapter);
			setListShown(true);
		}
    }

	@Override
    public void onListItemClick(final ListView l, final View v, int position, long id) {
        
        // The row's Server is handed on and serialized into the details fragment's arguments.
        ServerDetailsFragment mFragment = ServerDetailsFragment.newInstance(mAdapter.getItem(position));
        FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
    }

	@Override
	public void onResponse(Server... servers) {
		
		setListShown(true);
		// Cleared first so a refresh does not append to old rows; each addItem then notifies the
		// adapter.
		mAdapter.clearList();
		if (servers.length == 0) {
			// An empty result leaves the adapter empty, so the next view creation requests the
			// list again.
			setEmptyText(R.string.no_servers);
		} else {
			for (Server s : servers) { mAdapter.addItem(s); }
		}
	}
	
	@Override
	public void onError(ErrorMessage error) {
		
		setListShown(true);
		// Existing rows are kept on error; only the empty text is set, and it shows only when
		// there are no rows.
		setEmptyText(R.string.no_servers);
	}
	
	
	//----------------------------------------
	// Menu's
	//----------------------------------------
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        
		inflater.inflate(R.menu.fragment_server_list, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	boolean success;
    	
        switch (item.getItemId()) {
	        case R.id.action_refresh:
	        	// Reloads even when rows are already present.
	        	refresh();
	        	success = true;
	        	break;
	        
        default:
            success = super.onOptionsItemSelected(item);
            break;
        }
        
        return success;
    }
    
    
    //----------------------------------------
	// Private methods
	//----------------------------------------	
    private void refresh() {
    	
    	// Shows the progress state until onResponse or onError calls setListShown(true).
    	setListShown(false);
    	Server.listServers(getActivity(), new Params(), this);
    }
    
    @Override
	public void onPause() {
		
		super.onPause();
		Server.drop();
	}
    
}
