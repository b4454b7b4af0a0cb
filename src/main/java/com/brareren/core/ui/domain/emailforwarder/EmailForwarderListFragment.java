/*
 * Shows the email forwarders of one domain as a list. The domain travels as JSON in the fragment
 * arguments and is rebuilt in onCreate. refresh sends the domain's cuid to EmailForwarder.list
 * with this fragment as the listener, and onResponse or onError then fills the adapter and shows
 * the list. The adapter outlives the view, so a returning view reuses its rows, and onPause drops
 * the pending request.
 */
package com.brareren.core.ui.domain.emailforwarder;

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
import com.brareren.core.api.modules.domain.emailforwarder.EmailForwarder;
import com.brareren.core.ui.base.BaseListFragment;

import java.util.ArrayList;

public class EmailForwarderListFragment extends BaseListFragment implements EmailForwarder.OnEmailForwarderListener {
    private static final String DOMAIN_ARG = "ARG_1";
    /**
     * Belongs to this fragment instance, so its rows are this domain's only.
     */
    private EmailForwarderListAdapter mAdapter;
    private Domain mDomain;

    public static EmailForwarderListFragment newInstance(Domain domain) {
        EmailForwarderListFragment mFragment = new EmailForwarderListFragment();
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

        // The first view requests data, as does a view whose earlier request was dropped by a
        // pause. Later views show the rows already held by the adapter.
        if (mAdapter == null || mAdapter.isEmpty()) {
            // The new adapter owns a fresh empty list, which setList refills.
            mAdapter = new EmailForwarderListAdapter(getActivity(),new ArrayList<EmailForwarder>());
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
        // The cuid is the only parameter, and it identifies the domain whose forwarders are
        // listed.
        mParams.addParams("cuid",mDomain.getCuid());

        EmailForwarder.list(getActivity(), mParams, this);
    }

    @Override
    public void onResponse(EmailForwarder... emailForwarders) {
        setListShown(true);
        // A null or empty result clears the earlier rows and sets the empty text.
        if (emailForwarders != null && emailForwarders.length > 0) {
            mAdapter.setList(emailForwarders);
        }else{
            mAdapter.setList(new EmailForwarder[0]);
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
        // Runs on every pause, so a request still pending when the user leaves is dropped.
        EmailForwarder.drop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_emailforwarder_list, menu);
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
