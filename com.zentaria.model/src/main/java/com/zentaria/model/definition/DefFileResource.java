/*
 * Defines the attributes of a file-backed resource. The persistent list covers the data file, the
 * path it came from, flags for external storage, history reset and client copying, a file handler,
 * and interpolation data. Two further paths are kept only as transient attributes. The string
 * attributes that describe a file default to empty strings, while the handler and interpolation
 * entries default to null.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;

public class DefFileResource extends DefModelEntity {
	
	@Override
	protected AttributeList buildAttributes(Node node, String tagID,
			String subType) {
		AttributeList attrs = super.buildAttributes(node, tagID, subType);
		// "resource" and "originalPath" default to "" rather than null, so an unset path is an
		// empty string.
		attrs.add("resource", Primitives.STRING, "", "The temporary file that contains the resource's data.");
		attrs.add("originalPath", Primitives.STRING, "", "The original path to the file.");
		// "external" defaults to false, which means the file is stored with the model unless this
		// is set.
		attrs.add("external", Primitives.BOOLEAN, false, "True if the file is an external file that should not be stored in the mph file.");
		attrs.add("fileHandler", Primitives.FILE_RESOURCE, null, "The file resource handler attribute");
		attrs.add("ignoreWhenResettingHistory", Primitives.BOOLEAN, false, "If set to true, ignore this resource when resetting the model history.");
		// The description says client resources are always copied, but the default here is still
		// false; nothing in this method sets it to true.
		attrs.add("copyToClient", Primitives.BOOLEAN, false, "If set to true, the resource should be copied to the client. Always true for client resources.");
		// interpMesh and interpMatrix are NATIVE values with null defaults. storedInterpMatrixKey
		// is the string key that goes with them.
		attrs.add("interpMesh", Primitives.NATIVE, null, "Interpolation mesh");
		attrs.add("interpMatrix", Primitives.NATIVE, null, "Interpolation matrix");
		attrs.add("storedInterpMatrixKey", Primitives.STRING, null, "Change key");
		return attrs;
	}

	@Override
	protected AttributeList buildTransientAttributes(Node node, String tagID,
			String subType) {
		// "archive" and "clientPath" are transient, so they go into the list built by
		// buildTransientAttributes and not into the persistent list above.
		AttributeList attrs = super.buildTransientAttributes(node, tagID, subType);
		attrs.add("archive", Primitives.STRING, "", "The path in the .mph-file archive where the file is stored.");
		// clientPath defaults to null, while archive defaults to "".
		attrs.add("clientPath", Primitives.STRING, null, "The temporary client file that contains the resource's data.");
		return attrs;
	}
}
