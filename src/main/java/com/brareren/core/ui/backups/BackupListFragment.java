/*
 * Shows a list of backups. When the view is first created it builds an empty adapter and calls
 * Backup.listBackups with this fragment as the listener, and the result arrives in onResponse or
 * onError. onResponse replaces the adapter's contents, or shows the empty text when no backups
 * come back, while onError shows only the empty text. The refresh menu action repeats the same
 * request, and onPause calls Backup.drop. If the view is recreated while the adapter survives, the
 * existing rows are reattached without a new request.
 */
package com.brareren.core.ui.backups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.backups.Backup;
import com.brareren.core.ui.base.BaseListFragment;

import java.util.ArrayList;

public class BackupListFragment extends BaseListFragment implements Backup.OnBackupListener{
	/**
	 * Belongs to this fragment instance, so a recreated fragment builds its own and fetches anew.
	 */
	private BackupAdapter mAdapter;


	public static BackupListFragment newInstance(){
		return new BackupListFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		setTitle(R.string.backup_title);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A null adapter means this instance has never fetched, so it fetches now. Otherwise the
		// rows already held are shown again, and the list is marked shown because no callback will
		// arrive to do it.
		if (mAdapter == null) {
			mAdapter = new BackupAdapter(getActivity(), new ArrayList<Backup>());
			setListAdapter(mAdapter);
			refresh();
		}
		else {
			setListAdapter(mAdapter);
			setListShown(true);
		}
	}

	@Override
	public void onError(ErrorMessage error) {
		setListShown(true);
		setEmptyText(R.string.no_backups);
	}

	@Override
	public void onResponse(Backup... backups) {
		// Clearing first makes a refresh replace the earlier rows instead of appending to them.
		mAdapter.clearList();
		setListShown(true);
		if (backups.length == 0)
			setEmptyText(R.string.no_backups);
		else for (Backup backup : backups)
			mAdapter.addItem(backup);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_backups_list, menu);
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			refresh();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void refresh() {
		// Hides the list until onResponse or onError calls setListShown(true) again.
		setListShown(false);
		Backup.listBackups(getActivity(), new Params(), this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Backup.drop();
	}

}
