package com.zentaria.widgets;

import static org.junit.jupiter.api.Assertions.assertNull;

import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.propwidgets.PropTextArea;

import org.junit.jupiter.api.Test;

/**
 * Widgets as built before they are shown: their settings and their place in a tree.
 */
class CsWidgetsTest {

	/** The style given to a text area names its style class; it does not become the area's label. */
	@Test
	void aTextAreaStyleIsNotItsLabel() {
		PropTextArea prop = new PropTextArea("note", IAnnotation.WidgetSize.DEFAULT, IAnnotation.WidgetSize.DEFAULT,
				false, true, true, false, null, "MultiLineTextLabel", null);
		assertNull(((CsTextArea) prop.getWidget()).getLabel2());
	}

}
