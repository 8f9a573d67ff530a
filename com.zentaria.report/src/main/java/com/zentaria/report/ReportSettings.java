package com.zentaria.report;

/**
 * What a report writer needs to write a report: the output file, the stylesheet, whether the
 * report opens in a browser and shows the logo, down to which section level headings are numbered
 * and down to which level the table of contents goes.
 */
public class ReportSettings {

	private final String fileName;
	private final String stylesheet;
	private final boolean openInBrowser;
	private final boolean showLogo;
	private final int enumLevel;
	private final int titleLevel;

	public ReportSettings(XmlOutput output, String stylesheet, boolean openInBrowser, boolean showLogo, int enumLevel, int titleLevel) {
		this(output.getFileName(), stylesheet, openInBrowser, showLogo, enumLevel, titleLevel);
	}

	public ReportSettings(HtmlOutput output, String stylesheet, boolean openInBrowser, boolean showLogo, int enumLevel, int titleLevel) {
		this(output.getFileName(), stylesheet, openInBrowser, showLogo, enumLevel, titleLevel);
	}

	private ReportSettings(String fileName, String stylesheet, boolean openInBrowser, boolean showLogo, int enumLevel, int titleLevel) {
		this.fileName = fileName;
		this.stylesheet = stylesheet;
		this.openInBrowser = openInBrowser;
		this.showLogo = showLogo;
		this.enumLevel = enumLevel;
		this.titleLevel = titleLevel;
	}

	public String getFileName() {
		return fileName;
	}

	public String getStylesheet() {
		return stylesheet;
	}

	public boolean isOpenInBrowser() {
		return openInBrowser;
	}

	public boolean isShowLogo() {
		return showLogo;
	}

	public int getEnumLevel() {
		return enumLevel;
	}

	public int getTitleLevel() {
		return titleLevel;
	}
}
