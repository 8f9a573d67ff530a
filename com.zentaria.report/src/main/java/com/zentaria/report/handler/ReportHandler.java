package com.zentaria.report.handler;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.post.PostOperation;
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
			if (feature.hasProperty(name) && !text(feature, name).isEmpty())
				writer.addParagraph(text(feature, name));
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

	/**
	 * The node's text of the property; a plot group node's caption is the one its caption source gives
	 * (ReportBlocks.PlotGroupBlock): none, the plot group's title or its custom caption.
	 */
	private static String text(ReportFeature feature, String name) {
		if (!"caption".equals(name) || !feature.hasProperty("customcaption"))
			return feature.getString(name);
		switch (feature.getString("caption")) {
		case "pgtitle":
			return "none".equals(feature.getString("noderef")) ? ""
					: ((PostOperation) ((PropFeature) feature.getReference("noderef")).getOperation()).getPlotAutoTitle();
		case "custom":
			return feature.getString("customcaption");
		default:
			return "";
		}
	}
}
