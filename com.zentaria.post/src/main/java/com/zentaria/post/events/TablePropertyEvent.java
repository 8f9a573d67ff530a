/*
 * Keeps a table-based plot feature in step with the table named in its "table" property. onAttach
 * and onPropertyChanged subscribe the feature to any attribute change of the table found by
 * TableFeatureResolver, after dropping the subscription on the old table. Each change then calls
 * refreshTable. It marks the feature edited, trims "xaxisdata" and "plotcolumns" to the allowed
 * column indices, and toggles a flag so listeners see the new allowed set.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.post.table.TableFeatureResolver;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Arrays;

public class TablePropertyEvent extends PostEventHandler
{
  private static PostEventHandler instance = null;

  private TablePropertyEvent() {
    super(PostEvent.TABLEPROPERTY);
  }

  public static PostEventHandler getInstance() {
    if (instance == null) {
      instance = new TablePropertyEvent();
    }
    return instance;
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager eventManager) {
    addHandler(eventManager, feature);
  }

  private void addHandler(ModelEventManager manager, PropFeature feature) {
    // A table of "none" gets no subscription.
    if (!("none".equals(feature.getString("table")))) {
      manager.addEntityEventHandler(
        TableFeatureResolver.findTable(feature), 
        ENTITY_EVENT_TYPES.ANYATTRIBUTE, 
        feature, 
        getEventType().toString(), 
        false);
    }
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event)
  {
    ModelEventManager manager = event.getEventManager();
    Object oldVal = event.getOldValue();

    if ((oldVal instanceof ModelEntity))
    {
      manager.removeEntityEventHandler((ModelEntity)oldVal, 
        ENTITY_EVENT_TYPES.ANYATTRIBUTE, 
        feature, 
        getEventType().toString(), 
        false);
    }
    addHandler(manager, feature);

    refreshTable((ResultBaseFeature)feature);
  }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event)
  {
    refreshTable((ResultBaseFeature)feature);
  }

  private void refreshTable(ResultBaseFeature feature)
  {
    feature.setTouched(!(feature.isTouched()));
    if (!(feature.isEdited())) {
      feature.setStatus(FEATURE_STATUS.EDITED);
    }

    int[] allowed = feature.getOperation().getPropSet().getFromAllProperty("plotcolumns").getCheck()
      .getAllowedInts();
    // A chosen x-axis column that is no longer allowed reverts to "auto"; "auto" itself is never
    // checked.
    if ((!("auto".equals(feature.getString("xaxisdata")))) && (!(ArrayUtil.contains(allowed, feature.getInt("xaxisdata")))))
    {
      feature.set("xaxisdata", "auto");
    }

    int[] old = feature.getIntArray("plotcolumns");
    int[] intersect = ArrayUtil.intersect(old, allowed);
    // The kept columns are sorted before comparing, so a stored {3, 1} with both columns still
    // allowed becomes {1, 3}. It is written back even though no column was dropped.
    Arrays.sort(intersect);
    if (!(Arrays.equals(old, intersect))) {
      feature.set("plotcolumns", intersect);
    }
    try
    {
      feature.getModel().hist().disable();

      // Toggle without recording history so that listeners are notified
      feature.set("plotcolumnsallowedvalues", !(feature.getBoolean("plotcolumnsallowedvalues"))); } finally {
      // The finally re-enables history even if the set throws.
      feature.getModel().hist().enable();
    }
  }
}
