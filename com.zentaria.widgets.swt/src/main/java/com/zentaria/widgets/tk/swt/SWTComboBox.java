/*
 * Wraps an SWT Combo and turns its events into handler calls: selection goes to the selection
 * handler, and Enter (default selection) goes to the trigger handler. Text changes made while the
 * box lacks focus go to the change-out-of-focus handler. For that case, lastText holds the last
 * settled text, which focus loss, setText and setSelectedIndex refresh. The Modify listener fires
 * the handler only when the text differs from lastText while the box is unfocused and not being
 * selected by code.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.actionhandlers.IChangeOutOfFocusHandler;
import com.zentaria.widgets.tk.actionhandlers.ISelectionHandler;
import com.zentaria.widgets.tk.actionhandlers.ITriggerHandler;
import com.zentaria.widgets.tk.interfaces.ITkComboBox;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class SWTComboBox extends SWTWidget implements ITkComboBox {

	protected ISelectionHandler selectionHandler = null;
	/**
	 * Fixed by the constructor; a non-editable box is made READ_ONLY, so only listed items can be
	 * chosen.
	 */
	private boolean editable = false;
	private ITriggerHandler triggerHandler;
	private String lastText;
	private Listener focusListener;
	private IChangeOutOfFocusHandler focusHandler;
	/**
	 * Set on focus gain and cleared on focus loss, so onFocusLost refreshes lastText only after a
	 * matching gain.
	 */
	private boolean updating;
	/**
	 * True only during setSelectedIndex, so a selection made by code never fires the focus
	 * handler.
	 */
	private boolean selectingProgrammatically;
	
	
	public SWTComboBox(boolean editable) {
		super();
		this.editable  = editable;
	}

	@Override
	protected Control createControl(final Composite parent) {
		int style = SWT.DROP_DOWN | SWT.BORDER;
		if (!editable) {
			style |= SWT.READ_ONLY;
		}
		final Combo combo = new Combo(parent, style);
		return combo;
	}

	protected Combo getCombo() {
		return (Combo) getControl();
	}
	
	@Override
	protected void addMouseListeners() {
		super.addMouseListeners();
		getCombo().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onSelected();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				onDefaultSelected();
			}
        });
	}

	public void setSelectionHandler(ISelectionHandler cic) {
		this.selectionHandler = cic;
	}

	public void setTriggerHandler(ITriggerHandler cch) {
		this.triggerHandler = cch;
	}

	public void setFocusHandler(IChangeOutOfFocusHandler cofh) {
		// The listener is made once and reused. It is dropped below when the handler is removed,
		// so a later handler gets a new one.
		if (cofh != null && focusListener == null) { 
			// Reports text changes made while the combo box does not have focus.
			focusListener = new Listener() {
				@Override
				public void handleEvent(Event event) {
					if (!selectingProgrammatically && !Objects.equals(lastText, getText()) && !hasFocus()) {
						checkFocusChange();
					}
				}
			};
		}
		// The listener is added only when going from no handler to one, and removed only when
		// going from one to none; swapping one handler for another keeps it in place.
		if(focusHandler==null && cofh!=null){
			getCombo().addListener(SWT.Modify, focusListener);
			// Starts the baseline at the current text, so the first change is measured against it.
			lastText = getText();
		} else if (focusHandler != null && cofh == null) {
    		if(!getControl().isDisposed()){
				getCombo().removeListener(SWT.Modify, focusListener);
    		}
			focusListener = null;
			lastText = null;
	    }
	    focusHandler = cofh;
	}
	
	@Override
	public void onFocusGained() {
		updating = true;
		super.onFocusGained();
	}
	
	@Override
	public void onFocusLost() {
		if (updating && focusListener != null) {
			// Text typed while focused becomes the baseline, so it is not reported later as an
			// out-of-focus change.
			lastText = getText();
		}
		updating = false;
		super.onFocusLost();
	}
	
	protected void checkFocusChange() {
		if (focusListener != null) {
			// Updating the baseline first stops a repeat Modify with the same text from firing
			// again.
			lastText = getText();
		}
		fireFocusHandler();
	}
	
	protected void fireFocusHandler(){
		focusHandler.onChangeOutOfFocus();
	}

	protected void onSelected() {
        fireSelection();
	}
	
	protected void fireSelection() {
		// Called with no null check, so a selection handler must be set before the user selects.
		selectionHandler.onSelectionChanged();		
	}

	protected void onDefaultSelected() {
		fireTrigger();
	}
	
	protected void fireTrigger() {
        if(triggerHandler!=null){
        	triggerHandler.onTrigger();
        }
	}

	public void setItems(String[] items) {
		getCombo().setItems(items);
	}

	public int getSelectedIndex() {
		return getCombo().getSelectionIndex();
	}
	public void setSelectedIndex(int index) {
		selectingProgrammatically = true;
		try {
			// An index of -1 clears the selection; any other index goes to Combo.select.
			if (index == -1) {
				getCombo().deselectAll();
			} else {
				getCombo().select(index);
			}
		} finally {
			selectingProgrammatically  = false;
		}
		// The baseline follows the selected text, so the change just made is not reported.
		if (focusListener != null) {
			lastText = getText();
		}
	}
	
	public int getItemCount() {
		return getCombo().getItemCount();
	}

	public String getItem(int index) {
		return getCombo().getItem(index);
	}

	public String getText() {
		return getCombo().getText();
	}

	public void setText(String newText) {
		if (focusListener != null) {
			// Set before the text changes, so the Modify event this causes sees equal text and
			// does not fire the handler.
			this.lastText = newText;
		}
		getCombo().setText(newText);
	}

	// The members below give the interface's other names to the members above.

	@Override
	public void setLabels(String[] labels) {
		setItems(labels);
	}

	@Override
	public void setSelection(int selectedIndex) {
		setSelectedIndex(selectedIndex);
	}

	@Override
	public int getSelection() {
		return getSelectedIndex();
	}

	@Override
	public String getItemText(int index) {
		return getItem(index);
	}

	@Override
	public void setChangeOutOfFocusHandler(IChangeOutOfFocusHandler handler) {
		setFocusHandler(handler);
	}
}
