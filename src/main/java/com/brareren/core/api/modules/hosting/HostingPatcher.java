package com.brareren.core.api.modules.hosting;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

/**
 * The class used to notify the {@link OnSuccessResponseListener Listener} for the
 * {@link Hosting} resource when the request finished successfully
 * 
 */
public class HostingPatcher extends Patcher
{

   public HostingPatcher(OnSuccessResponseListener listener)
   {
      super(listener);
   }

   /**
    * Unpacks the Hosting[] that was deserialized into results[0]. With no results an empty array
    * is passed, so the listener never receives null.
    */
   @Override
   public void prepareResults(String rawResults, Object[] results)
   {
      Hosting.OnHostingListener listener = (Hosting.OnHostingListener) getListener();

      Hosting[] hosting;
      if (results.length > 0)
      {
         hosting = (Hosting[]) results[0];
      }
      else
         hosting = new Hosting[0];

      // The listener is null after Hosting.drop(). The results are then discarded.
      if (listener != null)
         listener.onResponse(hosting);
   }

}
