/*
 * The domain travels in the fragment arguments as a Gson JSON string: newInstance writes it and
 * onCreate rebuilds it, so the fragment can be recreated from its arguments alone. onViewCreated
 * fills the name and status views. It then builds a DomainDetailsListAdapter and uses it only as a
 * row factory, adding each of its views to a plain LinearLayout. A menu choice swaps this fragment
 * for a list fragment in the container view, and other items fall through to the base class.
 */
package com.brareren.core.ui.domain;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.domain.Domain;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.ui.domain.dns.custom.LookupListFragment;
import com.brareren.core.ui.domain.dns.registrar.RegistrarListFragment;
import com.brareren.core.ui.domain.emailforwarder.EmailForwarderListFragment;
import com.brareren.core.ui.domain.forwarder.ForwarderListFragment;
import com.brareren.core.utils.FragmentUtils;

import roboguice.inject.InjectView;

/**
 * Shows one domain's name, status and attribute rows. The menu opens email forwarders, URL
 * forwarders, custom DNS lookups or registrar DNS records for the same domain.
 */
public class DomainDetailsFragment extends BaseFragment {

    /**
     * The key under which the domain's JSON is stored in the arguments.
     */
    private static final String DOMAIN_ARG = "arg_1";
    private static final String TITLE = "Domain Details";
    /**
     * This instance's title: its domain's name, or TITLE when the name is empty.
     */
    private String mTitle = TITLE;

    @InjectView(R.id.domain)
    TextView mDomainText;

    @InjectView(R.id.status)
    TextView mStatus;

    @InjectView(R.id.listView)
    LinearLayout mListView;

    private Domain mDomain;
    private DomainDetailsListAdapter mAdapter;

    public static DomainDetailsFragment newInstance(Domain domain) {
        DomainDetailsFragment mFragment = new DomainDetailsFragment();
        Bundle mArgs = new Bundle();
        mArgs.putString(DOMAIN_ARG, APIModule.GSON.toJson(domain));
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    public DomainDetailsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was made through newInstance, the only place DOMAIN_ARG is
        // put into the arguments.
        mDomain = APIModule.GSON.fromJson(getArguments().getString(DOMAIN_ARG), Domain.class);

        // Only a non-empty name replaces the default title; getDomain must not return null here.
        if (mDomain.getDomain().length() > 0 ) {
            mTitle = mDomain.getDomain();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_domain_details, null);
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is this domain's name, or "Domain Details" when it is empty.
        setTitle(mTitle);

        mDomainText.setText(mDomain.getDomain());
        mStatus.setText(mDomain.getStatus());

        mAdapter = new DomainDetailsListAdapter(getActivity(), mDomain);
        populateLinearLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_domain_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment mFragment = null;
        switch (item.getItemId()) {
            case R.id.action_forward:
                mFragment = EmailForwarderListFragment.newInstance(mDomain);
                break;
            case R.id.action_dns_custom:
                mFragment = LookupListFragment.newInstance(mDomain);
                break;
            case R.id.action_url_forwarders:
                // The URL forwarder list needs only the domain's cuid, while the other three
                // screens take the whole Domain.
                mFragment = ForwarderListFragment.newInstance(mDomain.getCuid());
                break;
            case R.id.action_dns_registrar:
                mFragment = RegistrarListFragment.newInstance(mDomain);
                break;
        }

        boolean mHandled = false;
        if (mFragment != null ) {
            // The chosen screen takes this one's place in the view with id container.
            FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
            mHandled = true;
        }
        else {
            // Ids missing from the switch leave mFragment null and go to the base class.
            mHandled = super.onOptionsItemSelected(item);
        }
        return mHandled;
    }

    private void populateLinearLayout() {
        int mCount = mAdapter.getCount();

        // Each call passes null as the old view, so every row is freshly inflated; with the four
        // attributes the adapter builds, this adds four rows.
        for(int i = 0; i < mCount; i++) {
            mListView.addView(mAdapter.getView(i, null, null));
        }
    }
}
