/*
 * A form for opening a new support ticket: the user picks a department from a spinner, enters a
 * subject and a body, and sends from the action bar. The department list comes from one of two
 * places: the saved instance state, where it is kept as JSON under DEPARTMENT_ARG, or a
 * Department.retrieveDepartments request whose onResponse fills the adapter. onSaveInstanceState
 * writes the list back, so recreating the fragment does not fetch it again. trySend checks the
 * fields and the selection before send calls Tickets.createTicket, and this fragment is the
 * listener for both requests.
 */
package com.brareren.core.ui.ticket;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.reflect.TypeToken;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.ticket.Department;
import com.brareren.core.api.modules.ticket.Tickets;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ToastUtils;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class TicketCreateFragment extends BaseFragment implements Tickets.OnTicketResponseListener, Department.OnDepartmentResponse
{
    private static final String DEPARTMENT_ARG = "department_arg";

    /**
     * Belongs to this fragment and is built with its Activity when the first view is created.
     */
    private DepartmentSpinnerAdapter mAdapter;
    private  Department[] mDepartments;

    /**
     * These views are filled in by RoboGuice from the inflated layout, which is why the spinner is
     * first used in onViewCreated.
     */
    @InjectView(R.id.spinner)
    private Spinner mDepartmentSpinner;

    @InjectView(R.id.editText)
    private EditText mSubject;

    @InjectView(R.id.editText2)
    private EditText mBody;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_ticket_create, null);
        setHasOptionsMenu(true);
        setTitle(R.string.create_ticket_title);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is kept when the view is rebuilt while the fragment instance lives on, so
        // departments already loaded are not lost.
        if (mAdapter == null)
        {
            mAdapter = new DepartmentSpinnerAdapter(getActivity(), new ArrayList<Department>());
        }

        if (savedInstanceState != null) // get saved departments
        {
            String mDepartmentJSON = savedInstanceState.getString(DEPARTMENT_ARG);

            if (mDepartmentJSON != null)
            {
                // The TypeToken passes the array type Department[] to Gson, which it needs to
                // rebuild the array.
                mDepartments = APIModule.GSON.fromJson(mDepartmentJSON, new TypeToken<Department[]>() {}.getType());
            }
        }

        // A null array means that neither saved state nor an earlier response supplied
        // departments.
        if (mDepartments == null)
        {
            Department.retrieveDepartments(getActivity(), new Params(), this); // get departments from the internet
        }
        else
        {
            mAdapter.addCollection(mDepartments); // load old departments
        }

        mDepartmentSpinner.setAdapter(mAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.fragment_ticket_create, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // After trySend, the item is still passed on to the base class, and its result is returned
        // for every item.
        switch(item.getItemId())
        {
            case R.id.action_send:
                trySend();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void trySend()
    {
        boolean hasError = false;
        View focusView = null;

        // Old errors are cleared first, so only the problems found by this attempt are shown.
        mSubject.setError(null);
        mBody.setError(null);

        Editable subjectText = mSubject.getText();
        Editable bodyText = mBody.getText();

        String subject = "";
        String body = "";
        // If either Editable is null, both strings stay empty and both fields are reported as
        // required.
        if (subjectText != null && bodyText != null)
        {
            subject = subjectText.toString().trim();
            body = bodyText.toString().trim();
        }

        // Both fields are checked before anything returns, so each one gets its own error. Focus
        // ends on the last failing field; with both empty, the body gets focus.
        if (subject.length() == 0)
        {
            mSubject.setError(getStringResource(R.string.error_field_required));
            focusView = mSubject;
            hasError = true;
        }

        if (body.length() == 0)
        {
            mBody.setError(getStringResource(R.string.error_field_required));
            focusView = mBody;
            hasError = true;
        }

        if (hasError)
        {
            focusView.requestFocus();
        }
        else if (mDepartmentSpinner.getSelectedItemPosition() < 0)
        {
            // The department list has not arrived yet, so no department can be picked.
            ToastUtils.toastLong(getActivity(), R.string.all_fields);
        }
        else
        {
            // The selected position indexes the adapter, which holds the same list the spinner
            // shows.
            String department = mAdapter.getItem(mDepartmentSpinner.getSelectedItemPosition()).getSlug();
            send(subject, body, department);
        }
    }

    private void send(String subject, String body, String department)
    {
        Params mCreateParams = new Params().addParams("subject", subject)
                .addParams("body", body)
                .addParams("department", department);

        // The outcome is shown by the listener callbacks below.
        Tickets.createTicket(getActivity(), mCreateParams, this);
    }

    @Override
    public void onResponse(Tickets response)
    {
        // Only a created ticket closes the screen, and only while the screen is still shown.
        if (isResumed())
        {
            ToastUtils.toastLong(getActivity(), R.string.ticket_created);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onError(ErrorMessage error)
    {
        // The screen stays open with the input, so the user can send again.
        if (isResumed())
        {
            ToastUtils.toastLong(getActivity(), error.getMessage());
        }
    }

    @Override
    public void onResponse(Department... departments)
    {
        // The array is kept so that onSaveInstanceState can save it. addCollection replaces any
        // rows already in the adapter.
        mDepartments = departments;
        mAdapter.addCollection(mDepartments);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // If no response has arrived, mDepartments is null and Gson writes the JSON null. fromJson
        // reads that back as null, so onViewCreated fetches the departments again.
        outState.putString(DEPARTMENT_ARG, APIModule.GSON.toJson(mDepartments));
    }
}
