/*
 * Loads the native graphics library at most once per process and then configures its error log
 * from system properties. ensureGraphicsLibIsLoaded first checks the cs.3drend renderer property;
 * an unrecognised value turns graphics off for good, so later calls skip loading and return false.
 * After a successful load it reads cs.3dlogfile, cs.3dloglevel and cs.3dlogflush to set the log
 * output file, report level and flushing.
 */
package com.zentaria.graphics3d;

import com.zentaria.nativejni.FlNativeUtil;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.exceptions.FlException;

public class Canvas3dNativeUtil
{
	private static boolean libraryLoaded = false;
	private static boolean graphicsEnabled = true;

	public static boolean ensureGraphicsLibIsLoaded()
	{
		if( graphicsEnabled && !libraryLoaded )
		{
			// An absent property allows loading; otherwise only ogl, dx9 or sw, compared
			// case-sensitively, do.
			String rendererType = System.getProperty("cs.3drend");
			if( rendererType == null || rendererType.equals("ogl") || rendererType.equals("dx9") || rendererType.equals("sw") )
			{
		    	try
		    	{
		    		String libName = "flgraphics_common";
		    		String libPath = SystemUtil.getLibPath( libName );
		    		FlNativeUtil.loadNativeLibrary( libName );		    		
		    		// If loading fails, libraryLoaded stays false and the error is rethrown inside
		    		// FlException, so the log setup below is skipped and a later call tries again.
		    		System.load( libPath );
		    		libraryLoaded = true;
		    	} 
		    	catch( UnsatisfiedLinkError e )
		    	{
			    	throw new FlException(e);
		    	}
	    	
		    	String logFile = System.getProperty("cs.3dlogfile");
		    	if( logFile != null)
		    	{
		    		ErrorLog.setOutputFile(logFile);		    	
		    		ErrorLog.setActive(true);
		    	}
		    	    	
		    	String rep = System.getProperty("cs.3dloglevel");    	
		    	if( rep != null)
		    	{
		    		// Level names match ignoring case; any other value leaves the report level
		    		// unchanged.
		    		if( rep.equalsIgnoreCase("error") )
		    			ErrorLog.setReportLevel(ErrorLog.ReportLevel.ERROR);
		    		else if( rep.equalsIgnoreCase("warning") )
		    			ErrorLog.setReportLevel(ErrorLog.ReportLevel.WARNING);
		    		else if( rep.equalsIgnoreCase("info") )
		    			ErrorLog.setReportLevel(ErrorLog.ReportLevel.INFO);
		    		else if( rep.equalsIgnoreCase("jni") )
		    			ErrorLog.setReportLevel(ErrorLog.ReportLevel.JNI);
		    		else if( rep.equalsIgnoreCase("debug") )
		    			ErrorLog.setReportLevel(ErrorLog.ReportLevel.DEBUG);
		    	}
		    	   	
		    	String flush = System.getProperty("cs.3dlogflush");
		    	if( flush != null)
		    	{
		    		// Unrecognised values, e.g. "maybe", leave the flush setting as it was.
		    		if( flush.equalsIgnoreCase("no") || flush.equalsIgnoreCase("false") || flush.equalsIgnoreCase("0") )
		    			ErrorLog.flushAfterEachMessage(false);
		    		else if( flush.equalsIgnoreCase("yes") || flush.equalsIgnoreCase("true") || flush.equalsIgnoreCase("1") )
		    			ErrorLog.flushAfterEachMessage(true);
		    	}		   
			}
			else
				graphicsEnabled = false;
		}
		return libraryLoaded;
	}	
}
