/*
 * Opens a dialog that edits a license's IP and sends the new value as new_ip through
 * License.update. newInstance stores the License as Gson JSON in the arguments, and onCreate
 * rebuilds it so createView can fill the field. Once the dialog is shown the OK button's handler
 * is replaced. An empty IP then keeps the dialog open with a toast, and a non-empty one starts the
 * update and closes it.
 */
package com.brareren.core.ui.license;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.license.License;
import com.brareren.core.ui.base.BaseDialogFragment;
import com.brareren.core.utils.ToastUtils;

public class LicenseUpdateDialogFragment extends BaseDialogFragment
{

	private License					mLicense;
	private static final String		LICENSE_ARG	= "ARG_1";

	EditText					mIP;


	static LicenseUpdateDialogFragment newInstance(License license)
	{
		LicenseUpdateDialogFragment fragment = new LicenseUpdateDialogFragment();
		Bundle args = new Bundle();
		// The License travels as a JSON string so it fits in the argument Bundle and can be
		// rebuilt after the fragment is recreated.
		args.putString(LICENSE_ARG, APIModule.GSON.toJson(license));
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String json = getArguments().getString(LICENSE_ARG);
		mLicense = APIModule.GSON.fromJson(json, License.class);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(getStringResource(R.string.update_license))
				.setPositiveButton(R.string.alert_dialog_ok, null)
				.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						dialogInterface.dismiss();
					}

				});
		LayoutInflater inflater = getActivity().getLayoutInflater();
		builder.setView(createView(inflater));
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener()
		{

			@Override
			public void onShow(DialogInterface dialogInterface)
			{
				// Replace the default click handling so the dialog only closes after a valid update
				Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View view)
					{
						if (tryUpdate())
							dialog.dismiss();
					}

				});
			}

		});
		return dialog;
	}


	View createView(LayoutInflater inflater)
	{
		View view = inflater.inflate(R.layout.dialog_fragment_license_update, null);
		// The field is kept in mIP because tryUpdate and getParams read its edited text later.
		mIP = (EditText) view.findViewById(R.id.ip);
		mIP.setText(mLicense.getLicenseIp());
		return view;
	}


	boolean tryUpdate()
	{
		boolean result;
		// Only a completely empty field is rejected; text made only of spaces passes and is sent
		// unchanged.
		if (mIP.getText().toString().equals(""))
		{
			ToastUtils.toastShort(getActivity(), R.string.ip_required);
			result = false;
		}
		else
		{
			// No listener is passed, so the success toast and the dismissal follow the call right
			// away without waiting for its outcome.
			mLicense.update(getActivity(), getParams(), null);
			ToastUtils.toastShort(getActivity(), R.string.license_update);
			result = true;
		}
		return result;
	}


	Params getParams()
	{
		Params params = new Params();
		params.addParams("new_ip", mIP.getText().toString());
		return params;
	}

}
