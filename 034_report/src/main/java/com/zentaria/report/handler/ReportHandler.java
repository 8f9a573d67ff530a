package com.zentaria.report.handler;

import com.zentaria.model.internal.ReportFeature;
import com.zentaria.post.report.ImageEntry;
import com.zentaria.post.report.ReportOperation;
import com.zentaria.report.ReportUtil;
import com.zentaria.report.writer.ReportWriter;

import java.io.File;
import java.util.ArrayList;

/**
 * Writes one report node: the text it holds (a heading, a caption, a paragraph's text) as
 * paragraphs, then the images of the node's block that were written into the report's files folder.
 */
public class ReportHandler {

	private static final String[] TEXT_PROPERTIES = { "title", "caption", "text" };

	public void write(ReportFeature feature, ReportWriter writer) {
		for (String name : TEXT_PROPERTIES)
			if (feature.hasProperty(name) && !feature.getString(name).isEmpty())
				writer.addParagraph(feature.getString(name));
		if (!(feature.getOperation() instanceof ReportOperation))
			return;
		ArrayList<ImageEntry> images = new ArrayList<ImageEntry>();
		((ReportOperation) feature.getOperation()).collectEntries(images);
		File folder = new File(ReportUtil.getFilesDir(ReportUtil.getFileName(feature)));
		for (ImageEntry image : images) {
			String name = image.getName() + (image.getName().indexOf('.') < 0 ? "." + ReportUtil.getImageExtension(feature) : "");
			if (new File(folder, name).isFile())
				writer.addImage(folder.getName() + "/" + name);
		}
	}
}
