package com.brareren.core.api.modules.server;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

/**
 * The class used to notify the {@link OnSuccessResponseListener Listener} for the
 * {@link ServerGraph} resource when the request finished successfully
 * 
 */
public class ServerGraphPatcher extends Patcher
{

   public ServerGraphPatcher(OnSuccessResponseListener listener)
   {
      super(listener);
   }

   @Override
   public void prepareResults(String rawResults, Object[] results)
   {
      ServerGraph.OnServerGraphResponseListener listener = (ServerGraph.OnServerGraphResponseListener) getListener();

      // Stays null when there are no results. Listeners must accept a null graph.
      ServerGraph graph = null;
      if (results.length > 0)
         graph = (ServerGraph) results[0];

      // The listener is null after ServerGraph.drop().
      if (listener != null)
         listener.onResponse(graph);
   }

}
