/*
 * Lists the user's hosting accounts and opens the details of one when its row is tapped. refresh
 * hides the list and asks Hosting.list for the records, with this fragment as listener. onResponse
 * or onError then shows the list again, either filled through HostingAdapter or with the
 * no-hosting text. The refresh menu action repeats the request, and every pause calls
 * Hosting.drop.
 */
package com.brareren.core.ui.hosting;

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
import com.brareren.core.api.modules.hosting.Hosting;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

public class HostingListFragment extends BaseListFragment implements Hosting.OnHostingListener {
	
	/**
	 * Belongs to this fragment instance. A view created again reuses its loaded items without
	 * fetching again.
	 */
	private HostingAdapter mAdapter;
	
	public HostingListFragment() {
		
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		setHasOptionsMenu(true);
		setTitle(R.string.hosting_title);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Only the first view of this instance fetches. Later views attach its adapter and show the
		// list at once.
		if(mAdapter == null) {
			// The adapter starts with an empty list and is filled only by onResponse.
			mAdapter = new HostingAdapter(getActivity(), new ArrayList<Hosting>());
			setListAdapter(mAdapter);
			refresh();
		} else {
			setListAdapter(mAdapter);
			setListShown(true);
		}		
		
	}
	
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {        
        // The tapped record travels to the details fragment as JSON through newInstance, and the
        // details replace this list in the container.
        HostingDetailsFragment fragment = HostingDetailsFragment.newInstance(mAdapter.getItem(position));        
        FragmentUtils.replaceCurrentFragment(fragment, getFragmentManager(), R.id.container);
    }

	@Override
	public void onResponse(Hosting... hosting) {
		setListShown(true);
		// Clearing before adding makes each response replace the previous rows rather than append
		// to them. An empty reply leaves the adapter empty, so the no-hosting text shows.
		mAdapter.clearList();
		if (hosting.length == 0) {
			setEmptyText(R.string.no_hosting);
		} else {			
			mAdapter.addCollection(hosting);
		}
	}

	@Override
	public void onError(ErrorMessage error) {
		// The adapter is not cleared on error, so rows from an earlier load stay, and the empty
		// text is seen only when no rows remain.
		setListShown(true);
		setEmptyText(R.string.no_hosting);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_hosting_list, menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_refresh:
            	refresh();
                consumed = true;
                break;
            default:
            	consumed = super.onOptionsItemSelected(item);
            	break;
        }
        return consumed;
    }
    
    private void refresh() {
		setListShown(false);
		Hosting.list(getActivity(), new Params(), this);	
    }

	@Override
	public void onPause() {
		super.onPause();
		Hosting.drop();
	}	
	
}
