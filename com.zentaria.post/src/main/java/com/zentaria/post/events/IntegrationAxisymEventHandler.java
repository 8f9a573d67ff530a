/*
 * Sets a feature's "dataisaxisym" property from whether the geometry sequence behind its base
 * dataset is axisymmetric, and recomputes it on every entity event.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;

public class IntegrationAxisymEventHandler extends PostEventHandler {
  private static PostEventHandler instance = null;

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new IntegrationAxisymEventHandler();
    }
    return instance;
  }

  private IntegrationAxisymEventHandler() {
    super(PostEvent.INTEGRATIONAXISYM);
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    updateAxisymFlag(feature);
  }


  /**
   * The result defaults to "off": a missing base dataset or a null geometry sequence both give
   * "off", and only an axisymmetric geometry gives "on". The cast assumes the dataset's operation
   * is an AbstractDataSetOperation.
   */
  public static void updateAxisymFlag(PropFeature feature) {
    DatasetFeature df = DatasetUtil.getBaseDataset(feature);
    boolean axisymmetric = false;
    if (df != null) {
      GeomSequence geom = ((AbstractDataSetOperation)df.getOperation()).getEMFGeomSequence();
      if (geom != null) {
        axisymmetric = geom.isAxisymmetric();
      }
    }
    feature.set("dataisaxisym", axisymmetric ? "on" : "off");
  }
}
