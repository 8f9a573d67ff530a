package com.zentaria.report;

/**
 * The XML file a report is written to.
 */
public class XmlOutput {

	private final String fileName;

	public XmlOutput(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
