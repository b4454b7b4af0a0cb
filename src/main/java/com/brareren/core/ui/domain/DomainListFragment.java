/*
 * Lists domains fetched with Domains.list and opens DomainDetailsFragment for the tapped row.
 * refresh hides the list and starts the request with this fragment as listener. onResponse or
 * onError shows the list again, either filling the adapter or setting the empty text. onPause
 * calls Domains.drop, and onViewCreated fetches anew whenever the adapter is still empty.
 */
package com.brareren.core.ui.domain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.brareren.core.api.modules.domain.Domain;
import com.brareren.core.api.modules.domain.Domains;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

public class DomainListFragment extends BaseListFragment implements Domains.OnDomainResponseListener {

    /**
     * Belongs to this fragment instance, so loaded domains are kept across view recreation only.
     */
    private DomainAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which adds the refresh action.
        setHasOptionsMenu(true);
        setTitle(R.string.domains_title);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first view creates the adapter and fetches, as does a view whose earlier load was
        // dropped by a pause. Later views reuse the held rows with no request until refresh.
        if(mAdapter == null || mAdapter.isEmpty()) {
            mAdapter = new DomainAdapter(getActivity(), new ArrayList<com.brareren.core.api.modules.domain.Domain>());
            setListAdapter(mAdapter);
            refresh();
        } else {
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    @Override
    public void onResponse(Domains domains) {
        // Clearing first makes a refresh replace the rows rather than append to them.
        mAdapter.clearList();
        setListShown(true);

        // A null response or an empty list leaves no rows and shows the no-domains text.
        if ( domains != null && domains.getDomains().size() != 0 ) {
            for ( Domain d : domains.getDomains()) {
                mAdapter.addItem(d);
            }
        }
        else {
            setEmptyText(R.string.no_domains);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tapped Domain goes to the details screen, which takes this list's place in the
        // container view.
        Fragment mFragment = DomainDetailsFragment.newInstance(mAdapter.getItem(position));
        FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
    }


    @Override
    public void onError(ErrorMessage error) {
        // Rows from an earlier load stay; the empty text only shows while the adapter has none.
        setListShown(true);
        setEmptyText(R.string.no_domains);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_domain_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean mHandled = false;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                refresh();
                mHandled = true;
                break;
            default:
                mHandled = super.onOptionsItemSelected(item);
                break;
        }
        return mHandled;
    }

    @Override
    public void onPause() {
        super.onPause();
        Domains.drop();
    }

    private void refresh() {
        // Rows stay hidden until onResponse or onError calls setListShown(true).
        setListShown(false);
        Domains.list(getActivity(), new Params(), this);
    }
}
