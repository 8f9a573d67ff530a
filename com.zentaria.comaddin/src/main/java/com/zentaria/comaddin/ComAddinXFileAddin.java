/*
 * Checks a command name against TestCallCmds and forwards it to the host as a TESTCALL command,
 * with the upper-cased name placed before the data.
 */
package com.zentaria.comaddin;

import com.zentaria.util.interfaces.DotNetCaller;

import java.util.Locale;

public class ComAddinXFileAddin implements DotNetCaller {
    
	public enum TestCallCmds {		
		OPENCADFILE,
		SAVECADFILE,		
		CLOSECADFILE,
		OPENMPHFILE,
		SAVEMPHFILE,
		NEWCOMSOLMODELBUTTONCLICK,
		OPENCOMSOLMODELBUTTONCLICK,
	};
	
     
	 public void callDotNet(String cmd, String... data) {
		  TestCallCmds cmdEnum;
		  try{
			  // The match ignores case, so "opencadfile" is accepted. An unknown name becomes an
			  // IllegalArgumentException.
			  cmdEnum = Enum.valueOf(TestCallCmds.class,cmd.toUpperCase(Locale.ENGLISH));			  
		  }
		  catch(Exception ex){
			  throw new IllegalArgumentException(cmd+" does not exist as a predefined enum value of the enumerator TestCallCmds. Exception: "+ ex.getMessage());
		  }
		  
		  
		  // For example, the call ("savecadfile", "a.x_b") forwards ["SAVECADFILE", "a.x_b"].
		  String[] dataCopy = new String[1 + data.length];
		  dataCopy[0] = cmd.toUpperCase(Locale.ENGLISH);
		  System.arraycopy(data, 0, dataCopy, 1, data.length);

		  BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.TESTCALL, dataCopy);
	  }

	
}
