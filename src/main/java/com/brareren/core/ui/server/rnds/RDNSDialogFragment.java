/*
 * Shows a dialog for editing the PTR record of one reverse-DNS entry. newInstance stores the entry
 * as JSON in the fragment arguments, and onCreateDialog parses it back into mRDNS before
 * createView fills the IP label and the editable host field. The OK button sends an update through
 * RDNS.update only when the host differs. Because the entry is kept in the arguments, the dialog
 * can be rebuilt from them when the fragment is recreated.
 */
package com.brareren.core.ui.server.rnds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.server.rnds.RDNS;
import com.brareren.core.ui.base.BaseDialogFragment;
import com.brareren.core.utils.ToastUtils;

public class RDNSDialogFragment extends BaseDialogFragment
{
    private static final String RDNS_ARG = "ARG_1";

    EditText mEditText;
    TextView mIPText;

    RDNS mRDNS;

    static RDNSDialogFragment newInstance(RDNS rdns)
    {
        RDNSDialogFragment fragment = new RDNSDialogFragment();

        Bundle args = new Bundle();
        args.putString(RDNS_ARG, APIModule.GSON.toJson(rdns));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        String mJson = this.getArguments().getString(RDNS_ARG);
        // mRDNS must be set here before createView runs further down, since createView reads its
        // IP and PTR.
        mRDNS = APIModule.GSON.fromJson(mJson, RDNS.class);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getStringResource(R.string.change_ptr_record))
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        String host = mEditText.getText().toString();

                        // The input is trimmed and lower-cased before comparing and sending, so an
                        // unchanged host sends no update and shows no toast.
                        if (host != null && !host.trim().toLowerCase().equals(mRDNS.getPtr()))
                        {
                            // The update is sent with no listener, and the success toast is shown
                            // as soon as the call returns rather than after a server reply.
                            RDNS.update(getActivity(), new Params().addParams("ip", mRDNS.getIp()).addParams("host", host.trim().toLowerCase()));

                            dialogInterface.dismiss();
                            ToastUtils.toastLong(getActivity(), R.string.ptr_record_updated);
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        dialogInterface.dismiss();
                    }
                });

        // The view is built after the buttons are wired, but the OK listener reads mEditText only
        // when clicked, and createView has assigned it by then.
        builder.setView(createView(getActivity().getLayoutInflater()));

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    View createView(LayoutInflater inflater)
    {
        View rootView = inflater.inflate(R.layout.dialog_fragment_rdns, null);
        mEditText = (EditText) rootView.findViewById(R.id.ptr_record);
        mIPText = (TextView) rootView.findViewById(R.id.ip);
        mIPText.setText(mRDNS.getIp());
        mEditText.setText(mRDNS.getPtr());
        // Focus goes to the host field so the user can start editing at once.
        mEditText.requestFocus();
        return rootView;
    }
}
