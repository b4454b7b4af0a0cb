/*
 * Shows support tickets as list rows, each with a department icon, subject, status and the time of
 * the last reply. The adapter keeps no copy of the data: it works on the list passed in, and
 * addItem and clearList change that list and notify the view. Rows are recycled through a holder
 * kept in each view's tag.
 */
package com.brareren.core.ui.ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareren.core.R;
import com.brareren.core.api.modules.ticket.Ticket;
import com.brareren.core.ui.base.AdvancedBaseAdapter;
import com.brareren.core.utils.StringUtils;

import java.util.ArrayList;

public class TicketAdapter extends AdvancedBaseAdapter
{
    private ArrayList<Ticket> mTickets;
    private Context mContext;

    public TicketAdapter(Context context, ArrayList<Ticket> tickets)
    {
        this.mContext = context;
        mTickets = tickets;
    }

    @Override
    public int getCount()
    {
        return mTickets.size();
    }

    @Override
    public Ticket getItem(int position)
    {
        return mTickets.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so they shift when tickets are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The ticket is looked up once and then used for all four fields.
        Ticket mTicket = getItem(position);

        ViewHolder mHolder;
        if (view == null)
        {
            mHolder = new ViewHolder();

            view = LayoutInflater.from(mContext).inflate(R.layout.item_ticket, null);

            mHolder.Icon = (ImageView) view.findViewById(R.id.imageView);
            mHolder.Subject = (TextView) view.findViewById(R.id.subject);
            mHolder.LastReply = (TextView) view.findViewById(R.id.last_reply_at);
            mHolder.Status = (TextView) view.findViewById(R.id.status);

            view.setTag(mHolder);
        }
        else
        {
            mHolder = (ViewHolder) view.getTag();
        }

        // Every field is set on each call, whether or not the row is recycled, so no text from a
        // previous ticket stays in a reused row.
        mHolder.LastReply.setText(StringUtils.getPrettyTimeFromCalendar(mTicket.getLastReplyAt()));

        // The icon resource is chosen from the department slug, so each ticket needs a department
        // with a slug for this line to work.
        mHolder.Icon.setImageResource(StringUtils.departmentIconFromString(mTicket.getDepartment().getSlug()));

        mHolder.Subject.setText(mTicket.getSubject());
        mHolder.Status.setText(mTicket.getStatus());

        return view;
    }

    public void addItem(Ticket ticket)
    {
        mTickets.add(ticket);
        notifyDataSetChanged();
    }

    @Override
    public void clearList()
    {
        mTickets.clear();
        notifyDataSetChanged();
    }

    private static class ViewHolder
    {
        public ImageView Icon;
        public TextView Subject;
        public TextView Status;
        public TextView LastReply;
    }
}
