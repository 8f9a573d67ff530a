package com.zentaria.widgets.tk.swt.events;

import com.zentaria.graphics3d.PickedObjectCollection;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.events.CsPickEvent;
import com.zentaria.widgets.tk.interfaces.ITkPickEvent;
import com.zentaria.widgets.tk.swt.internal.SWTKeyUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

/**
 * @exclude
 * Manages graphics pick events. This class implements {@link ITkPickEvent}.
 */
public class SWTPickEvent implements ITkPickEvent {
    private CsPickEvent.PickedItem[] pickedItems;
    private int button;
    private int modifiers;
    private double[][] projection;
    private int pickId;

    /**
     * Create a new instance of {@link SWTPickEvent}.
     *
     * @param ev SWT pick event.
     * @param pickedObjects The picked objects.
     * @param projection The projection matrix between the 3D position and screen position.
     * @param pickId Number identifying the pick operation.
     */
    public SWTPickEvent(Event ev, PickedObjectCollection pickedObjects,
                        double[][] projection, int pickId) {
        button = ev.button;
        // The second argument is masked to the modifier keys only, so button state bits in
        // stateMask never reach the converted modifiers.
        modifiers = SWTKeyUtil.toToolkitKey(0, ev.stateMask & SWT.MODIFIER_MASK);
        // On Mac OS X a left click with this modifier is converted to a third button click
        if (SystemUtil.isMacOSX && modifiers == 1024 && button == 1) {
            modifiers = 0; // No modifier on Mac OS X for third button
            button = 3;
        }
        if (pickedObjects != null) {
            // Build pick event object
            int numberOfPickedObjects = pickedObjects.getNumberOfPickedObjects();
            // The array length equals the collection count, so an empty collection yields an empty
            // array while a null collection leaves pickedItems null; callers must handle both.
            pickedItems = new CsPickEvent.PickedItem[numberOfPickedObjects];
            for (int i = 0; i < numberOfPickedObjects; i++) {
                pickedItems[i] = new CsPickEvent.PickedItem(
                        pickedObjects.getObjectType(i),
                        pickedObjects.getObjectId(i),
                        pickedObjects.getPartType(i),
                        pickedObjects.getPartId(i));
            }
        } else {
            pickedItems = null;
        }
        // The projection array is stored by reference, so later changes by the caller show through
        // getProjection.
        this.projection = projection;
        this.pickId = pickId;
    }

    /**
     * Returns an integer identifying the pick operation.
     */
    public int getPickId() {
        return pickId;
    }

    /**
     * Button number that was pressed to generate the pick event.
     */
    public int getButton() {
        return button;
    }

    /**
     * Modifier keys pressed during the pick event.
     */
    public int getModifiers() {
        return modifiers;
    }

    /**
     * Picked objects.
     */
    public CsPickEvent.PickedItem[] getPickedItems() {
        return pickedItems;
    }

    /**
     * The projection matrix 3D position -&gt; 2D screen position.
     */
    public double[][] getProjection() {
        return projection;
    }
}
