/*
 * Describes one server record and issues the server.* calls. get, hostname, suspend and unsuspend
 * name their method and go through send(), which parses the answer as Server[] and hands it to the
 * listener through a fresh ServerPatcher; listServers does the same but keeps its patcher in a
 * static field for drop(). bandwidth and monitor only delegate to ServerGraph and Monitor, which
 * send the request themselves. cancelPendingRequests names the server.list and server.bandwidth
 * namespaces, so drop() cancels those but detaches only the listServers listener.
 */
package com.brareren.core.api.modules.server;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.DNS;
import com.brareren.core.api.modules.HardDrive;
import com.brareren.core.api.modules.Params;

import java.util.List;

public class Server extends APIModule
{
   private static final String      NAMESPACE = "server";

   /**
    * No method here sets any field; every value, including the dns and hardDrives lists, comes
    * from a response parsed as Server[].
    */
   private String                   cuid;
   private String                   label;
   private String                   type;
   private String                   ipMain;
   private List<DNS>                dns;
   private String                   name;
   private String                   status;
   private String                   renewsOn;
   private String                   orderedOn;
   private String                   cancelledOn;
   private String                   billCycle;
   private String                   billAmount;
   private String                   bandwidthLimit;
   /**
    * Flag-like values such as managed and canCyclePower are kept as strings, so callers interpret
    * their text themselves.
    */
   private String                   managed;
   private String                   controlPanel;
   private String                   raidType;
   private String                   os;
   // Hardware
   private String                   cpu;
   private String                   memory;
   private List<HardDrive>          hardDrives;
   /**
    * sshPort is a String here, unlike the int port in Hosting, so an absent value reads as null
    * rather than 0.
    */
   private String                   sshPort;
   private String                   dataCenter;
   private String                   networkDevice;
   private String                   networkDevicePort;
   private String                   networkDeviceSpeed;
   private String                   firewall;
   private String                   ipIpmi;
   private String                   canCyclePower;

   /**
    * Set only by listServers(); the last call wins, so drop() reaches only the newest listServers
    * listener and never the patchers made in send().
    */
   private static ServerPatcher sServerPatcher;

   public interface OnServerResponseListener extends
         OnSuccessResponseListener
   {
      public void onResponse(Server... servers);
   }

   public String getCuid()
   {
      return cuid;
   }

   public String getLabel()
   {
      return label;
   }

   public String getType()
   {
      return type;
   }

   public String getIpMain()
   {
      return ipMain;
   }

   public List<DNS> getDns()
   {
      return dns;
   }

   public String getName()
   {
      return name;
   }

   public String getStatus()
   {
      return status;
   }

   public String getRenewsOn()
   {
      return renewsOn;
   }

   public String getOrderedOn()
   {
      return orderedOn;
   }

   public String getCancelledOn()
   {
      return cancelledOn;
   }

   public String getBillCycle()
   {
      return billCycle;
   }

   public String getBillAmount()
   {
      return billAmount;
   }

   public String getBandwidthLimit()
   {
      return bandwidthLimit;
   }

   public String getManaged()
   {
      return managed;
   }

   public String getControlPanel()
   {
      return controlPanel;
   }

   public String getRaidType()
   {
      return raidType;
   }

   public String getOs()
   {
      return os;
   }

   public String getCpu()
   {
      return cpu;
   }

   public String getMemory()
   {
      return memory;
   }

   public List<HardDrive> getHardDrives()
   {
      return hardDrives;
   }

   public String getSshPort()
   {
      return sshPort;
   }

   public String getDataCenter()
   {
      return dataCenter;
   }

   public String getNetworkDevice()
   {
      return networkDevice;
   }

   public String getNetworkDevicePort()
   {
      return networkDevicePort;
   }

   public String getNetworkDeviceSpeed()
   {
      return networkDeviceSpeed;
   }

   public String getFirewall()
   {
      return firewall;
   }

   public String getIpIpmi()
   {
      return ipIpmi;
   }

   public String getCanCyclePower()
   {
      return canCyclePower;
   }

   public static void bandwidth(Activity activity, Params params,
         ServerGraph.OnServerGraphResponseListener listener)
   {
      // getBandwidthGraph sets this same name again, so the request goes out as server.bandwidth
      // either way.
      params.setMethodName("server.bandwidth");

      ServerGraph.getBandwidthGraph(activity, params, listener);
   }

   public static void get(Activity activity, Params params,
         OnServerResponseListener listener)
   {
      params.setMethodName("server.get");
      send(activity, params, listener);
   }

   public static void hostname(Activity activity, Params params,
         OnServerResponseListener listener)
   {
      params.setMethodName("server.hostname");
      send(activity, params, listener);
   }

   /**
    * Builds its request the same way send() does, but keeps the patcher so drop() can clear its
    * listener later.
    */
   public static void listServers(Activity activity, Params params,
         OnServerResponseListener listener)
   {
      params.setMethodName("server.list");
      sServerPatcher = new ServerPatcher(listener);
      ResponseBinder mResponseBinder = new ResponseBinder(activity, sServerPatcher);
      makeRequest(RequestMethod.POST, params, new TypeToken<Server[]>(){}.getType(), mResponseBinder);
   }

   /**
    * Leaves params untouched; Monitor.monitor sets server.monitor itself and keeps its own
    * patcher, which Server.drop() does not clear and cancelPendingRequests here does not name.
    */
   public static void monitor(Activity activity, Params params,
         Monitor.OnMonitorResponseListener onMonitorResponseListener)
   {
      Monitor.monitor(activity, params, onMonitorResponseListener);
   }

   public static void suspend(Activity activity, Params params,
         OnServerResponseListener listener)
   {
      params.setMethodName("server.suspend");
      send(activity, params, listener);
   }

   public static void unsuspend(Activity activity, Params params,
         OnServerResponseListener listener)
   {
      params.setMethodName("server.unsuspend");
      send(activity, params, listener);
   }

   /**
    * Sends a call that answers the server as Server[], handed to the listener through a
    * ServerPatcher of its own, so drop() still detaches only the listServers() one.
    */
   private static void send(Activity activity, Params params,
         OnServerResponseListener listener)
   {
      ResponseBinder mResponseBinder = new ResponseBinder(activity, new ServerPatcher(listener));
      makeRequest(RequestMethod.POST, params, new TypeToken<Server[]>(){}.getType(), mResponseBinder);
   }

   /**
    * Cancels all the pending request for this class.
    */
   public static void cancelPendingRequests()
   {
      // NAMESPACE + ".list" gives "server.list", so only listServers and bandwidth graph requests
      // are named here; server.get, server.hostname, server.suspend, server.unsuspend and
      // server.monitor are not.
      cancelNamespaceFuture(NAMESPACE + ".list");
      cancelNamespaceFuture("server.bandwidth");
  }

   public static void drop()
   {
      // listServers() is the only place this field is assigned; before it runs there is no
      // listener to clear, and drop() only cancels.
      if (sServerPatcher != null)
         sServerPatcher.setListener(null);
      cancelPendingRequests();
   }
}
