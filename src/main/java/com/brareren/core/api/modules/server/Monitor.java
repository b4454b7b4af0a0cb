package com.brareren.core.api.modules.server;

import android.app.Activity;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.util.List;

/**
 * Class representation of the Monitor (server.monitor.*) resource of the
 * API.
 *
 */
public class Monitor extends APIModule
{
   private static final String NAMESPACE = "server.monitor";

   private Stats stats;
   private List<Filesystem> filesystems;

   /**
    * Patcher from the most recent monitor() call. drop() clears only this one.
    */
   private static MonitorPatcher sMonitorPatcher;

   public interface OnMonitorResponseListener extends OnSuccessResponseListener
   {
      public void onResponse(Monitor monitor);
   }

   public Stats getStats()
   {
      return stats;
   }

   public List<Filesystem> getFilesystems()
   {
      return filesystems;
   }

   public static void monitor(Activity activity, Params params,
         OnMonitorResponseListener listener)
   {
      params.setMethodName("server.monitor");

      sMonitorPatcher = new MonitorPatcher(listener);
      ResponseBinder mResponseBinder = new ResponseBinder(activity,
            sMonitorPatcher);
      // Monitor.class because the response is a single object, not an array. MonitorPatcher casts
      // results[0] to Monitor.
      makeRequest(RequestMethod.POST, params, Monitor.class, mResponseBinder);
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
      // monitor() is the only place this field is assigned; before it runs there is no listener
      // to clear, and drop() only cancels.
      if (sMonitorPatcher != null)
         sMonitorPatcher.setListener(null);
      cancelPendingRequests();
   }

}
