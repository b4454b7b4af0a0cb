package com.brareren.core.api.modules.license;

import com.brareren.core.api.activity.OnSuccessResponseListener;
import com.brareren.core.api.modules.Patcher;

/**
 * The class used to notify the {@link OnSuccessResponseListener Listener} for the
 * {@link License} resource when the request finished successfully
 *
 */
public class LicensePatcher extends Patcher
{
   public LicensePatcher(OnSuccessResponseListener listener)
   {
      super(listener);
   }

   @Override
   public void prepareResults(String rawResults, Object[] results)
   {
      // The cast assumes the OnLicenseListener given to the License call.
      License.OnLicenseListener listener = (License.OnLicenseListener) getListener();

      License[] license;
      // An empty results array becomes an empty License[], so the listener never receives null.
      if (results.length > 0)
      {
         license = (License[]) results[0];
      }
      else
         license = new License[0];

      if (listener != null)
         listener.onResponse(license);
   }
}
