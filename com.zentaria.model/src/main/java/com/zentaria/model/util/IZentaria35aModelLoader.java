/*
 * Reads a model file under a tag and exposes any load exception.
 */
package com.zentaria.model.util;

import com.zentaria.model.internal.Model;

import java.io.File;

public interface IZentaria35aModelLoader {
	Model readFile(File file, String tag);
	RuntimeException getLoadException();
}
