/*
 * Tracks an external run that writes fileName.log and fileName.status, and serves its progress and
 * log lines to a monitor by polling those files. getProgress and readNextLine each reread the
 * whole log, at most once per 5 and 15 seconds respectively. While the status file is missing or
 * reports Done or Error, they reread it on every call, so the final output is picked up.
 * Cancelling only sets a flag, which callers read through isCancelled.
 */
package com.zentaria.batch.externalprocess;

import com.zentaria.batch.BatchFiles;
import com.zentaria.nativeutil.runnable.MonitoredTask;
import com.zentaria.util.classes.FlStringList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ExternalProcess implements MonitoredTask {
	
   private boolean cancelled;
   /**
    * Index of the next cached log line for readNextLine to return. It is never reset when the
    * cache is reloaded.
    */
   private int linesRead;
   private String logPath;
   private File logFile;
   private long lastProgressTime;
   private double progress;
   private long lastLinesTime;
   /**
    * Cached log lines from the last successful read, replaced as a whole on each reread.
    */
   private FlStringList lines;
   private String statusPath;
   private File statusFile;

   public ExternalProcess(String fileName)
   {
	  cancelled = false;
	  linesRead = 0;
      logPath = null;
      logFile = null;
      lastProgressTime = 0;
      progress = 0;
      lastLinesTime = 0;
      this.lines = new FlStringList();
      this.logPath = fileName + ".log";
      this.logFile = new File(this.logPath);
      this.statusPath = fileName + ".status";
      this.statusFile = new File(this.statusPath);
   }

   public void cancel() {
	   cancelled = true;
   }

   public String getProcessType() {
	  return "External_process";
   }
   
   /**
    * Reads the percentage from the last "Current Progress" line of the log file.
    */
   public double getProgress() {
	  String status = BatchFiles.readStatusFile( statusFile );
      if (this.logFile != null && this.logFile.exists() && (System.currentTimeMillis() - this.lastProgressTime > 5000 || status == null || status.contains( "Done" ) || status.contains( "Error" ))) {
    	  try {
    		  this.lastProgressTime = System.currentTimeMillis();
		      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(this.logPath)));
		      String percentString = "";
		      try {
		      String inl = in.readLine();
		      while (inl != null)
		      {
				 if (inl.contains("Current Progress"))
				 {
					// The last "Current Progress" line in the log wins. For example, "Current
					// Progress: 42 %" splits so that the second-to-last token is "42", which gives
					// 0.42.
					String[] parts = inl.split(" ");
					if (parts.length>1)
					   percentString = parts[parts.length-2];
				 }
			    inl = in.readLine();
		      }
		      } finally {
              in.close(); 
		      }
              if (!percentString.equals(""))
   	              this.progress = Integer.parseInt(percentString)/100.0;
		  } catch (final FileNotFoundException ex) {
		  } catch (final IOException e) {
		  }
	  }
      // If the log is absent, the read fails or no progress line is found, the previously stored
      // value is returned, starting at 0.
      return this.progress;
   }
   
   public void requestStop() {
	   cancelled = true;
   }

   public boolean isCancelled() {
	   return cancelled;
   }
   
   public String readNextLine() {
	  String status = BatchFiles.readStatusFile( statusFile ); 
      if (this.logFile != null && this.logFile.exists() && (System.currentTimeMillis() - this.lastLinesTime > 15000 || status == null || status.contains( "Done" ) || status.contains( "Error" ))) {
    	 this.lastLinesTime = System.currentTimeMillis();
    	 FlStringList oldlines = this.lines;
    	 try {
    		 this.lines = BatchFiles.readLogLines(this.logPath);
    	 }
    	 catch (Throwable t) {
    		 // Keeping the old list on any failure means linesRead still points into the same
    		 // data.
    		 this.lines = oldlines;
    	 }
      }
      // Hands out one new line per call and returns null when the caller has caught up. The caller
      // polls again later.
      if (this.lines != null && this.lines.size() > this.linesRead) {
    	  linesRead++;
    	  return this.lines.get(linesRead-1);
      }
      return null;
   }

}
