package com.zentaria.widgets;

import com.zentaria.texttools.ToolBarFactory;
import com.zentaria.texttools.ToolBarSpec;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.CsColor;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.events.CsFocusEvent;
import com.zentaria.widgets.events.CsFocusEventTextField;
import com.zentaria.widgets.events.CsKeyAdapter;
import com.zentaria.widgets.events.CsKeyEvent;
import com.zentaria.widgets.events.CsKeyStroke;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsChangeOutOfFocusListener;
import com.zentaria.widgets.interfaces.ICsAlignableText;
import com.zentaria.widgets.interfaces.ICsScrollable;
import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderIntCommand;
import com.zentaria.widgets.recorder.RecorderStateChangeCommand;
import com.zentaria.widgets.recorder.RecorderStringArrayCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.interfaces.ITkTextArea;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * A text area widget.
 *
 */
public class CsTextArea extends CsValueWidget implements
		ICsAlignableText, ICsScrollable {
	/**
	 * The default max amount of chars a CsTextArea a allows.
	 */
	public static final int DEFAULT_MAX_CHARS = 800000;

	/**
	 * The possible uses of the resizer of a CsTextArea.
	 */
	public enum ResizerUse {
		/**
		 * Always use resizer on textarea
		 */
		ALWAYS,

		/**
		 * Use resizer on editable textarea
		 */
		WHENEDITABLE,

		/**
		 * Don't use resizer at all.
		 */
		NEVER
	};

	/**
	 * The possible sizes for a CsTextArea.
	 */
	public enum Size {

		/**
		 * A extra extra small long text area.
		 */
		XSMALL(60),

		/**
		 * A extra small long text area.
		 */
		SMALL(100),

		/**
		 * A small long text area.
		 */
		MEDIUM(150),

		/**
		 * A medium long text area.
		 */
		LARGE(250),

		/**
		 * A large long text area.
		 */
		LARGER(375),

		/**
		 * A large/tall long text area.
		 */
		XLARGE(500),

		/** An extra extra large text area.*/
		HUGE(750),

		/**
		 * A minimal text area.
		 */
		MINIMAL(18),

		/**
		 * A text area of no fixed size: it fills the space its cell gives it.
		 */
		FILL(-1);

		private final int size;

		Size(int size) {
			this.size = size;
		}

		/**
		 * @return The size of the text area.
		 */
		public int getSize() {
			return size;
		}
	};

	private ArrayList<ICsChangeOutOfFocusListener> listeners = new ArrayList<ICsChangeOutOfFocusListener>();

	private StringBuilder text;

	private boolean spellCheck = false;
	private boolean autoComplete = false;

	/** The text shown greyed while the area is empty. */
	private String placeholderText = null;
	private boolean editable = true;
	private boolean lineWrap = false;
	private String lastText = "";
	private int maxChars = DEFAULT_MAX_CHARS;

	private ToolBarSpec textModel;
	private int selectionStart = -1;
	private int selectionEnd = -1;

	private int fontId = -1;
	private int fontStyle = 0;
	private CsColor fontColor = CsColor.BLACK;

	private ResizerUse resizerUse = ResizerUse.WHENEDITABLE;
	private int alignment = 1;

	private CsTextField.ExpressionCompletionType expressionCompletion = CsTextField.ExpressionCompletionType.NONE;

	private String label2;

	private boolean scrollOnReady;

	/**
	 * Create a CsTextArea.
	 * 
	 * @param tag
	 *            The tag of the widget.
	 */
	public CsTextArea(String tag) {
		super(tag);
		text = new StringBuilder();
	}

	/**
	 * Create a CsTextArea.
	 * 
	 * @param tag
	 *            The tag of the widget.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 */
	public CsTextArea(String tag, Size width, Size height) {
		this(tag, width, height, "");
	}

	/**
	 * Create a CsTextArea containing text.
	 * 
	 * @param tag
	 *            The tag of the widget.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 * @param text
	 *            The initial text.
	 */
	public CsTextArea(String tag, Size width, Size height, String text) {
		this(tag, width.getSize(), height.getSize(), text);
	}

	/**
	 * Create a CsTextArea containing text.
	 * 
	 * @param tag
	 *            The tag of the widget.
	 * @param width
	 *            The width.
	 * @param height
	 *            The height.
	 * @param text
	 *            The initial text.
	 */
	public CsTextArea(String tag, int width, int height, String text) {
		super(tag);
		this.text = new StringBuilder(text);
		setSize(width, height);
	}

	@Override
	protected ITkWidget createTkWidget() {
		return this.widgetFactory.createTextArea();
	}

	@Override
	protected void applyLayout() {
		super.applyLayout();
		getTkTextArea().setSpellCheckAndAutoComplete(spellCheck, autoComplete);
		getTkTextArea().setEditable(editable);
		if (SystemUtil.isRWT()) {
			getTkTextArea().setLineWrap(lineWrap);
		}
	}

	@Override
	protected void applyProperties() {
		// The applied text becomes the baseline that loseFocusWith compares against, so focus loss
		// right after setup records no state change.
		lastText = text.toString();
		// A font id of -1 means no explicit font was chosen; only style and color are pushed then.
		if (fontId > -1) {
			getTkTextArea().setFont(fontId, fontStyle, fontColor);
		} else {
			getTkTextArea().setStyle(fontStyle, fontColor);
		}
		// Text goes to the peer before the max-char limit is set, so an initial text longer than
		// maxChars reaches the peer before the limit is applied.
		getTkTextArea().setText(lastText, false);
		getTkTextArea().setLineWrap(lineWrap);
		getTkTextArea().setAlignment(alignment);
		getTkTextArea().setMaxChars(maxChars);
		if (textModel != null) {
			getTkTextArea().setTextModel(textModel);
		}
		// A pending selection (-1 means none) is replayed here, including one at offset 0;
		// the fields are reset so the selection is applied once.
		if (selectionStart >= 0 && selectionEnd >= 0) {
			getTkTextArea().select(selectionStart, selectionEnd);
			selectionStart = -1;
			selectionEnd = -1;
		}
		if (this.scrollOnReady) {
			getTkTextArea().scrollToEnd();
		}

		// Shortcut + A (0x41)
		addKeyListener(new CsKeyAdapter() {
			@Override
			public void keyPressed(CsKeyEvent event) {
				// The key stroke is the key code for A combined with the platform shortcut
				// modifier bit.
				if (event.getKeyStroke() == (0x41 | CsKeyStroke.ACCEL)) {
					showCompletions();
				}
			}

			@Override
			public int[] getKeyStrokesToListenTo() {
				return new int[] { 0x41 | CsKeyStroke.ACCEL };
			}
		});

		super.applyProperties();
		// From here on the peer owns the text; the buffer is released and every later read or
		// write goes through getTkTextArea(), so any pre-initialization path touching text must
		// check isInitialized() first.
		text = null;
	}

	@Override
	protected void registerHandlers() {
		super.registerHandlers();
		// Listeners added before initialization are only wired to the peer here; with none, no
		// handler is installed at all.
		if (listeners.size() > 0) {
			getTkTextArea().setChangeOutOfFocusHandler(new FocusChangeNotifier());
		}
	}

	@Override
	protected void clearHandlers() {
		super.clearHandlers();
		// Only the RWT peer has its handler detached here; on other clients the listener list is
		// still emptied, so the notifier, if called, reaches nobody.
		if (SystemUtil.isRWT()) {
			getTkTextArea().setChangeOutOfFocusHandler((IChangeOutOfFocusHandler) null);
		}
		listeners.clear();
	}

	@Override
	protected CsFocusEvent createFocusEvent() {
		if (isInitialized()) {
			return new CsFocusEventTextField(this,
					getTkTextArea().getCaretPosition());
		}
		return super.createFocusEvent();
	}

	@Override
	public void loseFocusWith(boolean record) {
		// State is recorded only when the text differs from the last known baseline, so focusing
		// and leaving without edits records nothing.
		String txt = readText();
		if (!txt.equals(lastText)) {
			recordState();
		}
		lastText = txt;

		notifyFocusLost(record);
	}

	public String getLabel() {
		return label2;
	}

	public void localizeIfNeeded(final String localizedLabel) {
		label2 = localizedLabel;
	}

	/**
	 * @return The peer, if any.
	 */
	protected ITkTextArea getTkTextArea() {
		return (ITkTextArea) getTkWidget();
	}

	/**
	 * Requests scrolling to the end of the viewable area when the widget's
	 * properties are applied.
	 *
	 * @see #isScrollOnReady()
	 */
	public void requestScrollToEnd() {
		this.scrollOnReady = true;
	}

	/**
	 * Tells whether scrolling to the end has been requested.
	 *
	 * @return true, if scrolling to the end has been requested, false otherwise.
	 * @see #requestScrollToEnd()
	 */
	public boolean isScrollOnReady() {
		return this.scrollOnReady;
	}

	/**
	 * Adds a listener that is notified when this text field loses focus and its
	 * value has changed.
	 * 
	 * @param listener
	 *            the listener
	 */

	public void addChangeOutOfFocusListener(ICsChangeOutOfFocusListener listener) {
		Objects.requireNonNull(listener, "A change listener must not be null.");
		// The notifier is installed on the transition from zero to one listener only; before
		// initialization, registerHandlers installs it instead.
		if (isInitialized() && listeners.size() == 0) {

			// First listener added. Activate notifier
			getTkTextArea().setChangeOutOfFocusHandler(new FocusChangeNotifier());
		}

		listeners.add(listener);
	}

	public void removeChangeOutOfFocusListener(ICsChangeOutOfFocusListener listener) {
		listeners.remove(listener);

		// Mirrors the add path: the handler is removed only when the last listener leaves;
		// removing an absent listener on an empty list clears the handler again.
		if (isInitialized() && listeners.size() == 0) {
			// Last listener removed, disable notifier
			getTkTextArea().setChangeOutOfFocusHandler((IChangeOutOfFocusHandler) null);
		}
	}

	private class FocusChangeNotifier implements IChangeOutOfFocusHandler {

		/** {@inheritDoc} */
		@Override
		public void onChangeOutOfFocus() {
			// Send event to the listeners
			CsWidgetEvent e = new CsWidgetEvent(CsTextArea.this);
			// Listeners are iterated directly, so a listener that adds or removes listeners during
			// notification causes a ConcurrentModificationException.
			for (Iterator<ICsChangeOutOfFocusListener> iter = listeners.iterator(); iter.hasNext();) {
				ICsChangeOutOfFocusListener listener = iter.next();
				listener.valueChangedOutOfFocus(e);
			}
		}
	}

	/**
	 * This method sets if the text area should be spellchecked and if the user
	 * should be able to use a autocomplete list to enter text in the text area.
	 * @param spellcheck
	 *            If the text in the text area should be spellchecked.
	 * @param autoComplete
	 *            If the user should be able to use an autocomplete list to enter
	 *            text in the text area.
	 */
	@Override
	public void setScrollEnabled(boolean spellcheck, boolean autoComplete) {
		this.spellCheck = spellcheck;
		this.autoComplete = autoComplete;
	}

	/**
	 * Tells if the text in this text area should be spellchecked.
	 * 
	 * @return True if the text should be spellchecked.
	 */
	public boolean isSpellCheck() {
		return spellCheck;
	}

	/**
	 * Tells if the user should be able to use autocomplete to input text in the
	 * text area.
	 * 
	 * @return True if the user should be able to use autocomplete.
	 */
	public boolean isAutoComplete() {
		return autoComplete;
	}

	@Override
	public String getValue() {
		return readText();
	}

	@Override
	public void setValue(String value) {
		setText(value);
	}

	/**
	 * Selects the text between start position and end position.
	 * 
	 * @param start
	 *            The start position.
	 * @param end
	 *            The end position.
	 * 
	 */
	public void selectRange(int start, int end) {
		// Bounds are checked against the current text, so start == end == length is allowed and
		// places a caret at the end.
		if (start < 0 || start > readText().length()) {
			throw new IllegalArgumentException("Selection start index out of range.");
		} else if (end < 0 || end > readText().length()) {
			throw new IllegalArgumentException("Selection end index out of range.");
		} else if (end < start) {
			throw new IllegalArgumentException("Selection end index must be >= start index.");
		}
		if (isInitialized()) {
			getTkTextArea().select(start, end);
		} else {
			// Stored until applyProperties replays it once the peer exists.
			this.selectionStart = start;
			this.selectionEnd = end;
		}
	}

	/**
	 * Edits this text field.
	 * 
	 * @param editable
	 *            If true then the text field is editable.
	 */
	public void setEditable2(boolean editable) {
		if (isInitialized()) {
			getTkTextArea().setEditable(editable);
		} else {
			// Only real changes are recorded, and only once the widget has a parent.
			boolean changed = editable != this.editable;
			this.editable = editable;
			this.lastText = readText();

			if (changed && getParent() != null) {
				getRecorder().record(new RecorderBoolCommand(getModelTag(),
						getFormTag(), getTag(), getPathTag(),
						RecorderBoolCommand.RecordingType.EDITABLE, editable), false);
			}
		}
	}

	@Override
	public boolean isEditable() {
		if (isInitialized()) {
			return getTkTextArea().isEditable();
		}
		return editable;
	}

	@Override
	public void setEditable(boolean editable) {
		setEditable2(editable);
	}

	/**
	 * Sets if new lines in the text should be wrapped or not.
	 * 
	 * @param lineWrap
	 *            True if line wrap should be enabled.
	 */
	public void setPlaceholderText(String placeholderText) {
		this.placeholderText = placeholderText;
	}

	public String getPlaceholderText() {
		return placeholderText;
	}

	public void setLineWrap(boolean lineWrap) {
		if (isInitialized()) {
			getTkTextArea().setLineWrap(lineWrap);
		} else {
			// XOR of the two booleans is true only when the value changes.
			boolean changed = lineWrap ^ this.lineWrap;
			this.lineWrap = lineWrap;

			if (changed && getParent() != null) {
				getRecorder().record(new RecorderBoolCommand(getModelTag(),
						getFormTag(), getTag(), getPathTag(),
						RecorderBoolCommand.RecordingType.LINE_WRAP, lineWrap), false);
			}
		}
	}

	/**
	 * @return True if lines in the text will be wrapped.
	 */
	public boolean isLineWrap() {
		if (isInitialized()) {
			return getTkTextArea().isLineWrap();
		}
		return lineWrap;
	}

	/**
	 * Returns the contents of the text area.
	 * 
	 * @return A string containing the contents of the text area
	 */
	public String readText() {
		if (!isInitialized()) {
			return text.toString();
		}
		return getTkTextArea().getText();
	}

	/**
	 * Sets the contents of the text area.
	 * 
	 * @param text
	 *            A string containing the new text
	 * 
	 */
	public void setText(String text) {
		replaceText(text, false);
	}

	/**
	 * Replaces the contents of the text area with the supplied value.
	 * 
	 * @param text
	 *            A string containing the new text
	 * @param scrollFix
	 *            A flag passed on to the peer when setting the text
	 */
	public void replaceText(String text, boolean scrollFix) {
		if (!isInitialized()) {
			this.text.delete(0, this.text.length());
			this.text.append(text);
		} else {
			String oldText = "";
			// The old text is only read when it is needed for caret placement; otherwise it stays
			// empty and the caret goes to the end.
			if (hasFocus() && text.length() > 0) {
				oldText = readText();
			}
			getTkTextArea().setText(text, scrollFix);
			if (hasFocus()) {
				// Place the caret at the first changed character, or at the end
				char[] oldTxt = oldText.toCharArray();
				char[] txt = text.toCharArray();
				boolean first = false;
				// Example: old "abcd", new "abXd" places the caret at 2; old "ab", new "abc" has
				// no differing prefix, so the caret moves to 3.
				for (int i = 0; i < oldTxt.length && i < txt.length; ++i) {
					if (oldTxt[i] != txt[i]) {
						first = true;
						selectRange(i, i);
						break;
					}
				}
				if (!first) {
					selectRange(txt.length, txt.length);
				}
			}
		}
		// Setting text ends any pending edit and the new text becomes the baseline, so no state
		// change is recorded for it later.
		this.loseFocus();
		this.lastText = text;
	}

	/**
	 * Appends a string of text to the text area.
	 * 
	 * @param text
	 *            A string of text
	 */
	public void appendText(String text) {
		appendTextWithScroll(text, true);
	}

	/**
	 * Appends a string of text to the text area.
	 * 
	 * @param text
	 *            A string of text
	 * @param scroll
	 *            <code>true</code> if the text area is to be scrolled after the
	 *            append operation
	 */
	public void appendTextWithScroll(String text, boolean scroll) {
		if (text == null) {
			return;
		}
		if (!isInitialized()) {
			// Text is buffered only for a read-only area; for an editable one only the recorder
			// command is kept.
			if (!isEditable()) {
				// Drops characters from the front so the buffer stays within maxChars, keeping the
				// newest output.
				int textLenToDel = FlStringUtil.getAppendTextCroppingAmount(text.length(), this.text.length(), maxChars);
				if (textLenToDel > 0) {
					this.text.delete(0, textLenToDel);
				}
				this.text.append(text);
			}
			if (text.length() > 0 && isRecordingEnabled()) {
				getRecorder().record(
						new RecorderStringCommand(getModelTag(), getFormTag(),
								getTag(), getPathTag(),
								RecorderStringCommand.RecordingType.TEXT_APPEND, text), false);
				// The scroll is recorded as a separate command after the append so replay appends
				// first, then scrolls.
				if (scroll) {
					getRecorder().record(new RecorderStateChangeCommand(getModelTag(),
							getFormTag(), getTag(), getPathTag(),
							RecorderStateChangeCommand.RecordingType.SCROLL_TO_END), false);
				}
			}
		} else {
			getTkTextArea().appendText(text, scroll);
		}
	}

	/**
	 * Resets internal buffers and generates a {@link com.zentaria.widgets.recorder.RecorderCommand} for replaying.
	 * @return a command to replicate the state of the widget - here clears the text
	 */
	public RecorderCommand resetForRecording() {
		// Only valid before initialization; afterwards the buffer is null and the peer owns the
		// text.
		if (!isInitialized()) {
			this.text.delete(0, this.text.length());
			return createCommand();
		} else {
			throw new RuntimeException("Internal error");
		}
	}

	/**
	 * Commits the current edit.
	 */
	public void commitEdit() {
		if (isInitialized()) {
			getTkTextArea().commitEdit();
		}
	}

	/**
	 * Clears the text area
	 */
	public void clearText() {
		lastText = readText();
		setText("");
	}

	/**
	 * Inserts a string of text to the text area.
	 * 
	 * @param text
	 *            The inserted text as a <code>String</code>
	 */
	public void insertText(String text) {
		if (text == null) {
			throw new NullPointerException("Text must not be null");
		}
		if (text.length() == 0) {
			return;
		}
		if (isInitialized()) {
			getTkTextArea().insertText(text);
		} else {
			getRecorder().record(
					new RecorderStringCommand(getModelTag(), getFormTag(),
							getTag(), getPathTag(), RecorderStringCommand.RecordingType.TEXT_INSERT,
							text), false);
		}
	}

	/**
	 * Sets the font, style and color.
	 * 
	 * @param fontId
	 *            The id of the new widget font
	 * @param fontStyle
	 *            The style of the new text, one of 0, 1, 2 or 4
	 * @param fontColor
	 *            The color of the new text
	 */
	public void setFont(int fontId, int fontStyle, CsColor fontColor) {
		// The accepted values are the four style constants named in the message; anything else is
		// rejected before any field changes.
		if (fontStyle != 0 && fontStyle != 2
				&& fontStyle != 1 && fontStyle != 4) {
			throw new IllegalArgumentException(
					"Font styles must be one of: NORMAL, ITALIC, BOLD or MONOSPACE.");
		}
		if (fontColor == null) {
			throw new NullPointerException("Color must not be null.");
		}
		this.fontId = fontId;
		this.fontStyle = fontStyle;
		this.fontColor = fontColor;
		if (isInitialized()) {
			if (fontId > -1) {
				getTkTextArea().setFont(fontId, fontStyle, fontColor);
			} else {
				getTkTextArea().setStyle(fontStyle, fontColor);
			}
		}
	}

	/**
	 * Sets the font style and color.
	 * 
	 * 
	 * @param fontStyle
	 *            The style of the new text, one of 0, 1, 2 or 4
	 * @param fontColor
	 *            The color of the new text
	 */
	public void setStyle(int fontStyle, CsColor fontColor) {
		if (fontStyle != 0 && fontStyle != 2
				&& fontStyle != 1 && fontStyle != 4) {
			throw new IllegalArgumentException(
					"Font styles must be one of: NORMAL, ITALIC, BOLD or MONOSPACE.");
		}
		if (fontColor == null) {
			throw new NullPointerException("Color must not be null.");
		}
		this.fontStyle = fontStyle;
		this.fontColor = fontColor;
		if (isInitialized()) {
			getTkTextArea().setStyle(fontStyle,
					fontColor);
		}
	}

	/**
	 * Sets the font style (0, 1, 2 or 4 as in setStyle), keeping the font color.
	 */
	public void setFontStyle(int fontStyle) {
		setStyle(fontStyle, this.fontColor);
	}

	/**
	 * Shows the completion suggestions of the peer.
	 */
	public void showCompletions() {
		getTkTextArea().showCompletions();
	}

	/**
	 * Sets the maximum allowed chars for this text area.
	 * 
	 * @param maxChars
	 *            The max allowed chars. A negative value sets the default max
	 *            char count.
	 */
	public void setMaxChars(int maxChars) {
		// Any negative value falls back to the default, so -1 and -500 behave the same.
		if (maxChars < 0) {
			maxChars = DEFAULT_MAX_CHARS;
		}
		this.maxChars = maxChars;
		if (isInitialized()) {
			getTkTextArea().setMaxChars(maxChars);
		} else {
			getRecorder().recordCommand(
					new RecorderIntCommand(getModelTag(), getFormTag(),
							getTag(), getPathTag(),
							RecorderIntCommand.RecordingType.TEXT_MAX_CHARS, maxChars));
		}
	}

	/**
	 * Gets the max allowed chars for this text area.
	 * 
	 * @return The set or default max allowed chars.
	 */
	public int getMaxChars() {
		return maxChars;
	}

	/**
	 * Encloses the selected text between &lt;tag&gt; and &lt;/tag&gt;
	 * 
	 * @param tagName
	 *            The tag name
	 */
	public void encloseText(String tagName) {
		if (isInitialized()) {
			getTkTextArea().encloseText(tagName);
		} else {
			getRecorder()
					.record(new RecorderStringArrayCommand(getModelTag(), getFormTag(),
							getTag(), getPathTag(),
							RecorderStringArrayCommand.RecordingType.TEXT_ENCLOSE, new String[] {
									"<" + tagName + ">", "</" + tagName + ">" }), false);
		}
	}

	/**
	 * Sets the model of the text tool bar.
	 * 
	 * @param textModel
	 *            A {@link com.zentaria.texttools.ToolBarSpec} describing the toolbar's
	 *            spec.
	 */
	public void setTextModel(ToolBarSpec textModel) {
		if (isInitialized()) {
			getTkTextArea().setTextModel(
					textModel);
		} else {
			this.textModel = textModel;
		}
	}

	public ToolBarSpec getTextModel() {
		if (isInitialized()) {
			return getTkTextArea().getTextModel();
		}
		return textModel;
	}

	/**
	 * Sets if the text area should have a resizer to allow the user to change
	 * its dimensions.
	 * 
	 * @param resizerUse
	 *            The uses of the resizer.
	 */
	public void setResizerUse(ResizerUse resizerUse) {
		Objects.requireNonNull(resizerUse, "The ResizerUse must not be null.");
		this.resizerUse = resizerUse;
	}

	/**
	 * Returns the use of the resizer.
	 */
	public ResizerUse getResizerUse() {
		return resizerUse;
	}

	/**
	 * Returns the font style of the text area.
	 * @return style of the text area.
	 */
	public int getFontStyle() {
		return fontStyle;
	}

	/**
	 * @return The command to recreate this text area.
	 */
	@Override
	protected RecorderCommand createCommand() {
		return new RecorderStringCommand(getModelTag(), getFormTag(), getTag(),
				getPathTag(), RecorderStringCommand.RecordingType.TEXT_AREA, readText());
	}

	/**
	 * @return The buffered text if the text area is not editable, otherwise an
	 *         empty string.
	 */
	public String getTextOrEmpty() {
		// Reads the buffer directly, so this is only usable before initialization.
		if (!isEditable()) {
			return text.toString();
		}
		return "";
	}

	/**
	 * Set the text alignment for this text field
	 *
	 * @param alignment
	 *            the alignment constant, one of 1, 2 or 3
	 */
	@Override
	public void setAlignment(int alignment) {
		if (alignment == 1 || alignment == 2
				|| alignment == 3) {
			this.alignment = alignment;
			if (isInitialized()) {
				getTkTextArea().setAlignment(alignment);
			} else {
				getRecorder().record(
						new RecorderIntCommand(getModelTag(), getFormTag(),
								getTag(), getPathTag(),
								RecorderIntCommand.RecordingType.TEXT_ALIGNMENT, alignment), false);
			}
		} else {
			throw new IllegalArgumentException(
					"Unsupported text alignment constant: " + alignment);
		}
	}

	/**
	 * @return The horizontal alignment constant.
	 */
	@Override
	public int getAlignment() {
		return alignment;
	}

	/**
	 * Set autocomplete type.
	 * 
	 * @param type
	 *            the expression completion type
	 */
	public void setExpressionCompletion(CsTextField.ExpressionCompletionType type) {
		expressionCompletion = type;
	}

	public CsTextField.ExpressionCompletionType getExpressionCompletion() {
		return expressionCompletion;
	}

	/**
	 * Creates a composite panel for this text area with extra toolbars added.
	 * 
	 * @param softTag The tag used for the toolbars and the text model.
	 * @param saved If toolbars should be added above the text area.
	 * @param selection If toolbars should be added below the text area.
	 * @return The composite panel.
	 */
	public CsGridPanel createPanel(String softTag, boolean saved,
			boolean selection) {

		CsGridPanel panel = new CsGridPanel();
		// -1 leaves the toolbar size to the default on desktop clients; other clients use 13.
		int sz = "DESKTOP".equals(SystemUtil.getClientType()) ? -1 : 13;
		int i = 0;
		// Only column 0 stretches, so every row fills the width of the text area.
		panel.stretchColumns(new int[] { 0 });
		if (saved) {
			CsToolBar[] tbars = ToolBarFactory.createStyleToolBars(this,
					softTag, sz);
			for (int j = 0; j < tbars.length; ++j) {
				panel.addWidget(tbars[j], i++, 0);
			}
		}
		// The text area sits between the style toolbars above and the symbol toolbars below; i
		// tracks the next free row.
		panel.addWidget(this, i++, 0);
		if (selection) {
			CsToolBar[] tbars = ToolBarFactory.createSymbolToolBars(this,
					softTag, sz);
			for (int j = 0; j < tbars.length; ++j) {
				panel.addWidget(tbars[j], i++, 0);
			}
		}

		ToolBarSpec spec = ToolBarFactory.createToolBarSpec(softTag);
		// Runs after the toolbars are built so the area is bound to the spec that uses the same
		// soft tag.
		setTextModel(spec);

		return panel;
	}

}
