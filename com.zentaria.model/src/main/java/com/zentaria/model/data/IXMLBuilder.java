package com.zentaria.model.data;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.primitive.PrimitiveParent;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.XmlElement;

import java.util.Map;

/**
 * Interface for data primitives that can be saved directly to a <code>CsXMLWriter</code>, and loaded from an XML reader.
 */
public interface IXMLBuilder extends IPrimitiveSerializer {

	/**
	 * Returns a reader for the XML element of this primitive; throws if the data cannot be
	 * converted.
	 */
	XmlElement getXmlReader(XmlElement parent, final PrimitiveParent binaryFile,	String ownerTag, int flags, Map<String, String> attrs, 
			Node.AbstractAttributeXmlReader.XmlObjectAdder adder) throws ModelLoader.NotConvertedException;

	/**
	 * Writes this primitive as an XML section under the given tag.
	 */
	void writeXMLSection(CsXMLWriter w, String tag, String[] attributes, boolean allowEmbedNative);

}
