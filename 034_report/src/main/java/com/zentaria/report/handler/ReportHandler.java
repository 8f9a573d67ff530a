package com.zentaria.report.handler;

import com.zentaria.model.internal.ReportFeature;
import com.zentaria.report.writer.ReportWriter;

/**
 * Writes one report node: the text it holds (a heading, a caption, a paragraph's text) as
 * paragraphs.
 */
public class ReportHandler {

	private static final String[] TEXT_PROPERTIES = { "title", "caption", "text" };

	public void write(ReportFeature feature, ReportWriter writer) {
		for (String name : TEXT_PROPERTIES)
			if (feature.hasProperty(name) && !feature.getString(name).isEmpty())
				writer.addParagraph(feature.getString(name));
	}
}
