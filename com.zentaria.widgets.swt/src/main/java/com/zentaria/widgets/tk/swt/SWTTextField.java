/*
 * Wraps an SWT Text whose style, made of border, password, multi-line and alignment, is fixed from
 * these fields when createControl runs. Pressing Enter in the field fires the trigger handler, and
 * a triple click selects all the text. With a focus-out handler set, textOnFocus holds a baseline
 * text: a Modify listener reports any change made while the field lacks focus, and commit reports
 * a pending change on request. setText and insertText move the baseline, so changes made through
 * them are not reported.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkTextField;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SWTTextField extends SWTWidget implements ITkTextField {
	
	private boolean password = false;
	private boolean border = true;
	protected ITriggerHandler triggerHandler = null;	
	// 1 = left, 2 = center, 3 = right
	private int alignment = 1;
	/** The look set before the control was made, which it gets when made; null when none was set. */
	private Boolean editableLook;
	
	private IChangeOutOfFocusHandler focusOutHandler;
	private Listener focusOutListener;
	/**
	 * focused is true between onFocusGained and onFocusLost; inserting is true only while
	 * insertText runs, so the Modify listener ignores that edit.
	 */
	private boolean focused;
	private boolean inserting;
	private String textOnFocus;
	
	private SelectionListener defaultSelectionListener = new SelectionAdapter() {
		
		@Override
		public void widgetDefaultSelected(SelectionEvent event) {
			onDefaultSelected();
		}
	};
	private MouseListener tripleClickListener =  new MouseAdapter() {
		@Override
		public void mouseDown(MouseEvent e) {
			// e.count is the click count, so only the third click of a sequence selects
			// everything.
			if (e.count == 3) {
				selectAll4();
			} 
		}
	};


	protected Text getTextWidget() {
		return (Text) getControl();	
	}
	
	@Override
	protected Control createControl(Composite parent) {
		// Alignment 1 gives LEFT, 3 gives RIGHT and any other value CENTER; multi-line fields also
		// wrap.
		int style = (border ? SWT.BORDER : SWT.NONE) 
				| (password ? SWT.PASSWORD : SWT.NONE)
				| (multiLine ? SWT.MULTI | SWT.WRAP : SWT.SINGLE)
				| (alignment == 1 ? SWT.LEFT : 
					(alignment == 3 ? SWT.RIGHT : SWT.CENTER));		
		Text text = new Text(parent, style);
		// A look chosen before creation is applied now; with none chosen, the platform background
		// stays.
		if (editableLook != null)
			applyEditableLook(text);
		return text;
	}	
	
	
	@Override
	protected void addMouseListeners() {
		super.addMouseListeners();
		getTextWidget().addSelectionListener(defaultSelectionListener);
		getTextWidget().addMouseListener(tripleClickListener);
	}
	
	@Override
	protected void removeMouseListeners() {
		super.removeMouseListeners();
		getTextWidget().removeSelectionListener(defaultSelectionListener);
		getTextWidget().removeMouseListener(tripleClickListener);
	}
	
	@Override
	public void setTriggerHandler(ITriggerHandler handler) {
		this.triggerHandler = handler;
	}


	@Override
	public void setFocusOutHandler(IChangeOutOfFocusHandler handler) {
		// The Modify listener is made once, when the first non-null handler arrives, and is then
		// reused.
		if (handler != null && focusOutListener == null) {
			focusOutListener = new Listener() {
				
				@Override
				public void handleEvent(Event e) {
					// text changed while the field does not have focus
					if (!inserting && !Objects.equals(textOnFocus, getText()) && !hasFocus()) {
						checkFocusOutChange();
					}
				}
			};
		}
		// Only a change from no handler to a handler, or back, adds or removes the listener;
		// replacing one handler with another only replaces the field and keeps the baseline.
		if (focusOutHandler == null && handler != null) {
			getTextWidget().addListener(SWT.Modify, focusOutListener);
			// The current text becomes the baseline when the handler is installed.
			textOnFocus = getText();
		} else if (focusOutHandler != null && handler == null) {
			// On a disposed control the widget is left alone, but the listener reference and the
			// baseline are still cleared.
			if (!getControl().isDisposed()) {
				getTextWidget().removeListener(SWT.Modify, focusOutListener);
			}
			focusOutListener = null;
			textOnFocus = null;
		}
		focusOutHandler = handler;
	}
	
	

	protected void onDefaultSelected() {
		fireTrigger();
	}

	protected void selectAll4() {
		getTextWidget().selectAll();
	}
	

	protected void fireTrigger() {
		if (triggerHandler != null)
			triggerHandler.onTrigger();		
	}
	
	protected void checkFocusOutChange() {
		if (focusOutListener != null) {
			// The baseline moves to the current text before the handler runs, so the same change
			// is not reported twice.
			textOnFocus = getText();
		}
		notifyFocusOut();
	}
	
	protected void notifyFocusOut() {
		focusOutHandler.onChangeOutOfFocus();
	}
	

	@Override
	public void onFocusGained() {
		focused = true;
		super.onFocusGained();
	}


	@Override
	public void onFocusLost() {
		// Losing focus moves the baseline to the text as it was left, but only after focus was
		// gained and while a handler is installed.
		if (focused && focusOutListener != null) {
			textOnFocus = getText();			
		}
		focused = false;
		super.onFocusLost();
	}


	@Override
	public void setPassword(boolean password) {
		this.password = password;		
	}


	@Override
	public void setBorder(boolean border) {
		this.border = border;
	}


	@Override
	public String getOriginalText() {
		// With no handler installed textOnFocus is null, so the current text is returned.
		return textOnFocus != null ? textOnFocus : getText();
	}
	
	
	@Override
	public String getText() {
		return getTextWidget().getText();
	}

	@Override
	public void setText(String text) {
		if (focusOutListener != null) {
			// The baseline is set before the text, so the Modify event raised by setText finds no
			// difference and reports nothing.
			textOnFocus = text;
		}
		getTextWidget().setText(text);
	}

	@Override
	public void setSelection(int start, int end) {
		getTextWidget().setSelection(start,end);		
	}

	@Override
	public int[] getSelection() {
		Point selection = getTextWidget().getSelection();
		return new int[] {selection.x, selection.y};
	}

	@Override
	public void insertText(String text) {
		inserting = true;
		try {
			getTextWidget().insert(text);
		} finally {
			inserting = false;
		}
		if (focusOutListener != null) {
			textOnFocus = getText();
		}
	}
	
	@Override
	public void onModify() {} //unsupported
	
	@Override
	public void setEditable(boolean editable) {
		getTextWidget().setEditable(editable);
	}

	@Override
	public void setAlignment(int alignment) {
		switch (alignment) {
		case 1:
		case 2:
		case 3:
			// Only 1, 2 and 3 are stored; the value is read when the control is created.
			this.alignment = alignment;
			break;
		default:
			throw new IllegalArgumentException("Unsupported text alignment constant: " + alignment);
		}
	}

	@Override
	public int getAlignment() {
		return alignment;
	}

	// The members below complete the interface.

	private boolean multiLine = false;

	@Override
	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	@Override
	public void setEditableLook(boolean editableLook) {
		this.editableLook = editableLook;
		// control is null until the control exists; in that case createControl applies the look.
		if (control != null)
			applyEditableLook(getTextWidget());
	}

	/** Gives the text the background of the look set. */
	private void applyEditableLook(Text text) {
		text.setBackground(text.getDisplay().getSystemColor(
				editableLook ? SWT.COLOR_LIST_BACKGROUND : SWT.COLOR_WIDGET_BACKGROUND));
	}

	@Override
	public void setChangeOutOfFocusHandler(IChangeOutOfFocusHandler handler) {
		setFocusOutHandler(handler);
	}

	/**
	 * Reports a change made since the last baseline, as a focus loss would.
	 */
	@Override
	public void commit() {
		// Nothing is reported when there is no handler or when the text equals the baseline.
		if (focusOutHandler != null && !Objects.equals(textOnFocus, getText())) {
			checkFocusOutChange();
		}
	}

	/**
	 * The text the field had before the change that the focus event reports.
	 */
	@Override
	public String getFocusDetail() {
		return getOriginalText();
	}
}
