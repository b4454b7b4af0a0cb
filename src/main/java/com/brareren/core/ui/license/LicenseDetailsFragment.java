/*
 * Shows one License record and offers update and cancel actions from its menu. newInstance stores
 * the record as JSON in the arguments and onCreate parses it back. onViewCreated puts the name and
 * license IP in the header and inflates every row of LicenseDetailsAdapter into a LinearLayout.
 * Update opens LicenseUpdateDialogFragment for cpanel licenses only, and cancel opens
 * LicenseCancelDialogFragment; both are built from the same record.
 */
package com.brareren.core.ui.license;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.brareren.core.api.modules.license.License;
import com.brareren.core.ui.AppConstants;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

public class LicenseDetailsFragment extends BaseFragment {

	private static final String LICENSE_ARG = "ARG_1";

	@InjectView(R.id.title)
	TextView mTitle;

	@InjectView(R.id.subtitle)
	TextView mSubtitle;

	@InjectView(R.id.listView)
	LinearLayout mListView;

	private License mLicense;

	private LicenseDetailsAdapter mAdapter;

	static LicenseDetailsFragment newInstance(License license) {
		LicenseDetailsFragment fragment = new LicenseDetailsFragment();
		Bundle args = new Bundle();
		args.putString(LICENSE_ARG, APIModule.GSON.toJson(license));
		fragment.setArguments(args);
		return fragment;
	}

	public LicenseDetailsFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String json = this.getArguments().getString(LICENSE_ARG);
		// The record is parsed once here, before onViewCreated and the menu actions read mLicense.
		mLicense = APIModule.GSON.fromJson(json, License.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_license_details,
				container, false);
		setHasOptionsMenu(true);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitle.setText(mLicense.getName());
		mSubtitle.setText(mLicense.getLicenseIp());
		mAdapter = new LicenseDetailsAdapter(getActivity(), mLicense);
		populateLinearLayout();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_license_details, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		switch (item.getItemId()) {
		case R.id.action_update:
			tryUpdate();
			consumed = true;
			break;
		case R.id.action_cancel:
			showCancelDialog();
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	void tryUpdate() {
		// The null check comes first, so a license without a type shows the toast instead of
		// throwing. The match is exact and case-sensitive, so Cpanel is refused.
		if (mLicense.getLicenseType() != null
				&& mLicense.getLicenseType().equals("cpanel")) {
			showUpdateDialog();
		} else {
			ToastUtils.toastLong(getActivity(), R.string.cpanel_license_only);
		}
	}

	void showUpdateDialog() {
		// Any dialog already shown under the same tag is removed in the same transaction, so a
		// repeated tap leaves one dialog. addToBackStack lets Back undo the whole step, and show
		// commits the transaction.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(
				AppConstants.Fragments.LICENSE_UPDATE_DIALOG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		LicenseUpdateDialogFragment.newInstance(mLicense).show(ft,
				AppConstants.Fragments.LICENSE_UPDATE_DIALOG);
	}

	void showCancelDialog() {
		// This follows the same steps as showUpdateDialog, under the cancel dialog's own tag.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag(
				AppConstants.Fragments.LICENSE_CANCEL_DIALOG);
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		
		LicenseCancelDialogFragment.newInstance(mLicense).show(ft,
				AppConstants.Fragments.LICENSE_CANCEL_DIALOG);
	}

	private void populateLinearLayout() {
		// getView is given a null convertView each time, so every row is a new view added below
		// the previous ones, and the LinearLayout holds them all at once.
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = mAdapter.getView(i, null, null);
			mListView.addView(item);
		}
	}

}
