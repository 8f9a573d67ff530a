/*
 * Reads and writes a model descriptor as one XML element named databaseInfo, whose attributes are
 * the descriptor's name/value pairs.
 */
package com.zentaria.model.database;

import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.BufferedWriter;
import java.io.InputStreamReader;

public class DatabaseInfoXmlUtil {

	public static DatabaseModelDescriptor readDatabaseInfoXml(InputStreamReader reader) {
		XmlElement2 root = new XmlElement2("xml-root", null);
		XmlDocumentIo.read(reader, root);

		// Only the first databaseInfo child of the parsed content is used; any later ones are
		// ignored.
		return DatabaseModelDescriptor.fromAttributes(root.getChildElements("databaseInfo")[0]);
	}

	public static void writeDatabaseInfoXml(DatabaseModelDescriptor databaseModelDescriptor, BufferedWriter writer) {

		CsXMLWriter cXw = new CsXMLWriter(writer);
		cXw.startDocument();
		XmlElement2 rootElem = new XmlElement2("xml-root", null);
		XmlElement2 infoElem = new XmlElement2("databaseInfo", rootElem);

		putAttributePairs(databaseModelDescriptor.toAttributePairs(), infoElem);
		// Only infoElem is written; rootElem serves solely as its parent.
		XmlDocumentIo.write(cXw, infoElem, false);
		cXw.endDocument();

	}

	private static void putAttributePairs(String[] attributePairs, AttributeMap target) {
		// Pairs are taken two at a time, so a trailing unpaired name is skipped; for example, five
		// entries give two attributes.
		for (int i = 0; i < attributePairs.length / 2; ++i) {
			target.setAttribute(attributePairs[2 * i], attributePairs[2 * i + 1]);
		}
	}
}
