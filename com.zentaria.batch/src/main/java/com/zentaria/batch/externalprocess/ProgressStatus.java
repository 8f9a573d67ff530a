/*
 * Builds a one-line status string for a feature from files named after its "filename" property.
 * The .status file is read on every call. The .log file is scanned at most once every 30 seconds,
 * and the progress text from the last scan is reused in between.
 */
package com.zentaria.batch.externalprocess;

import com.zentaria.batch.BatchFiles;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Class that implements PropAnnotationInfo.StatusProvider to display progress
 * and status messages for a running batch operation.
 */
public class ProgressStatus implements PropAnnotationInfo.StatusProvider {

	private PropFeature feature;
	/**
	 * Starting at 0 makes the first getStatus call scan the log immediately.
	 */
	private long lastLogTime;
	private String progressText;
	
	public ProgressStatus(PropFeature f) {
		feature = f;
		lastLogTime = 0;
		progressText = "";
	}
	
	@Override
	public String getStatus() {
		String filename = feature.getString( "filename" );
		String statusFileName = filename + ".status";
		File statusFile = new File( statusFileName );
		// A missing status makes this "Status: null", because string concatenation renders null
		// that way.
		String statusText = "Status: "+BatchFiles.readStatusFile( statusFile );
		if ( (System.currentTimeMillis() - lastLogTime) > 30000 ) {
			// only query the log file every 30 seconds
			lastLogTime = System.currentTimeMillis();
			String logFilename = filename + ".log";
			File logFile = new File( logFilename );
			if ( logFile.exists() ) {
				try {
					BufferedReader in = new BufferedReader( new InputStreamReader( new FileInputStream( logFilename ) ) );
					try {
					String inl = in.readLine();
					// The cleared text is only refilled if a progress line is found. A log without
					// one yields no progress text, while a missing log keeps the earlier text.
					progressText = "";
					int i;
					while (inl != null)
					{
						i = inl.indexOf( "Current Progress" );
						if ( i != -1 ) {
							String[] parts = inl.split(" ");
							if (parts.length>1)
							progressText = "     Progress: "+parts[parts.length-2]+parts[parts.length-1];
						}
						inl = in.readLine();
					}
					} finally {
	                in.close(); 
					}
				} catch (final FileNotFoundException ex) {
				} catch (final IOException e) {
				}
			}
		}
		return statusText + progressText;
	}

}
