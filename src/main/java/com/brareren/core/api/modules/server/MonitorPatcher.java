package com.brareren.core.api.modules.server;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

/**
 * The class used to notify the {@link OnSuccessResponseListener Listener} for the
 * {@link Monitor} resource when the request finished successfully
 * 
 */
public class MonitorPatcher extends Patcher
{

   public MonitorPatcher(OnSuccessResponseListener listener)
   {
      super(listener);
   }

   @Override
   public void prepareResults(String rawResults, Object[] results)
   {
      Monitor.OnMonitorResponseListener listener = (Monitor.OnMonitorResponseListener) getListener();

      // Stays null when there are no results. Listeners must accept a null Monitor.
      Monitor monitor = null;
      if (results.length > 0)
         monitor = (Monitor) results[0];

      // The listener is null after Monitor.drop().
      if (listener != null)
         listener.onResponse(monitor);
   }

}
