package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.TextStyle;
import com.zentaria.util.methods.ColorValue;
import com.zentaria.widgets.recorder.RecorderColorCommand;
import com.zentaria.widgets.recorder.RecorderIntCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkDivider;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * A class representing a simple divider line in the widget hierarchy.
 */
public class CsDivider extends CsWidget {
    /**
     * The counter is static and shared by all dividers, so anonymous tags stay unique across
     * instances until resetAnonymousCounter is called. It is not synchronized.
     */
    private static int anonymousDividerCount = 0;

    private static String nextAnonymousName() {
        return "anonymous_divider_" + (anonymousDividerCount++);
    }

    /**
     * After a reset, new anonymous dividers reuse tags that were handed out before the reset.
     */
    public static void resetAnonymousCounter() {
        anonymousDividerCount = 0;
    }

    /**
     * Creates a new anonymous CsDivider with no text
     */
    public CsDivider() {
        this(nextAnonymousName(), "");
        // Set after this(...) returns because Java requires the delegating call to come first;
        // only the no-tag constructors mark a divider anonymous.
        anonymous = true;
    }

    /**
     * Creates a new anonymous CsDivider with the given text
     * 
     * @param text the text
     */
    public CsDivider(String text) {
        this(nextAnonymousName(), text);
        anonymous = true;
    }

    /**
     * Creates a new CsDivider with tag and text
     * 
     * @param tag the tag
     * @param text the text
     */
    public CsDivider(String tag, String text) {
        super(tag);
        this.text = text;
    }

    @Override
	protected ITkWidget createTkWidget() {
        return widgetFactory.createDivider();
    }

    @Override
	protected void applyProperties() {
        // Base properties are applied before the divider-specific ones so the toolkit widget
        // exists and is configured first.
        super.applyProperties();
        ITkDivider divider = getTkDivider();
        // A null text is skipped rather than passed to the toolkit; the field starts as "".
        if (text != null)
            divider.setText(localize(text));
        divider.setVertical(vertical, stretched);
        divider.setThickness(thickness);
        // A null color leaves the toolkit's default line color in place.
        if (color != null)
            divider.setLineColor(color);
    }

    protected ITkDivider getTkDivider() {
        return (ITkDivider) getTkWidget();
    }

    @Override
    public CsGridLayoutInfo createDefaultLayoutInfo() {
        CsGridLayoutInfo info = super.createDefaultLayoutInfo();
        info.setFillPolicy(1);
        info.setGrowPolicy(1);
        return info;
    }

    /**
     * Return the divider label text.
     * 
     * @return the label text
     */
    public String getText() {
        // Before initialization the stored key is localized on each call; afterwards the toolkit's
        // text is returned as is.
        if (!isInitialized())
            return localize(text);

        return getTkDivider().getText();
    }

    /**
     * Set the divider label text. The divider label text cannot be set on a vertical
     * divider. If this method is called on an initialized divider, its text will be
     * changed right away, otherwise the change is recorded.
     */
    public void localizeIfNeeded(final String key) {
        // The vertical check comes before the null check, so a vertical divider given null fails
        // with NullPointerException, and an empty key is accepted.
        if (vertical && key != null && key.length() > 0) {
            throw new RuntimeException("A vertical divider must not contain text.");
        }

        if (key == null)
            throw new NullPointerException("The divider text must not be null.");

        // If we have the same text, there is nothing to do
        String oldText = getText();
        // Keys are compared after localization, so two keys that localize to the same text count
        // as unchanged.
        if (localize(key).equals(oldText))
            return;

        text = key;

        if (!isInitialized()) {
            // Before initialization the new text is recorded only when running on .NET; otherwise
            // only the field changes.
            if (SystemUtil.isDotNet()) {
                getRecorder().record(
                        new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                RecorderStringCommand.RecordingType.TEXT, localize(key)), false);
            }
        } else {
            getTkDivider().setText(localize(key));
        }
    }

    /**
     * Return true if this divider was created without an explicit tag.
     * 
     * @return true if the divider is anonymous
     */
    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Makes this divider a vertical divider line. This method must be called before
     * any text is assigned to this divider.
     */
    public void makeVertical() {
        // Before initialization no text check is made, and the vertical flag is applied later by
        // applyProperties.
        if (!isInitialized()) {
            vertical = true;
        } else {
            // Once initialized, a divider with non-empty text cannot become vertical.
            if (text != null && text.length() > 0) {
                throw new RuntimeException("A vertical divider must not contain text.");
            } else {
                vertical = true;
                getTkDivider().setVertical(vertical, stretched);
            }
        }
    }
    
    /**
     * Return true if this divider is vertical, false otherwise.
     */
    public boolean isVertical() {
    	return vertical;
    }

    public int getThickness() {
        if (isInitialized())
            return getTkDivider().getThickness();

        return thickness;
    }

    /**
     * Set the thickness of the divider line.
     * 
     * @param thickness The thickness of the divider line
     */
    public void describeTree(final int thickness) {
        if (isDisposed())
            throw new IllegalStateException("Widget '" + getTag() + "' has been disposed.");

        // Compares against getThickness, which reads the toolkit value once initialized, so an
        // unchanged value records nothing.
        if (thickness == getThickness())
            return;

        this.thickness = thickness;

        if (isInitialized()) {
            getTkDivider().setThickness(thickness);
        } else {
            getRecorder().record(
                    new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                            RecorderIntCommand.RecordingType.THICKNESS, thickness), false);
        }
    }

    /** Sets the style of the divider's title text. */
    public void setStyle(final TextStyle style) {
        setTextStyle(style);
    }

    public ColorValue getColor() {
        if (isInitialized())
            return getTkDivider().getLineColor();

        return color;
    }

    public void setColor(final ColorValue color) {
        if (isDisposed())
            throw new IllegalStateException("Widget '" + getTag() + "' has been disposed.");

        // A null color throws NullPointerException here.
        if (color.equals(getColor()))
            return;

        this.color = color;

        if (isInitialized()) {
            getTkDivider().setLineColor(color);
        } else {
            getRecorder().record(
                    new RecorderColorCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                            RecorderColorCommand.RecordingType.LINE_COLOR, color), false);
        }
    }

    /**
     * Mark this divider as stretched.
     */
    public void stretch() {
    	// Only the flag is set; it takes effect at applyProperties or at the next vertical change
    	// on an initialized divider.
    	stretched = true;
    }
    
    /**
     * Return true if this divider is marked as stretched, false otherwise.
     */
    public boolean isStretched() {
    	return stretched;
    }

    private String text = "";

    private boolean vertical = false;

    private boolean stretched = false;
    
    private boolean anonymous = false;

    /**
     * Default thickness of 1 is passed to the toolkit in applyProperties unless changed.
     */
    private int thickness = 1;

    private ColorValue color = null;

	@Override
	public boolean requestFocusState() {
		// Dividers never take focus.
		return false;
	}
}
