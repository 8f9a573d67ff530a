/*
 * Declares attaching drag-source and drop-target listeners, each with a CsDND.Operation, to an
 * ITkDragDroppable toolkit object. In CsDragDrop, operations set before initialize are held and
 * registered when initialize supplies the toolkit.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.ICsDragSourceListener;
import com.zentaria.widgets.events.ICsDropTargetListener;
import com.zentaria.widgets.tk.interfaces.ITkDragDroppable;

public interface ICsDragDroppable {
    void initialize(ITkDragDroppable object);
    void setDragSourceListener(ICsDragSourceListener l, CsDND.Operation operation);
    void setDropTargetListener(ICsDropTargetListener l, CsDND.Operation operation);
    ICsDragSourceListener getDragSourceListener();
    ICsDropTargetListener getDropTargetListener();
    CsDND.Operation getDragOperation();
    CsDND.Operation getDropOperation();
    void dispose2();
}
