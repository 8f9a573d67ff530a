// Stand-in for the geometry kernel's link to a running CAD program (the LiveLink), not rebuilt: the
// CAD program that runs (the CAD host's stand-in) names the file of its active part, and the link
// has the program write that part to a file for the kernel to import.
package com.zentaria.nativemph.cad;

import com.zentaria.util.exceptions.FlException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public final class CadLink {

	private static String activePart;

	private CadLink() {
	}

	/** The running CAD program's active part is the file (null: no part is open). */
	public static synchronized void setActivePart(String file) {
		activePart = file;
	}

	/** Writes the running CAD program's active part to the file. */
	public static synchronized void exportActivePart(String file) {
		if (activePart == null)
			throw new FlException("No_CAD_part_is_open");
		try {
			Files.copy(Paths.get(activePart), Paths.get(file), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new FlException(e);
		}
	}
}
