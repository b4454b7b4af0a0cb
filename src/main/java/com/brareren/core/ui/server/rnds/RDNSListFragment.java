/*
 * Lists the reverse-DNS entries of the selected server and lets the user edit the PTR record of
 * any entry. refresh hides the list and asks RDNS.list for the entries, with this fragment as the
 * listener. onResponse or onError then shows the list again, either filling the adapter or setting
 * the empty text. Clicking a row opens RDNSDialogFragment for that entry, and onPause calls
 * RDNS.drop.
 */
package com.brareren.core.ui.server.rnds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.brareren.core.api.modules.server.rnds.RDNS;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.server.ServerFragment;

import java.util.ArrayList;

public class RDNSListFragment extends ServerFragment implements RDNS.OnRDNSResponse
{
    /**
     * Belongs to this fragment instance. Returning to the list reuses the loaded rows without a
     * new request.
     */
    private RDNSAdapter mAdapter;

    public static RDNSListFragment newInstance(int index)
    {
        // Arguments survive fragment recreation, so the server index is kept there rather than in
        // a field.
        RDNSListFragment mFragment = new RDNSListFragment();
        Bundle mArgs = new Bundle();
        mArgs.putInt(AppConstants.SERVER_SELECTED_POSITION, index);
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without this call the refresh item from onCreateOptionsMenu would not be added to the
        // action bar.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter == null || mAdapter.isEmpty()) // only refresh if adapter is not yet defined or has no rows
        {
            mAdapter = new RDNSAdapter(getActivity(), new ArrayList<RDNS>());
            setListAdapter(mAdapter);
            refresh();
        }
        else
        {
            // The kept adapter is attached to the new list view and the list is shown right away,
            // because no request is running that would show it.
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        // The position indexes the adapter's list directly, which matches getItemId.
        showDialog(mAdapter.getItem(position));
    }

    @Override
    public void onError(ErrorMessage error)
    {
        // A failed request does not clear the adapter, so rows already loaded stay visible; the
        // empty text appears only when there are none.
        setListShown(true);
        setEmptyText(R.string.empty_message);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_server_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled;
        switch(item.getItemId())
        {
            case R.id.action_refresh:
                refresh();
                handled = true;
                break;

            default:
                // Items other than refresh are passed up so the base class can handle them.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void refresh()
    {
        // The list stays hidden until onResponse or onError shows it again.
        setListShown(false);
        RDNS.list(getActivity(), new Params(), this);
    }

    @Override
    public void onResponse(RDNS... rdns)
    {
        setListShown(true);
        // Old rows are removed first, so a refresh replaces the list instead of appending to it.
        // Each addItem below then notifies the view again, once per entry.
        mAdapter.clearList();
        if (rdns.length == 0)
        {
            setEmptyText(R.string.empty_message);
        }
        else
        {
            for (RDNS rdn : rdns)
            {
                mAdapter.addItem(rdn);
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        RDNS.drop();
    }

    void showDialog(RDNS rdns)
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Remove existing dialog fragments
        Fragment prev = getFragmentManager().findFragmentByTag(AppConstants.Fragments.RDNS_DIALOG_FRAGMENT);

        if (prev != null)
        {
            // Removing a previous dialog in the same transaction keeps at most one edit dialog
            // under this tag.
            ft.remove(prev);
        }

        // With the transaction on the back stack, Back reverses it and closes the dialog.
        ft.addToBackStack(null);

        RDNSDialogFragment.newInstance(rdns).show(ft, AppConstants.Fragments.RDNS_DIALOG_FRAGMENT);
    }
}
