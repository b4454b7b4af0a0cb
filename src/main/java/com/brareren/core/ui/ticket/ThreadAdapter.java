/*
 * Feeds an expandable list of ticket thread messages, where each message is a group with exactly
 * one child. The group row shows the author, the creation date, a staff marker and an icon that
 * follows the expanded state. The child row shows the message body and, for staff messages only, a
 * rating. getGroup and getChild return the same Thread, so the header and body of one message read
 * from one object.
 */
package com.brareren.core.ui.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.ticket.Thread;

import java.text.SimpleDateFormat;
import java.util.List;

public class ThreadAdapter extends BaseExpandableListAdapter
{
    private List<Thread> mThreads;
    private Context mContext;

    public ThreadAdapter(Context context, List<Thread> threads)
    {
        mThreads = threads;
        mContext = context;
    }

    @Override
    public int getGroupCount()
    {
        return mThreads.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Every message has one body row, whatever its content.
        return 1;
    }

    @Override
    public Thread getGroup(int groupPosition)
    {
        return mThreads.get(groupPosition);
    }

    @Override
    public Thread getChild(int groupPosition, int childPosition)
    {
        // childPosition is ignored: the single child is the group's own Thread.
        return mThreads.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids are positions, so they are reported as unstable and the list view does not rely on
        // them across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Child rows cannot be selected, so the body is display only.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
    {
        ViewHolder mHolder;
        if (view == null)
        {
            mHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_header, null);

            mHolder.Author = (TextView) view.findViewById(R.id.author);
            mHolder.CreatedAt = (TextView) view.findViewById(R.id.created_at);
            mHolder.Employee = (TextView) view.findViewById(R.id.staff);
            mHolder.MoreIcon = (ImageView) view.findViewById(R.id.moreIcon);

            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) view.getTag();
        }

        mHolder.Author.setText(getGroup(groupPosition).getAuthor());

        // The pattern gives the full month name, a two-digit day and a four-digit year, formatted
        // in the device's default locale.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        mHolder.CreatedAt.setText(mSimpleDateFormat.format(getGroup(groupPosition).getCreatedAt().getTime()));

        // Visibility is set on both branches because the row may be recycled from another message.
        // GONE also removes the marker's space for non-staff messages.
        if (getGroup(groupPosition).isEmployee())
        {
            mHolder.Employee.setVisibility(View.VISIBLE);
        }
        else
        {
            mHolder.Employee.setVisibility(View.GONE);
        }

        if (isExpanded)
        {
            // The icon changes with the expanded state, so the user can see whether the body is
            // open.
            mHolder.MoreIcon.setImageResource(R.drawable.ic_ellipsis_d);
        }
        else
        {
            mHolder.MoreIcon.setImageResource(R.drawable.ic_ellipsis);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
    {
        ChildViewHolder mHolder;
        if (view == null)
        {
            mHolder = new ChildViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_thread_body, null);

            mHolder.Body = (TextView) view.findViewById(R.id.body);
            mHolder.Rating = (RatingBar) view.findViewById(R.id.ratingBar);

            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ChildViewHolder) view.getTag();
        }

        mHolder.Body.setText(getChild(groupPosition, childPosition).getBody());
        if (getChild(groupPosition, childPosition).isEmployee())
        {
            mHolder.Rating.setVisibility(View.VISIBLE);
            // The rating is applied as raw progress, so the number of stars shown depends on the
            // maximum set for the bar in its layout.
            mHolder.Rating.setProgress(getChild(groupPosition, childPosition).getRating());
        }
        else
        {
            // Hiding the bar again matters for recycled rows that last showed a staff message.
            mHolder.Rating.setVisibility(View.GONE);
        }

        return view;
    }

    private static class ChildViewHolder
    {
        public TextView Body;
        public RatingBar Rating;
    }

    private static class ViewHolder
    {
        public TextView Author;
        public TextView CreatedAt;
        public TextView Employee;
        public ImageView MoreIcon;
    }
}
