package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkTextArea;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Implements a SWT text area. This panel allows the user to dynamically append
 * and remove text from the control as well as enabling and disabling edit
 * functionality.
 */
public class SWTTextArea extends SWTWidget implements ITkTextArea
{
    private int maxChars = 800000;
    private boolean horizontalScroll = false;
    private boolean verticalScroll = false;
    private boolean editable = true;
    private StyleRange defaultStyle = new StyleRange();

    @Override
    protected Control createControl(Composite parent)
    {
        // The border is tied to editability at creation; a later setEditable2 does not change it.
        return new StyledText(parent, SWT.MULTI |
            (this.editable ? SWT.BORDER : 0) |
            (this.horizontalScroll ? SWT.H_SCROLL : 0) |
            (this.verticalScroll ? SWT.V_SCROLL : 0));
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        getStyledText().setEditable(this.editable);
    }

    protected StyledText getStyledText()
    {
        return (StyledText) getControl();
    }

    public void setScrollBars(boolean horizontal, boolean vertical)
    {
        horizontalScroll = horizontal;
        verticalScroll = vertical;
    }

    public String getText2()
    {
        return getStyledText().getText();
    }

    public void setText2(String v)
    {
        // The whole new text gets the default style, replacing any earlier styles.
        this.defaultStyle.start = 0;
        this.defaultStyle.length = v.length();

        getStyledText().setText(v);
        getStyledText().setStyleRange(this.defaultStyle);
    }

    /**
     * Add the text to the end of the control.
     * @param v  The text to add.
     * @param resetCaretPosition  If the text should update the view to the end
     * of the text.
     */
    public void appendText(String v, boolean resetCaretPosition)
    {
        StyledText text = getStyledText();

        // Past the limit, the first tenth of maxChars is removed, e.g. 800000 drops 80000
        // characters. This is checked before appending, so the text can exceed the limit by one
        // append.
        if( text.getCharCount() > this.maxChars )
            text.replaceTextRange(0, (int)(0.1*maxChars), "");

        // The style range starts at the end before the append, so only the new text is styled.
        this.defaultStyle.start = text.getCharCount();
        this.defaultStyle.length = v.length();

        text.append(v);
        text.setStyleRange(this.defaultStyle);
        // Scrolls so the last line is at the top; StyledText limits the index to a valid value.
        if(resetCaretPosition) text.setTopIndex(getStyledText().getLineCount());
    }

    public void setEditable2(boolean b)
    {
        this.editable = b;

        // Before creation the value is only stored, and initialize applies it.
        if(this.control != null) getStyledText().setEditable(b);
    }

    public void setWordWrap2(boolean b)
    {
        getStyledText().setWordWrap(b);
    }

    public void selectAll2()
    {
        getStyledText().selectAll();
    }

    public void setMaxChars(int n)
    {
        // A negative value restores the default limit.
        if(n < 0)
        {
            this.maxChars = 800000;
        }
        else
        {
            this.maxChars = n;
        }
    }
}
