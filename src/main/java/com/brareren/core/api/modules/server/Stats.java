/*
 * Holds the system statistics part of a server monitor answer, reached through Monitor.getStats(),
 * covering CPU, network, memory, swap, load, uptime and host identity. Every field is a String,
 * even counts and rates, and only getters are defined, so callers parse numbers themselves and
 * must allow for null when a value is absent.
 */
package com.brareren.core.api.modules.server;

public class Stats
{
   private String arch;
   /**
    * numCpus is text; a caller needing a count has to parse it and handle a value that is not a
    * number.
    */
   private String numCpus;
   private String cpuWait;
   private String cpuUser;
   private String cpuSystem;
   private String cpuSpeed;
   private String cpuNice;
   private String cpuModel;
   private String cpuIdle;
   /**
    * No conversion or unit handling happens in this class for the network rates; callers get the
    * strings as stored.
    */
   private String netRateOut;
   private String netRateIn;
   private String netNumHttpConnections;
   private String netNumConnections;
   private String macAddress;
   private String swapUsed;
   private String swapTotal;
   private String swapFree;
   /**
    * memUsed, memTotal and memFree are independent strings; nothing here checks that used plus
    * free matches total.
    */
   private String memUsed;
   private String memTotal;
   private String memFree;
   private String cache;
   private String buffers;
   /**
    * The load fields are declared in the order 5, 1, 15 minutes; each getter returns its own field
    * by name, so that order has no effect on which value a caller reads.
    */
   private String loadNumProcs;
   private String load5min;
   private String load1min;
   private String load15min;
   private String uptime;
   private String osRelease;
   private String kernel;
   private String hostname;

   public String getArch()
   {
      return arch;
   }

   public String getNumCpus()
   {
      return numCpus;
   }

   public String getCpuWait()
   {
      return cpuWait;
   }

   public String getCpuUser()
   {
      return cpuUser;
   }

   public String getCpuSystem()
   {
      return cpuSystem;
   }

   public String getCpuSpeed()
   {
      return cpuSpeed;
   }

   public String getCpuNice()
   {
      return cpuNice;
   }

   public String getCpuModel()
   {
      return cpuModel;
   }

   public String getCpuIdle()
   {
      return cpuIdle;
   }

   public String getNetRateOut()
   {
      return netRateOut;
   }

   public String getNetRateIn()
   {
      return netRateIn;
   }

   public String getNetNumHttpConnections()
   {
      return netNumHttpConnections;
   }

   public String getNetNumConnections()
   {
      return netNumConnections;
   }

   public String getMacAddress()
   {
      return macAddress;
   }

   public String getSwapUsed()
   {
      return swapUsed;
   }

   public String getSwapTotal()
   {
      return swapTotal;
   }

   public String getSwapFree()
   {
      return swapFree;
   }

   public String getMemUsed()
   {
      return memUsed;
   }

   public String getMemTotal()
   {
      return memTotal;
   }

   public String getMemFree()
   {
      return memFree;
   }

   public String getCache()
   {
      return cache;
   }

   public String getBuffers()
   {
      return buffers;
   }

   public String getLoadNumProcs()
   {
      return loadNumProcs;
   }

   public String getLoad5min()
   {
      return load5min;
   }

   public String getLoad1min()
   {
      return load1min;
   }

   public String getLoad15min()
   {
      return load15min;
   }

   public String getUptime()
   {
      return uptime;
   }

   public String getOsRelease()
   {
      return osRelease;
   }

   public String getKernel()
   {
      return kernel;
   }

   public String getHostname()
   {
      return hostname;
   }
}
