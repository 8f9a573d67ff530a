/*
 * Turns a Swing mouse event plus the result of a 3D pick into a toolkit pick event. The
 * constructor takes the button and the converted modifiers from the mouse event, flattens the
 * picked object collection into an array of picked items, and keeps the point array and pick id as
 * given. The getters then only read these fields.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.events.CsPickEvent;
import com.zentaria.widgets.tk.interfaces.ITkPickEvent;
import com.zentaria.widgets.tk.swing.internal.SwingKeyUtil;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SwingPickEvent implements ITkPickEvent {
	private CsPickEvent.PickedItem[] pickedItems;
	private int button;
	private int modifiers;
	private double[][] points;
	int pickId;

	public SwingPickEvent(MouseEvent e, PickedObjectCollection pickedCollection, double[][] points, int pickId) {
		button = e.getButton();
		modifiers = SwingKeyUtil.toNativeKey(KeyEvent.VK_UNDEFINED, e.getModifiersEx(), KeyEvent.KEY_LOCATION_STANDARD);
		// 1024 is the toolkit control modifier
		if (SystemUtil.isMacOSX && modifiers == 1024 && button == MouseEvent.BUTTON1) {
			// mac swing has no special right mouse button event
			// mac special: button1 with control down will be translated into a right mouse button event.
			modifiers = 0;
			// Clearing the modifiers means handlers see a plain right click. If any other modifier
			// was held as well, the value would not equal 1024 and the event stays a
			// control-left-click.
			button = MouseEvent.BUTTON3;
		}
		
		// A null collection leaves pickedItems null, while an empty collection gives a zero-length
		// array, so callers must handle both.
		if (pickedCollection != null) {
			int numObjects = pickedCollection.getNumberOfPickedObjects();
			pickedItems = new CsPickEvent.PickedItem[numObjects];
			for (int i = 0; i < numObjects; i++) {
				// Item i takes the object type, object id, part type and part id at the same index
				// i of the collection, so the pick order is kept.
				pickedItems[i] = new CsPickEvent.PickedItem(pickedCollection.getObjectType(i), pickedCollection.getObjectId(i), pickedCollection.getPartType(i), pickedCollection.getPartId(i));
			}
		} else {
			pickedItems = null;
		}
		this.pickId = pickId;
		this.points = points;
	}
	
	public int getButton() {
		return button;
	}
	
	public int getModifiers() {
		return modifiers;
	}

	public CsPickEvent.PickedItem[] getPickedItems() {
		return pickedItems;
	}

	public double[][] getPoints() {
		return points;
	}

	public int getPickId() {
		return pickId;
	}
}
