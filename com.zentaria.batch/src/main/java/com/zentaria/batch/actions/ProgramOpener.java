package com.zentaria.batch.actions;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.ActionContext;
import com.zentaria.nativeutil.properties.ActionHandler;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ManagedProcess;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.util.concurrent.TimeoutException;

/**
 * This class is an action handler that opens a specified program.
 */
public class ProgramOpener implements ActionHandler {

	private PropFeature feature;
	private String propertyName;
	
	/**
	 * The constructor takes the model feature to operate on,
	 *    and the name of the property to use for the program
	 *    file.
	 */
	public ProgramOpener( PropFeature feature, String propertyName ) {
		this.feature = feature;
		this.propertyName = propertyName;
	}
	
	/**
	 * This method runs the program. It creates a new process
	 *    with the error output merged into standard output.
	 */
	public void action( ActionContext act ) {
		
		// Construct the command needed to run the program
		//   This is platform-dependent
		String[] commandLine = buildCommand( feature );
		
		// Create the process builder
		ProcessBuilder proc = new ProcessBuilder(commandLine);
		
		// Merge the error output with the regular output
	    ManagedProcess.mergeErrorStream(proc);
	    
	    // Run the process in the current working directory
	    File directory = null;
	    // A null directory makes the process inherit the working directory of this JVM.
	    proc.directory( directory );
	    
	    // Try to start a process with the program
		int exit = 0;
		try {
			ManagedProcess subp = new ManagedProcess(proc.start());
			// Waits at most one second; a program still running after that raises
			// TimeoutException, which is treated as a successful launch.
			exit = subp.waitFor( 1000 );
		}
		catch ( TimeoutException e ) {
			// This is okay
		}
		catch ( Exception e ) {
			throw new FlException( e );
		}
		
		// Throw an exception if the program did not exit normally
		if ( exit != 0 ) {
			// Only a program that exits within the second with a nonzero code is reported as
			// failing.
			throw new FlException( "Program_did_not_exit_normally" );
		}
		
	}
	
	/**
	 * Does nothing.
	 */
	public void activate( Property property ) { }
	
	/**
	 * Returns the undo type of this action.
	 */
	public UndoType getUndoType( ActionContext act ) {
		return UndoType.NO_UNDO;
	}
	
	/**
	 * This function returns a string to use as the phrase for
	 *    this action
	 */
	public String getActionName( ActionContext act ) {
		return "Open";
	}

	/**
	 * This function constructs the command line to use to
	 *    run zentaria.
	 */
	private String[] buildCommand(PropFeature feature)
	   { 
		FlStringList cmd = new FlStringList();
		
		// First, set up the command to run the executable
		String fs = File.separator;
		String csRoot = SystemUtil.getCsRoot();
	
		if (SystemUtil.isWindows) {
			// Windows executable
			String bin = "zentaria.exe";
			
			// Check if 32- or 64-bit
			int os = SystemUtil.getArch();
			// An architecture code of 10 selects the win64 binary; any other value selects win32.
			if ( os == 10 ) {
				cmd.add( csRoot + fs + "bin" + fs + "win64" + fs + bin );
			}
			else {
				// This is 32-bit
				cmd.add( csRoot + fs + "bin" + fs + "win32" + fs + bin );
			}
		}
		else {
			// Linux executable
			String bin = "zentaria";
			cmd.add( csRoot + fs + "bin" + fs + bin );
		}
		
		// Now specify options
		cmd.add("-open");
		String programFile = feature.getString( this.propertyName );
		// Put quotes around the filename
		//    so that paths with spaces work correctly
		if (SystemUtil.isWindows) 
			cmd.add("\"" + programFile + "\"" );
		else
			cmd.add( programFile );
		
		// Convert string list to array of strings
		String[] cmdArray = cmd.toArray();
		
		return cmdArray;
	   }
	
}
