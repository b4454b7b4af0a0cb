package com.brareren.core.ui.server.nullroute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.server.nullroute.NullRoute;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.server.ServerFragment;

import java.util.ArrayList;

/**
 * Lists null-route IPs, either available or active, as chosen by a spinner in the action bar.
 */
public class NullRouteListFragment extends ServerFragment implements NullRoute.OnNullRouteListener {

    //**********************************************************************************************
    // Constants
    //**********************************************************************************************

    private static final int AVAILABLE = 0;
    /**
     * These are spinner positions passed to refresh(). Position 0 loads the available IPs and 1
     * loads the active ones.
     */
    private static final int ACTIVE = 1;

    //**********************************************************************************************
    // Class Members
    //**********************************************************************************************

    private static final String CURRENT_SELECTED_NULL_POSITION = "CURRENT_SELECTED_POSITION";

    /**
     * Belongs to this fragment instance. onViewCreated() shows its rows at once when the view is
     * created again, e.g. on return from the back stack.
     */
    private NullRouteAdapter mAdapter;
    /**
     * -1 means nothing is loaded yet. Any real spinner position then differs from it, so refresh()
     * sends a request.
     */
    private int mCurrentSelection = -1;

    //**********************************************************************************************
    // Class Constructor
    //**********************************************************************************************

    public static NullRouteListFragment newInstance(int index) {
        NullRouteListFragment mFragment = new NullRouteListFragment();

        Bundle mArgs = new Bundle();
        mArgs.putInt(AppConstants.SERVER_SELECTED_POSITION, index);
        mFragment.setArguments(mArgs);

        return mFragment;
    }

    //**********************************************************************************************
    // Life Cycle
    //**********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoring the last selection keeps the spinner on it. The recreated adapter has no
            // rows, so refresh() still loads that position. If the key is absent, the default is 0.
            mCurrentSelection = savedInstanceState.getInt(CURRENT_SELECTED_NULL_POSITION, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true); // Enable the options menu
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On first use, the list starts empty and hidden. The first load comes from the spinner's
        // selection callback.
        if (mAdapter == null) {
            mAdapter = new NullRouteAdapter(getActivity(), new ArrayList<NullRoute>());
            setListAdapter(mAdapter);
        } else {
            setListAdapter(mAdapter);
            setListShown(true);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
    }

    //**********************************************************************************************
    // NullRoute Response Interface
    //**********************************************************************************************

    @Override
    public void onError(ErrorMessage error) {
        setListShown(true);
        setEmptyText(R.string.empty_message);
    }

    //**********************************************************************************************
    // Option Menu Life Cycle Methods
    //**********************************************************************************************

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_nullroute_list, menu);

        Spinner spinner = (Spinner) menu.findItem(R.id.menuSort).getActionView();
        // Only a real position is restored. With -1 the spinner keeps its default entry.
        if (mCurrentSelection >= 0) {
            spinner.setSelection(mCurrentSelection);
        }

        // The spinner reports its selection once after layout. That callback calls
        // refresh(position) and starts the first load.
        spinner.setOnItemSelectedListener(new SpinnerOnItemSelectedListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Reset the selection so the current list is reloaded
                int selection = mCurrentSelection;
                // Example: with ACTIVE (1) selected, the value becomes -1. refresh(1) then sees -1
                // != 1 and calls listActive() again.
                mCurrentSelection = -1;
                refresh(selection);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    //**********************************************************************************************
    // Supporting Helpers
    //**********************************************************************************************

    private void refresh(int selection) {
        // If the spinner reports the position that is already loaded, no request is sent, unless
        // the list has no rows (a restored fragment, or a first load dropped by onPause).
        if (mCurrentSelection != selection || mAdapter.isEmpty()) {
            mCurrentSelection = selection;
            // Hide last list
            setListShown(false);

            switch (mCurrentSelection) {
                case AVAILABLE:
                    NullRoute.listAvailableIps(getActivity(), new Params(), this);
                    break;
                case ACTIVE:
                    NullRoute.listActive(getActivity(), new Params(), this);
                    break;
            }
        }
    }

    /**
     * The list is cleared first, so an earlier list never mixes with this result.
     */
    @Override
    public void onResponse(NullRoute... nullRoutes) {
        // Show list
        setListShown(true);

        // Remove all null routes
        mAdapter.clearList();

        // Show empty set if necessary
        if (nullRoutes.length == 0) {
            // The empty text shows only because the list was just cleared and has no rows.
            setEmptyText(R.string.empty_message);
        } else {
            // Add all null routes to the list
            for (NullRoute nullRoute : nullRoutes) {
                mAdapter.addItem(nullRoute);
            }
        }
    }

    //**********************************************************************************************
    // Supporting Inner Classes
    //**********************************************************************************************

    private class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            refresh(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // do nothing
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume() sends no request. A view created again reloads while the list has no rows;
        // otherwise only a spinner change or the refresh action loads again.
        NullRoute.drop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated fragment restores the spinner and does not reload the same
        // list.
        outState.putInt(CURRENT_SELECTED_NULL_POSITION, mCurrentSelection);
        super.onSaveInstanceState(outState);
    }
}
