package com.zentaria.widgets;

import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderCompileErrorsCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.interfaces.ITkCodeArea;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * Class implementing an advanced edit text area with large size settings by
 * default, syntax highlighting, etc.
 */
public class CsCodeArea
        extends CsTextArea
{

    //******************************************************
    // Private fields
    //******************************************************

    // Compile errors shown in the code area
    private String[][] compileErrors = new String[][]{};

    // Display options passed to the code area
    private boolean showLineNumbers;
    /**
     * These display flags are read only when the Tk widget is created, so changing them later has
     * no effect.
     */
    private boolean highlightLine;
    private boolean autoIndent;

    /**
     * The flags are passed unchanged to createCodeArea.
     */
    private int flags;

    // The underlying syntax highlighting provider
    private ISyntaxHighlightProvider syntaxProvider;

    //******************************************************
    // Constructor
    //******************************************************

    /**
     * Constructor.
     *
     * @param tag The tag of the widget, identifying it uniquely within the page.
     * @param rows Specifies the number of rows for the widget, when using a grid-based layout.
     */
    public CsCodeArea(
            String tag, int rows, boolean isEnabled, ISyntaxHighlightProvider syntaxProvider,
            boolean showLineNumbers, boolean highlightLine, boolean autoIndent, int flags)
    {
        // The default size policies are HUGE in both directions
        super(tag, Size.HUGE, Size.HUGE);

        this.showLineNumbers = showLineNumbers;
        this.highlightLine = highlightLine;
        this.autoIndent = autoIndent;

        this.flags = flags;

        // Store the SyntaxHighlightProvider
        this.syntaxProvider = syntaxProvider;

        setEnabled(isEnabled);
    }

    //******************************************************
    // Implementation of the abstract methods
    //******************************************************

    @Override
    protected RecorderCommand createCommand() {
        //  For the CsCodeArea widget we treat the whole text content as the command string
        RecorderStringCommand command = new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), pathTag,
                RecorderStringCommand.RecordingType.CODE_AREA, readText());
        // The recorded command holds the entire text, not an edit or a difference.
        return command;
    }

    @Override
    protected ITkWidget createTkWidget()
    {
        return widgetFactory.createCodeArea(syntaxProvider, showLineNumbers, highlightLine, autoIndent, flags);
    }

    //******************************************************
    // Code-specific applyProperties()
    //******************************************************

    @Override
    protected void applyProperties()
    {
        // The compile errors are applied after the base properties, so they are shown on top of
        // the text that those properties set.
        super.applyProperties();
        // Apply the compileErrors
        getTkCodeArea().setCompileErrors(getCompileErrors());
    }

    //******************************************************
    // Public getter and setter for CompileErrors
    //******************************************************

    /**
     * Sets the new CompileErrors to this widget.
     *
     * @param compileErrors The new compile errors for this widget.
     */
    public void setCompileErrors(String[][] compileErrors)
    {
        // The array is stored as given and not copied. Changes made by the caller after this call
        // are not recorded or shown until the errors are set again.
        this.compileErrors = compileErrors;

        RecorderCompileErrorsCommand command = new RecorderCompileErrorsCommand(getModelTag(), getFormTag(), getTag(),
                pathTag, getCompileErrors());
        // Recording happens even before the widget is initialized; the errors are pushed to the
        // widget either here or later by applyProperties.
        getRecorder().record( command );

        if (isInitialized()) {
            getTkCodeArea().setCompileErrors(getCompileErrors());
        }
    }

    //******************************************************
    // CsCodeArea getter
    //******************************************************

    /**
     * Gets the Tk implementation of the code area.
     *
     * @return The ITkCodeArea of this widget.
     */
    protected ITkCodeArea getTkCodeArea() {
        // The cast holds because createTkWidget always builds a code area.
        return (ITkCodeArea) super.getTkWidget();
    }

    //******************************************************
    // Public getter and setter
    //******************************************************

    /**
     * Gets the compile errors of this widget.
     *
     * @return The compile errors of this widget.
     */
    public String[][] getCompileErrors() {
        return compileErrors;
    }

    /**
     * Gets the ITkCodeArea flags of this widget.
     *
     * @return This ITkCodeArea flags of this widget.
     */
    public int getFlags() {
        return flags;
    }

    @Override
    protected ITkWidget getTkWidget() {
        // Overridden so that callers receive the code-area typed widget through the same cast.
        return getTkCodeArea();
    }
}
