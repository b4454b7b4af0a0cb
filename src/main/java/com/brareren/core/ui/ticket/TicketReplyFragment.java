/*
 * Composes a reply to a ticket that arrives as Gson JSON in the arguments, the same way as in
 * TicketDetailsFragment. The send menu item calls trySend. trySend rejects an empty body with a
 * toast. Otherwise it passes the ticket's cuid, the body and two checkbox flags to Tickets.reply,
 * then pops the back stack.
 */
package com.brareren.core.ui.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.brareren.core.R;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.modules.ticket.Ticket;
import com.brareren.core.api.modules.ticket.Tickets;
import com.brareren.core.ui.base.BaseFragment;
import com.brareren.core.utils.ToastUtils;

import roboguice.inject.InjectView;

public class TicketReplyFragment extends BaseFragment {
   
   /**
    * Same key string as in TicketDetailsFragment. Here only this class's newInstance writes it.
    */
   private static final String TICKET_ARG = "ARG_1";

   private Ticket mTicket;
   
   @InjectView(R.id.subject)
   private TextView mReplyingTo;

   @InjectView(R.id.editText)
   private EditText mBody;
   
   @InjectView(R.id.resolved)
   private CheckBox mMarkAsResolved;
   
   @InjectView(R.id.reply)
   private CheckBox mEmailReply;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Needs the arguments that newInstance sets; getArguments() is null for a fragment built
       // any other way.
       mTicket = APIModule.GSON.fromJson(getArguments().getString(TICKET_ARG), Ticket.class);
   }
   
   public static TicketReplyFragment newInstance(Ticket ticket){
       TicketReplyFragment mFragment = new TicketReplyFragment();
       Bundle mArgs = new Bundle();
       mArgs.putString(TICKET_ARG, APIModule.GSON.toJson(ticket));
       mFragment.setArguments(mArgs);
       return mFragment;
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_ticket_reply, null);
      setHasOptionsMenu(true);
      return rootView;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
       mReplyingTo.setText(mTicket.getSubject());
   }
   
   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
       // Reuses the ticket-creation menu resource, and its action_send item is handled in
       // onOptionsItemSelected.
       inflater.inflate(R.menu.fragment_ticket_create, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       boolean handled;
       switch (item.getItemId()) {
       case R.id.action_send:
           trySend();
           handled = true;
           break;
       default:
           handled = super.onOptionsItemSelected(item);
           break;
       }
       return handled;
   }
   
   private void trySend(){
       String reply = mBody.getText().toString();
       // Only an empty body is rejected. Whitespace-only text passes, because length counts
       // spaces.
       if(reply.length() > 0){
           // Each checkbox state is sent as the string "true" or "false".
           Params p = new Params()
           .addParams("cuid", mTicket.getCUID())
           .addParams("body", reply)
           .addParams("email_reply", String.valueOf(mEmailReply.isChecked()))
           .addParams("mark_as_resolved", String.valueOf(mMarkAsResolved.isChecked()));
           
           Tickets.reply(p);
           // The back stack is popped right after Tickets.reply is called, and this fragment
           // handles no result from it.
           getFragmentManager().popBackStack();
       } else{
           ToastUtils.toastShort(getActivity(), R.string.body_cant_be_empty);
       }
   }
}
