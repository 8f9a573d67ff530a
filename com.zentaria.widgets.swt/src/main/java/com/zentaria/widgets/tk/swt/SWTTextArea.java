package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.graphics.Point;
import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.util.methods.CsColor;
import com.zentaria.texttools.ToolBarSpec;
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

    public String getText()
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

    public void setEditable(boolean b)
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

    // The members below complete the toolkit-neutral text area interface.

    private ToolBarSpec textModel = null;
    private String textOnFocus = null;
    private IChangeOutOfFocusHandler changeOutOfFocusHandler = null;

    @Override
    public void setText(String text, boolean resetCaretPosition)
    {
        setText2(text);
        if(resetCaretPosition) getStyledText().setCaretOffset(0);
    }

    @Override
    public void setLineWrap(boolean lineWrap)
    {
        setWordWrap2(lineWrap);
    }

    @Override
    public boolean isLineWrap()
    {
        return getStyledText().getWordWrap();
    }

    @Override
    public boolean isEditable()
    {
        return this.editable;
    }

    /**
     * Applies to text set or appended from now on. Black, the text area's font color unless one is chosen, leaves the
     * text in the area's foreground (setForeground: a form's or an information card's color), which a range's own color
     * would hide.
     */
    @Override
    public void setStyle(int fontStyle, CsColor fontColor)
    {
        this.defaultStyle.fontStyle = fontStyle;
        this.defaultStyle.foreground = (fontColor != null && !fontColor.equals(CsColor.BLACK)) ? resourceManager.getColor(fontColor) : null;
    }

    /**
     * The font id names no SWT font; the style and color are applied as by setStyle.
     */
    @Override
    public void setFont(int fontId, int fontStyle, CsColor fontColor)
    {
        setStyle(fontStyle, fontColor);
    }

    /**
     * 1 = left, 2 = center, 3 = right, as for text fields.
     */
    @Override
    public void setAlignment(int alignment)
    {
        getStyledText().setAlignment(alignment == 2 ? SWT.CENTER : (alignment == 3 ? SWT.RIGHT : SWT.LEFT));
    }

    @Override
    public void setTextModel(ToolBarSpec textModel)
    {
        this.textModel = textModel;
    }

    @Override
    public ToolBarSpec getTextModel()
    {
        return this.textModel;
    }

    @Override
    public void select(int selectionStart, int selectionEnd)
    {
        getStyledText().setSelection(selectionStart, selectionEnd);
    }

    @Override
    public void scrollToEnd()
    {
        StyledText text = getStyledText();
        text.setCaretOffset(text.getCharCount());
        text.setTopIndex(text.getLineCount());
    }

    @Override
    public String getCaretPosition()
    {
        return String.valueOf(getStyledText().getCaretOffset());
    }

    @Override
    public void insertText(String text)
    {
        getStyledText().insert(text);
    }

    /**
     * Wraps the selected text in the tag, e.g. "x" with "b" gives "<b>x</b>".
     */
    @Override
    public void encloseText(String tagName)
    {
        StyledText text = getStyledText();
        Point sel = text.getSelection();
        text.replaceTextRange(sel.x, sel.y - sel.x, "<" + tagName + ">" + text.getSelectionText() + "</" + tagName + ">");
    }

    /**
     * The handler is told on focus loss when the text changed while the area had the focus.
     */
    @Override
    public void setChangeOutOfFocusHandler(IChangeOutOfFocusHandler handler)
    {
        this.changeOutOfFocusHandler = handler;
        getStyledText().addListener(SWT.FocusIn, new Listener() {
            public void handleEvent(Event e) {
                textOnFocus = getText();
            }
        });
        getStyledText().addListener(SWT.FocusOut, new Listener() {
            public void handleEvent(Event e) {
                commitEdit();
            }
        });
    }

    @Override
    public void commitEdit()
    {
        if(changeOutOfFocusHandler != null && !getText().equals(textOnFocus))
        {
            textOnFocus = getText();
            changeOutOfFocusHandler.onChangeOutOfFocus();
        }
    }

    /**
     * The text area hands on the flags of its setScrollEnabled (horizontal, vertical): the scroll
     * bars, taken when the control is made.
     */
    @Override
    public void setSpellCheckAndAutoComplete(boolean spellCheck, boolean autoComplete)
    {
        setScrollBars(spellCheck, autoComplete);
    }

    @Override
    public void showCompletions()
    {
    }
}
