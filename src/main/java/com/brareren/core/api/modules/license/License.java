/*
 * Describes one license record and issues the license.* calls. list, pricing, purchase and update
 * set their method name and go through send(), which wraps the listener in a LicensePatcher and
 * ResponseBinder, registers the binder with the Response singleton until it answers, and asks for
 * a License[] result. cancel() instead uses an inline OnApiResponseListener with no parsed type
 * and calls the listener directly. update() and cancel() add this record's cuid, so they are meant
 * to be called on a License obtained from a response. drop() removes the registered binders for
 * the namespace before cancelling its requests.
 */
package com.brareren.core.api.modules.license;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.activity.ResponseBinder;
import com.brareren.core.api.modules.APIModule;
import com.brareren.core.api.modules.ErrorMessage;
import com.brareren.core.api.modules.Params;
import com.brareren.core.api.net.Response;

/**
 * Class representation of the License (license.*) resource of the API.
 * 
 */
public class License extends APIModule
{
   private static final String NAMESPACE = "license";

   private String cuid;
   private String name;
   private String status;
   private String billAmount;
   private String billCycle;
   private String createdOn;
   private String renewsOn;
   private String licenseType;
   private String licenseKey;
   private String licenseSubtype;
   private String licenseIp;

   public interface OnLicenseListener extends OnSuccessResponseListener
   {
      public void onResponse(License... license);

   }

   public String getCuid()
   {
      return cuid;
   }

   public String getName()
   {
      return name;
   }

   public String getStatus()
   {
      return status;
   }

   public String getBillAmount()
   {
      return billAmount;
   }

   public String getBillCycle()
   {
      return billCycle;
   }

   public String getCreatedOn()
   {
      return createdOn;
   }

   public String getRenewsOn()
   {
      return renewsOn;
   }

   public String getLicenseType()
   {
      return licenseType;
   }

   public String getLicenseKey()
   {
      return licenseKey;
   }

   public String getLicenseSubtype()
   {
      return licenseSubtype;
   }

   public String getLicenseIp()
   {
      return licenseIp;
   }

   public void cancel(Activity activity, Params params,
         final OnLicenseListener listener)
   {
      params.setMethodName("license.cancel");
      // No method here sets cuid, so this relies on the instance having been filled from an
      // earlier response.
      params.addParams("cuid", getCuid());

      // The null type means no result is parsed; success is reported as onResponse() with no
      // arguments, which Java's varargs turns into an empty License array.
      makeRequest(RequestMethod.POST, params, null,
            new OnApiResponseListener()
            {
               @Override
               public void onSuccess(String body, Object[] results)
               {
			      listener.onResponse();
               }

               @Override
               public void onError(ErrorMessage error)
               {
			      listener.onError(error);
               }
            });
   }

   public static void list(Activity activity, Params params,
         OnLicenseListener listener)
   {
      params.setMethodName("license.list");
      send(activity, params, listener);
   }

   /**
    * Sends the request and hands its License[] answer to the listener on the UI thread, as list,
    * pricing, purchase and update all do.
    */
   private static void send(Activity activity, Params params,
         OnLicenseListener listener)
   {
      LicensePatcher mPatcher = new LicensePatcher(listener);
      ResponseBinder mResponseBinder = new ResponseBinder(activity, mPatcher);
      // The binder is tagged with the method name, e.g. "license.list".
      mResponseBinder.setTag(params.getMethodName());
      // Each binder removes itself from the Response registry once it answers, so entries for
      // answered calls do not stay registered.
      mResponseBinder.setListener(new ResponseBinder.ResponseListener() {

		@Override
		public void onResponse(ResponseBinder responseBinder) {
			Response.getInstance().removeResponse(responseBinder);
		}    	  
      });
      // Added before the request starts, so the self-removal in onResponse above cannot come
      // before this add.
      Response.getInstance().addResponse(mResponseBinder);
      makeRequest(RequestMethod.POST, params, new TypeToken<License[]>(){}.getType(), mResponseBinder);
   }

   public static void pricing(Activity activity, Params params,
         OnLicenseListener listener)
   {
      params.setMethodName("license.pricing");
      send(activity, params, listener);
   }

   public static void purchase(Activity activity, Params params,
         OnLicenseListener listener)
   {
      params.setMethodName("license.purchase");
      send(activity, params, listener);
   }

   public void update(Activity activity, Params params,
         OnLicenseListener listener)
   {
      // Unlike cancel(), an update answer is parsed as License[] and reaches the listener through
      // LicensePatcher.
      params.addParams("cuid", getCuid());
      params.setMethodName("license.update");
      send(activity, params, listener);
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
	   // Clears the binders that send() registered under this namespace first, then cancels the
	   // requests; cancel() registers no binder, so this first step does not touch it.
	   Response.getInstance().dropResponses(NAMESPACE);
	   cancelNamespaceFuture(NAMESPACE);
   }
}
