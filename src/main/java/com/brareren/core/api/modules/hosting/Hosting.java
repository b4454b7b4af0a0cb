/*
 * Describes one hosting account as returned by the API and issues the hosting.* calls. get, list
 * and stats each put their method name on the given Params, wrap the listener in a HostingPatcher
 * inside a ResponseBinder tied to the activity, and ask makeRequest to parse the answer as
 * LIST_TYPE, a Hosting array that the patcher passes to OnHostingListener. sendWelcome posts with
 * no binder at all. list keeps its patcher in a static field so that drop() can detach that
 * listener before cancelling the namespace.
 */
package com.brareren.core.api.modules.hosting;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.Params;

import java.lang.reflect.Type;

/**
 * Class representation of the Hosting (hosting.*) resource of the API.
 *
 */
public class Hosting extends APIModule
{
   private static final String NAMESPACE               = "hosting";
   /**
    * Gson's TypeToken subclass keeps the array type available at runtime; get, list and stats all
    * reuse it, so each answer reaches HostingPatcher as results[0] of type Hosting[].
    */
   private static final Type   LIST_TYPE = new TypeToken<Hosting[]>()
                                         {}.getType();

   /**
    * Holds only the patcher from the most recent list() call; a second list() replaces it, so
    * drop() detaches just that latest listener and never those made by get() or stats().
    */
   private static HostingPatcher sHostingPatcher;

   /**
    * No method here assigns these fields; their values come only from a response parsed into
    * Hosting objects.
    */
   private String cuid;
   private String status;
   private String sld;
   private String tld;
   private String username;
   private String password;
   private String packageName;
   private String billAmount;
   private String billCycle;
   private String orderDate;
   private String renewDate;
   private String cancelDate;
   private String server;
   private String ip;
   /**
    * An int, so when the response carries no port it reads as 0 rather than null.
    */
   private int    port;

   public interface OnHostingListener extends OnSuccessResponseListener
   {
      public void onResponse(Hosting... hosting);
   }

   public String getCuid()
   {
      return cuid;
   }

   public String getStatus()
   {
      return status;
   }

   public String getSld()
   {
      return sld;
   }

   public String getTld()
   {
      return tld;
   }

   public String getUsername()
   {
      return username;
   }

   public String getPassword()
   {
      return password;
   }

   public String getPackageName()
   {
      return packageName;
   }

   public String getBillAmount()
   {
      return billAmount;
   }

   public String getBillCycle()
   {
      return billCycle;
   }

   public String getOrderDate()
   {
      return orderDate;
   }

   public String getRenewDate()
   {
      return renewDate;
   }

   public String getCancelDate()
   {
      return cancelDate;
   }

   public String getServer()
   {
      return server;
   }

   public String getIp()
   {
      return ip;
   }

   public int getPort()
   {
      return port;
   }

   /**
    * Instance method that uses no instance state; it overwrites any method name already on params
    * with hosting.get.
    */
   public void get(Activity activity, Params params,
         OnHostingListener listener)
   {
      params.setMethodName("hosting.get");
      ResponseBinder mResponseBinder = new ResponseBinder(activity,
            new HostingPatcher(listener));
      makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
   }

   public static void list(Activity activity, Params params,
         OnHostingListener listener)
   {
      params.setMethodName("hosting.list");

      sHostingPatcher = new HostingPatcher(listener);
      ResponseBinder mResponseBinder = new ResponseBinder(activity,
            sHostingPatcher);
      makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
   }

   /**
    * Sends hosting.sendwelcome with no result type and no binder, so the caller gets no callback
    * from this call.
    */
   public static void sendWelcome(Activity activity, Params params)
   {
      params.setMethodName("hosting.sendwelcome");

      makeRequest(RequestMethod.POST, params);
   }

   public void stats(Activity activity, Params params,
         OnHostingListener listener)
   {
      params.setMethodName("hosting.stats");
      ResponseBinder mResponseBinder = new ResponseBinder(activity,
            new HostingPatcher(listener));
      makeRequest(RequestMethod.POST, params, LIST_TYPE, mResponseBinder);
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
      // list() is the only place this field is assigned; before it runs there is no listener to
      // clear, and drop() only cancels.
      // The listener is cleared before cancelling, so a response that still arrives is dropped by
      // the patcher's null check.
      if (sHostingPatcher != null)
         sHostingPatcher.setListener(null);
      cancelPendingRequests();
   }
}
