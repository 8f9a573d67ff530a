package com.zentaria.widgets;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.recorder.RecorderFontCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkEquationLabel;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * A class representing a simple equation label in the widget hierarchy.
 */
public class CsEquationLabel extends CsWidget {
    private String text = null;

    private FontSpec font = null;

    private boolean centered = false;

    private boolean shown = true;
    
    /**
     * Static counter shared by all equation labels, so anonymous tags are unique per class. It is
     * not synchronized.
     */
    private static int anonymousCounter = 0;
    
    private boolean emphasized = false;
    
    private boolean selectable = false;

    private boolean autoSize = false;

    /** Null until set: the toolkit label's own encoding and style are kept. */
    private Boolean latex = null;
    private Boolean displayStyle = null;

    /** The font saveImage draws equations with; set by prepare. */
    private java.awt.Font imageFont;
    
    private static String nextAnonymousName() {
        return "anonymous_equation_label_" + (anonymousCounter++);
    }
	
    /**
     * Creates a new anonymous CsEquationLabel with the given text
     */
    public CsEquationLabel(String text) {
        this(nextAnonymousName(), text);
    }
    
    /**
     * Creates a new anonymous CsEquationLabel with text and an option to make it emphasized
     */
    public CsEquationLabel(String text, boolean emphasized) {
        this(nextAnonymousName(), text);
        this.emphasized = emphasized;
    }
    
    /**
     * Creates a new anonymous CsEquationLabel with no text
     */
    public CsEquationLabel() {
        // No text is set, so getText returns "" until text is assigned.
        super(nextAnonymousName());
    }
    
    /**
     * Creates a new anonymous CsEquationLabel with no text and an option to make it emphasized
     */
    public CsEquationLabel(boolean emphasized) {
        super(nextAnonymousName());
        this.emphasized = emphasized;
    }


    /**
     * Construct a CsEquationLabel with the given tag.
     * 
     * @param tag the tag for this label
     */
    public CsEquationLabel(String tag, String text) {
        super(tag);

        this.text = text;
    }

    public CsEquationLabel(String tag, String text, boolean emphasized2) {
        super(tag);
        this.text = text;
        this.emphasized = emphasized2;
	}

	/**
     * Return the underlying toolkit label
     * 
     * @return the toolkit label
     */
    protected ITkEquationLabel getTkEquationLabel() {
        return (ITkEquationLabel) getTkWidget();
    }

    @Override
	protected ITkWidget createTkWidget() {
        return widgetFactory.createEquationLabel();
    }

    @Override
	protected void applyProperties() {
        super.applyProperties();

        // Properties are pushed in this order, with text last.
        getTkEquationLabel().setShown(shown);
        getTkEquationLabel().setFont(font);
        getTkEquationLabel().setCentered(centered);
        getTkEquationLabel().setEmphasized(emphasized);
        if (latex != null)
            getTkEquationLabel().setLatex(latex);
        if (displayStyle != null)
            getTkEquationLabel().setDisplayStyle(displayStyle);
        applyText(text);
        // Clean up after ourselves (to save memory)
        font = null;
        text = null;
    }

    @Override
    public CsGridLayoutInfo createDefaultLayoutInfo() {
        CsGridLayoutInfo info = super.createDefaultLayoutInfo();
        // Sets vertical alignment 4 on the default layout info.
        info.setVerticalAlignment(4);
        return info;
    }

    /**
     * Set the font used to render the text in the label.
     * 
     * @param font the font
     */
    @Override
    public void setFont(FontSpec font) {
        // Once initialized, the font goes straight to the toolkit and nothing is recorded.
        if (isInitialized())
            getTkEquationLabel().setFont(font);
        else {
            this.font = font;
            getRecorder().record(
                    new RecorderFontCommand(getModelTag(), getFormTag(), 
                    		getTag(), getPathTag(), this.font), false);
        }
        // Marks the label dirty so the next uninitialized text change is recorded even when the
        // text is the same.
        dirty = true;
    }

    @Override
    public void setForegroundColor(ColorValue color) {
        super.setForegroundColor(color);
        // A color change also forces the next text to be recorded.
        dirty = true;
    }


    /**
     * Get the font of this label.
     * 
     * @return the font
     */
    @Override
    public FontSpec getFont() {
        if (isInitialized())
            return getTkEquationLabel().getFont();

        return font;
    }

    private void applyText(final String t) {
        getTkEquationLabel().setText(t);
    }

    /** A label takes no input: editable or not (a property's symbol label asks either), it shows its text the same. */
    @Override
    public void setEditable(final boolean isEditable) {
    }

    /**
     * Set the text of the label. If the label is not initialized, the change is
     * recorded when the text differs or the label is marked as dirty.
     */
    public void localizeIfNeeded(final String key) {
        if (isInitialized()) {
            applyText(key);
        } else {
            // Records when the text changed, with null treated as a distinct value, or when the
            // label is dirty; the dirty flag is then cleared.
            if ((key == null && text != null) || (key != null && !key.equals(text)) || dirty) {
                text = key;
                getRecorder().record(
                        new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                RecorderStringCommand.RecordingType.EQUATION_LABEL, key), false);
                dirty = false;
            }
        }
    }

    /**
     * Set whether the label should position the text in the center of itself or not.
     * 
     * @param centered true to center the text
     */
    public void setCentered(boolean centered) {
        // Once initialized the toolkit is updated but the field is not, so isCentered keeps the
        // value set before initialization.
        if (isInitialized())
            getTkEquationLabel().setCentered(centered);
        else
            this.centered = centered;
    }

    /**
     * Set whether the label should be visible or not.
     * 
     * @param shown true visible, false not visisble
     */
    public void setShown(boolean shown) {
        // Unlike setCentered, the field is always updated, so isShown stays accurate after
        // initialization.
        this.shown = shown;
        if (isInitialized())
            getTkEquationLabel().setShown(shown);
    }

    /** Whether the text is a LaTeX equation (true) or plain Unicode text. */
    public void setLatexEnabled(boolean latex) {
        this.latex = latex;
        if (isInitialized())
            getTkEquationLabel().setLatex(latex);
    }

    /** Whether the equation is drawn in the display style of the model builder's equation views. */
    public void setModelBuilderStyle(boolean displayStyle) {
        this.displayStyle = displayStyle;
        if (isInitialized())
            getTkEquationLabel().setDisplayStyle(displayStyle);
    }

    /** Whether the label takes the size of its equation. */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * Return true if the label is going to position the text in the center of itself, false otherwise.
     */
    public boolean isCentered() {
        return centered;
    }

    /**
     * Return true if the label is visible, false otherwise.
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * Return the wrapped text inside this label.
     */
    public String getText() {
        if (isInitialized())
            return getTkEquationLabel().getText();
        else if (text != null)
            return text;

        // Before initialization a null text is reported as "".
        return "";
    }

    /**
     * Return true if this label makes its text emphasized, false otherwise.
     */
    public boolean isEmphasized() {
        if (isInitialized())
            return getTkEquationLabel().isEmphasized();

        return emphasized;
    }
    
    /**
     * Make the label emphasized.
     */
    public void setEmphasized(boolean emph) {
        if (isInitialized())
            getTkEquationLabel().setEmphasized(emph);
        else
        	this.emphasized = emph;
    }
    
    // Forces the next text change to be recorded even if the text is unchanged
    boolean dirty = true;

	@Override
	public boolean requestFocusState() {
		return false;
	}
	
	/**
	 * Determine if a user is able to select the text in the equation label or not. 
	 * @return true if the label is selectable, false otherwise
	 */
	public boolean isSelectable() {
		return selectable;
	}
	
	 /**
	 * Determine if a user is able to select the text in the equation label or not. 
     * @param isSelectable set to true to be able to select the text in the label. 
	 */
	public void setSelectable(boolean isSelectable) {
		// Only the field is stored; it is not passed to the toolkit in applyProperties.
		selectable = isSelectable;
	}

	/**
	 * Makes the label ready to write equation images (saveImage) without being shown in a window:
	 * the font the equations are drawn with is chosen.
	 */
	public void prepare() {
		imageFont = new java.awt.Font(java.awt.Font.SERIF, emphasized ? java.awt.Font.BOLD : java.awt.Font.PLAIN, 16);
	}

	/**
	 * Writes a PNG image of the equation to the file: the equation as the label shows its text, on a
	 * white background.
	 */
	public void saveImage(String file, String equation) {
		if (imageFont == null)
			prepare();
		java.awt.image.BufferedImage probe = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = probe.createGraphics();
		java.awt.FontMetrics metrics = g.getFontMetrics(imageFont);
		int width = Math.max(1, metrics.stringWidth(equation) + 8);
		int height = metrics.getHeight() + 8;
		g.dispose();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(java.awt.Color.BLACK);
		g.setFont(imageFont);
		g.drawString(equation, 4, 4 + metrics.getAscent());
		g.dispose();
		try {
			javax.imageio.ImageIO.write(image, "png", new java.io.File(file));
		} catch (java.io.IOException e) {
			throw new RuntimeException("Could not write " + file, e);
		}
	}
}
