/*
 * Shows an alert dialog with one amount field, sends its text to Credits.convert when OK is
 * pressed, and reports the outcome in a toast. onCreateDialog builds the dialog and calls
 * createView, which inflates the field and stores it in mAmount. The field therefore exists before
 * either button can be pressed. The request runs with the activity captured at click time, and
 * neither callback touches the dialog.
 */
package com.brareren.core.ui.billing.credit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.brareren.core.R;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.billing.credits.Credits;
import com.brareren.core.ui.base.BaseDialogFragment;
import com.brareren.core.utils.ToastUtils;

public class CreditConvertDialogFragment extends BaseDialogFragment {

    private EditText mAmount;

    static CreditConvertDialogFragment newInstance() {
        return new CreditConvertDialogFragment();
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public CreditConvertDialogFragment() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getStringResource(R.string.convert_credits))
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The text is read at the moment OK is pressed and sent as it stands under
                        // the key amount.
                        final Params params = new Params().addParams("amount", mAmount.getText().toString());
                        // Captured now because the alert dialog closes on the button press, and
                        // getActivity can return null once the fragment is detached, before the
                        // reply arrives.
                        final Activity activity = getActivity();
                        Credits.convert(params, new Credits.OnCreditsListener() {
                            @Override
                            public void onResponse(Credits credits) {
                                // Success shows a short fixed message; the list of credits is not
                                // reloaded here.
                                ToastUtils.toastOnUIShort(activity, R.string.amount_converted);
                            }

                            @Override
                            public void onError(ErrorMessage error) {
                                // A failure shows the error's message for the long toast duration.
                                ToastUtils.toastOnUILong(activity, error.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setView(createView(getActivity().getLayoutInflater()));
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View createView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_credit_convert, null);

        mAmount = (EditText) rootView.findViewById(R.id.amount);

        return rootView;
    }
}
