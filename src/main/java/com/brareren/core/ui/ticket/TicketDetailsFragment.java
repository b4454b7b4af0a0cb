/*
 * Shows one ticket. newInstance stores the ticket as Gson JSON in the fragment arguments, and
 * onCreate parses it back. onViewCreated then fills the header views and an expandable list of the
 * ticket's threads. The user and reply counts in the header both come from that thread list. The
 * reply menu action opens a TicketReplyFragment for the same ticket in the container.
 */
package com.brareren.core.ui.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ticket.Ticket;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.FragmentUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import roboguice.inject.InjectView;

public class TicketDetailsFragment extends BaseFragment {

   /**
    * Argument key that newInstance writes and onCreate reads. TicketReplyFragment uses the same
    * key string for its own arguments.
    */
   private static final String TICKET_ARG = "ARG_1";

   @InjectView(R.id.subject)
   TextView subject;

   @InjectView(R.id.status)
   TextView status;

   @InjectView(R.id.user_count)
   TextView userCount;

   @InjectView(R.id.reply_count)
   TextView replyCount;

   @InjectView(R.id.created_at)
   TextView created_at;

   @InjectView(R.id.last_reply_at)
   TextView last_reply;

   @InjectView(R.id.threads)
   ExpandableListView mThreads;

   private ThreadAdapter mThreadAdapter;
   private Ticket mTicket;

   /**
    * The ticket is stored as a JSON string so it fits in the arguments Bundle. onCreate depends on
    * these arguments, so the fragment should be built through this method.
    */
   public static TicketDetailsFragment newInstance(Ticket ticket) {
      TicketDetailsFragment mFragment = new TicketDetailsFragment();
      Bundle mArgs = new Bundle();
      mArgs.putString(TICKET_ARG, APIModule.GSON.toJson(ticket));
      mFragment.setArguments(mArgs);
      return mFragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Parsed in onCreate so that mTicket exists before the title is set and before onViewCreated
      // reads the threads and dates.
      mTicket = APIModule.GSON.fromJson(getArguments().getString(TICKET_ARG), Ticket.class);
      setTitle(mTicket.getSubject());
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_ticket_details,
            null);
      // Without this call onCreateOptionsMenu is not invoked, and the reply action never appears.
      setHasOptionsMenu(true);
      return rootView;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

      mThreadAdapter = new ThreadAdapter(getActivity(), mTicket.getThreads());
      mThreads.setAdapter(mThreadAdapter);
      mThreads.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

         @Override
         public boolean onGroupClick(ExpandableListView parent, View v,
               int groupPosition, long id) {
            // The click listener runs before the group toggles. An expanded group is about to
            // collapse, so it gets ic_ellipsis, and a collapsed group gets ic_ellipsis_d.
            ImageView mIcon = (ImageView) v.findViewById(R.id.moreIcon);
            if (mThreads.isGroupExpanded(groupPosition)) {
               mIcon.setImageResource(R.drawable.ic_ellipsis);
            }
            else {
               mIcon.setImageResource(R.drawable.ic_ellipsis_d);
            }
            // Returning false leaves the click unconsumed, so the list still performs its own
            // expand or collapse.
            return false;
         }
      });
      // Expands the group at the last index. For example, with 3 threads, group 2 opens.
      mThreads.expandGroup(mThreadAdapter.getGroupCount() - 1);

      subject.setText(mTicket.getSubject());
      status.setText(mTicket.getStatus());
      // Both counts are turned into Strings first, so setText treats them as text rather than as
      // resource ids.
      userCount.setText(countUsers());
      replyCount.setText(countReplies());

      SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
            "MMMM dd, yyyy");
      created_at.setText(mSimpleDateFormat.format(mTicket.getCreatedAt()
            .getTime()));
      last_reply.setText(mSimpleDateFormat.format(mTicket.getLastReplyAt()
            .getTime()));
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(R.menu.fragment_tickets_details, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch (item.getItemId()) {
      case R.id.action_reply:
         TicketReplyFragment mFragment = TicketReplyFragment
               .newInstance(mTicket);
         FragmentUtils.replaceCurrentFragment(mFragment,
               getFragmentManager(), R.id.container);
         handled = true;
         break;
      default:
         handled = super.onOptionsItemSelected(item);
         break;
      }
      return handled;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
   }

   /**
    * Counts distinct authors, matching them through List.contains and so equals. For example,
    * threads by A, B, A give "2".
    */
   private String countUsers() {
      ArrayList<String> authors = new ArrayList<String>();
      for (com.brareren.core.api.modules.ticket.Thread thread : mTicket.getThreads()) {
         if (!authors.contains(thread.getAuthor())) {
            authors.add(thread.getAuthor());
         }
      }
      return String.valueOf(authors.size());
   }

   /**
    * Every thread counts as a reply, the first one included. For example, 3 threads give "3".
    */
   private String countReplies() {
      return String.valueOf(mTicket.getThreads().size());
   }
}
