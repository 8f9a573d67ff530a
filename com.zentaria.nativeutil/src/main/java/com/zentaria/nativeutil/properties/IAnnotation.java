package com.zentaria.nativeutil.properties;

/**
 * An annotation of a property, and the kinds of widget and display it can ask for.
 */
public interface IAnnotation {
	enum AdvancedType { ADVANCED, BASIC, DEFAULT, NONE, SECONDARY, ADVANCED_PHYSICS, DISCRETIZATION, STABILIZATION; }
	/** What a choice shows for a value it does not list: the value as it is (NONE), the default or the first value. */
	enum DefaultType { NONE, DEFAULT_VALUE, FIRST_VALUE, FIRST_VALUE_WITH_ERROR; }
	enum ShowType { CONDITIONAL; }
	enum WidgetSize { AUTO, CONTENT, DEFAULT, NORMAL, XSMALL, SMALL, MEDIUM, LARGE, XLARGE, XXLARGE, HUGE, WIDE; }
	enum WidgetType { ACTIVATION, ARRAY, BUTTON, C, CAD_DESKTOP, CARD_PANEL, CHECKBOX, CHECKBOX_LIST, COMBOBOX, EDITABLE_COMBOBOX, HIDDEN, IMAGE, LABEL, NODE_LINK, RADIO, RADIO_ARRAY, READ_ONLY, SECTION, SEPARATOR, SETTINGS_LIST, SingleCard, TABLE, TEXT_AREA, TOGGLE_BUTTON, UNIT, Z, m, n, t,
		CHECK_BOXES, CHOICE, COLOR, COMBO_FIELD, HELP_TEXT, LIST, MULTI_LIST, MATRIX_TABLE, TOGGLE, UNIT_FIELD, EQUATION, EQUATION_EDITOR, LATEX_PREVIEW; }
}
