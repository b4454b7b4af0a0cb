/*
 * Supplies support departments to a spinner, with one row per department showing its name. The
 * adapter works on the list passed in: addCollection replaces its whole content with an array,
 * addItem appends one department, and every change notifies the spinner. Rows are reused through a
 * holder kept in each view's tag.
 */
package com.brareren.core.ui.ticket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.ticket.Department;
import com.brareren.core.ui.base.AdvancedBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class DepartmentSpinnerAdapter extends AdvancedBaseAdapter
{
    private ArrayList<Department> mDepartments;
    private Activity mActivity;

    public DepartmentSpinnerAdapter(Activity activity, ArrayList<Department> departments)
    {
        mActivity = activity;
        mDepartments = departments;
    }

    @Override
    public int getCount()
    {
        return mDepartments.size();
    }

    @Override
    public Department getItem(int position)
    {
        return mDepartments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder mHolder = null;
        if (view == null)
        {
            mHolder = new ViewHolder();

            view = LayoutInflater.from(mActivity).inflate(R.layout.simple_list_item, null);

            mHolder.Name = (TextView) view.findViewById(R.id.text1);

            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) view.getTag();
        }

        // The name is set on every call, so a recycled row always shows the department at this
        // position.
        mHolder.Name.setText(this.getItem(position).getName());

        return view;
    }

    public void addItem(Department department)
    {
        mDepartments.add(department);
        notifyDataSetChanged();
    }

    public void addCollection(Department... departments)
    {
        // Clearing first makes this a replacement rather than an append. For example, a list of 3
        // departments given an array of 2 ends with exactly those 2, and an empty array leaves the
        // spinner empty.
        mDepartments.clear();
        Collections.addAll(mDepartments, departments);
        notifyDataSetChanged();
    }

    @Override
    public void clearList()
    {
        mDepartments.clear();
        notifyDataSetChanged();
    }

    private static class ViewHolder
    {
        public TextView Name;
    }
}
