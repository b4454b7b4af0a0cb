package com.brareren.core.ui.domain.dns.registrar;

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
import com.brareren.core.api.modules.domain.dns.register.Registrar;
import com.brareren.core.ui.base.BaseListFragment;

/**
 * Lists the registrar DNS records of one domain. The domain arrives in the fragment arguments as JSON.
 */
public class RegistrarListFragment extends BaseListFragment implements Registrar.OnRegistrarResponseListener {
    private static final String DOMAIN_ARG = "ARG_1";
    /**
     * Belongs to this fragment instance, so its rows are this domain's only.
     */
    private RegistrarListAdapter mAdapter;
    private Domain mDomain;

    public static RegistrarListFragment newInstance(Domain domain) {
        RegistrarListFragment mFragment = new RegistrarListFragment();
        Bundle mArgs = new Bundle();
        mArgs.putString(DOMAIN_ARG, APIModule.GSON.toJson(domain));
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come only from newInstance; without them this line fails.
        mDomain = APIModule.GSON.fromJson(getArguments().getString(DOMAIN_ARG), Domain.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is needed for onCreateOptionsMenu to run, so the refresh item appears.
        setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A request is made when the adapter does not exist yet or holds no rows, as after a pause
        // that dropped the earlier request. Otherwise the existing adapter is attached and the list
        // is shown straight away.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mAdapter = new RegistrarListAdapter();
            setListAdapter(mAdapter);

            refresh();
        } else {
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    private void refresh(){
        // The list is hidden until onResponse or onError shows it again.
        setListShown(false);

        Params mParams = new Params();
        // Only the domain's cuid is sent with the request.
        mParams.addParams("cuid",mDomain.getCuid());

        Registrar.list(getActivity(), mParams, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Registrar.drop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_registrar_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()){
            case R.id.action_refresh:
                refresh();
                break;
            default:
                // Items other than refresh go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onResponse(Registrar... registrars) {
        setListShown(true);
        // A null result empties the list like an empty one.
        mAdapter.setList(registrars != null ? registrars : new Registrar[0]);
        if (registrars == null || registrars.length <= 0) {
            setEmptyText(R.string.empty_message);
        }
    }

    @Override
    public void onError(ErrorMessage error) {
        // An error looks the same to the user as an empty result.
        setListShown(true);
        setEmptyText(R.string.empty_message);
    }
}
