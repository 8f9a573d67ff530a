package com.zentaria.nativeutil.properties;

/**
 * A font size: a number in one of the given units, or "default". Built on a string property
 * whose name, description and check it takes.
 */
public class FontSizeProperty extends Property {

	private final ConverterList converters;
	private IntProp editor;

	public FontSizeProperty(StringProp base, ConverterList converters) {
		super(PropertyType.STRING, base.getName(), base.getDescription(), base.getCheck());
		this.converters = converters;
		setDefault(base.getDefaultMatrix());
		set(base.getStringMatrix());
	}

	public ConverterList getConverters() {
		return converters;
	}

	/** The integer property that edits the size. */
	public void setEditor(IntProp editor) {
		this.editor = editor;
	}

	public IntProp getEditor() {
		return editor;
	}
}
