/*
 * Renders the collected parts into one HTML string in two passes: numberHeadings first builds a
 * list parallel to parts with each heading's number prefix, then toText walks parts, using the
 * same index both to look up that prefix and to form the anchor id secN that a heading and its
 * table-of-contents link share.
 */
package com.zentaria.report.writer.html;

import com.zentaria.report.ReportSettings;
import com.zentaria.report.writer.ReportWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a report as an HTML page: headings numbered down to the settings' numbering level, a
 * table of contents down to its title level, the stylesheet linked in the head.
 */
public class HtmlReportWriter extends ReportWriter {

	@Override
	public String toText(ReportSettings settings) {
		List<String> numbers = numberHeadings(settings.getEnumLevel());
		StringBuilder sb = new StringBuilder("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\"/>\n");
		String title = "";
		// The last title part sets the page title, which stays empty if there is none.
		for (Part p : parts)
			if (p.kind.equals(TITLE))
				title = p.text;
		sb.append("<title>").append(escape(title)).append("</title>\n");
		if (settings.getStylesheet() != null && !settings.getStylesheet().isEmpty())
			sb.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"").append(escape(settings.getStylesheet())).append("\"/>\n");
		sb.append("</head>\n<body>\n");
		for (int i = 0; i < parts.size(); i++) {
			Part p = parts.get(i);
			if (p.kind.equals(TITLE)) {
				sb.append("<h1 class=\"title\">").append(escape(p.text)).append("</h1>\n");
			} else if (p.kind.equals(TOC)) {
				sb.append("<ul class=\"toc\">\n");
				// The contents list rescans all parts, so it lists headings placed before or after
				// the toc part.
				for (int j = 0; j < parts.size(); j++) {
					Part h = parts.get(j);
					if (h.kind.equals(HEADING) && h.level <= settings.getTitleLevel())
						sb.append("<li class=\"toc").append(h.level).append("\"><a href=\"#sec").append(j).append("\">")
								.append(numbers.get(j)).append(escape(h.text)).append("</a></li>\n");
				}
				sb.append("</ul>\n");
			} else if (p.kind.equals(HEADING)) {
				// Level 1 gives h2, leaving h1 to the title page, and deeper levels are capped at
				// h6.
				int h = Math.min(p.level + 1, 6);
				sb.append("<h").append(h).append(" id=\"sec").append(i).append("\">").append(numbers.get(i))
						.append(escape(p.text)).append("</h").append(h).append(">\n");
			} else if (p.kind.equals(IMAGE)) {
				sb.append("<p><img src=\"").append(escape(p.text)).append("\"/></p>\n");
			} else {
				sb.append("<p>").append(escape(p.text)).append("</p>\n");
			}
		}
		return sb.append("</body>\n</html>\n").toString();
	}

	/**
	 * The number prefix of each part ("1.2 "), empty for parts that are no heading or lie below the
	 * numbering level.
	 */
	private List<String> numberHeadings(int enumLevel) {
		List<String> numbers = new ArrayList<String>();
		int[] counters = new int[64];
		for (Part p : parts) {
			if (!p.kind.equals(HEADING) || p.level > enumLevel) {
				numbers.add("");
				continue;
			}
			// Each level has a counter, and a heading bumps its own level's counter and resets all
			// deeper ones, e.g. levels 1, 2, 2, 1 give 1, 1.1, 1.2, 2.
			counters[p.level - 1]++;
			for (int k = p.level; k < counters.length; k++)
				counters[k] = 0;
			StringBuilder n = new StringBuilder();
			for (int k = 0; k < p.level; k++)
				n.append(counters[k]).append(k + 1 < p.level ? "." : " ");
			numbers.add(n.toString());
		}
		return numbers;
	}
}
