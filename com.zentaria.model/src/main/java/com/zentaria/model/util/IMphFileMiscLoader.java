/*
 * Hook that loads extra content for a model from its file.
 */
package com.zentaria.model.util;

import com.zentaria.model.internal.Model;

import java.io.File;
import java.io.IOException;

public interface IMphFileMiscLoader {
	void loadMisc(Model model, File modelFile) throws IOException;
}
