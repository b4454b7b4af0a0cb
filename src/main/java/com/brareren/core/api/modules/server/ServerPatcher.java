package com.brareren.core.api.modules.server;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

/**
 * The class used to notify the {@link OnSuccessResponseListener Listener} for the
 * {@link Server} resource when the request finished successfully
 * 
 */
public class ServerPatcher extends Patcher {

    public ServerPatcher(OnSuccessResponseListener listener)
    {
        super(listener);
    }

    @Override
    public void prepareResults(String rawResults, Object[] results)
    {
       // The cast assumes the OnServerResponseListener given to the Server call.
       Server.OnServerResponseListener listener = (Server.OnServerResponseListener) getListener();

       Server[] servers;
       // An empty results array becomes an empty Server[], so the listener never receives null.
       if (results.length > 0)
       {
         servers = (Server[]) results[0];
       }
       else
         servers = new Server[0];

       if (listener != null)
           listener.onResponse(servers);
    }

}
