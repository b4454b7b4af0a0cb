/*
 * Shows the licenses of one type, chosen from an action-bar spinner, by loading them through
 * License.list and filling a LicenseAdapter from the listener callbacks. The spinner position is
 * kept in mSelected and saved across recreation. Both the navigation callback and onViewCreated
 * use it to decide what to load. Each refresh hides the list until onResponse or onError shows it
 * again. onPause calls License.drop and restores standard navigation, and onResume puts list
 * navigation back; tapping a row swaps in LicenseDetailsFragment.
 */
package com.brareren.core.ui.license;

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
import com.brareren.core.api.modules.license.License;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.FragmentUtils;

import java.util.ArrayList;

import roboguice.inject.InjectResource;

public class LicenseListFragment extends BaseListFragment implements License.OnLicenseListener, ActionBar.OnNavigationListener
{

	private LicenseAdapter	mAdapter;
	/**
	 * Spinner labels; the lower-cased label at a position is sent as the type parameter, so the
	 * array's order decides which position loads which type.
	 */
	@InjectResource(R.array.license_array)
	private String[]			mLicenseTypes;
	private SherlockFragmentActivity 	mActivity;
	private ActionBar		mActionBar;
	private static final String	CURRENT_SELECTED_POSITION = "CURRENT_SELECTED_POSITION";
	/**
	 * The spinner position last chosen; -1 means nothing has been chosen yet on a fresh start.
	 */
	private int					mSelected = -1;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Restores the position written by onSaveInstanceState; the default 0 picks the first
			// type if the key is absent.
			mSelected = savedInstanceState.getInt(CURRENT_SELECTED_POSITION, 0);
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		// The activity and action bar are captured here, so onViewCreated, onPause and onResume
		// depend on onCreateView having run first.
		mActivity = getSherlockActivity();
		mActionBar = mActivity.getSupportActionBar();
		setTitle(R.string.license_title);
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Spinner items use the action bar's themed context so their text matches the bar's
		// styling.
		ArrayAdapter<String> mSpinnerAdapter = new ArrayAdapter<String>(mActionBar.getThemedContext(),
				android.R.layout.simple_spinner_item, mLicenseTypes);
		mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// Spinner changes arrive in onNavigationItemSelected on this fragment.
		mActionBar.setListNavigationCallbacks(mSpinnerAdapter, this);
		mActionBar.setSelectedNavigationItem(mSelected);
		// An adapter that still holds rows means the view is being rebuilt with earlier results
		// kept, so they are reattached and shown without a new request.
		if (mAdapter == null || mAdapter.isEmpty())
		{
			mAdapter = new LicenseAdapter(getActivity(), new ArrayList<License>());
			setListAdapter(mAdapter);
			// A restored selection, or one whose first load onPause dropped, is loaded here; the
			// navigation callback sees no change for it.
			if (mSelected >= 0)
				refresh(mLicenseTypes[mSelected]);
		}
		else
		{
			setListAdapter(mAdapter);
			setListShown(true);
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_license_list, menu);
	}


	@Override
	public void onListItemClick(ListView l, View v, int i, long id)
	{
		// The tapped License is handed to LicenseDetailsFragment.newInstance, and the new fragment
		// takes this one's place in R.id.container.
		License license = mAdapter.getItem(i);
		LicenseDetailsFragment fragment = LicenseDetailsFragment.newInstance(license);
		FragmentUtils.replaceCurrentFragment(fragment, getFragmentManager(),
				R.id.container);
	}


	@Override
	public boolean onNavigationItemSelected(int position, long id)
	{
		boolean handled = true;
		// Only a change of position starts a load; reselecting the current item returns true and
		// sends no request.
		if (mSelected != position)
		{
			mSelected = position;
			// Before the adapter exists the position is still recorded, and onViewCreated loads it
			// once the adapter is set; false reports the event as not handled.
			if (mAdapter != null)
				refresh(mLicenseTypes[position]);
			else handled = false;
		}
		return handled;
	}


	@Override
	public void onError(ErrorMessage error)
	{
		setListShown(true);
		setEmptyText(R.string.no_license);
	}


	@Override
	public void onResponse(License... licenses)
	{
		// Old rows are cleared first so a new type's results replace the previous list instead of
		// adding to it.
		mAdapter.clearList();
		setListShown(true);
		// An empty result shows the same no-license text as an error does.
		if (licenses.length == 0)
		{
			setEmptyText(R.string.no_license);
		}
		else for (License license : licenses)
		{
			mAdapter.addItem(license);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled;
		switch (item.getItemId())
		{
			case (R.id.action_refresh):
				// Reloads whichever type the spinner currently shows.
				refresh(mLicenseTypes[mSelected]);
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}


	/**
	 * Hides the list behind the progress view until onResponse or onError shows it again.
	 */
	private void refresh(String type)
	{
		setListShown(false);
		License.list(mActivity,
				new Params().addParams("type", type.toLowerCase()),
				this);
	}


	@Override
	public void onPause()
	{
		super.onPause();
		// License.drop can discard a load still in flight, which is why onViewCreated reloads the
		// kept selection when the adapter is empty; the shared action bar goes back to standard
		// navigation for the next screen.
		License.drop();
		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putInt(CURRENT_SELECTED_POSITION, mSelected);
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onResume()
	{
		// onPause switched the bar to standard mode, so list navigation and the spinner position
		// are put back here.
		if (mActionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST)
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		mActionBar.setSelectedNavigationItem(mSelected);
		super.onResume();
	}

}
