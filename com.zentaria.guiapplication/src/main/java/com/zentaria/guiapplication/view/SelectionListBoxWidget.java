package com.zentaria.guiapplication.view;

import com.zentaria.guimph.prop.PropListBoxWidget;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.AbstractCsListBox;
import com.zentaria.widgets.CsListBox;
import com.zentaria.widgets.events.CsSelectionEvent;
import com.zentaria.widgets.events.ICsSelectionListener;

/**
 * A (properties) widget based on a list box that can report all of its items as selected
 */
public class SelectionListBoxWidget extends PropListBoxWidget {

	/** The selection listener */
	private final ICsSelectionListener selectionListener;
	
	/**
	 * Creates the widget
	 * @param tag tag of the list box  
	 * @param width the width as widget size
	 * @param height the height as widget size
	 * @param selectionListener the listener notified of the selection
	 */
	public SelectionListBoxWidget(String tag, IAnnotation.WidgetSize width, 
			IAnnotation.WidgetSize height, ICsSelectionListener selectionListener) {
		super(tag, width, height);
		this.selectionListener = selectionListener;
	}

	/**
	 * Initialize the list box without transparent background 
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		// A CsListBox always draws its own background (the widgets have no transparent list), so
		// nothing is left to set after the base initialization.
	}

	/**
	 * Fires a selection event in which all items of the list box are selected
	 */
	protected void fireSelectionEvent() {		
		// Without a listener no copy is built.
		if (selectionListener != null) {
			// A separate multiple-selection copy carries the full selection so the shown list box
			// keeps its own selection.
			final CsListBox copyListBox = new CsListBox(listBox.getTag(), 
					AbstractCsListBox.Size.DEFAULT, AbstractCsListBox.Size.DEFAULT, 
					listBox.getAllValues(),
					(String[]) listBox.getAllDescriptions(), AbstractCsListBox.SelectionMode.MULTIPLE);
			// The upper bound is inclusive; with 3 items this yields 0, 1, 2. An empty list gives
			// an upper bound of -1.
			final int[] allIndexes = ArrayUtil.intArray(0, 1, listBox.getItemCount() - 1);
			copyListBox.setSelectedIndices(allIndexes);
			// The event reports no previous selection and every index as newly selected.
			selectionListener.selectionChanged(
					new CsSelectionEvent(copyListBox, new int[0],
							allIndexes));
		}
	}
	
	/**
	 * Updates the widget and the style of the list box widget
	 */
	@Override
	public void updateWidget() {
		super.updateWidget();
		updateStyle(mainWidget);
	}
	
}
