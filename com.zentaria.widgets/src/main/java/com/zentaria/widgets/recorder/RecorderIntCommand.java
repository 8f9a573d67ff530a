/*
 * Records one integer-valued widget setting, identified by a widget tag, an attribute and a
 * recording type. getTag3 and toWidgetChange divide the types between them: SCROLL_BAR yields only
 * an xdlg Java line, SLIDER yields both a line and a WidgetChange, and the other types yield only
 * a WidgetChange.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

public class RecorderIntCommand
extends RecorderCommand
{
	/**
	 * Decides the WidgetType and ChangeType that toWidgetChange builds each change with.
	 */
	public enum RecordingType
	{
		CURSOR,
		PRECISION_FORMAT,
		SCROLL_BAR,					// xdlg.setScrollBarValue(String, int)
		SLIDER,						// xdlg.setSliderValue(String, int)
		SLIDER_MAX,
		SLIDER_MIN,
		TEXT_ALIGNMENT,
		TEXT_MAX_CHARS,
		THICKNESS
	}
	
	/**
	 * Required to be non-empty; quoted into the Java line and included in the key.
	 */
	private String			widgetTag;
	private int				value;
	/**
	 * Not validated and may be null; passed on as given to the WidgetChange and the key.
	 */
	private String			attribute;
	private RecordingType	recordingType;
	
	public RecorderIntCommand(String _kind, String _widgetName, String _widgetTag, String _attribute, RecordingType _recordingType, int _value)
	{
		super(_kind, _widgetName);
		// Rejects a null or empty tag and a null type before any field is set, since every switch
		// dispatches on the type and the tag names the widget in every output.
		if (_widgetTag == null || _widgetTag.length() == 0)
			throw new IllegalArgumentException("Widget tag cannot be empty in recording");
		if (_recordingType == null)
			throw new IllegalArgumentException("Widget recording type must not be null");
		this.widgetTag = _widgetTag;
		this.attribute = _attribute;
		this.value = _value;
		this.recordingType = _recordingType;
	}

	@Override
	public String getTag3()
	{
		// Only SCROLL_BAR and SLIDER have xdlg setters; the other seven types return null, and
		// since every constant has a case, no current type reaches the default.
		switch(recordingType)
		{
			case CURSOR:
				return null;
			case PRECISION_FORMAT:
				return null;
			case SCROLL_BAR:
				return "xdlg.setScrollBarValue(\"" + widgetTag + "\", " + value + ");";
			case SLIDER:
				return "xdlg.setSliderValue(\"" + widgetTag + "\", " + value + ");";
			case SLIDER_MAX:
				return null;
			case SLIDER_MIN:
				return null;
			case TEXT_ALIGNMENT:
				return null;
			case TEXT_MAX_CHARS:
				return null;
			case THICKNESS:
				return null;
			default:
				throw new RuntimeException("No X-command translation found for RecorderIntCommand."+recordingType);
		}
	}

	@Override
	protected WidgetChange toWidgetChange()
	{
		// Every type but SCROLL_BAR maps to a fixed WidgetType/ChangeType pair that carries value,
		// e.g. SLIDER_MAX with value 100 becomes a SLIDER/SLIDER_MAX change of 100.
		switch(recordingType)
		{
			case CURSOR:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.CURSOR,
					WidgetChange.ChangeType.VALUE,
					value);
			case PRECISION_FORMAT:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.TEXTFIELD,
					WidgetChange.ChangeType.PRECISION_FORMAT,
					value);
			case SCROLL_BAR:
				return null;
			case SLIDER:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.SLIDER,
					WidgetChange.ChangeType.VALUE,
					value);
			case SLIDER_MAX:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.SLIDER,
					WidgetChange.ChangeType.SLIDER_MAX,
					value);
			case SLIDER_MIN:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.SLIDER,
					WidgetChange.ChangeType.SLIDER_MIN,
					value);
			case TEXT_ALIGNMENT:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.ANY,
					WidgetChange.ChangeType.TEXT_ALIGNMENT,
					value);
			case TEXT_MAX_CHARS:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.TEXTAREA,
					WidgetChange.ChangeType.MAX_CHARS,
					value);
			case THICKNESS:
				return new WidgetChange(
					kind,
					widgetName,
					widgetTag,
					attribute,
					WidgetChange.WidgetType.DIVIDER,
					WidgetChange.ChangeType.THICKNESS,
					value);
			default:
				throw new RuntimeException("Recording not implemented");
		}
	}

	@Override
	public String getKey()
	{
		// Leaves out kind, widgetName and value, so two commands with the same type, tag and
		// attribute share a key whatever value they hold; a null attribute is concatenated as
		// "null".
		return getClass().getName()
				+ "$" +
				recordingType
				+ "$" +
				widgetTag
				+ "$" +
				attribute;
	}

	@Override
	public boolean isDirty()
	{
		// True only for SLIDER_MAX and SLIDER_MIN and false for every other type; the
		// constructor's null check keeps recordingType set.
		return (RecordingType.SLIDER_MAX.equals(recordingType) || RecordingType.SLIDER_MIN.equals(recordingType));
	}
}
