/*
 * Calls the launcher's doRun with a name that matches no installed application and with -help, and
 * checks the error it raises and the usage text it prints. System.out is swapped for a buffer
 * around the help run and restored in finally, so output returns to the console even if doRun
 * throws.
 */
package com.zentaria.util.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The launcher, with the plug-ins that the build installs (cs.root is set by the pom). */
class ZentariaApplicationTest {

	@Test
	void unknownApplicationIsReportedAndHelpListsTheApplications() throws Exception {
		FlException e = assertThrows(FlException.class, () -> ZentariaApplication.doRun(new String[] { "nosuchapp" }));
		assertEquals("Unknown application nosuchapp", FlLocale.getErrorString(e.getMessage()));

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			ZentariaApplication.doRun(new String[] { "-help" });
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().startsWith("Usage: zentaria <application> [options]"), buffer.toString());
	}
}
