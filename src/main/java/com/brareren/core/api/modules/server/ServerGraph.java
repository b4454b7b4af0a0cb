/*
 * Holds one bandwidth graph answer (data, its MIME type and the time period) and sends the
 * server.bandwidth call. getBandwidthGraph names the method, keeps a new ServerGraphPatcher in a
 * static field and asks for a single ServerGraph object, not an array; the patcher hands that
 * object over, or null when no result came back. drop() clears that patcher's listener before
 * cancelling the server.bandwidth namespace.
 */
package com.brareren.core.api.modules.server;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

public class ServerGraph extends APIModule
{
   private static final String NAMESPACE = "server.bandwidth";

   private String data;
   private String mimeType;
   private String timePeriod;

   /**
    * Replaced on each getBandwidthGraph call, including those made through Server.bandwidth, so
    * drop() detaches only the newest listener.
    */
   private static ServerGraphPatcher sServerGraphPatcher;

   public interface OnServerGraphResponseListener extends
         OnSuccessResponseListener
   {
      public void onResponse(ServerGraph graph);
   }

   public String getData()
   {
      return data;
   }

   public String getMimeType()
   {
      return mimeType;
   }

   public String getTimePeriod()
   {
      return timePeriod;
   }

   public static void getBandwidthGraph(Activity activity, Params params,
         OnServerGraphResponseListener listener)
   {
      params.setMethodName("server.bandwidth");

      sServerGraphPatcher = new ServerGraphPatcher(listener);
      ResponseBinder mResponseBinder = new ResponseBinder(activity, sServerGraphPatcher);
      makeRequest(RequestMethod.POST, params, ServerGraph.class, mResponseBinder);
   }

   /**
    * Cancels all the pending request for this class.
    */
   public static void cancelPendingRequests()
   {
      cancelNamespaceFuture(NAMESPACE);
   }

   public static void drop()
   {
      // getBandwidthGraph() is the only place this field is assigned; before it runs there is no
      // listener to clear, and drop() only cancels.
      if (sServerGraphPatcher != null)
         sServerGraphPatcher.setListener(null);
      cancelPendingRequests();
   }
}
