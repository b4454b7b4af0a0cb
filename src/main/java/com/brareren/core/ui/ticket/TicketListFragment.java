/*
 * Lists tickets filtered by a status chosen from an action bar list spinner. The chosen position
 * mSelected indexes mStatus and survives recreation through the saved state. refresh hides the
 * list and calls Tickets.listTickets with order desc and the lowercased status, with this fragment
 * as the listener. onResponse fills the adapter and onError shows the list again, and either can
 * show an empty message that fits the status. Navigation switches to standard in onPause and back
 * to list mode in onResume. Tapping a row opens its details, and the menu can refresh or create a
 * ticket.
 */
package com.brareren.core.ui.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.ticket.Ticket;
import com.brareren.core.api.modules.ticket.Tickets;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

import roboguice.inject.InjectResource;

public class TicketListFragment extends BaseListFragment implements ActionBar.OnNavigationListener, Tickets.OnTicketResponseListener {
    
    /**
     * Bundle key under which onSaveInstanceState stores mSelected and onCreate restores it.
     */
    private static final String CURRENT_SELECTED_POSITION = "CURRENT_SELECTED_POSITION";

    @InjectResource(R.array.ticket_statuses)
    private String[] mStatus;

    private SherlockFragmentActivity mActivity;
    private ActionBar mActionBar;
    /**
     * -1 means no status has been chosen yet. onViewCreated loads only when this is 0 or more.
     * setEmptyMessage indexes mStatus with it, so it must be a valid position by the time a
     * response arrives.
     */
    private int mSelected = -1;
    /**
     * Belongs to this fragment instance. A view created again (e.g. on return from the back stack)
     * reuses its tickets and shows the list at once instead of the loading state.
     */
    private TicketAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // If the key is missing, the first status (position 0) is used.
            mSelected = savedInstanceState.getInt(CURRENT_SELECTED_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Cached here because onViewCreated, onResume, onPause and refresh all use these, and
        // onCreateView runs before them.
        mActivity = getSherlockActivity();
        mActionBar = mActivity.getSupportActionBar();
        setTitle(R.string.tickets_title);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ArrayAdapter<String> mSpinnerAdapter = new ArrayAdapter<String>(
                mActionBar.getThemedContext(), android.R.layout.simple_spinner_item, mStatus);
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        mActionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
        // A callback for this position finds mSelected unchanged and loads nothing, so the adapter
        // branch below does the load.
        mActionBar.setSelectedNavigationItem(mSelected);
    
        super.onViewCreated(view, savedInstanceState);

        if (mAdapter == null || mAdapter.isEmpty()) {
            mAdapter = new TicketAdapter(getActivity(), new ArrayList<Ticket>());
            setListAdapter(mAdapter);
            // A restored selection, or one whose first load onPause dropped, is loaded here; the
            // navigation callback sees no change for it.
            if (mSelected >= 0) {
                refresh(mStatus[mSelected]);
            }
        } else {
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position,
            long id) {
        // The whole Ticket at the tapped row is handed to the details fragment, which serializes
        // it into its own arguments.
        TicketDetailsFragment mFragment = TicketDetailsFragment
                .newInstance(mAdapter.getItem(position));
        FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(),
                R.id.container);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_ticket_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.action_refresh:
            // Reads the spinner's current index rather than mSelected. The two match once
            // onNavigationItemSelected has run.
            int i = getSherlockActivity().getSupportActionBar()
                    .getSelectedNavigationIndex();
            refresh(mStatus[i]);
            break;
        case R.id.action_create:
            createTicket();
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    private void refresh(String status) {
        // The list stays hidden until onResponse or onError calls setListShown(true).
        setListShown(false);
        Tickets.listTickets(mActivity,
                new Params().addParams("order", "desc").addParams("status", status.toLowerCase()), this);
    }

    private void createTicket() {
        TicketCreateFragment mFragment = new TicketCreateFragment();
        FragmentUtils.replaceCurrentFragment(mFragment,
                getFragmentManager(), R.id.container);
    }

    /**
     * Loads only when the position actually changes. If there is no adapter yet, it records the
     * position and returns false, and onViewCreated's empty-adapter branch then loads
     * mStatus[mSelected].
     */
    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        boolean handled = true;
        if (mSelected != position) {
            mSelected = position;
            if (mAdapter != null) {
                refresh(mStatus[position]);
            } else {
                handled = false;
            }
        }
        return handled;
    }

    @Override
    public void onResume() {
        // Restores the list navigation that onPause switched off, then reselects the stored
        // status.
        if (mActionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
            mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        }
        mActionBar.setSelectedNavigationItem(mSelected);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_SELECTED_POSITION, mSelected);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause. Navigation then returns to standard so the screens that follow do
        // not show the status spinner.
        Tickets.drop();
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    @Override
    public void onResponse(Tickets tickets) {
        setListShown(true);
        // Old rows are cleared first, so a refresh replaces the list instead of appending to it.
        mAdapter.clearList();
        
        // A null result and an empty list both lead to the status-specific empty text.
        if(tickets == null || tickets.getTickets().size() == 0){
            setEmptyMessage();
        } else{
            for(Ticket ticket : tickets.getTickets()){
                mAdapter.addItem(ticket);
            }
        }
    }

    @Override
    public void onError(ErrorMessage error) {
        setListShown(true);
        setEmptyMessage();
    }

    private void setEmptyMessage(){
        // Compares the lowercased label with "open" and "close", and any other label gets the
        // generic message. For example, "Open" gives no_open_tickets.
        if(mStatus[mSelected].toLowerCase().equals("open")){
            setEmptyText(R.string.no_open_tickets);
        } else if(mStatus[mSelected].toLowerCase().equals("close")){
            setEmptyText(R.string.no_closed_tickets);
        } else{
            setEmptyText(R.string.empty_message); 
        }
    }
}
