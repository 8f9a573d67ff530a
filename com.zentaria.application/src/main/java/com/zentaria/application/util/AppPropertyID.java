package com.zentaria.application.util;

/**
 * The names of the properties that the application builder's nodes share: a form object's source
 * and text, its colors and font style, the command it runs, its graphics. Two constants may name
 * the same property (a color and its setting, a table's headers and whether they show, a radio
 * button's layout and its orientation, a slider's maximum position and its number of steps).
 */
public enum AppPropertyID {
	SOURCE("source"),
	FOREGROUND("foreground"),
	FOREGROUND_COLOR("foreground"),
	BACKGROUND("background"),
	BACKGROUND_COLOR("background"),
	TEXT("text"),
	LABEL("label"),
	CAPTION("caption"),
	MULTILINE_TEXT("multilinetext"),
	CHECKBOX_TEXT("checkboxText"),
	BUTTON_TEXT("buttonText"),
	BUTTON_TOOLTIP("buttonTooltip"),
	DIALOG_TITLE("dialogTitle"),
	DOCUMENTATION("documentation"),
	BOLD("bold"),
	ITALIC("italic"),
	UNDERLINE("underline"),
	WRAP_TEXT("wrapText"),
	EDITABLE("editable"),
	SIZE("size"),
	ORIENTATION("orientation"),
	RADIO_LAYOUT("orientation"),
	LINE_WIDTH("lineWidth"),
	BACKGROUND_IMAGE_HORIZONTAL("backgroundImageHorizontal"),
	BACKGROUND_IMAGE_VERTICAL("backgroundImageVertical"),
	BACKGROUND_IMAGE_HORIZONTAL_MODE("backgroundImageHorizontalMode"),
	BACKGROUND_IMAGE_VERTICAL_MODE("backgroundImageVerticalMode"),
	HEADERS("tableHeaders"),
	SHOW_HEADERS("headersVisible"),
	HEADERS_VISIBLE("headersVisible"),
	TABLE_HEADERS("tableHeaders"),
	VALUE("value"),
	VALUE_TYPE("valueType"),
	MIN_VALUE("minValue"),
	MAX_VALUE("maxValue"),
	MAXIMUM("numberOfSteps"),
	NUMBER_OF_STEPS("numberOfSteps"),
	FILE_TYPES("fileTypes"),
	COMMAND("command"),
	REFERENCE("reference"),
	ENTITY_REFERENCE("entityReference"),
	TARGET_PROPERTY("targetProperty"),
	SOURCE_DATA_FIELD("sourceDataField"),
	SHOW_IN_MENU("showInMenu"),
	GRAPHICS("graphics"),
	GRAPHICS_TO_USE("graphicsToUse"),
	GRAPHICS_SOURCE("graphicsSource"),
	HIDE_MODEL_NODES("hideModelNodes"),
	PICK_MODE("pickMode"),
	COORDINATES("coordinates"),
	ACTIVE_POINT("activePoint");

	private final String propertyName;

	private AppPropertyID(String propertyName) {
		this.propertyName = propertyName;
	}

	/** The name of the property on the node. */
	public String getPropertyName() {
		return this.propertyName;
	}
}
