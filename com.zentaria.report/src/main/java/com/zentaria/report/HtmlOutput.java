package com.zentaria.report;

/**
 * The HTML file a report is written to.
 */
public class HtmlOutput {

	private final String fileName;

	public HtmlOutput(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
