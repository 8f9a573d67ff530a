/*
 * Adds text-based drag and drop to a JFace TreeViewer and passes each SWT drag-source and
 * drop-target callback to the toolkit's drag or drop handler, wrapping every SWT event in the
 * toolkit event types. The handlers are kept in fields that the listeners read when an event
 * fires, so a later setDragHandler or setDropHandler call also redirects listeners that were
 * registered earlier. Each setter registers a new listener with the viewer every time it is
 * called.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsDragSourceEvent;
import com.zentaria.widgets.events.CsDropTargetEvent;
import com.zentaria.widgets.tk.actionhandlers.IDragHandler;
import com.zentaria.widgets.tk.actionhandlers.IDropHandler;
import com.zentaria.widgets.tk.interfaces.ITkDragDroppable;
import com.zentaria.widgets.tk.swt.events.SWTDragSourceEvent;
import com.zentaria.widgets.tk.swt.events.SWTDropTargetEvent;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;

public class SWTDragDroppableTree implements ITkDragDroppable {

  private final TreeViewer viewer;
  private IDragHandler dragHandler;
  private IDropHandler dropHandler;

  public SWTDragDroppableTree(TreeViewer viewer) {
   this.viewer = viewer;
  }

  @Override
  public void setDragHandler(IDragHandler handler, CsDND.Operation operation) {
    dragHandler = handler;
    // Only TextTransfer is offered, so the only data the drag carries is the placeholder string
    // set in dragSetData.
    Transfer[] transfer = new Transfer[]{ TextTransfer.getInstance() };
    final int convertedOperation = convertOperation(operation);
    DragSourceListener listener = new DragSourceListener() {
      @Override
      public void dragStart(DragSourceEvent evt) {
        dragHandler.onDragStarted(new CsDragSourceEvent(new SWTDragSourceEvent(evt)));
      }
      @Override
      public void dragSetData(DragSourceEvent evt) {
        evt.data = " "; // needs data
      }
      @Override
      public void dragFinished(DragSourceEvent evt) {
        dragHandler.onDragFinished(new CsDragSourceEvent(new SWTDragSourceEvent(evt)));
      }
    };
    // addDragSupport attaches the listener to the viewer's control, with the allowed operations
    // given as a bit mask.
    viewer.addDragSupport(convertedOperation, transfer, listener);
  }

  @Override
  public void setDropHandler(IDropHandler handler, CsDND.Operation operation) {
    dropHandler = handler;
    Transfer[] transfer = new Transfer[] { TextTransfer.getInstance() };
    final int convertedOperation = convertOperation(operation);
    org.eclipse.swt.dnd.DropTargetListener listener = new DropTargetListener() {

      @Override
      public void dropAccept(DropTargetEvent evt) {
        // dropAccept fires just before the drop is carried out and is reported to the handler as a
        // change of drop action.
        dropHandler.onDropActionChanged(new CsDropTargetEvent(new SWTDropTargetEvent(evt)));
      }

      @Override
      public void drop(DropTargetEvent evt) {
        dropHandler.onDropped(new CsDropTargetEvent(new SWTDropTargetEvent(evt)));
      }

      @Override
      public void dragOver(DropTargetEvent evt) {
        dropHandler.onDragOver(new CsDropTargetEvent(new SWTDropTargetEvent(evt)));
      }

      @Override
      public void dragOperationChanged(DropTargetEvent evt) {
        dropHandler.onDragOperationChanged(new CsDropTargetEvent(new SWTDropTargetEvent(evt)));
      }

      @Override
      public void dragLeave(DropTargetEvent evt) {
        dropHandler.onDragExited(new CsDropTargetEvent(new SWTDropTargetEvent(evt)));
      }

      @Override
      public void dragEnter(DropTargetEvent evt) {
        dropHandler.onDragEntered(new CsDropTargetEvent(new SWTDropTargetEvent(evt)));
      }
    };
    viewer.addDropSupport(convertedOperation, transfer, listener);
  }
  
  private int convertOperation(CsDND.Operation op) {
    // DROP_NONE remains the result for any constant not listed below, and a null operation throws
    // NullPointerException at the switch. For example, MOVE_AND_COPY gives DROP_COPY OR DROP_MOVE,
    // which allows either operation.
    int converted = DND.DROP_NONE; 
    switch (op) {
    case MOVE: { converted = DND.DROP_MOVE; break;} 
    case COPY: { converted = DND.DROP_COPY; break; }
    case MOVE_AND_COPY: { converted = DND.DROP_COPY | DND.DROP_MOVE; break; }
    }
    return converted;
  }
}
