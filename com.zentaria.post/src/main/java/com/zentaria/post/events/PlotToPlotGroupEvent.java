/*
 * When a feature's "plotgroup" property changes, narrows the choices of its "plot" property to the
 * plots inside the chosen group and resets "plot" to its default.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.post.props.PlotReferenceCheck;

public class PlotToPlotGroupEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private PlotToPlotGroupEvent() {
    super(PostEvent.PLOT_TO_PLOTGROUP);
  }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new PlotToPlotGroupEvent();
    }
    return instance;
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event)
  {
    PropertySet container = feature.getOperation().getPropSet();
    // The same check object serves both branches; its entity list is what limits the valid "plot"
    // values.
    PlotReferenceCheck refCheck = (PlotReferenceCheck)container.getFromAllProperty("plot").getCheck();
    if ("none".equals(feature.getString("plotgroup"))) {
      // Here the list is changed on the "plot" property, as the other branch also changes it
      // on "plot".
      refCheck.changeEntityList(container.getFromAllProperty("plot"), 
        (ModelEntityList) null);
    }
    else {
      // The group is looked up among the model's results by the name stored in "plotgroup".
      ResultFeature plotGroup = feature.getModel()
        .result(feature.getString("plotgroup"));
      refCheck.changeEntityList(container.getFromAllProperty("plot"), (ModelEntityList)plotGroup
        .getFeature());
    }
    // The reset runs after the list change, so the default is chosen from the new list.
    refCheck.resetToDefault(feature, "plot");
  }
}
