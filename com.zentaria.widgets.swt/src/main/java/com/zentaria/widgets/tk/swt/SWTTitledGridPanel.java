/*
 * Grid panel inside a titled frame: a TitledComposite is the control, its content composite holds
 * the grid's children, and the title string is kept only until configureLayout puts it on the
 * frame.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.tk.interfaces.ITkTitledGridPanel;
import com.zentaria.widgets.tk.swt.internal.TitledComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SWTTitledGridPanel extends SWTGridPanel implements ITkTitledGridPanel {
	
	private String title;
	
	public SWTTitledGridPanel(String title) {
		this.title = title;
	}

	
	
	@Override
	protected Control createControl(Composite parent) {
		// NO_RADIO_GROUP keeps the composite from treating its child radio buttons as one
		// exclusive group.
		return new TitledComposite(parent,SWT.NO_RADIO_GROUP);
	}


	@Override
	protected void configureLayout() {
		super.configureLayout();
		((TitledComposite) getControl()).setText(title);
		// After this the field is cleared, and getTitle reads the title back from the control.
		title = null;
	}


	@Override
	protected Composite getContentComposite() {
		return ((TitledComposite) getControl()).getContent();
	}
	
	
	@Override
	public String getTitle() {
		return ((TitledComposite) getControl()).getText();
	}

	@Override
	public void setTitle(String title) {
		this.title = title;					
	}
	
}
