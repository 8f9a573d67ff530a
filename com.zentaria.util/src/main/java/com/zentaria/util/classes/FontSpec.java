package com.zentaria.util.classes;

/**
 * A font: family name, size in points and style bits (BOLD, ITALIC, MONOSPACED). A size of -1
 * means the default size. A font whose size was changed after it was made reports isModified.
 */
public class FontSpec {

	public static final int PLAIN = 0;
	public static final int BOLD = 1;
	public static final int ITALIC = 2;
	public static final int MONOSPACED = 4;

	/** The size of the default font in points. */
	private static final int DEFAULT_SIZE = 10;

	private final String name;
	private int size;
	private final int style;
	private int defaultHeight = -1;
	private boolean modified;

	public FontSpec(String name, int size) {
		this(name, size, PLAIN);
	}

	public FontSpec(String name, int size, int style) {
		this.name = name;
		this.size = size;
		this.style = style;
	}

	/** The style of the default font. */
	public static int getDefaultStyle() {
		return PLAIN;
	}

	/** The size of the default font in points. */
	public static int defaultValue() {
		return DEFAULT_SIZE;
	}

	public String getName() {
		return name;
	}

	public String getFamily() {
		return name;
	}

	/** The family with the style, like "Arial Bold Italic". */
	public String getFullName() {
		return name + (isBold() ? " Bold" : "") + (isItalic() ? " Italic" : "");
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		return size;
	}

	public void setHeight(int height) {
		if (height != size)
			modified = true;
		size = height;
	}

	public int getDefaultHeight() {
		return defaultHeight > 0 ? defaultHeight : size;
	}

	public void setDefaultHeight(int height) {
		if (height != defaultHeight)
			modified = true;
		defaultHeight = height;
	}

	/** The size for the web toolkit: the default height when one is set. */
	public int getRwtSize() {
		return defaultHeight > 0 ? defaultHeight : size;
	}

	public int getStyle() {
		return style;
	}

	public boolean isBold() {
		return (style & BOLD) != 0;
	}

	public boolean isItalic() {
		return (style & ITALIC) != 0;
	}

	public boolean isMonospaced() {
		return (style & MONOSPACED) != 0 || "monospaced".equalsIgnoreCase(name);
	}

	public boolean isModified() {
		return modified;
	}

	/** This font in another size. */
	public FontSpec deriveFont(int newSize) {
		return new FontSpec(name, newSize, style);
	}

	public FontSpec deriveSize(int newSize) {
		return deriveFont(newSize);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FontSpec))
			return false;
		FontSpec f = (FontSpec) o;
		return f.size == size && f.style == style && java.util.Objects.equals(f.name, name);
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(name, size, style);
	}

	@Override
	public String toString() {
		return getFullName() + " " + size;
	}
}
