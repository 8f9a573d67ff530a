/*
 * Serializes the collected parts into one XML string: a report root carrying the settings as
 * attributes, then one element per part, where each heading opens a section element that stays
 * open until a heading with the same or a lower level number, or the end of the document.
 */
package com.zentaria.report.writer.xml;

import com.zentaria.report.ReportSettings;
import com.zentaria.report.writer.ReportWriter;

/**
 * Writes a report as an XML document: one element per part, sections nested by level.
 */
public class XmlReportWriter extends ReportWriter {

	@Override
	public String toText(ReportSettings settings) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sb.append("<report stylesheet=\"").append(escape(settings.getStylesheet() == null ? "" : settings.getStylesheet()))
				.append("\" showlogo=\"").append(settings.isShowLogo()).append("\" enumlevel=\"").append(settings.getEnumLevel())
				.append("\" toclevel=\"").append(settings.getTitleLevel()).append("\">\n");
		int open = 0;
		for (Part p : parts) {
			if (p.kind.equals(HEADING)) {
				// Closes every open section at this level or deeper, e.g. with open at 3, a
				// level-2 heading closes two sections before opening its own.
				for (; open >= p.level; open--)
					sb.append("</section>\n");
				sb.append("<section level=\"").append(p.level).append("\" heading=\"").append(escape(p.text)).append("\">\n");
				open = p.level;
			} else if (p.kind.equals(TITLE)) {
				sb.append("<titlepage title=\"").append(escape(p.text)).append("\"/>\n");
			} else if (p.kind.equals(TOC)) {
				sb.append("<toc/>\n");
			} else if (p.kind.equals(IMAGE)) {
				sb.append("<image src=\"").append(escape(p.text)).append("\"/>\n");
			} else {
				sb.append("<paragraph>").append(escape(p.text)).append("</paragraph>\n");
			}
		}
		for (; open > 0; open--)
			sb.append("</section>\n");
		return sb.append("</report>\n").toString();
	}
}
