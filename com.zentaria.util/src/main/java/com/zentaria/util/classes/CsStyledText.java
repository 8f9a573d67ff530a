package com.zentaria.util.classes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zentaria.util.methods.ColorSpec;

/**
 * Text made of segments, each with a font style and possibly a color (for labels in trees and
 * lists).
 */
public class CsStyledText implements Iterable<CsStyledText.Segment> {

	/** The style of a segment. */
	public enum FontStyle {
		PLAIN, BOLD, ITALIC, BOLD_ITALIC, MONOSPACE, SECONDARY, TAG
	}

	/** A piece of text in one style. */
	public static class Segment {
		private final String text;
		private final FontStyle fontStyle;
		private ColorSpec color;

		public Segment(String text, FontStyle fontStyle, ColorSpec color) {
			this.text = text;
			this.fontStyle = fontStyle;
			this.color = color;
		}

		public String getText() {
			return text;
		}

		public FontStyle getFontStyle() {
			return fontStyle;
		}

		/** The segment's own color; null when the style alone decides. */
		public ColorSpec getColor() {
			return color;
		}
	}

	private final List<Segment> segments = new ArrayList<>();
	private ColorSpec color;

	public CsStyledText() {
	}

	public CsStyledText(String text) {
		append(text);
	}

	public CsStyledText append(String text) {
		return append(text, FontStyle.PLAIN);
	}

	public CsStyledText append(String text, FontStyle style) {
		segments.add(new Segment(text, style, color));
		return this;
	}

	public CsStyledText appendStyled(String text, FontStyle style) {
		return append(text, style);
	}

	public CsStyledText append(CsStyledText other) {
		for (Segment s : other.segments)
			segments.add(new Segment(s.text, s.fontStyle, s.color));
		return this;
	}

	/** Colors the whole text, also what is appended later. */
	public void setColor(ColorSpec color) {
		this.color = color;
		for (Segment s : segments)
			s.color = color;
	}

	/** The text of all segments. */
	public String getText() {
		StringBuilder b = new StringBuilder();
		for (Segment s : segments)
			b.append(s.text);
		return b.toString();
	}

	public String getPlainText() {
		return getText();
	}

	@Override
	public Iterator<Segment> iterator() {
		return segments.iterator();
	}

	@Override
	public String toString() {
		return getText();
	}
}
