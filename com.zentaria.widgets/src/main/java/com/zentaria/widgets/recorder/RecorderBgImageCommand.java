/*
 * Records a background image set on a widget of any type as a BACKGROUND_IMAGE change. The
 * constructor takes exactly three string values. Its key and match test single out
 * background-image commands for a given tag and property.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;
import com.zentaria.widgets.changes.WidgetChange.ChangeType;
import com.zentaria.widgets.changes.WidgetChange.WidgetType;

/**
 * RecorderBgImageCommand
 * 
 * Describes recording of setting a background image on a widget.
 * 
 *
 */
public class RecorderBgImageCommand extends RecorderCommand {
	private String tag;
	private String property;
	private String[] values;

	public RecorderBgImageCommand(String kind, String name, String tag, String property, String[] value) {
		super(kind, name);

		// A null or empty tag is rejected, and the value array must be non-null, since its length
		// is read, and hold exactly three entries.
		if (tag == null || tag.length() == 0) {
			throw new IllegalArgumentException("Widget tag cannot be empty in recording");
		}

		if (value.length != 3) {
			throw new IllegalArgumentException("value must have length 3");
		}

		this.tag = tag;
		this.property = property;
		this.values = value;
	}

	@Override
	public String getTag3() {
		return null;
	}

	@Override
	protected WidgetChange toWidgetChange() {
		return new WidgetChange(this.kind, this.widgetName, this.tag, this.property, WidgetType.ANY,
				ChangeType.BACKGROUND_IMAGE, this.values);
	}

	@Override
	public String getKey() {
		// The values are left out of the key, so successive images set for the same tag and
		// property share one key.
		return getClass().getName() + "$" + this.tag + "$" + this.property;
	}

	@Override
	protected boolean matchesCommand(RecorderCommand command) {
		// Commands of any other class never match, even when the superclass check would accept
		// them.
		if (!(command instanceof RecorderBgImageCommand)) {
			return false;
		}
		return super.matchesCommand(command);
	}
}
