/*
 * Keeps a feature's "bndselection" reference pointing into the selection list that belongs to the
 * geometry of its dataset. When an entity it listens to changes, it finds the dataset's geometry
 * sequence. With none, it falls back to the model's selections. When the current selection belongs
 * to another geometry, it switches lists and resets the property.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;

public class NamedSelectionEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private NamedSelectionEvent()
  {
    super(PostEvent.NAMED_SELECTION);
  }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new NamedSelectionEvent();
    }
    return instance;
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    Property prop = feature.getOperation().getPropSet().getFromAllProperty("bndselection");
    // Features whose operation has no "bndselection" property are ignored.
    if (prop == null) return;
    Selection sel = (Selection)feature.getReference("bndselection");
    GeomSequence gs = null;
    DatasetFeature ds = DatasetUtil.getDataset(feature);
    if (ds != null) {
      gs = ((AbstractDataSetOperation)ds.getOperation()).getEMFGeomSequence();
    }
    ReferencePropCheck refCheck = (ReferencePropCheck)prop.getCheck();
    if (gs == null) {
      refCheck.changeEntityList(prop, (ModelEntityList)feature.getModel().selection());
      refCheck.resetToDefault(feature, "bndselection");
    }
    else if ((sel == null) || (!(((Object)gs).equals(sel.getGeomSequence())))) {
      // A geometry from a save point takes its selection list from the matching save-point
      // geometry rather than from the live model.
      if (gs.getModel().isSavePoint())
      {
        refCheck.changeEntityList(prop, 
          (ModelEntityList)feature.getModel().savePoint(gs.getModel().tag()).geom().getSavePointGeom(gs).selection());
      }
      else {
        refCheck.changeEntityList(prop, (ModelEntityList)feature.getModel().selection());
      }
      refCheck.resetToDefault(feature, "bndselection");
    }
  }
}
