/*
 * Asks for a reason and a timing, then sends a cancel request for one License. The record arrives
 * as JSON in the arguments and is parsed in onCreate. onCreateDialog builds an AlertDialog around
 * the layout from createView. Once the dialog is shown it takes over the OK button, so tryCancel
 * can keep the dialog open when the reason is empty. getParams turns the two inputs into the
 * request parameters.
 */
package com.brareren.core.ui.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.license.License;
import com.brareren.core.ui.base.BaseDialogFragment;
import com.brareren.core.utils.ToastUtils;

public class LicenseCancelDialogFragment extends BaseDialogFragment {

	private static final String LICENSE_ARG = "ARG_1";

	EditText mReason;
	Spinner mWhen;

	private License mLicense;

	static LicenseCancelDialogFragment newInstance(License license) {
		LicenseCancelDialogFragment fragment = new LicenseCancelDialogFragment();
		Bundle args = new Bundle();
		args.putString(LICENSE_ARG, APIModule.GSON.toJson(license));
		fragment.setArguments(args);
		return fragment;
	}

	public LicenseCancelDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String json = this.getArguments().getString(LICENSE_ARG);
		mLicense = APIModule.GSON.fromJson(json, License.class);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The OK button gets a null listener here and its real one in onShow, because a listener
		// set through the builder always dismisses the dialog after it runs.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(getStringResource(R.string.cancel_license))
				.setPositiveButton(R.string.alert_dialog_ok, null)
				.setNegativeButton(R.string.alert_dialog_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
							}
						});

		LayoutInflater inflater = getActivity().getLayoutInflater();

		builder.setView(createView(inflater));

		final AlertDialog mDialog = builder.create();
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialogInterface) {
				// getButton returns the button only once the dialog is shown, which is why this
				// runs in the show listener.
				Button button = mDialog
						.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						if (tryCancel()) {
							mDialog.dismiss();
						}
					}
				});
			}
		});
		return mDialog;
	}

	View createView(LayoutInflater inflater) {
		View view = inflater.inflate(
				R.layout.dialog_fragment_license_cancel, null);

		mReason = (EditText) view.findViewById(R.id.reason);
		mWhen = (Spinner) view.findViewById(R.id.when);

		// getParams maps any label other than Now, ignoring case, to endofcycle, so renaming these
		// labels changes what is sent.
		String[] items = new String[] { "Now", "End Of Cycle" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, items);
		mWhen.setAdapter(adapter);
		
		return view;
	}

	boolean tryCancel() {
		// Only an exactly empty reason is refused; a reason made only of spaces passes and is sent
		// as typed.
		if (mReason.getText().toString().equals("")) {
			ToastUtils.toastShort(getActivity(), R.string.reason_required);
			return false;
		}

		// The activity is captured before the request because getActivity() returns null once the
		// fragment is detached. That can happen before the reply comes back, since the dialog is
		// dismissed as soon as this method returns true.
		final Activity activity = getActivity();
		
		mLicense.cancel(activity, getParams(),
				new License.OnLicenseListener() {				
					@Override
					public void onResponse(License... license) {
						ToastUtils.toastOnUIShort(activity, R.string.license_cancelled);
					}
					
					@Override
					public void onError(ErrorMessage error) {					
						ToastUtils.toastOnUILong(activity, error.getMessage());
					}
				});

		return true;
	}

	Params getParams() {
		Params params = new Params();
		params.addParams("reason", mReason.getText().toString());
		String when = ((String) mWhen.getSelectedItem());
		if (when.toLowerCase().equals("now")) {
			params.addParams("when", "now");
		} else {
			params.addParams("when", "endofcycle");
		}
		return params;
	}
	
}
