/*
 * Shows one VPS: its hostname, OS logo and main IP, a fixed list of attributes, resource graphs
 * and a power toggle, with menu actions for the welcome email, graphs, status and restart. The VPS
 * arrives as JSON in the arguments. Its attribute rows come from VPSDetailsAdapter and are added
 * straight to a LinearLayout. The toggle is set and enabled only from asynchronous status answers
 * or from restored state. A user check starts the VPS at once, while an uncheck asks for
 * confirmation first. Confirmation dialogs target this fragment and report back through
 * onActivityResult, keyed by request code. Graphs and toggle state are saved with the instance
 * state, so a recreated view does not request the status again.
 */
package com.brareren.core.ui.vps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.reflect.TypeToken;
import com.brareren.core.R;
import com.brareren.core.RequestCodes;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.vps.VPS;
import com.brareren.core.api.modules.vps.VPSGraph;
import com.brareren.core.api.modules.vps.VPSStatus;
import com.brareren.core.api.modules.vps.VPSStatuses;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.ConfirmationDialogFragment;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ImageUtils;
import com.brareren.core.utils.StringUtils;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

/**
 * This class displays details for a given VPS
 */
public class VPSDetailsFragment extends BaseFragment implements VPSGraph.OnGraphsFound {

	/**
	 * VPS_ARG is used in the fragment arguments; the other three keys are used only in the saved
	 * instance state.
	 */
	private static final String GRAPH_ARG = "ARG_2";
	private static final String VPS_ARG = "ARG_1";
	private static final String VPS_STATUS_ARG = "ARG_3";
	private static final String VPS_STATUS_ENABLE_ARG = "ARG_4";

    public static VPSDetailsFragment newInstance(VPS vps) {
        VPSDetailsFragment mFragment = new VPSDetailsFragment();
        Bundle mArgs = new Bundle();
        mArgs.putString(VPS_ARG, APIModule.GSON.toJson(vps));
        mFragment.setArguments(mArgs);
        return mFragment;
    }

    /**
     * Used only as a row factory by populateLinearLayout.
     */
    private VPSDetailsAdapter mAdapter;
    private VPS mVPS;
    /**
     * Holds the last graphs received. It stays null until found runs or saved state is restored.
     */
    private VPSGraph[] mGraphs;
    private ImageUtils mImageUtils;
    /**
     * Created in onViewCreated, but attached only by setPowerStatus. Until the first status answer
     * or restore, user taps on the toggle do nothing.
     */
    private PowerToggleOnCheckedChangeListener mOnCheckedChangeListener;

    @InjectView(R.id.listView)
    LinearLayout mListView;

    @InjectView(R.id.horizontalView)
    LinearLayout mGraphRow;

    @InjectView(R.id.imageView)
    ImageView mLogo;

    @InjectView(R.id.powerVPS)
    ToggleButton mPowerToggle;

    @InjectView(R.id.hostname)
    TextView hostname;

    @InjectView(R.id.ip_main)
    TextView ipMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mJson = getArguments().getString(VPS_ARG);
        mVPS = APIModule.GSON.fromJson(mJson, VPS.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_vps_details, container, false);
        // Built from the VPS parsed in onCreate; onViewCreated reads its rows.
        mAdapter = new VPSDetailsAdapter(this.getActivity(), mVPS);
        mImageUtils = new ImageUtils(this.getActivity());
        setTitle(R.string.vps_details);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hostname.setText(mVPS.getHostname());
        mLogo.setImageResource(StringUtils.logoIconFromString(mVPS.getOs()));
        // getIpMain must not be null. An empty IP hides the view with INVISIBLE, so it still takes
        // up its space.
        if(mVPS.getIpMain().equals(""))
            ipMain.setVisibility(View.INVISIBLE);
        else
        	ipMain.setText(mVPS.getIpMain());

        mOnCheckedChangeListener = new PowerToggleOnCheckedChangeListener();
        // The toggle stays disabled until a status answer or restored state enables it.
        mPowerToggle.setEnabled(false);
        
        populateLinearLayout();
        // A recreated view reuses the saved graphs and toggle state; a fresh view asks the server
        // for the status.
        if (savedInstanceState != null) {
            String mGraphJson = savedInstanceState.getString(GRAPH_ARG);
            // When no graphs were fetched, GSON saved the string "null". It parses back to null,
            // and populateGraphViews treats that as an empty set.
            if (mGraphJson != null) {
                mGraphs = APIModule.GSON.fromJson(mGraphJson,
                        new TypeToken<VPSGraph[]>() {}.getType());
                populateGraphViews(mGraphs);
            }
            setPowerStatus(savedInstanceState.getBoolean(VPS_STATUS_ARG));
            setPowerStatusEnabled(savedInstanceState.getBoolean(VPS_STATUS_ENABLE_ARG));
        } else {
            getStatus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the toggle's enabled flag as well keeps a disabled toggle disabled after
        // recreation.
        outState.putString(GRAPH_ARG, APIModule.GSON.toJson(mGraphs));
        outState.putBoolean(VPS_STATUS_ARG, mPowerToggle.isChecked());
        outState.putBoolean(VPS_STATUS_ENABLE_ARG, mPowerToggle.isEnabled());
    }

    private void populateLinearLayout() {

        // Every row is inflated up front and appended, so this must run only once per created
        // view; a second call would add the rows again.
        int mCount = mAdapter.getCount();
        for(int i = 0; i < mCount; i++){

            View mItem = mAdapter.getView(i, null, null);
            mListView.addView(mItem);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_vps_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts true, so each matched case only has to run its action; the default case defers to
        // the base class.
        boolean handled = true;

        switch(item.getItemId()){
            case R.id.action_send_welcome:
                trySendWelcomeEmail();
                break;
            case R.id.action_graph:
                getGraphs();
                break;
            case R.id.action_status:
                // Only the manual status action shows this toast; the status checks after start
                // and stop are silent.
                ToastUtils.toastShort(getActivity(), R.string.getting_status);
                getStatus();
                break;
            case R.id.action_restart:
                tryRestartVPS();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The restart runs only once the dialog returns RESULT_OK with CONFIRMATION_VPS_RESTART to
     * onActivityResult.
     */
    private void tryRestartVPS() {
        ConfirmationDialogFragment mDialog = ConfirmationDialogFragment.newInstance(
                getStringResource(R.string.reboot_vps),
                getStringResource(R.string.reboot_vps));
        // The target fragment and request code route the dialog's result back to onActivityResult
        // here.
        mDialog.setTargetFragment(this, RequestCodes.CONFIRMATION_VPS_RESTART);
        mDialog.show(getFragmentManager(), AppConstants.Fragments.CONFIRMATION_DIALOG);
    }

    private void trySendWelcomeEmail() {
        ConfirmationDialogFragment mDialog = ConfirmationDialogFragment.newInstance(
                getStringResource(R.string.send_welcome_email),
                getStringResource(R.string.send_welcome_email_message));
        mDialog.setTargetFragment(this, RequestCodes.CONFIRMATION_VPS_EMAIL);
        mDialog.show(getFragmentManager(), AppConstants.Fragments.CONFIRMATION_DIALOG);
    }

    private void sendWelcomeEmail() {
        mVPS.sendWelcome();
        ToastUtils.toastShort(this.getActivity(), R.string.welcome_email_sent);
    }

    private void getGraphs() {
        mVPS.getGraphs(getActivity(), this);
        ToastUtils.toastLong(this.getActivity(), R.string.getting_graphs);
    }

    private void restartVPS() {
        mVPS.restart();
        ToastUtils.toastShort(this.getActivity(), R.string.restarting_vps);
    }

    /**
     * Runs only after a stop is confirmed. The toggle is set off and disabled before the request,
     * and getStatus enables it again only when the answer is RUNNING or STOPPED.
     */
    private void stopVPS() {
    	
    	// Disable the toggle until we get a new status
    	setPowerStatus(false);
    	setPowerStatusEnabled(false);
        mVPS.stop();
        ToastUtils.toastShort(this.getActivity(), R.string.stopping_vps);
        getStatus();
    }

    private void tryStopVPS() {
    	// The user's uncheck is undone without firing the listener, so the toggle still shows
    	// running while the dialog is open. If the dialog is cancelled, it simply stays checked.
    	setPowerStatus(true);
        ConfirmationDialogFragment mDialog = ConfirmationDialogFragment.newInstance(
                getStringResource(R.string.stop_vps),
                getStringResource(R.string.stop_vps_message));
        mDialog.setTargetFragment(this, RequestCodes.CONFIRMATION_VPS_STOP);
        mDialog.show(getFragmentManager(), AppConstants.Fragments.CONFIRMATION_DIALOG);
    }

    /**
     * Reached straight from a user check, with no confirmation; the toggle stays checked but
     * disabled until getStatus answers.
     */
    private void startVPS() {
    	// Disable the toggle until we get a new status
    	setPowerStatusEnabled(false);
        mVPS.start();
        ToastUtils.toastShort(this.getActivity(), R.string.starting_vps);
        getStatus();
    }

    private void getStatus() {
        mVPS.getStatus(getActivity(), new VPSStatus.OnStatusListener() {
            @Override
            public void onResponse(VPSStatuses status) {
                // running stays null for states where power cannot be changed. Those cases only
                // disable the toggle and leave its checked state alone. For example, STOPPED sets
                // it unchecked and enabled, while SUSPENDED disables it and keeps its current
                // check.
                Boolean running = null;
                switch (status) {
                    case SUSPENDED_RUNNING:
                    case CANCELLED_RUNNING:
                        setPowerStatusEnabled(false);
                        break;
                    case RUNNING:
                        running = true;
                        break;
                    case SUSPENDED:
                    case CANCELLED:
                        setPowerStatusEnabled(false);
                        break;
                    case STOPPED:
                        running = false;
                        break;
                    case UNKNOWN:
                    case FALSE:
                        setPowerStatusEnabled(false);
                        break;
                    default:
                        break;
                }
                if (running != null) {
                    setPowerStatus(running);
                    setPowerStatusEnabled(true);
                }
            }

            @Override
            public void onError(ErrorMessage error) {
                // Any error leaves the toggle disabled until a later status answer succeeds.
                setPowerStatusEnabled(false);
            }
        });
    }

    private void setPowerStatus(boolean checked) {

    	mPowerToggle.setOnCheckedChangeListener(null); // remove listener so that we don't send an onChangeEvent
        mPowerToggle.setChecked(checked);
        // Reattaching only after setChecked means the listener sees only user changes. This is
        // also where the listener is attached for the first time.
        mPowerToggle.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private void setPowerStatusEnabled(boolean enabled) {
        mPowerToggle.setEnabled(enabled);
    }

    @Override
    public void found(VPSGraph... graphs) {
        // Stored so the graphs survive recreation through onSaveInstanceState.
        mGraphs = graphs;
        populateGraphViews(mGraphs);
    }

    private void populateGraphViews(VPSGraph[] graphs) {
        // Clearing first makes each fetch replace the graph row instead of adding to it.
        mGraphRow.removeAllViews();
        if (graphs != null) {
            for (VPSGraph g : graphs) {
                mGraphRow.addView(createGraphView(getActivity().getLayoutInflater(), g));
            }
        }
    }

    /**
     * Graph errors are ignored; the graph row keeps whatever it already showed.
     */
    @Override
    public void onError(ErrorMessage error) {
    }

    private View createGraphView(LayoutInflater inflater, VPSGraph graph) {
        View graphView = inflater.inflate(R.layout.item_graph, null);
        TextView graphTitle = (TextView) graphView.findViewById(R.id.graphTitle);
        // The title is the text between the first and second underscore, so the type must contain
        // an underscore; for example, "net_in_out" gives "in".
        graphTitle.setText(graph.getGraphType().split("_")[1]);
        final ImageButton graphButton = (ImageButton) graphView.findViewById(R.id.imageButton);
        // A graph with no data keeps the button's default image and has no click action.
        if (graph.getData() != null) {
        	// Decoded once; the same bitmap serves the thumbnail and the zoomed view.
        	final Bitmap graphBitmap = ImageUtils.bitmapFromBase64(graph.getData());
            graphButton.setImageBitmap(graphBitmap);
            graphButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mImageUtils.zoomImageFromThumb(graphButton, graphBitmap);					
				}});
        }

        return graphView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Only RESULT_OK with one of the three confirmation codes is consumed here and returns
        // early; everything else goes to the base class.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                switch (requestCode) {
                    case RequestCodes.CONFIRMATION_VPS_STOP:
                        stopVPS();
                        return;
                    case RequestCodes.CONFIRMATION_VPS_EMAIL:
                        sendWelcomeEmail();
                        return;
                    case RequestCodes.CONFIRMATION_VPS_RESTART:
                        restartVPS();
                        return;
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used to detect when a user manually presses the VPS power button. Will
     * determine if we should start the VPS or ask to stop it.
     */
    private class PowerToggleOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A check starts the VPS at once; an uncheck asks for confirmation before stopping.
            if (isChecked) {
                startVPS();
            } else {
                tryStopVPS();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending VPS requests are dropped on detach; VPSListFragment does the same in onPause.
        VPS.dropPendingRequests();
    }
}
