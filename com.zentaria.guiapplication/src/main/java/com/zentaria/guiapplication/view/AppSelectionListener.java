/*
 * Keeps a model selection and the graphics highlight of a selection manager in step, in both
 * directions. attach registers for domain selection changes at the highest dimension of the
 * selection and for queued selection events on the model; detach removes both, and isAttached is
 * true only between attach and the next detach. A model selection event redraws the highlight,
 * while a graphics selection change is written into the model by a command run on the desktop's
 * command stack. Two flags, applyingModelChange and applyingSelectionChange, mark which direction
 * is being applied so that the other handler can skip the echo.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.guigraphics.GraphicsPanel;
import com.zentaria.guimph.events.DomainEvent;
import com.zentaria.guimph.events.DomainSelectionListener;
import com.zentaria.guimph.selection.SelectionManager;
import com.zentaria.guimph.selection.SelectionModel;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.selection.SelectionHighlighter;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.guimph.prop.ModelCommand;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

public class AppSelectionListener implements DomainSelectionListener, IEventHandler {

  private final MphDesktopWindow desktop;
  private GraphicsPanel graphicsPanel;
  private SelectionManager selectionManager;
  private int modelId;
  private Selection selection;
  private int selectionDimension;
  private boolean applyingModelChange;
  private boolean applyingSelectionChange;
  private String selectionKey;

  public AppSelectionListener(MphDesktopWindow desktop, GraphicsPanel graphicsPanel, String selectionKey) {
    this.desktop = desktop;
    this.graphicsPanel = graphicsPanel;
    this.selectionKey = selectionKey; 
  }

  public void attach(SelectionManager selectionManager, Selection selection) {
    this.selectionManager = selectionManager;
    this.selection = selection;

    // Only this one dimension is listened to, the largest value in the selection's dimension
    // array; detach must pass the same value when it removes the listener.
    selectionDimension = ArrayUtil.max(selection.dimension());
    SelectionModel selectionModel = this.selectionManager.getSelectionModel();
    // The geometry id is kept so that detach can look the selection model up again instead of
    // holding on to it.
    modelId = selectionModel.getGeomId();
    selectionModel.addDomainSelectionListener(this, this.selectionDimension);

    EventManagerWrapper eventWrapper = new EventManagerWrapper(selection.getModel());
    // The handler name and the READ_PERMANENT flag here must match the ones passed to
    // removeSelectionQueuedEventHandler in detach, or the handler stays registered.
    eventWrapper.addSelectionQueuedEventHandler(selection, "ApplicationSelectionListener_touch_selection_event", this,
        MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
  }

  public void detach() {
    if (selectionManager != null) {
      SelectionModel selectionModel = selectionManager.findSelectionModel(modelId);
      if (selectionModel != null)
        selectionModel.removeDomainSelectionListener(this, selectionDimension);
    }

    // The model handler is removed only while the selection is still part of a model.
    if (selection != null && selection.isInModel()) {
      EventManagerWrapper eventWrapper = new EventManagerWrapper(selection.getModel());
      eventWrapper.removeSelectionQueuedEventHandler(selection, "ApplicationSelectionListener_touch_selection_event", this,
          MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
    }

    selectionManager = null;
    selection = null;
  }

  public void handleEvent(NodeEvent event) {
    applySelectionEvent(new EventWrapper(event));
  }

  private void applySelectionEvent(EventWrapper eventWrapper) {
    if (applyingModelChange) {
      // While this listener changes the model itself, only explicit selection
      // features with "groupcontang" set are shown again.
      if (selection instanceof SelectionFeature) {
        SelectionFeature selectionFeature = (SelectionFeature) selection;
        boolean isExplicitSelectionFeature = selectionFeature.isExplicit();
        if (!isExplicitSelectionFeature || !selectionFeature.getBoolean("groupcontang"))
          return;
      } else {
        return;
      }
    }

    // Set while the highlight is redrawn so that domainSelectionChanged returns at once instead of
    // writing the same selection back into the model.
    applyingSelectionChange = true;
    try {

      SelectionHighlighter.showSelection(graphicsPanel, selection, true, SelectionModel.SelectionType.HIGHLIGHT, selectionKey);

    } finally {
      applyingSelectionChange = false;
    }
  }

  public PrimitiveModelEntity getOwner() {
    return null;
  }

  public void domainSelectionChanged(final DomainEvent selectionState) {
    if (applyingSelectionChange)
      return;

    if (selection != null) {
      if (selectionState.getDomainId() == selectionDimension) {
        // The graphics entities get 1 added to each by addScalar before the comparison; an equal
        // array means the model already holds this selection, so no command is created.
        final int[] entities = ArrayUtil.addScalar(selectionState.getSelection().getSelectedEntities(selectionDimension), 1);
        if (Arrays.equals(selection.entities(selectionDimension), entities))
          return;

        ModelCommand cmd = new ModelCommand(desktop.getModel()) {
          public void perform() {

            applyingModelChange = true;
            try {
              // When the selection's input dimension differs from the listened dimension, the
              // entities go to the geometry-level selection for that dimension rather than to the
              // selection itself.
              if (selection.inputDimension() == selectionDimension) {
                selection.set(entities);
              } else {
                selection.geom(selection.getGeomSequence().tag(), selectionDimension).set(entities);
              }
            } finally {
              applyingModelChange = false;
            }
          }
        };

        desktop.getCommandStack().perform(cmd);
      }
    }
  }

  public void postSelectionChangedHandled() {
  }

  public void finalSelectionChangedHandled() {
  }

  public boolean isAttached() {
    if (selectionManager != null)
      return true;
    return false;
  }
}
