/*
 * Shows one server's monitor statistics in a list and reloads them on demand. newInstance() packs
 * the server as JSON into the arguments, onCreate() unpacks it into mServer, and onViewCreated()
 * binds an empty MonitorAdapter and calls refresh(). refresh() hides the list and asks
 * Server.monitor() for data with the server's cuid, passing this fragment as the listener;
 * onResponse() or onError() then shows the list again. The refresh action in the options menu
 * repeats that request, and onPause() calls Monitor.drop().
 */
package com.brareren.core.ui.server.monitor;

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
import com.brareren.core.api.modules.server.Monitor;
import com.brareren.core.api.modules.server.Server;
import com.brareren.core.ui.base.BaseListFragment;

public class MonitorDetailsFragment extends BaseListFragment implements Monitor.OnMonitorResponseListener {

    //**********************************************************************************************
    // Class Members
    //**********************************************************************************************

    private static final String SERVER = "SERVER_ARG";
    /**
     * Created anew in each onViewCreated(), so a recreated view starts empty and loads again.
     */
    private MonitorAdapter mAdapter;
    private Server mServer;

    //**********************************************************************************************
    // Class Constructor
    //**********************************************************************************************

    public static MonitorDetailsFragment newInstance(Server server) {
        // Arguments survive the system recreating the fragment, so the server travels in them
        // rather than in a field set from outside.
        MonitorDetailsFragment mFragment = new MonitorDetailsFragment();

        Bundle mArgs = new Bundle();
        // Stored as a Gson JSON string; onCreate() parses it back into a separate Server object.
        mArgs.putString(SERVER, APIModule.GSON.toJson(server));
        mFragment.setArguments(mArgs);

        return mFragment;
    }

    //**********************************************************************************************
    // Life Cycle
    //**********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unwrap saved server object from arguments & store class member
        String mJson = getArguments().getString(SERVER);
        // onCreate() runs before onViewCreated(), so mServer is set before refresh() reads its
        // cuid.
        mServer = APIModule.GSON.fromJson(mJson, Server.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called on each view creation; without it onCreateOptionsMenu() is not invoked and the
        // refresh action does not appear.
        setHasOptionsMenu(true); // Enable the options menu
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is correct again after returning from another screen.
        getSherlockActivity().getSupportActionBar().setTitle(R.string.monitor_title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Instantiate & Populate List Adapter
        mAdapter = new MonitorAdapter(getActivity(), new Monitor());
        // Bound before refresh() so that onResponse() has an adapter to fill.
        setListAdapter(mAdapter);

        // Make API call to obtain properties
        refresh();
    }

    //**********************************************************************************************
    // Option Menu Life Cycle Methods
    //**********************************************************************************************

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.fragment_monitor_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Returns true to consume the event; any other item goes to the superclass.
            case R.id.action_refresh:
                refresh();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    //**********************************************************************************************
    // Monitor Response Interface
    //**********************************************************************************************

    @Override
    public void onResponse(Monitor monitor) {
        // Show list
        setListShown(true);

        // Set monitor and update adapter
        mAdapter.setMonitor(monitor);
    }

    @Override
    public void onError(ErrorMessage error) {
        // Rows from an earlier successful load stay in the adapter; the empty text only shows when
        // the adapter has no rows.
        setListShown(true);
        setEmptyText(R.string.empty_message);
    }

    //**********************************************************************************************
    // Overrides
    //**********************************************************************************************

    @Override
    public void onPause() {
        super.onPause();
        // onResume() does not call refresh(), so after a pause the list keeps its last rows until
        // the refresh action runs or the view is created again.
        Monitor.drop();
    }

    //**********************************************************************************************
    // Private Helpers
    //**********************************************************************************************

    private void refresh() {
        // Hide last list
        setListShown(false);

        // The "cuid" value comes from the server unpacked in onCreate(); the reply arrives through
        // this fragment's onResponse() or onError().
        Server.monitor(getActivity(), new Params().addParams("cuid", mServer.getCuid()), this);
    }
}
