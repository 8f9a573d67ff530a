/*
 * Task monitor that polls the external process's .status file every five seconds and reports each
 * status that differs from the last. It returns once the process is cancelled or the status no
 * longer contains Running or Scheduling.
 */
package com.zentaria.batch.externalprocess;

import com.zentaria.batch.BatchFiles;
import com.zentaria.nativeutil.runnable.MonitoredTask;
import com.zentaria.nativeutil.runnable.TaskMonitor;
import com.zentaria.util.exceptions.FlException;

import java.io.File;

public class StopLogging extends TaskMonitor {

	private ExternalProcess process;
	private File statusFile;

	public StopLogging(ExternalProcess process, String statFileName) throws FlException {
		super(new MonitoredTask[]{process});
		this.process = process;
		this.statusFile = new File( statFileName + ".status" );
	}
	
	@Override
	protected void monitorStatus() {
		String status = BatchFiles.readStatusFile( this.statusFile );
		reportStatus( status );
		// A null status keeps the loop going, so a status file that has not been written yet does
		// not end monitoring.
		while ( process != null && !process.isCancelled() && (status == null || status.contains( "Running" ) || status.contains( "Scheduling" )) ) {
			synchronized (this) {
				try { wait(5000); } catch (InterruptedException e) { }
			}
			String oldStatus = status;
			status = BatchFiles.readStatusFile( this.statusFile );
			// A failed or empty read falls back to the previous status. A momentary gap then
			// neither ends the loop nor gets reported as a change.
			if ( status == null ) {
				status = oldStatus;
			}
			if ( status != null && !status.equals( oldStatus ) ) {
				reportStatus( status );
			}
		}
	}
	
    public boolean isRepeatable()
    {
       return false;
    }

    public String getTypeName() {
        return "Stop_logging";
    }
}
