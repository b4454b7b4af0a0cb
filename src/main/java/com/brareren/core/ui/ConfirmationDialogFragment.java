/*
 * Shows an OK/Cancel alert whose title and message travel in the fragment arguments, and reports
 * the choice to the target fragment through its onActivityResult. Callers build it with
 * newInstance, set a target fragment and request code, then show it. onCreate copies the arguments
 * into fields before onCreateDialog builds the dialog from them.
 */
package com.brareren.core.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;

public class ConfirmationDialogFragment extends RoboSherlockDialogFragment {

	private static final String TITLE = "ARG_1";
	private static final String MESSAGE = "ARG_2";

	private String mTitle;
	private String mMessage;

	/**
	 * The text goes into arguments rather than fields, because the framework restores arguments
	 * when it recreates the fragment, so the text survives a rotation.
	 */
	public static ConfirmationDialogFragment newInstance(String title, String message) {
		ConfirmationDialogFragment mFragment = new ConfirmationDialogFragment();

		Bundle mArgs = new Bundle();
		mArgs.putString(TITLE, title);
		mArgs.putString(MESSAGE, message);
		mFragment.setArguments(mArgs);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = getArguments().getString(TITLE);
		mMessage = getArguments().getString(MESSAGE);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(mTitle)
		.setMessage(mMessage)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			// Both buttons answer with the target request code and pass the hosting activity's
			// intent as data, so the caller tells the two choices apart only by the result code.
			public void onClick(DialogInterface dialog, int id) {
				// Call back to our calling fragment.
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
			}

		})
		.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Call back to our calling fragment.
				getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
			}
		});

		// Create the AlertDialog object and return it
		return builder.create();
	}
}
