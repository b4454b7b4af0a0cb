/*
 * Lists the forwarders of one account, identified by the cuid passed to newInstance. refresh hides
 * the list and requests it from Forwarder.list with this fragment as listener. onResponse or
 * onError shows the list again. Tapping a row opens an update dialog and the add menu item opens
 * an empty add dialog, each replacing any dialog already open under the shared tag. A toggle in
 * the menu sends enable or disable for the whole account, and onPause calls Forwarder.drop.
 */
package com.brareren.core.ui.domain.forwarder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.domain.forwarder.Forwarder;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.base.BaseListFragment;
import com.brareren.core.utils.ToastUtils;

import java.util.ArrayList;

public class ForwarderListFragment extends BaseListFragment implements Forwarder.OnForwarderListener
{
	private static final String TITLE = "Forwarders";
	private static final String CUID_ARG = "arg_1";
	/**
	 * Read from the arguments in onCreate, so the fragment must be made with newInstance or
	 * getArguments returns null.
	 */
	String mCuid;
	private ForwarderListAdapter mAdapter;
	private int mPreviousSelectedForwarder;

	public static ForwarderListFragment newInstance(String cuid)
	{
		ForwarderListFragment fragment = new ForwarderListFragment();
		Bundle args = new Bundle();
		args.putString(CUID_ARG, cuid);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mCuid = getArguments().getString(CUID_ARG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// called.
		setHasOptionsMenu(true);

		getSherlockActivity().getSupportActionBar().setTitle(TITLE);

		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The adapter lives on the fragment across view recreation, for example when returning
		// from the back stack. The first view loads from the server, as does a view whose earlier
		// load was dropped by a pause; later views reuse the rows already held.
		if (mAdapter == null || mAdapter.isEmpty())
		{
			mAdapter = new ForwarderListAdapter(getActivity(), new ArrayList<Forwarder>());
			setListAdapter(mAdapter);
			refresh();
		}
		else
		{
			setListAdapter(mAdapter);
			setListShown(true);
		}

		setListAdapter(mAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_forwarder_list, menu);
		// The toggle is the action view of the menu item, so it reports check changes instead of
		// item selections.
		ToggleButton toggle = (ToggleButton) menu.findItem(R.id.action_toggle_enable).getActionView();
		toggle.setOnCheckedChangeListener(new OnForwardingChanged());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// True marks the item as handled; unknown ids fall through to the superclass.
		boolean result = true;

		switch (item.getItemId())
		{
			case R.id.action_refresh:
				refresh();
				break;

			case R.id.action_add:
				showAddDialog();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	private void refresh()
	{
		// Shows the progress state until onResponse or onError calls setListShown(true).
		setListShown(false);
		Forwarder.list(getActivity(), new Params().addParams("cuid", mCuid), this);
	}

	@Override
	public void onResponse(Forwarder... forwarders)
	{
		setListShown(true);

		// Earlier rows are cleared first, so an empty response empties the list and sets the empty
		// text.
		mAdapter.clearList();
		if (forwarders.length > 0)
		{
			mAdapter.addCollection(forwarders);
		}
		else
		{
			setEmptyText(R.string.empty_message);
		}
	}

	@Override
	public void onError(ErrorMessage error)
	{
		// The adapter is not cleared here, so rows from an earlier load stay visible; the empty
		// text shows only if none were held.
		setListShown(true);
		setEmptyText(R.string.empty_message);
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id)
	{
		mPreviousSelectedForwarder = position;
		showUpdateDialog(mAdapter.getItem(position));

	}

	void showUpdateDialog(Forwarder forwarder)
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Removing a dialog already shown under the shared tag in the same transaction keeps at
		// most one forwarder dialog open.
		Fragment prev = getFragmentManager().findFragmentByTag(AppConstants.Fragments.FORWARDER_DIALOG_FRAGMENT);

		if (prev != null)
		{
			ft.remove(prev);
		}

		// Back-stack entry lets the back key undo this transaction, including the removal of any
		// earlier dialog; show commits it.
		ft.addToBackStack(null);

		// Create and show the dialog.
		ForwarderDialogFragment.newInstance(forwarder, ForwarderDialogFragment.DIALOG_TYPE_UPDATE, mCuid).show(ft, AppConstants.Fragments.FORWARDER_DIALOG_FRAGMENT);

	}

	void showAddDialog()
	{
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(AppConstants.Fragments.FORWARDER_DIALOG_FRAGMENT);

		if (prev != null)
		{
			ft.remove(prev);
		}

		ft.addToBackStack(null);

		// Create and show the dialog.
		ForwarderDialogFragment.newInstance(new Forwarder(), ForwarderDialogFragment.DIALOG_TYPE_ADD, mCuid).show(ft, AppConstants.Fragments.FORWARDER_DIALOG_FRAGMENT);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		Forwarder.drop();
	}

	private class OnForwardingChanged implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
		{
			// A checked toggle sends disable and an unchecked one sends enable, each for the whole
			// cuid.
			if (isChecked)
			{
				// No listener is passed, so the toast is shown as soon as the request is issued.
				Forwarder.disable(getActivity(), new Params().addParams("cuid", mCuid), null);
				ToastUtils.toastLong(getActivity(), R.string.forwarding_disabled);
			}
			else
			{
				Forwarder.enable(getActivity(), new Params().addParams("cuid", mCuid), null);
				ToastUtils.toastLong(getActivity(), R.string.forwarding_enabled);
			}
		}
	}
}
