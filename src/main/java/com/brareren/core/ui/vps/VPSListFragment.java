/*
 * Lists the account's VPSs, fetched through VPS.list, and opens VPSDetailsFragment for a tapped
 * entry. The adapter lives in a static field, so it and its loaded items outlive each fragment
 * instance. The first view creation builds it and starts a fetch, while later ones reattach it and
 * show the held items without fetching. Each fetch result replaces the list contents. The refresh
 * action fetches again, and pending requests are dropped in onPause.
 */
package com.brareren.core.ui.vps;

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
import com.brareren.core.api.modules.vps.VPS;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

/**
 * This class handles retrieving all VPS's
 */
public class VPSListFragment extends BaseListFragment implements VPS.OnVPSFound {

    private static final String TAG = "VPSListFragment";

    /**
     * Shared by every instance of this fragment and never reset here; null means nothing has been
     * loaded yet.
     */
    private static VPSAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        setTitle(R.string.vps_title);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new VPSAdapter(getActivity(), new ArrayList<VPS>());
            setListAdapter(mAdapter);
            refresh();
        } else {
            setListAdapter(mAdapter);
            // The held items are shown at once, with no new request.
            setListShown(true);
        }
    }

    @Override
    public void onVPSFound(VPS... vps) {
        // Clearing first makes a refresh replace the old entries. For example, three results give
        // one clear and then three adds, and each add notifies the list.
        mAdapter.clearList();
        setListShown(true);
        // Zero results leave the list empty and show the no_vps text.
        if (vps.length > 0) {
            for (VPS v : vps)
                mAdapter.addItem(v);
        } else
            setEmptyText(R.string.no_vps);
    }

    @Override
    public void onError(ErrorMessage err) {
        // The adapter is not cleared on error, so rows from an earlier load stay visible; the
        // empty text shows only when no rows are held.
        setEmptyText(R.string.no_vps);
        setListShown(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int i, long id) {
        // The list position is used directly as the adapter index.
        VPS vps = mAdapter.getItem(i);
        VPSDetailsFragment mFragment = VPSDetailsFragment.newInstance(vps);
        // The details fragment takes this fragment's place in R.id.container.
        FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(),
                R.id.container);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_vps_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void refresh() {
        // The list stays hidden until onVPSFound or onError calls setListShown(true).
        setListShown(false);
        VPS.list(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending VPS requests are dropped whenever this fragment pauses.
        VPS.dropPendingRequests();
    }
}
