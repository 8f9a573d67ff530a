/*
 * Links drag-source and drop-target listeners to a toolkit object that raises the real drag and
 * drop events. A listener may be set before initialize supplies the toolkit: its operation is then
 * parked and registered as a handler during initialize, while one set afterwards is registered at
 * once. Each handler reads the listener field when an event fires, so replacing a listener
 * redirects later events without registering again.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsDragSourceEvent;
import com.zentaria.widgets.events.CsDropTargetEvent;
import com.zentaria.widgets.events.ICsDragSourceListener;
import com.zentaria.widgets.events.ICsDropTargetListener;
import com.zentaria.widgets.tk.actionhandlers.IDragHandler;
import com.zentaria.widgets.tk.actionhandlers.IDropHandler;
import com.zentaria.widgets.tk.interfaces.ITkDragDroppable;

public class CsDragDrop implements ICsDragDroppable {
    /**
     * Moves from UNINITIALIZED to INITIALIZED once, in initialize, and never back; it decides
     * whether a listener's operation is registered now or parked.
     */
    protected static final int UNINITIALIZED = 0;
    protected static final int INITIALIZED = 1;
    protected int state = UNINITIALIZED;
    
    private ICsDragSourceListener dragSourceListener;
    private ICsDropTargetListener dropTargetListener;
    // Operations are kept here until the toolkit is set, then registered and cleared
    private CsDND.Operation dragOperation;
    private CsDND.Operation dropOperation;
    private ITkDragDroppable toolkit;
    
    @Override
    public void initialize(ITkDragDroppable object) {
        // Only the first call counts; later calls keep the first toolkit and register nothing.
        if (state == UNINITIALIZED) {
	        // Set before the parked operations are registered, since getToolkit throws while the
	        // toolkit is null and state is UNINITIALIZED; with a null object and an operation
	        // parked, that throw happens here and state stays UNINITIALIZED.
	        toolkit = object;
	        if (dragOperation != null) {
	            addDragHandler(dragOperation);
	            dragOperation = null;
	        }
	        if (dropOperation != null) {
	            addDropHandler(dropOperation);
	            dropOperation = null;
	        }
	        state = INITIALIZED;
        }
    }
    
    @Override
    public void setDragSourceListener(ICsDragSourceListener listener, CsDND.Operation operation) {
        dragSourceListener = listener;
        // Before initialization only the last operation is kept: setting operations A then B
        // leaves B parked. After it, each call registers a new handler with the toolkit.
        if (isInitialized()) {
            addDragHandler(operation);
        } else {
            dragOperation = operation;
        }
    }
    private boolean isInitialized() {
        if (state == INITIALIZED) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void setDropTargetListener(ICsDropTargetListener listener, CsDND.Operation operation) {
        this.dropTargetListener = listener;
        if (isInitialized()) {
            addDropHandler(operation);
        } else {
            dropOperation = operation;
        }
    }
    @Override
    public ICsDragSourceListener getDragSourceListener() {
        return dragSourceListener;
    }
    @Override
    public ICsDropTargetListener getDropTargetListener() {
        return dropTargetListener;
    }

    @Override
    public CsDND.Operation getDragOperation() {
        // Returns only a parked operation: null once initialize has registered it, or when the
        // listener was set after initialization.
        return dragOperation;
    }
    @Override
    public CsDND.Operation getDropOperation() {
        return dropOperation;
    }
    private void addDragHandler(CsDND.Operation operation) {
        // The handler forwards to dragSourceListener as it is at event time and drops the event
        // while that field is null.
        getToolkit().setDragHandler(new IDragHandler() {
			@Override
			public void onDragStarted(CsDragSourceEvent event) {
				if (dragSourceListener != null) {
				    dragSourceListener.dragStarted(event);
				}
			}
			@Override
			public void onDragFinished(CsDragSourceEvent event) {
				if (dragSourceListener != null) {
				    dragSourceListener.dragFinished(event);
				}
				
			}
			
		}, operation);
    }
    private ITkDragDroppable getToolkit() {
        // Throws only when no toolkit is held and initialize has not finished; after
        // initialize(null) with nothing parked it returns null.
        if (toolkit == null && state != INITIALIZED) {
            throw new IllegalStateException("DragDropToolkit '" + toString() + "' is not initialized yet.");
        }
        return toolkit;
    }
    private void addDropHandler(CsDND.Operation operation) {
        getToolkit().setDropHandler(new IDropHandler() {
			@Override
			public void onDragEntered(CsDropTargetEvent event) {
				if (dropTargetListener != null) {
				    dropTargetListener.dragEntered(event);
				}
			}
			@Override
			public void onDragOver(CsDropTargetEvent event) {
				if (dropTargetListener != null) {
				    dropTargetListener.dragOver(event);
				}
			}
			@Override
			public void onDropActionChanged(CsDropTargetEvent event) {
				if (dropTargetListener != null) {
				    dropTargetListener.dropActionChanged(event);
				}
			}
            @Override
            public void onDragExited(CsDropTargetEvent event) {
                if (dropTargetListener != null) {
                    dropTargetListener.dragExited(event);
                }
            }
            @Override
            public void onDropped(CsDropTargetEvent event) {
                if (dropTargetListener != null) {
                    dropTargetListener.dropped(event);
                }
            }
            @Override
            public void onDragOperationChanged(CsDropTargetEvent event) {
                if (dropTargetListener != null) {
                    dropTargetListener.dragOperationChanged(event);
                }
            }
		}, operation);
    }
    @Override
    public void dispose2() {
        // Listeners stay set and no handler is removed, so calling again notifies them again.
        if (dragSourceListener != null) {
            dragSourceListener.dragCancelled();
        }
        if (dropTargetListener != null) {
            dropTargetListener.dropCancelled();
        }
    }
}
