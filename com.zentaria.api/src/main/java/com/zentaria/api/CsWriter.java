/*
 * A PrintWriter over any Writer; PrintWriter already hides IOException and reports failures only
 * through checkError(), so nothing here is wrapped.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

import java.io.PrintWriter;
import java.io.Writer;

@ApiDoc.TypeDoc(value = "Helper class that is used to give a user of Application Language a class for writing character data without need for extra imports.")
public class CsWriter extends PrintWriter {
	public CsWriter(Writer output) {
		super(output);
	}
}
