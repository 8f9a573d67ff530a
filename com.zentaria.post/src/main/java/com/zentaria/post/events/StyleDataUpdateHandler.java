package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.RepaintRenderDataEvent;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.PostOperation;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.post.plot.PlotWindowEvent;

/**
 * Property handler that redraws or refreshes one StyleData entry when a plot property changes.
 */
public class StyleDataUpdateHandler implements IPropertyEventHandler {
  private ResultFeature feature;
  private StyleData styleData;
  private int index;

  private int depth = 0;

  public StyleDataUpdateHandler(PropFeature f, StyleData sd, int index) {
    feature = (ResultFeature)f;
    styleData = sd;
    this.index = index;
  }

  @Override
  public void handleEvent(PropertyEvent event) {
    // depth counts nested calls; a full replot happens only at depth 1, so a property change
    // caused by plotting cannot trigger another replot.
    depth++;
    try {
      // only trigger update if:
      // - the feature is in the model
      // - auto updates is enabled
      // - the plot is on
      // - we are not inside a local model
      if (feature.isInModel() && feature.getModel().result().isAutoStyleUpdates() &&
          feature.isActive() && !ModelInternalUtil.isLocalModel(feature.getModel())) {
        ResultFeature rfPlot = feature.getPlotGroup();
        // A full replot also needs autoplot on, the plot group selected, and the style data
        // already rendered; otherwise only the graphics are notified.
        if (Preferences.getInstance().getBooleanPreference("results.plot.autoplot")
            && PlotSupport.isPlotGroupSelected(rfPlot) && depth == 1 && styleData.isRendered()) {
          // plot group is selected in the model tree -- draw!
          PlotSupport.plotAndUpdateTables(rfPlot);
        }
        else {
            // otherwise notify the graphics to update.
            PostOperation operation = (PostOperation) feature.getOperation();
            // For an attribute operation, the entity dimension is taken from the operation two
            // containers up.
            if (operation.isAttributeOperation()) {
              operation = (PostOperation) ((ResultBaseFeature) feature.getContainer().getContainer())
                  .getOperation();
            }

            int plotDim = operation.getEntityDimAt(index);
            // get the space dimension of the current operation (i.e 2 if 2D or 2D axisym for 2D component)
            int spaceDim = ((PostOperation) feature.getOperation()).getSDim();
            StyleDataEvent sde = new PlotWindowEvent(feature, plotDim, spaceDim);

            // invalidate the style data before passing it on
            styleData.setValid(false);
            sde.addStyleData(styleData);
            // Fire a StyleDataEvent through the event manager; those interested will refresh.
            RenderDataEventManager renderEventManager = feature.getModel().getRenderEventManager();
            // Without a render event manager nothing is fired and the change is dropped silently.
            if (renderEventManager != null) {
              renderEventManager.fireStyleEvent(sde);
              renderEventManager.fireRenderingEvent(new RepaintRenderDataEvent());
            }
          }
      }
    } finally {
      // Restored in finally so an exception cannot leave depth above zero and block later replots.
      depth--;
    }
  }

  @Override
  public boolean disposeOnUndoRedo() {
    return false;
  }

  @Override
  public boolean triggerDuringUndoRedo() {
    return true;
  }

}
