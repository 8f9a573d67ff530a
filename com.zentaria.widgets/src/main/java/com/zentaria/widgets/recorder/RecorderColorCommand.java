/*
 * Records a color value for a widget and translates it into a WidgetChange for every type. Only
 * COLOR_CHOOSER with a non-null color also produces a Java X-command line and an XML element with
 * attribute pairs. BACKGROUND, FOREGROUND and LINE_COLOR produce only the WidgetChange.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderColorCommand extends RecorderCommand {

	private String tag;
	private RecordingType recordingType;
	/**
	 * Never checked: a null color is still placed in the WidgetChange, but it suppresses all
	 * X-command output for COLOR_CHOOSER.
	 */
	private ColorValue color;
	private String container;

	/**
	 * The tag must be non-empty and recordingType non-null; container and color may be null.
	 */
	public RecorderColorCommand(String kind, String widgetName, String tag,
			String container, RecordingType recordingType, ColorValue color) {
		super(kind, widgetName);

		if ((tag == null) || (tag.length() == 0)) {
			throw new IllegalArgumentException(
					"Widget tag cannot be empty in recording");
		}
		if (recordingType == null) {
			throw new IllegalArgumentException(
					"Widget recording type must not be null");
		}

		this.tag = tag;
		this.container = container;
		this.color = color;
		this.recordingType = recordingType;
	}

	@Override
	protected WidgetChange toWidgetChange() {
		switch (recordingType) {
		case COLOR_CHOOSER:
			return new WidgetChange(kind, widgetName, tag, container,
					WidgetChange.WidgetType.COLOR,
					WidgetChange.ChangeType.VALUE, color);

		case LINE_COLOR:
			return new WidgetChange(kind, widgetName, tag, container,
					WidgetChange.WidgetType.DIVIDER,
					WidgetChange.ChangeType.LINE_COLOR, color);

		case BACKGROUND:
			return new WidgetChange(kind, widgetName, tag, container,
					WidgetChange.WidgetType.ANY,
					WidgetChange.ChangeType.BACKGROUND, color);
		case FOREGROUND:
			return new WidgetChange(kind, widgetName, tag, container,
					WidgetChange.WidgetType.ANY,
					WidgetChange.ChangeType.FOREGROUND, color);
		}

		throw new RuntimeException("No widget change translation found for "
				+ "RecorderColorCommand." + recordingType);
	}

	@Override
	public String getTag3() {
		// Writes the channels in red, green, blue, alpha order, e.g. tag c1 with channels 255, 0,
		// 0, 255 gives xdlg.selectColor("c1", 255, 0, 0, 255);.
		switch (recordingType) {
		case COLOR_CHOOSER:
			if (color != null) {
				return "xdlg.selectColor(\"" + tag + "\", " + color.getRed()
						+ ", " + color.getGreen() + ", " + color.getBlue()
						+ ", " + color.getAlpha() + ");";
			}

		// A COLOR_CHOOSER with a null color falls through to this case and returns null, so no
		// line is produced.
		case LINE_COLOR:
			return null;

		case BACKGROUND:
			return null;
		case FOREGROUND:
			return null;
		}

		throw new RuntimeException("No X-command translation found for "
				+ "RecorderColorCommand." + recordingType);
	}

	@Override
	public String getCommandTag() {
		switch (recordingType) {
		case COLOR_CHOOSER:
			if (color != null) {
				return XMLXElement.CHOICE.getElementName();
			}

		// Same fall-through as in getTag3: a null COLOR_CHOOSER color gives no element name.
		case LINE_COLOR:
			return null;

		case BACKGROUND:
			return null;
		case FOREGROUND:
			return null;
		}

		throw new RuntimeException("No XML X-command translation found for "
				+ "RecorderColorCommand." + recordingType);
	}

	@Override
	public String[] getArguments() {
		switch (recordingType) {
		case COLOR_CHOOSER:
			if (color != null) {
				// The tag comes first, and each channel is written as a decimal string after its
				// name.
				return new String[] { "tag", tag, "control", "color", "red",
						String.valueOf(color.getRed()), "green",
						String.valueOf(color.getGreen()), "blue",
						String.valueOf(color.getBlue()), "alpha",
						String.valueOf(color.getAlpha()) };
			}

		// Same fall-through: a null COLOR_CHOOSER color gives null rather than an empty array.
		case LINE_COLOR:
			return null;

		case BACKGROUND:
			return null;
		case FOREGROUND:
			return null;
		}

		throw new RuntimeException("No XML X-command translation found for "
				+ "RecorderColorCommand." + recordingType);
	}

	@Override
	public String getKey() {
		// The color is not part of the key.
		return getClass().getName() + "$" + recordingType + "$" + tag + "$"
				+ container;
	}

	@Override
	protected boolean matchesCommand(RecorderCommand command) {
		// Only another RecorderColorCommand can match; the base check then compares kind,
		// widgetName and a key that ignores the color.
		if (!(command instanceof RecorderColorCommand))
			return false;

		return super.matchesCommand(command);
	}

	public static enum RecordingType {
		BACKGROUND, COLOR_CHOOSER, FOREGROUND, LINE_COLOR;

		private RecordingType() {
		}
	}
}
