/*
 * Hook that saves extra content and takes no arguments.
 */
package com.zentaria.model.util;

import java.io.IOException;

public interface IMphFileMiscSaver {
	void saveMisc() throws IOException;
}
