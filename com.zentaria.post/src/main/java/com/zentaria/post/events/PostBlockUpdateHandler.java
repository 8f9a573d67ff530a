package com.zentaria.post.events;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.IPropertyEventHandler;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.nativeutil.data.StyleData;
import com.zentaria.nativeutil.data.StyleDataEvent;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.post.PostBlock;
import com.zentaria.post.PostOperation;
import com.zentaria.post.plot.PlotSupport;
import com.zentaria.post.plot.PlotWindowEvent;
import com.zentaria.util.classes.FlHashMap;

import java.util.Collection;

/**
 * Property handler that refreshes all style data of a PostBlock for one feature and index.
 */
public class PostBlockUpdateHandler implements IPropertyEventHandler {
  private ResultFeature feature;
  private PostBlock block;
  private int index;

  private int depth = 0;


  public PostBlockUpdateHandler(PropFeature f, PostBlock block, int index) {
    feature = (ResultFeature)f;
    this.block = block;
    this.index = index;
  }

  @Override
  public void handleEvent(PropertyEvent event) {
    // depth limits a full replot to the outermost call, so redraws caused by plotting do not
    // recurse.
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
        // Unlike StyleDataUpdateHandler, no isRendered check is made before replotting.
        if (Preferences.getInstance().getBooleanPreference("results.plot.autoplot")
            && PlotSupport.isPlotGroupSelected(rfPlot) && depth == 1) {
          // plot group is selected in the model tree -- draw!
          PlotSupport.plotAndUpdateTables(rfPlot);
        }
        else {
            // otherwise notify the graphics to update.
            PostOperation operation = (PostOperation) feature.getOperation();

            int plotDim = operation.getEntityDimAt(index);
            // get the space dimension of the current operation (i.e 2 if 2D or 2D axisym for 2D component)
            int spaceDim = ((PostOperation) feature.getOperation()).getSDim();
            // Style data for every entry of the block's style map is collected into one event.
            PostBlock.RenderOptions options = new PostBlock.RenderOptions(index, false, true, false);
            FlHashMap styleData = block.getStyleMap(feature, options );
            StyleDataEvent sde = new PlotWindowEvent(feature, plotDim, spaceDim);

            for (StyleData sd : (Collection<StyleData>) styleData.values()) {
              sde.addStyleData(sd);
            }

            // Fire a StyleDataEvent through the event manager; those interested will refresh.
            RenderDataEventManager renderEventManager = feature.getModel().getRenderEventManager();
            // Only the style event is fired here; no repaint event follows.
            if (renderEventManager != null) {
              renderEventManager.fireStyleEvent(sde);
            }
          }
      }
    } finally {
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
