package com.zentaria.widgets;

import com.zentaria.widgets.events.CsFocusAdapter;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsFocusEventTextField;
import com.zentaria.widgets.events.CsKeyAdapter;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.events.CsTriggerEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsChangeOutOfFocusListener;
import com.zentaria.widgets.events.ICsTriggerListener;
import com.zentaria.widgets.interfaces.ICsAlignableText;
import com.zentaria.widgets.interfaces.ICsTriggerEventSource;
import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderIntCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkKeyEvent;
import com.zentaria.widgets.tk.interfaces.ITkTextField;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/***************************************************************************************************
 * The text field is a widget that allows the end user to input a character string.
 * <p>
 * The text field is an editable {@link #setValue(String) String-valued} widget:
 * </p>
 * <ul>
 * <li>Access to the widget value using the {@link #getValue() getValue} and the
 * {@link #setValue(String) setValue} methods.</li>
 * <li>Listening to changes using <i>trigger</i> listeners or <i>change out of focus</i>
 * listeners.</li>
 * </ul>
 **************************************************************************************************/
public class CsTextField extends CsValueWidget implements ICsAlignableText, ICsTriggerEventSource {

    /**
     * Holds the text until the widget is built; applyProperties pushes it to the toolkit field and
     * then sets it to null, so after building getText always reads the toolkit field instead.
     */
    private String initialText;

    /**
     * Selection requested before the widget is built; -1 means none is pending, and
     * applyProperties applies it and resets both to -1.
     */
    private int selectionStart = -1;
    private int selectionEnd = -1;
    private boolean multiLine = false;

    private boolean autoSelect = false;

    private boolean fillHorizontal = false;
    /** The width of the field in characters; -1: the width of its Width. */
    private int columns = -1;

    private ArrayList<ICsTriggerListener> triggerListeners = new ArrayList<>();
    private ArrayList<ICsChangeOutOfFocusListener> outOfFocusListeners = new ArrayList<>();
    private CsTriggerEvent triggerEvent = null;

    /**
     * Text as of the last recorded state; a key release, a focus loss or a trigger records the
     * state only when the current text differs from this.
     */
    private String lastText = "";
    private boolean completionEnabled;

    private boolean editable = true;
    private boolean locked = false;
    private ExpressionCompletionType completionType = ExpressionCompletionType.NONE;
    /**
     * Alignment constant, one of 1, 2 or 3 as checked by setAlignment.
     */
    private int alignment = 1;
    private boolean scrollable;
    private String expression;
    private String pattern;
    private String placeholder;
    /**
     * -1 means no precision is set.
     */
    private int precision = -1;

    /***********************************************************************************************
     * The predefined widths of single-line and multi-line text fields.
     *
     * @see CsTextField#CsTextField(String, Width)
     ***********************************************************************************************/
    public enum Width {
        XSMALL(20),
        SMALL(40),
        MEDIUM(70),
        LARGE(100),
        XLARGE(150),
        HUGE(250);

        private final int size;

        private Width(int size) {
            this.size = size;
        }

        public int getSize() {
            return this.size;
        }
    }

    /**
     * How the text field should complete text based on its expression.
     */
    public enum ExpressionCompletionType {
        COMPLETION,
        FULL,
        NONE
    }

    /**
     * Forwards the toolkit's change-out-of-focus callback to every registered listener, all
     * sharing one event object.
     */
    private class OutOfFocusNotifier implements IChangeOutOfFocusHandler {

        @Override
        public void onChangeOutOfFocus() {
            CsWidgetEvent event = new CsWidgetEvent(CsTextField.this);
            for (Iterator it = outOfFocusListeners.iterator(); it.hasNext();) {
                ICsChangeOutOfFocusListener l = (ICsChangeOutOfFocusListener)it.next();
                l.valueChangedOutOfFocus(event);
            }
        }

    }

    /***********************************************************************************************
     * Creates a single-line text field with an initial text of zero length, and with the
     * text field ID set to <code>id</code>.
     *
     * @param id the text widget's unique context-sensitive ID
     *
     * @param width the size of the text field.
     ***********************************************************************************************/
    public CsTextField(String id, Width width) {
        this(id, width, "", false);
    }

    /***********************************************************************************************
     * Creates a single-line text field with the initial text set to <code>text</code> and with the
     * text field ID set to <code>id</code>.
     *
     * @param id the text widget's unique context-sensitive ID
     *
     * @param width the size of the text field.
     *
     * @param text the text field's initial text.
     ***********************************************************************************************/
    public CsTextField(String id, Width width, String text) {
        this(id, width, text, false);
    }

    /***********************************************************************************************
     * Creates a text field with the initial text set to <code>text</code> and with the
     * text field ID set to <code>id</code>.
     *
     * @param id the text widget's unique context-sensitive ID.
     *
     * @param width the width of the text field.
     *
     * @param text the text field's initial text; <code>null</code> is taken as an empty text.
     *
     * @param multiLine whether the text field is multi-line.
     ***********************************************************************************************/
    public CsTextField(String id, Width width, String text, boolean multiLine) {
        super(id);
        if (text != null) {
            this.initialText = text;
        } else {
            this.initialText = "";
        }
        // The width enum gives the horizontal size, for example Width.MEDIUM gives 70; -1 is
        // passed as the second coordinate.
        setPosition(width.getSize(), -1);
        this.multiLine = multiLine;
    }

    @Override
    protected void onBuild() {
        super.onBuild();

        // The Unicode key listener is added only when the widget factory is not deferred.
        if (!widgetFactory.isDeferred()) {
            this.addKeyListener(new CsWidget.UnicodeKeyListener(this));
        }
    }

    /***********************************************************************************************
     * Creates a toolkit text field
     ***********************************************************************************************/
    @Override
    protected ITkWidget createTkWidget() {
        return widgetFactory.createTextField();
    }

    /***********************************************************************************************
     * Return the toolkit text field
     ***********************************************************************************************/
    protected ITkTextField getTkTextField() {
        return (ITkTextField)getTkWidget();
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();

        ITkTextField tf = getTkTextField();
        tf.setAlignment(alignment);
        tf.setMultiLine(multiLine);

        // A locked field shows its non-editable state through the enabled state, so the
        // non-editable look is applied only while the field is unlocked.
        if (!this.editable && !this.locked) {
            tf.setEditableLook(false);
        }
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        // When locked, the editable state reaches the toolkit as the enabled state in setEnabled
        // and setEditable4, not here.
        if (!this.locked) {
            getTkTextField().setEditable(editable);
        }

        // Set the initial text.
        getTkTextField().setText(this.initialText);
        // A pending selection (-1 means none) is applied here, including one that starts at 0,
        // such as a caret at position 0.
        if (this.selectionStart >= 0 && this.selectionEnd >= 0) {
            getTkTextField().setSelection(this.selectionStart, this.selectionEnd);
            this.selectionStart = -1;
            this.selectionEnd = -1;
        }

        // Accelerator + A selects the whole text.
        this.addKeyListener(new CsKeyAdapter() {

            @Override
            public void keyReleased(CsKeyEvent e) {
            }

            @Override
            public int[] getKeyStrokesToListenTo() {
                // 0x41 combined with the accelerator modifier; the same value is checked in
                // keyPressed.
                return new int[]{0x41 | CsKeyStroke.ACCEL};
            }

            @Override
            public void keyPressed(CsKeyEvent e) {
                if (e.getKeyCode() == (0x41 | CsKeyStroke.ACCEL)) {
                    setSelection(0, getText().length());
                }
            }
        });

        // Seeding lastText with the built text means nothing is recorded until the user actually
        // changes the text; nulling initialText afterwards leaves the toolkit field as the only
        // source of the text.
        this.lastText = this.initialText;
        this.initialText = null;
    }

    @Override
    protected void registerHandlers() {

        // An adapter that listens to no key strokes, registered before the superclass registers
        // its handlers.
        this.addKeyListener(new CsKeyAdapter() {

            @Override
            public int[] getKeyStrokesToListenTo() {
                return new int[0];
            }
        });
        this.addFocusListener(new CsFocusAdapter());

        super.registerHandlers();

        // The toolkit out-of-focus handler is installed only when listeners exist; the add and
        // remove methods install and clear it as the listener count moves between zero and one.
        if (this.outOfFocusListeners.size() > 0) {
            getTkTextField().setChangeOutOfFocusHandler(new OutOfFocusNotifier());
        }
        getTkTextField().setTriggerHandler(new ITriggerHandler() {

            @Override
            public void onTrigger() {
                // Marks the trigger as being dispatched while listeners run; the finally block
                // resets the flag even if a listener throws.
                dispatching = true;
                try {
                    fireTrigger();
                } finally {
                    dispatching = false;
                }
            }
        });
    }

    @Override
    protected void clearHandlers() {
        super.clearHandlers();

        getTkTextField().setTriggerHandler((ITriggerHandler)null);
        getTkTextField().setChangeOutOfFocusHandler((IChangeOutOfFocusHandler)null);
        // Clearing the handlers also drops every registered trigger and out-of-focus listener, so
        // callers must add them again after the handlers are registered anew.
        this.triggerListeners.clear();
        this.outOfFocusListeners.clear();
    }

    /***********************************************************************************************
     * Records the state if the text has changed and dispatches the key event.
     ***********************************************************************************************/
    @Override
    public void handleKeyReleased(ITkKeyEvent tke) {
        // The state is recorded only on an actual text change, so key releases that leave the text
        // unchanged, such as arrow keys, add no recorded command.
        String text = getText();
        if (!text.equals(this.lastText)) {
            recordState();
        }
        this.lastText = text;

        dispatchKeyReleased(tke);
    }

    @Override
    protected CsFocusEvent createFocusEvent() {

        if (isInitialized()) {
            return new CsFocusEventTextField(this, getTkTextField().getFocusDetail());
        } else {
            return super.createFocusEvent();
        }
    }

    /**
     * Gaining focus always selects the whole text, whatever the auto-select setting.
     */
    @Override
    public void gainFocusWith(boolean propagate) {
        setSelection(0, getText().length());

        notifyFocusGained(propagate);
    }

    @Override
    public void loseFocusWith(boolean propagate) {
        String text = getText();

        // Record the state
        if (!text.equals(this.lastText)) {
            recordState();
        }
        this.lastText = text;

        // Focus-lost listeners run with dispatching cleared, and the earlier value is restored
        // afterwards even if a listener throws.
        boolean oldDispatching = dispatching;
        try {
            dispatching = false;
            notifyFocusLost(propagate);
        } finally {
            dispatching = oldDispatching;
        }

    }

    /**
     * Records the state if the text has changed and notifies the trigger listeners.
     */
    protected void fireTrigger() {
        String text = getText();
        if (!text.equals(this.lastText)) {
            recordState();
        }
        this.lastText = text;

        notifyTriggerListeners();
    }

    private void notifyTriggerListeners() {
        // While events are suspended, no trigger listener is called, but fireTrigger has still
        // recorded the state and updated lastText.
        if (areEventsSuspended()) {
            return;
        }

        for (Iterator it = this.triggerListeners.iterator(); it.hasNext();) {
            // The event is created lazily, only when at least one listener exists, and is then
            // reused for every later trigger.
            if (this.triggerEvent == null) {
                this.triggerEvent = new CsTriggerEvent(this);
            }
            ((ICsTriggerListener)it.next()).triggerActivated(this.triggerEvent);
        }
    }

    /***********************************************************************************************
     * Adds a trigger listener to the text field.
     *
     * @param listener the trigger listener.
     *
     * @see CsTextField#removeTriggerListener(ICsTriggerListener)
     ***********************************************************************************************/
    @Override
    public void addTriggerListener(ICsTriggerListener listener) {
        this.triggerListeners.add(listener);
    }

    /***********************************************************************************************
     * Removes a trigger listener from the list of listeners. If
     * <ul>
     * <li>the listener was not previously added, then the method has no effect.</li>
     * <li>the listener has been previously added, then the method removes the listener, so that
     * it no longer receives events.</li>
     * </ul>
     *
     * @param listener the trigger listener.
     *
     * @see CsTextField#addTriggerListener(ICsTriggerListener)
     ***********************************************************************************************/
    @Override
    public void removeTriggerListener(ICsTriggerListener listener) {
        this.triggerListeners.remove(listener);
    }

    /***********************************************************************************************
     * Adds a change listener to the widget.
     *
     * @param listener the change listener; must not be <code>null</code>.
     *
     * @see CsTextField#removeChangeOutOfFocusListener(ICsChangeOutOfFocusListener)
     ***********************************************************************************************/
    public void addChangeOutOfFocusListener(ICsChangeOutOfFocusListener listener) {
        Objects.requireNonNull(listener, "A change listener must not be null.");

        // Only the first listener installs the toolkit handler on a built widget; before building,
        // registerHandlers installs it if any listeners exist.
        if (isInitialized() && this.outOfFocusListeners.size() == 0) {
            getTkTextField().setChangeOutOfFocusHandler(new OutOfFocusNotifier());
        }

        this.outOfFocusListeners.add(listener);
    }

    /***********************************************************************************************
     * Removes a change listener from the list of listeners. If
     * <ul>
     * <li>the listener was not previously added, then the method has no effect.</li>
     * <li>the listener has been previously added, then the method removes the listener, so that
     * it no longer receives events.</li>
     * </ul>
     *
     * @param listener the change listener.
     *
     * @see CsTextField#addChangeOutOfFocusListener(ICsChangeOutOfFocusListener)
     ***********************************************************************************************/
    public void removeChangeOutOfFocusListener(ICsChangeOutOfFocusListener listener) {
        this.outOfFocusListeners.remove(listener);

        // Once the last listener is removed, the toolkit handler is cleared so out-of-focus
        // changes are no longer forwarded.
        if (isInitialized() && this.outOfFocusListeners.size() == 0) {
            getTkTextField().setChangeOutOfFocusHandler((IChangeOutOfFocusHandler)null);
        }
    }

    /***********************************************************************************************
     * Queries whether any trigger listener is registered.
     ***********************************************************************************************/
    public boolean hasTriggerListeners() {
        if (this.triggerListeners.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /***********************************************************************************************
     * Gets the text that represents the value of the text field. This is equivalent to the
     * {@link #getTrimmedText() trimmed} text of the text field.
     *
     * @return the value of the text field.
     *
     * @see CsTextField#setValue(String)
     ***********************************************************************************************/
    @Override
    public String getValue() {
        return getTrimmedText();
    }

    /***********************************************************************************************
     * Use to set the value of the text field to a string.
     *
     * @param value the new value of the text field.
     *
     * @see CsTextField#getValue()
     ***********************************************************************************************/
    @Override
    public void setValue(String value) {
        // Setting the value goes through localizeIfNeeded, which never forces the update and
        // always calls loseFocus after a change, so setting the current text again has no effect.
        localizeIfNeeded(value);
    }

    /***********************************************************************************************
     * Sets the editable state of the text field. Text fields are <i>editable</i> by default. When
     * the editable state is locked, it is applied as the enabled state of the built widget, and a
     * change made before the widget is built is recorded.
     *
     * @param editable the new editable state.
     ***********************************************************************************************/
    public void setEditable4(boolean editable) {
        // XOR is true only when the new state differs from the old one; only a change is recorded.
        boolean changed = (this.editable ^ editable);
        this.editable = editable;
        if (isInitialized()) {
            // While locked, editability is expressed by enabling or disabling the built widget.
            if (this.locked) {
                getTkTextField().setEnabled(editable);
            } else {
                getTkTextField().setEditable(editable);
            }
        } else if (this.locked && changed && getParent() != null) {
            getRecorder().record(new RecorderBoolCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                                                          RecorderBoolCommand.RecordingType.EDITABLE, editable), false);
        }
    }

    /***********************************************************************************************
     * Queries the editable status of the text field.
     *
     * @see CsTextField#setEditable(boolean)
     ***********************************************************************************************/
    @Override
    public boolean isEditable() {
        return this.editable;
    }

    /**
     * Sets the editable state of the text field, see {@link #setEditable4(boolean)}.
     * @param editable the new editable state.
     */
    @Override
    public void setEditable(boolean editable) {
        setEditable4(editable);
    }

    /**
     * Locks the editable state, see {@link #setEditable4(boolean)}.
     */
    public void lockEditable() {
        this.locked = true;
    }

    /**
     * Queries whether the editable state is locked.
     * @see #lockEditable()
     */
    public boolean isEditableLocked() {
        return this.locked;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (isInitialized()) {
            this.enabled = enabled;
            // The built widget is enabled only when the native flag and the enabled flag are true
            // and the field is editable or its editable state is not locked, so a locked
            // non-editable field stays disabled whatever setEnabled is given.
            getTkWidget().setEnabled(nativeEnabled && this.enabled && (this.editable || !this.locked));
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    public void setNativeEnabled(boolean enabled) {
        if (isInitialized()) {
            this.nativeEnabled = enabled;
            getTkWidget().setEnabled(nativeEnabled && this.enabled && (this.editable || !this.locked));
        } else {
            super.setNativeEnabled(enabled);
        }
    }

    /***********************************************************************************************
     * Gets the current text in the text field, including the spaces with which the end user might
     * pad the text.
     *
     * @return the text in the text field.
     ***********************************************************************************************/
    public String getText() {
        if (isInitialized()) {
            return getTkTextField().getText();
        } else {
            // Before building this is the constructor text or the last text set, which is never
            // null at this stage.
            return this.initialText;
        }
    }

    /**
     * Sets the text of this text field and calls {@link #loseFocus()} afterwards.
     * @param text the text to set, must not be <code>null</code>
     */
    public void localizeIfNeeded(String text) {
        // Always notifies, so loseFocus runs after every real text change.
        setTextInternal(text, true, false);
    }

    /**
     * Sets the text of this text field if it differs from the current text.
     * @param text The text to set the text field to
     * @param notifyAndFreeze whether to call {@link #loseFocus()} after setting the text
     */
    public void setTextWithNotify(String text, boolean notifyAndFreeze) {
        setTextInternal(text, notifyAndFreeze, false);
    }

    /***********************************************************************************************
     * Sets the text of this text field.
     * @param text The text to set the text field to.
     * @param notifyAndFreeze whether to call {@link #loseFocus()} after setting the text.
     * @param force If true, the text is set even if it equals the current text.
     ***********************************************************************************************/
    public void setTextInternal(String text, boolean notifyAndFreeze, boolean force) {
        if (text == null) {
            // Null text is rejected here, not turned into an empty string as in the constructor.
            throw new NullPointerException("Text must not be null.");
        }

        String oldText = getText();

        // Without force, an unchanged text returns early, so neither loseFocus runs nor lastText
        // changes.
        if (!force && text.equals(oldText)) {
            return; // Nothing to do if the text is unchanged.
        }

        // Fill in the text.
        if (isInitialized()) {
            getTkTextField().setText(text);

            // If the widget has focus, put the caret at the first differing character, or at the
            // end of the new text if no difference is found in the common part.
            if (hasFocus()) {
                char oldc[] = oldText.toCharArray();
                char newc[] = text.toCharArray();

                boolean found = false;
                // Only the common prefix is compared; for example, going from "abc" to "abd" puts
                // the caret at 2, and going from "ab" to "abc" finds no difference, so the caret
                // goes to 3.
                for (int i = 0; i < oldc.length && i < newc.length; i++) {
                    if (oldc[i] != newc[i]) {
                        // Found position of difference, put the caret there.
                        setSelection(i, i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // No difference in the common part.
                    setSelection(newc.length, newc.length);
                }
            }

        } else {
            // Before building, the text only replaces the pending initial text; the caret logic
            // does not apply.
            this.initialText = text;
        }

        if (notifyAndFreeze) {
            loseFocus();
        }
        // Updating lastText here means a programmatic change is never recorded later as if the
        // user had typed it.
        this.lastText = text;
    }

    /***********************************************************************************************
     * Inserts text into the text field, or records the insertion if the widget is not built yet.
     * Empty text is ignored.
     *
     * @param text the text to insert.
     *
     * @param withReturn whether the recorded insertion ends with a return.
     ***********************************************************************************************/
    public void insertText(String text, boolean withReturn) {
        if (text == null) {
            throw new NullPointerException("Text must not be null.");
        }
        // Empty text is ignored, so nothing is recorded and no toolkit call is made.
        if (text.length() == 0) {
            return;
        }

        if (isInitialized()) {
            getTkTextField().insertText(text);
        } else {
            // Before building, the insertion is recorded as a command; withReturn picks the
            // recording type that ends with a return.
            getRecorder().record(new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                                                               withReturn ? RecorderStringCommand.RecordingType.TEXT_INSERT_RETURN : RecorderStringCommand.RecordingType.TEXT_INSERT, text), false);
        }
    }

    /***********************************************************************************************
     * Returns the trimmed text of the text field. The returned text is the {@link #getText()
     * untrimmed} text of the text field stripped of leading and trailing spaces.
     *
     * @return the current value of the widget.
     *
     * @see CsTextField#getText()
     * @see CsTextField#getValue()
     ***********************************************************************************************/
    public String getTrimmedText() {
        return getText().trim();
    }

    /***********************************************************************************************
     * Selects the text in the text field between the <code>start</code> and <code>end</code>
     * character positions. If the
     * <ul>
     * <li><code>start</code> index is out of range, then the method throws an
     * <code>IllegalArgumentException</code>.</li>
     * <li><code>end</code> index is out of range, then the method throws an
     * <code>IllegalArgumentException</code>.</li>
     * <li><code>end</code> index is less than the <code>start</code> index, then the method throws
     * an <code>IllegalArgumentException</code>.</li>
     * </ul>
     *
     * @param start the 0-based start index of the text selection.
     *
     * @param end the end index of the text selection given as a 0-based index that is <b>one
     * higher</b> than the 0-based position of the end character.
     *
     * @see CsTextField#getSelection()
     ***********************************************************************************************/
    public void setSelection(int start, int end) {
        // Ranges are checked against the current text length, so end == length is allowed; for
        // "abc", (0, 3) selects everything and (3, 3) puts the caret at the end.
        if (start < 0 || start > getText().length()) {
            throw new IllegalArgumentException("Selection start index out of range.");
        }
        if (end < 0 || end > getText().length()) {
            throw new IllegalArgumentException("Selection end index out of range.");
        }
        if (end < start) {
            throw new IllegalArgumentException("Selection end index must be >= start index.");
        }
        if (isInitialized()) {
            getTkTextField().setSelection(start, end);
        } else {
            this.selectionStart = start;
            this.selectionEnd = end;
        }
    }

    /***********************************************************************************************
     * Returns the start and the end index of the selected text in an integer array of size two.
     * The first node in the array contains the start index of the selection; the second node
     * contains the end index.
     *
     * @return An integer array containing the start and end node of the text selection.
     *
     * @see CsTextField#setSelection(int, int)
     ***********************************************************************************************/
    public int[] getSelection() {
        if (isInitialized()) {
            return getTkTextField().getSelection();
        } else {
            // Before building, this returns the pending selection, or {-1, -1} if none is pending.
            return new int[]{this.selectionStart, this.selectionEnd};
        }
    }

    /***********************************************************************************************
     * Returns whether the text field is multi-line.
     *
     * @see CsTextField#setWrapText(boolean)
     ***********************************************************************************************/
    public boolean isWrapText() {
        return this.multiLine;
    }

    /***********************************************************************************************
     * Sets whether the text field is multi-line.
     *
     * @see CsTextField#isWrapText()
     ***********************************************************************************************/
    public void setWrapText(boolean wrapText) {
        // Changes only the field; applyLayout passes it to the toolkit.
        this.multiLine = wrapText;
    }

    /***********************************************************************************************
     * Returns <code>true</code> if the auto-select attribute has been set and <code>false</code>
     * otherwise.
     *
     * @see CsTextField#setAutoSelect(boolean)
     ***********************************************************************************************/
    public boolean isAutoSelect() {
        return this.autoSelect;
    }

    /***********************************************************************************************
     * Sets the value of the auto-select attribute.
     *
     * @see CsTextField#isAutoSelect
     ***********************************************************************************************/
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * Whether the field fills the width of its grid cell: the fill policy of its default layout
     * info, unless the panel's stretched columns or alignment decide it.
     */
    public void setFillHorizontal(boolean fillHorizontal) {
        this.fillHorizontal = fillHorizontal;
    }

    @Override
    public CsGridLayoutInfo createDefaultLayoutInfo() {
        CsGridLayoutInfo info = super.createDefaultLayoutInfo();
        if (this.fillHorizontal) {
            info.setFillPolicy(CsGridPanel.FILL_HORIZONTAL);
        }
        return info;
    }

    /***********************************************************************************************
     * Commits the text and notifies the trigger listeners
     ***********************************************************************************************/
    public void commitText() {
        if (isInitialized()) {
            // Committing in the toolkit happens only on a built widget, but the trigger always
            // fires, so the state is still recorded before building.
            getTkTextField().commit();
        }
        fireTrigger();
    }

    @Override
    protected RecorderCommand createCommand() {
        return new RecorderStringCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                                                  RecorderStringCommand.RecordingType.TEXT_FIELD,
                                                                  this.getText());
    }

    public void setCompletionEnabled(boolean enabled) {
        this.completionEnabled = enabled;
    }

    public boolean isCompletionEnabled() {
        return this.completionEnabled;
    }

    public void setCompletionType(ExpressionCompletionType type) {
        this.completionType = type;
    }

    public ExpressionCompletionType getCompletionType() {
        return this.completionType;
    }

    /**
     * @return the expression this textfield represents
     */
    public String getExpression() {
        return this.expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    /**
     * If the widget is built and has an expression, takes the current text as the expression.
     */
    @Override
    public void onKeyDispatched() {
        // Only a built widget that has an expression takes the typed text as its expression, last
        // text, initial text and placeholder at once.
        if (isInitialized() && this.expression != null) {
            String newText = getText();
            this.expression = newText;
            this.lastText = newText;
            this.initialText = newText;
            this.placeholder = newText;
        }
    }

    /**
     * @return the pattern of this textfield
     */
    public String getPattern() {
        return this.pattern;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * @param pattern the pattern of this textfield
     */
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * @return placeholder for this textfield
     */
    public String getPlaceholder() {
        return this.placeholder;
    }


    /**
     * @param placeholder the placeholder for this textfield
     */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }


    /**
     * @return the precision used in formatted strings, -1 if not set
     */
    public int getPrecision() {
        return this.precision;
    }

    /**
     * Sets the precision used in formatted strings. A change made before the widget is built is
     * recorded.
     * @param precision the precision used in formatted strings
     */
    public void setPrecision(int precision) {
        boolean changed = this.precision != precision;
        this.precision = precision;
        // Only a change made before building, on a widget with a parent, is recorded; a change on
        // a built widget only updates the field.
        if (!isInitialized() && changed && getParent() != null) {
            getRecorder().record(new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                                                             RecorderIntCommand.RecordingType.PRECISION_FORMAT,
                                                                             precision), false);
        }
    }

    @Override
    public void setAlignment(int alignment) {
        // Accepts only the three alignment constants 1, 2 and 3.
        if (alignment != 1 &&
                alignment != 2 &&
                alignment != 3) {
            throw new IllegalArgumentException("Unsupported text alignment constant: " + alignment);
        }

        this.alignment = alignment;

        if (isInitialized()) {
            getTkTextField().setAlignment(alignment);
        } else {
            // Unlike setPrecision, this records whenever the widget is not built, even with no
            // parent and even if the value is unchanged.
            getRecorder().record(new RecorderIntCommand(getModelTag(), getFormTag(), getTag(), getPathTag(),
                                                                             RecorderIntCommand.RecordingType.TEXT_ALIGNMENT, alignment), false);
        }
    }

    @Override
    public int getAlignment() {
        return this.alignment;
    }

    /**
     * @param scrollable whether the widget is scrollable
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * @return whether the widget is scrollable
     */
    public boolean isScrollable() {
        return this.scrollable;
    }

    /**
     * Move the text cursor to the end of the string in the textfield.
     */
    public void moveCaretToEnd() {
        // The focus is requested before moving the caret to the end.
        this.requestFocusState();
        setSelection(getText().length(), getText().length());
    }

}
