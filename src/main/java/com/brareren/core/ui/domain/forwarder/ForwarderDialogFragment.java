/*
 * Shows an add-or-edit dialog for one forwarder belonging to the account given by the cuid.
 * newInstance stores the forwarder as Gson JSON, together with the dialog type and the cuid, in
 * the fragment arguments. onCreateDialog restores those fields before building the views, since
 * the title and the form read them. Pressing OK copies the form back into the forwarder and sends
 * it to add or set. In update mode, a delete button in the title sends remove and closes the
 * dialog.
 */
package com.brareren.core.ui.domain.forwarder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.domain.forwarder.Forwarder;
import com.brareren.core.ui.base.BaseDialogFragment;
import com.brareren.core.utils.ToastUtils;

public class ForwarderDialogFragment extends BaseDialogFragment implements View.OnClickListener
{
	/**
	 * Argument keys used to hand values from newInstance to onCreateDialog.
	 */
	private static final String FORWARDER_ARG = "ARG_1";
	private static final String DIALOG_TYPE_ARG = "ARG_2";
	private static final String CUID_ARG = "ARG_3";
	/**
	 * Dialog types: they choose the title layout, and OK sends add only for ADD and set for every
	 * other value.
	 */
	public static final int DIALOG_TYPE_ADD = 0;
	public static final int DIALOG_TYPE_UPDATE = 1;
	/**
	 * Sent as the "cuid" parameter with every request this dialog makes.
	 */
	String mCuid;
	int mDialogType;
	/**
	 * Working copy decoded from the arguments; the OK handler overwrites its fields with the form
	 * contents.
	 */
	Forwarder mForwarder;
	/**
	 * Form widgets bound in createView and read back in the OK handler.
	 */
	CheckBox mEnabled;
	EditText mSubdomain;
	EditText mDestinationUrl;
	CheckBox mMasked;
	EditText mTitle;
	EditText mKeywords;
	EditText mDescription;

	/**
	 * Only set when the update title is inflated; add dialogs have no delete button.
	 */
	Button mDelete;

	static ForwarderDialogFragment newInstance(Forwarder forwarder, int dialogType, String cuid)
	{
		ForwarderDialogFragment mFragment = new ForwarderDialogFragment();

		Bundle args = new Bundle();
		// The caller's object is serialized to JSON here, so the dialog edits its own decoded
		// copy, not the instance shown in the list.
		args.putString(FORWARDER_ARG, APIModule.GSON.toJson(forwarder));
		args.putInt(DIALOG_TYPE_ARG, dialogType);
		args.putString(CUID_ARG, cuid);

		mFragment.setArguments(args);

		return mFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Must run before getTitleView and createView below, which read mDialogType and
		// mForwarder.
		mForwarder = APIModule.GSON.fromJson(this.getArguments().getString(FORWARDER_ARG), Forwarder.class);
		mDialogType = this.getArguments().getInt(DIALOG_TYPE_ARG);
		mCuid = this.getArguments().getString(CUID_ARG);


		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int which)
							{
								// Check states are stored as the strings "true" or "false", the
								// form createView reads back with Boolean.valueOf.
								mForwarder.setEnabled(String.valueOf(mEnabled.isChecked()));
								mForwarder.setSubdomain(mSubdomain.getText().toString());
								mForwarder.setDestinationUrl(mDestinationUrl.getText().toString());
								mForwarder.setMasked(String.valueOf(mMasked.isChecked()));
								mForwarder.setTitle(mTitle.getText().toString());
								mForwarder.setKeywords(mKeywords.getText().toString());
								mForwarder.setDescription(mDescription.getText().toString());

								// Every field goes to the request under its server name, whether
								// adding or updating.
								Params params = new Params();
								params
										.addParams("cuid", mCuid)
										.addParams("description", mForwarder.getDescription())
										.addParams("destination_url", mForwarder.getDestinationUrl())
										.addParams("enabled", mForwarder.getEnabled())
										.addParams("keywords", mForwarder.getKeywords())
										.addParams("masked", mForwarder.getMasked())
										.addParams("subdomain", mForwarder.getSubdomain())
										.addParams("title", mForwarder.getTitle());

								if (mDialogType == DIALOG_TYPE_ADD)
								{
									// No listener is passed, so the toast appears as soon as the
									// request is issued, whatever its outcome.
									Forwarder.add(getActivity(), params, null);
									ToastUtils.toastLong(getActivity(), R.string.forward_added);
								}
								else
								{
									Forwarder.set(getActivity(), params, null);
									ToastUtils.toastLong(getActivity(), "Forwarder updated");
								}
							}
						}
				)
				.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int which)
							{
								dialogInterface.dismiss();
							}
						}
				);

		LayoutInflater mInflater = getActivity().getLayoutInflater();
		builder.setCustomTitle(getTitleView(mInflater));
		builder.setView(createView(mInflater));
		builder.create();
		return builder.create();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Picks the title layout from mDialogType; any value other than the two constants returns
	 * null.
	 */
	View getTitleView(LayoutInflater inflater)
	{
		View mTitleView = null;
		switch (mDialogType)
		{
			case DIALOG_TYPE_ADD:
				mTitleView = createAddTitleView(inflater);
				break;

			case DIALOG_TYPE_UPDATE:
				mTitleView = createUpdateTitleView(inflater);

				break;

			default:
				break;
		}

		return mTitleView;
	}

	View createView(LayoutInflater inflater)
	{
		// Inflated without a parent because the AlertDialog supplies the container.
		View rootView = inflater.inflate(R.layout.dialog_fragment_forwarder, null);

		mEnabled = (CheckBox) rootView.findViewById(R.id.enabled);
		mSubdomain = (EditText) rootView.findViewById(R.id.subdomain);
		mDestinationUrl = (EditText) rootView.findViewById(R.id.destinationUrl);
		mMasked = (CheckBox) rootView.findViewById(R.id.masked);
		mTitle = (EditText)rootView.findViewById(R.id.title);
		mKeywords = (EditText)rootView.findViewById(R.id.keywords);
		mDescription = (EditText)rootView.findViewById(R.id.description);

		// Boolean.valueOf gives true only for a case-insensitive "true", so a null or other stored
		// value leaves the box unchecked.
		mEnabled.setChecked(Boolean.valueOf(mForwarder.getEnabled()));
		mSubdomain.setText(mForwarder.getSubdomain());
		mDestinationUrl.setText(mForwarder.getDestinationUrl());
		mMasked.setChecked(Boolean.valueOf(mForwarder.getMasked()));
		mTitle.setText(mForwarder.getTitle());
		mKeywords.setText(mForwarder.getKeywords());
		mDescription.setText(mForwarder.getDescription());

		return rootView;
	}

	View createUpdateTitleView(LayoutInflater inflater)
	{
		View rootView = inflater.inflate(R.layout.dialog_fragment_title_update_forwarder, null);
		// The delete control sits in the title view, so it is wired here rather than in
		// createView.
		mDelete = (Button) rootView.findViewById(R.id.delete);
		mDelete.setOnClickListener(this);
		return rootView;
	}

	View createAddTitleView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.dialog_fragment_title_add_forwarder, null);
	}

	@Override
	public void onClick(View view)
	{
		// The forwarder is identified by cuid and the subdomain it was loaded with; text typed
		// into the subdomain field is not used, since only OK copies the form back.
		Forwarder.remove(getActivity(), new Params().addParams("cuid", mCuid).addParams("subdomain", mForwarder.getSubdomain()), null);
		ToastUtils.toastLong(getActivity(), R.string.forward_deleted);
		dismiss();
	}
}
