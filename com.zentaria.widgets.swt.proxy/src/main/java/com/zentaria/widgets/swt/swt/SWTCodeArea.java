package com.zentaria.widgets.swt.swt;

import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider;
import com.zentaria.widgets.interfaces.ISyntaxHighlightProvider.HighlightLineInfo;
import com.zentaria.widgets.tk.interfaces.ITkCodeArea;
import com.zentaria.widgets.tk.swt.SWTDisplay;
import com.zentaria.widgets.tk.swt.SWTTextArea;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.Bullet;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.ExtendedModifyListener;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Code editor on top of the text area: line numbers drawn as bullets, error and warning marks in
 * the gutter with tooltips, syntax colors from the provider, and auto-close of quotes and
 * auto-indent applied while typing.
 */
public class SWTCodeArea extends SWTTextArea implements ITkCodeArea {

    private int lineNumberWidth = 0;
    /**
     * Keyed by one-based line number, as given in setLineMessages; lookups therefore use line
     * index + 1.
     */
    private Map<Integer, String> errorMessages = new HashMap<Integer, String>();

    private Map<Integer, String> warningMessages = new HashMap<Integer, String>();

    /**
     * Keyed by zero-based line index; rebuilt wholesale from the provider after each modification.
     */
    private Map<Integer, List<HighlightLineInfo>> highlightsByLine = new HashMap<Integer, List<HighlightLineInfo>>();

    private static final String LINE_SEPARATOR = System
	    .getProperty("line.separator"); //$NON-NLS-1$

    /**
     * Caret offset to apply after the current edit, or -1 for none; set in the verify listener and
     * consumed by the modify listener.
     */
    private int pendingCaretOffset = -1;

    private boolean autoIndent;

    private boolean autoCloseQuotes;

    private boolean spacesForTabs;

    private int tabWidth;

    private ISyntaxHighlightProvider highlightProvider;

    public SWTCodeArea(ISyntaxHighlightProvider synHighlightProvider,
	    boolean indentAutomatically, boolean autoclosingQuotes,
	    boolean insertSpacesForTabs, int _tabWidth) {
	this.autoIndent = indentAutomatically;
	this.autoCloseQuotes = autoclosingQuotes;
	this.spacesForTabs = insertSpacesForTabs;
	this.tabWidth = _tabWidth;
	this.highlightProvider = synHighlightProvider;
    }

    public int lineIndexAt(int pos) {
	return getStyledText().getLineAtOffset(pos);
    }

    private static class LineNumberStyler implements LineStyleListener {
	private SWTCodeArea editor;

	public LineNumberStyler(SWTCodeArea editor) {
	    this.editor = editor;
	}

	@Override
	public void lineGetStyle(LineStyleEvent event) {
	    // Zero-based index of the line being styled; it is shown as lineNumber + 1.
	    int lineNumber = editor.getStyledText().getLineAtOffset(event.lineOffset);
	    // Gutter width is 12 pixels per digit of (line count + 1), e.g. 99 lines gives "100", 3
	    // digits, 36 pixels. The tooltip listener reads this width to decide if the mouse is in
	    // the gutter.
	    editor.lineNumberWidth = Integer
		    .toString(editor.getStyledText().getLineCount() + 1).length() * 12;
	    StyleRange styleRange = new StyleRange();
	    styleRange.metrics = new GlyphMetrics(0, 0,
		    editor.lineNumberWidth);
	    styleRange.borderColor = new Color(Display.getDefault(), 120, 180,
		    255);

	    // The bullet is created only when none is supplied, so an existing bullet keeps its style
	    // range and only its text changes.
	    if (event.bullet == null)
		event.bullet = new Bullet(ST.BULLET_TEXT, styleRange);
	    
	    event.bulletIndex = lineNumber;
	    event.bullet.text = Integer.toString(lineNumber + 1);
	    // Errors take precedence over warnings when a line has both.
	    if (editor.errorMessages.get(lineNumber + 1) != null) {
		styleRange.background = SWTDisplay.getInstance().getDisplay().getSystemColor(SWT.COLOR_RED);
		styleRange.borderColor = styleRange.background;
	    } else {
		if (editor.warningMessages.get(lineNumber + 1) != null) {
		    styleRange.background = SWTDisplay.getInstance().getDisplay().getSystemColor(
			    SWT.COLOR_YELLOW);
		    styleRange.borderColor = styleRange.background;
		}
	    }

	    // add syntax coloring to the current line
	    List<HighlightLineInfo> hi = editor.highlightsByLine
		    .get(lineNumber);
	    if (hi != null) {
		List<StyleRange> stylesToApply = new ArrayList<StyleRange>();
		for (HighlightLineInfo info : hi) {
		    StyleRange range = new StyleRange(info.start, info.length, null,
			    null);
		    range.foreground = SWTDisplay.getInstance().getDisplay()
			    .getSystemColor(info.colorId);
		    stylesToApply.add(range);
		}
		// Replaces any styles already on the event with the provider's ranges for this line.
		event.styles = stylesToApply.toArray(new StyleRange[stylesToApply.size()]);
	    } 
	}
    }

    @Override
    protected void hookListeners() {
	super.hookListeners();

	TooltipListener tooltipListener = new TooltipListener(this);
	getStyledText().addListener(SWT.MouseMove, tooltipListener);
	getStyledText().addListener(SWT.MouseEnter, tooltipListener);

	getStyledText().addExtendedModifyListener(
		new HighlightModifyListener(this.highlightsByLine, this));

	// line numbers
	getStyledText().addLineStyleListener(new LineNumberStyler(this));

	/*
	 * auto closing quotes, auto indenting.
	 */
	getStyledText().addVerifyListener(new VerifyListener() {


	    @Override
	    public void verifyText(VerifyEvent event) {
		// Reset on every verify so a caret move from an earlier edit is never applied to a later
		// one.
		pendingCaretOffset = -1;
		if (autoCloseQuotes
			&& (event.text.equals("\"") || event.text.equals("'"))) { //$NON-NLS-1$ //$NON-NLS-2$
		    autoCloseQuote((StyledText) event.getSource(), event);
		} else {
		    if (autoIndent && event.text.equals(LINE_SEPARATOR))
			autoIndentBlock((StyledText) event.getSource(), event);
		    else if (event.text.equals("\t"))
		    	event.text = indentUnit();
		}
	    }

	    private void autoCloseQuote(StyledText text, VerifyEvent event) {
		String quoteText = event.text;

		/*
		 * If the user opens and closes a quote immediately, we
		 * should not produce two matching pairs. If there's another
		 * quote to the left, don't just insert the quote.
		 * 
		 * Instead, we should catch it, do nothing but move the caret
		 * right.
		 */
		if (event.start > 0 && event.start < text.getCharCount()
			&& text.getTextRange(event.start - 1, 1)
			.equals(quoteText)
			&& text.getTextRange(event.start, 1)
				.equals(quoteText)) {
		    // Delete the insertion event; we don't need to double-up
		    // quotes.
		    event.text = ""; //$NON-NLS-1$
		    // The typed quote is swallowed and the caret steps over the existing closing quote.
		    pendingCaretOffset = event.start + 1;
		} else {
		    // Just close the quotes.
		    String str = quoteText;
		    // Inserts the quote twice and places the caret between the pair.
		    event.text = str + event.text;
		    pendingCaretOffset = event.start + 1;
		}
	    }

	    private String indentUnit() {
		// With spaces, one unit is tabWidth spaces; with tabs it is a single tab character. A
		// tabWidth of zero or less yields an empty string.
		String unit = spacesForTabs ? " " : "\t";
		int count = spacesForTabs ? tabWidth : Math.min(tabWidth, 1);
	    	StringBuilder sb = new StringBuilder();
	    	for (int i = 0; i < count; i++) {
	    		sb.append(unit);
	    	}
	    	return sb.toString();
	    }
	    
	    private void autoIndentBlock(StyledText text, VerifyEvent event) {
	    	String tab = indentUnit();

		String additional = ""; //$NON-NLS-1$
		int remainder = Integer.MAX_VALUE;

		int l = text.getLineAtOffset(event.start);
		String currentLine = text.getLine(l);
		int inLineOffset = event.start
			- text.getOffsetAtLine(l);

		// Only a line with more opening than closing braces counts as opening a block; its last
		// brace is used.
		int opening = (braceBalance(currentLine) > 0 ? currentLine
			.lastIndexOf('{') : -1);

		// No opening {, indent same.
		if (opening == -1) {
		    // Plain newline keeps the leading whitespace of the text before the caret.
		    event.text = LINE_SEPARATOR
			    + leadingWhitespace(text.getLine(l)
				    .substring(0, inLineOffset));
		    return;
		}

		// Only continue if the opening { is the last non-whitespace
		// character of the line.
		if (opening < currentLine.length()
			&& currentLine.substring(opening + 1).trim()
				.length() != 0)
		    return;
		// If the { is inside a single line comment, do nothing.
		if (lineCommentStart(currentLine) < opening)
		    return;
		// Extra indentation only when the caret is after the brace; splitting before it keeps the
		// same indent.
		if (inLineOffset > opening)
		    additional = tab;

		String start = leadingWhitespace(text.getLine(l).substring(0,
			inLineOffset));
		StringBuilder b = new StringBuilder();
		b.append(LINE_SEPARATOR).append(start).append(additional);
		// A closing brace is added only while the whole text still has more "{" than "}", so a
		// block that is already closed is not closed again.
		if (braceBalance(text.getText()) > 0)
			b.append(LINE_SEPARATOR).append(start).append("}"); //$NON-NLS-1$
		event.text = b.toString();
		// Caret goes to the end of the new indented line, before any inserted closing brace.
		pendingCaretOffset = event.start + LINE_SEPARATOR.length()
			+ start.length() + additional.length();
	    }

	    private String leadingWhitespace(String input) {
		StringBuilder result = new StringBuilder();
		for (char c : input.toCharArray()) {
		    if (c == ' ' || c == '\t') {
			result.append(c);
		    } else {
			break;
		    }
		}
		return result.toString();
	    }

	    // Returns where a "//" comment begins; line length if none, or when an odd number of
	    // quotes precedes it, treating the slashes as inside a string.
	    private int lineCommentStart(String line) {
		int lineCommentStart = line.indexOf("//"); //$NON-NLS-1$
		if (lineCommentStart == -1)
		    return line.length();
		else if (lineCommentStart == 0)
		    return 0;
		// Counts quotes up to the "//", including a quote immediately before it.
		if (countOccurrences(line.substring(0, lineCommentStart),
			"\"") % 2 != 0) { //$NON-NLS-1$
		    return line.length();
		}
		return lineCommentStart;
	    }

	    private int countOccurrences(String input, String search) {
		int result = 0;
		for (int i = 0; i < input.length(); i++) {
		    if (input.startsWith(search, i))
			result++;
		}
		return result;
	    }

	    /**
	     * Determines how many more "{" appear than "}" in the text
	     * argument. Will remove any commented out sections with "{" or "}"
	     * in them.
	     */
	    private int braceBalance(String text) {
		// strip out all comments
		int commentStart = text.indexOf("/*"); //$NON-NLS-1$
		while (commentStart > -1) {
		    int commentEnd = text
			    .substring(commentStart + "/*".length()) //$NON-NLS-1$
			    .indexOf("*/"); //$NON-NLS-1$
		    if (commentEnd == -1)
			commentEnd = text.length();
		    
		    commentEnd += commentStart + "/*".length() + "*/".length(); //$NON-NLS-1$ //$NON-NLS-2$
		    
		    // Keeps the text before the comment start, including the character just before it.
		    text = text.substring(0, commentStart > 0 ? commentStart
			    : 0)
			    + text.substring(
				    commentEnd < text.length() ? commentEnd
					    : text.length(), text.length());
		    commentStart = text.indexOf("/*"); //$NON-NLS-1$
		}
		commentStart = text.indexOf("//"); //$NON-NLS-1$
		while (commentStart > -1) {
		    int commentEnd = text
			    .substring(commentStart + "//".length()) //$NON-NLS-1$
			    .indexOf(LINE_SEPARATOR);
		    if (commentEnd == -1)
			commentEnd = text.length();
		    // A line comment is removed together with its line separator.
		    commentEnd += commentStart + "//".length() + LINE_SEPARATOR.length(); //$NON-NLS-1$
		    text = text.substring(0, commentStart > 0 ? commentStart
			    : 0)
			    + text.substring(
				    commentEnd < text.length() ? commentEnd
					    : text.length(), text.length());
		    commentStart = text.indexOf("//"); //$NON-NLS-1$
		}
		// Braces inside string literals are still counted.
		return countOccurrences(text, "{") - countOccurrences(text, "}"); //$NON-NLS-1$ //$NON-NLS-2$
	    }
	});
    }

    /**
     * Each entry with five elements holds the line number at index 0, the
     * kind at index 3 and the message at index 4.
     */
    @Override
    public void setLineMessages(String[][] messages) {
	// Both maps are cleared first, so null or empty input removes all marks.
	this.errorMessages.clear();
	this.warningMessages.clear();
	if (messages != null) {
	    for (String[] msg : messages) {
		// Entries that do not have exactly five elements are ignored; a non-numeric line number
		// throws NumberFormatException.
		if (msg.length == 5) {
		    int key = Integer.parseInt(msg[0]);
		    String type = msg[3];
		    String value = msg[4];
		    // Kinds other than ERROR and WARNING are ignored.
		    if (type.equals("ERROR")) //$NON-NLS-1$
			this.errorMessages.put(key, value);
		    else if (type.equals("WARNING")) //$NON-NLS-1$
			this.warningMessages.put(key, value);
		}
	    }
	}
	getStyledText().redraw();
    }

    private static class HighlightModifyListener implements
	    ExtendedModifyListener {
	private Map<Integer, List<HighlightLineInfo>> highlights;
	private SWTCodeArea codeArea;

	public HighlightModifyListener(
		Map<Integer, List<HighlightLineInfo>> holder,
		SWTCodeArea editor) {
	    this.highlights = holder;
	    this.codeArea = editor;
	}

	@Override
	public void modifyText(ExtendedModifyEvent event) {
	    StyledText source = (StyledText) event.getSource();
	    // Highlights are recomputed for the whole document after every change, not only for the
	    // edited range.
	    refreshHighlights(source);
	    String newInsertText = source.getTextRange(event.start, event.length);
	    // A change that adds or removes a line break shifts the lines below it, so the whole
	    // control is redrawn.
	    if (newInsertText.contains("\n") || newInsertText.contains("\r") || event.replacedText.contains("\n") || event.replacedText.contains("\r")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		// A line break was inserted or replaced, redraw everything.
		source.redraw();
	    } else {
		source.redrawRange(event.start, event.length, false);
	    }
	    // The check is > 0, so a pending offset of 0 is never applied.
	    if (codeArea.pendingCaretOffset > 0)
		source.setCaretOffset(codeArea.pendingCaretOffset);
	}

	private void refreshHighlights(StyledText text) {
	    this.highlights.clear();
	    // a code area made without a provider (PropCodeArea's, a method's) colours nothing
	    if (codeArea.highlightProvider != null)
		this.highlights.putAll(codeArea.highlightProvider.computeHighlights(codeArea));
	}

    }

    private static class TooltipListener implements Listener {

	private SWTCodeArea codeArea;

	public TooltipListener(SWTCodeArea area) {
	    this.codeArea = area;
	}

	@Override
	public void handleEvent(Event event) {
	    switch (event.type) {
	    case SWT.MouseMove:
	    case SWT.MouseEnter:
		if (event.x > 0 && event.x < codeArea.lineNumberWidth) {
		    StyledText text = codeArea.getStyledText();
		    int lineHeight = text.getLineHeight();
		    int top = text.getTopPixel();
		    // Assumes every line has the same height; the result is a zero-based line index into
		    // the whole document.
		    int lineNumber = (event.y + top) / lineHeight;
		    String message = codeArea.errorMessages.get(lineNumber + 1);
		    if (message != null) {
			text.setToolTipText(message);
		    } else {
			text.setToolTipText(codeArea.warningMessages
				.get(lineNumber + 1));
		    }
		} else
		    codeArea.getStyledText().setToolTipText(null);
		break;
	    }
	}
    }

    /**
     * Compile errors are line messages in the same five-element form.
     */
    @Override
    public void setCompileErrors(String[][] compileErrors) {
	setLineMessages(compileErrors);
    }
}
