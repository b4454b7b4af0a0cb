/*
 * Shows one server's header (name, main IP and OS logo), a table of its details and a bandwidth
 * graph image. The Server travels as JSON in the arguments and is rebuilt in onCreate. It then
 * feeds both the header and ServerDetailsAdapter, whose rows are inflated one by one into a
 * LinearLayout. The graph is requested each time the view is created or the graph menu item is
 * picked, and the reply comes through onResponse or onError. The latest ServerGraph is kept so
 * onSaveInstanceState can store it and onViewCreated can redraw it without waiting.
 */
package com.brareren.core.ui.server;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.server.Server;
import com.brareren.core.api.modules.server.ServerGraph;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.ui.server.monitor.MonitorDetailsFragment;
import com.brareren.core.utils.FragmentUtils;
import com.brareren.core.utils.ImageUtils;
import com.brareren.core.utils.StringUtils;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

public class ServerDetailsFragment extends BaseFragment implements ServerGraph.OnServerGraphResponseListener {
    
    @InjectView(R.id.hostname) TextView hostname;
    @InjectView(R.id.ip_main) TextView ipMain;
    @InjectView(R.id.imageView) ImageView mLogo;
    @InjectView(R.id.progressBar) View mProgressBar;
    @InjectView(R.id.listView) LinearLayout mListView;
    
    private ImageUtils mImageUtils;
    private ServerDetailsAdapter mAdapter;
    private Server mServer;
    private static final String SERVER = "SERVER_ARG";
    private ServerGraph mServerGraph;
    private static final String SERVER_GRAPH = "SERVER_GRAPH_ARG";
    
    
    /**
     * Serializing with the shared Gson instance lets a Server go into a Bundle; onCreate reads it
     * back under the same key.
     */
    public static ServerDetailsFragment newInstance(Server s) {
        
    	ServerDetailsFragment mFragment = new ServerDetailsFragment();
    	Bundle mArgs = new Bundle();
    	mArgs.putString(SERVER, APIModule.GSON.toJson(s));
    	mFragment.setArguments(mArgs);
    	return mFragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
    	super.onCreate(savedInstanceState);
    	// Runs before onCreateView, so mServer is set before the adapter and the graph request use
    	// it.
    	mServer = APIModule.GSON.fromJson(getArguments().getString(SERVER), Server.class);
    }
        
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_server_details, container, false);
        mAdapter = new ServerDetailsAdapter(getActivity(), mServer);
        mImageUtils = new ImageUtils(getActivity());
        // Sends a request on every view creation, including ones where onViewCreated also restores
        // a saved graph.
        getBandwidthGraph();
        return rootView;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        super.onViewCreated(view, savedInstanceState);
        
        hostname.setText(mServer.getName());
        ipMain.setText(mServer.getIpMain());
        mLogo.setImageResource(StringUtils.logoIconFromString(mServer.getOs()));
        
        if (savedInstanceState != null) {
			String mServerGraphJSON = savedInstanceState.getString(SERVER_GRAPH);
			if (mServerGraphJSON != null) {
				mServerGraph = APIModule.GSON.fromJson(mServerGraphJSON, ServerGraph.class);
				// A graph saved before it was loaded comes back as null
				if (mServerGraph != null) {
					displayGraph(mServerGraph);
				}
			}
		}
        
        // A new view starts with an empty LinearLayout, so the rows are added once per view
        // creation.
        populateLinearLayout();
    }
    
    @Override
    public void onResume() {
        
        super.onResume();
        // Set on each resume so the action bar shows this server's label again after returning
        // from another screen.
        getSherlockActivity().getSupportActionBar().setTitle(mServer.getLabel());
    }
    
    
    //----------------------------------------
	// Menu's
	//----------------------------------------
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    
        inflater.inflate(R.menu.fragment_server_details, menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	switch (item.getItemId()) {
	    	case R.id.action_monitor:
	    		MonitorDetailsFragment mFragment = MonitorDetailsFragment.newInstance(mServer);
	    		FragmentUtils.replaceCurrentFragment(mFragment, getFragmentManager(), R.id.container);
	    		return true;
	    		
	    	case R.id.action_graph:
				// Requests a fresh graph; its reply replaces the stored one in onResponse.
				getBandwidthGraph();
				return true;
			
			default:
				return super.onOptionsItemSelected(item);
    	}
    }
    
    
    //----------------------------------------
	// Methods(Private)
	//----------------------------------------
    
    private void getBandwidthGraph() {
    	
    	Params graphsParams = new Params();
		// The server is identified by its cuid, and this fragment receives the reply as the
		// listener.
		graphsParams.addParams("cuid", mServer.getCuid());
		
		Server.bandwidth(getActivity(), graphsParams, this);
		ToastUtils.toastLong(getActivity(), R.string.getting_graphs);
    }
    
    @SuppressWarnings("unused")
	private void suspendServer() {
    	
    	Params mParams = new Params();
    	mParams.addParams("cuid", mServer.getCuid());
    	
    	Server.suspend(getActivity(), mParams, null);
    }
    
    @SuppressWarnings("unused")
	private void unsuspendServer() {
    	
    	Params mParams = new Params();
    	mParams.addParams("cuid", mServer.getCuid());
    	
    	Server.unsuspend(getActivity(), mParams, null);
    }
    
    
    //----------------------------------------
  	// OnServerGraphResponseListener callbacks
  	//----------------------------------------
    
    @Override
	public void onResponse(ServerGraph graph) {
		
    	
		// Kept so onSaveInstanceState can serialize it.
		mServerGraph = graph;
		
		mProgressBar.setVisibility(View.GONE);
		displayGraph(graph);
	}

	private void displayGraph(ServerGraph graph) {
		
		// Looked up through the activity rather than the fragment's root view, so those ids must
		// be in the activity's current hierarchy.
		final TextView graphTitle = (TextView) getActivity().findViewById(R.id.graphTitle);
		final ImageButton graphButton = (ImageButton) getActivity().findViewById(R.id.imageButton);
		final Bitmap graphBitmap = ImageUtils.bitmapFromBase64(graph.getData());
		// When bitmapFromBase64 returns null, the placeholder is shown instead of an empty button.
		if (graphBitmap != null) {
			graphTitle.setText(graph.getTimePeriod());
			graphButton.setImageBitmap(graphBitmap);
			graphButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// Zooms from the thumbnail button using the same decoded bitmap.
					mImageUtils.zoomImageFromThumb(graphButton, graphBitmap);
				}
			});
		} else { setBlankGraph(graphTitle, graphButton); }	
	}
	
	/**
	 * Placeholder state: a not-found image centred on a white background under a fixed title.
	 */
	private void setBlankGraph(TextView graphTitle, ImageButton graphButton) {
		
		graphTitle.setText("Graphs?");
		graphButton.setImageResource(R.drawable.not_found);
		graphButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		graphButton.setBackgroundResource(android.R.color.white);
	}

	@Override
	public void onError(ErrorMessage error) {
		
		// Hides the progress bar and shows the error text, leaving any graph already shown in
		// place.
		mProgressBar.setVisibility(View.GONE);
		ToastUtils.toastLong(getActivity(), error.getMessage());
	}
    
    private void populateLinearLayout() {
    	
    	int mCount = mAdapter.getCount();
    	for (int i=0; i<mCount; i++) {
    		
    		// A null convertView and a null parent make the adapter inflate a new, unparented row
    		// for each position.
    		mListView.addView(mAdapter.getView(i, null, null));
    	}
    }  
    
    @Override
	public void onPause() {
		
		super.onPause();
		// Asks Server to cancel outstanding requests, including a graph request sent from
		// onCreateView; a new one goes out on the next view creation or graph menu pick.
		Server.cancelPendingRequests();
	}
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// mServerGraph may still be null here, in which case Gson writes the JSON text null.
		outState.putString(SERVER_GRAPH, APIModule.GSON.toJson(mServerGraph));
	}
}
