/*
 * Holds one filesystem entry of a server monitor answer, listed in Monitor.getFilesystems(): mount
 * state flags, the mount point, and size and usage as int kilobyte counts, exposed through getters
 * only.
 */
package com.brareren.core.api.modules.server;

public class Filesystem
{
   private boolean mounted;
   private boolean readonly;
   private boolean enabled;
   private String  mountpoint;
   private int     sizeKb;
   private int     usedKb;

   public boolean isMounted()
   {
      return mounted;
   }

   public boolean isReadonly()
   {
      return readonly;
   }

   public boolean isEnabled()
   {
      return enabled;
   }

   public String getMountpoint()
   {
      return mountpoint;
   }

   public int getSizeKb()
   {
      return sizeKb;
   }

   public int getUsedKb()
   {
      return usedKb;
   }
}
