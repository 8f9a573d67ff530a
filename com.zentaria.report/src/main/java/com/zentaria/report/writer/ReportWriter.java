package com.zentaria.report.writer;

import com.zentaria.model.internal.ReportFeature;
import com.zentaria.report.ReportSettings;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the parts of a report in order (title page, table of contents, sections with their
 * headings and paragraphs) and writes them as one document in its format.
 */
public abstract class ReportWriter {

	/**
	 * One part of the report: its kind, its section level (1 for a top section) and its text.
	 */
	protected static class Part {
		public final String kind;
		public final int level;
		public final String text;

		Part(String kind, int level, String text) {
			this.kind = kind;
			this.level = level;
			this.text = text;
		}
	}

	public static final String TITLE = "title";
	public static final String TOC = "toc";
	public static final String HEADING = "heading";
	public static final String PARAGRAPH = "paragraph";
	public static final String IMAGE = "image";

	protected final List<Part> parts = new ArrayList<Part>();
	private int level;
	private boolean finished;

	public void addTitlePage(ReportFeature titlePage) {
		String title = titlePage.hasProperty("title") ? titlePage.getString("title") : titlePage.name();
		parts.add(new Part(TITLE, 0, title));
	}

	public void addTableOfContents() {
		parts.add(new Part(TOC, 0, ""));
	}

	/**
	 * Opens a section one level below the current one, with the given heading.
	 */
	public void beginSection(String heading) {
		level++;
		parts.add(new Part(HEADING, level, heading));
	}

	public void endSection() {
		level--;
	}

	public void addParagraph(String text) {
		parts.add(new Part(PARAGRAPH, level, text));
	}

	/** An image, by its path relative to the report's file. */
	public void addImage(String path) {
		parts.add(new Part(IMAGE, level, path));
	}

	/**
	 * Closes the sections still open; nothing can be added afterwards.
	 */
	public void finish() {
		level = 0;
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Writes the document to the settings' file.
	 */
	public void write(ReportSettings settings) {
		try {
			Files.write(Paths.get(settings.getFileName()), toText(settings).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The document in this writer's format.
	 */
	public abstract String toText(ReportSettings settings);

	protected static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
