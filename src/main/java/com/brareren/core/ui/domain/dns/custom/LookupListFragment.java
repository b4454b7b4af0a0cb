/*
 * Shows the custom DNS lookup results for one domain as a list. The domain travels as JSON in the
 * fragment arguments and is rebuilt in onCreate. refresh builds a request from the domain and
 * passes this fragment to Custom.lookup as the listener, and onResponse or onError then fills the
 * adapter and shows the list. The adapter outlives the view, so a returning view reuses its rows,
 * and onPause drops the pending lookup.
 */
package com.brareren.core.ui.domain.dns.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.domain.Domain;
import com.brareren.core.api.modules.domain.dns.custom.Custom;
import com.brareren.core.ui.base.BaseListFragment;

import java.util.ArrayList;

public class LookupListFragment extends BaseListFragment implements Custom.OnDNSCustomListener {
    private static final String DOMAIN_ARG = "ARG_1";
    /**
     * Belongs to this fragment instance, so its rows are this domain's only.
     */
    private LookupListAdapter mAdapter;
    private Domain mDomain;

    public static LookupListFragment newInstance(Domain domain) {
        LookupListFragment mFragment = new LookupListFragment();
        Bundle mArgs = new Bundle();
        // The JSON in the arguments lets the domain survive fragment recreation; onCreate reads it
        // back, so the fragment must be built here.
        mArgs.putString(DOMAIN_ARG, APIModule.GSON.toJson(domain));
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDomain = APIModule.GSON.fromJson(getArguments().getString(DOMAIN_ARG), Domain.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the refresh item does not appear.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first view fetches data, as does a view whose earlier request was dropped by a pause.
        // Later views reuse the adapter's rows and show them at once, with no request.
        if (mAdapter == null || mAdapter.isEmpty()) {
            // The new adapter owns a fresh empty list, which setList refills.
            mAdapter = new LookupListAdapter(getActivity(),new ArrayList<Custom>());
            setListAdapter(mAdapter);

            refresh();
        } else {
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    private void refresh(){
        // The list stays hidden until onResponse or onError shows it again.
        setListShown(false);

        Params mParams = new Params();
        // The host is split by regex on an escaped dot, so "ns1.example.com" gives "ns1"; an
        // unescaped dot would match every character. The domain needs at least one nameserver.
        mParams.addParams("cuid",mDomain.getCuid());
        // Host is the first label of the first nameserver
        mParams.addParams("host",mDomain.getNameservers()[0].split("\\.")[0]);

        Custom.lookup(getActivity(),mParams, this);

    }

    @Override
    public void onResponse(Custom... customs) {
        setListShown(true);
        // A null or empty result clears any earlier rows and sets the empty text.
        if (customs != null && customs.length > 0) {
            mAdapter.setList(customs);
        }else{
            mAdapter.setList(new Custom[0]);
            setEmptyText(R.string.empty_message);
        }
    }

    @Override
    public void onError(ErrorMessage error) {
        // Earlier rows stay after an error, and the empty text only shows while the adapter holds
        // none.
        setListShown(true);
        setEmptyText(R.string.empty_message);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so a lookup still pending when the user leaves is dropped.
        Custom.drop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_lookup_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()){
            case R.id.action_refresh:
                // Keeps the current adapter; its rows are replaced once the answer arrives.
                refresh();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
