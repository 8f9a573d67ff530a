/*
 * Keeps result features in step with the datasets their data properties point to. These are the
 * base "data" property plus one "data"+suffix property for each entry of "extradatasuffix". On
 * attach, and when one of those properties changes, the feature is registered for attribute events
 * with ID 28 on each referenced dataset, and the listener on the previously referenced dataset is
 * removed. Every property or entity event ends in refreshFeature, which flips the touched flag,
 * marks the feature edited, recurses into children that read their parent's data, resets data
 * references no longer allowed and resets the selection block.
 */
package com.zentaria.post.events;

import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.ResultFeatureList;
import com.zentaria.model.internal.events.ENTITY_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.nativeutil.properties.CheckedProperty;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.post.PostOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;

import java.util.Iterator;

public class DataPropertyEventHandler extends PostEventHandler {
  private static PostEventHandler instance = null;

  /**
   * Creates the single shared handler on the first call; later calls return the same object.
   */
  public static PostEventHandler getInstance(){
    if (instance == null) {
      instance = new DataPropertyEventHandler();}
    return instance;
  }

  private DataPropertyEventHandler() {
    super(PostEvent.DATAPROPERTY);
  }

  @Override
  public void onAttach(PropFeature feature, ModelEventManager manager){
   addDataHandlers(manager, feature);
  }

  /**
   * Builds the data property names with "data" always first, then "data" joined with each
   * extradatasuffix entry, so suffixes {"2","3"} give {"data","data2","data3"}.
   */
  private static String[] dataSuffixes(PropFeature feature) {
    FlStringList l = new FlStringList();
    l.add("data");
    if(feature.hasProperty("extradatasuffix")) {
      for(String s: feature.getStringArray("extradatasuffix")) {
        l.add("data" + s);
      }
    }
    return l.toArray();
  }

  private void addDataHandlers(ModelEventManager manager, PropFeature feature) {
    for (String suffix : dataSuffixes(feature)) {
      addDataHandler(manager, feature, suffix);
    }
  }

  /**
   * Walks every data property name of the feature and registers it as an attribute listener (ID
   * 28) on each referenced dataset; "parent" and "none" name no dataset of their own, so they get
   * no listener.
   */
  private void addDataHandler(ModelEventManager manager, PropFeature feature, String suffix) {
    for (String s : dataSuffixes(feature)) {
      String id = feature.getString(s);
    if (!"parent".equals(id) && !"none".equals(id)){
        ModelEntity ent = DatasetUtil.getDataset(feature, s);
      manager.addEntityEventHandler(ent,
              ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature,
              getEventType().toString(), false);
    }
  }
  }

  @Override
  public void onPropertyChanged(PropFeature feature, PropertyEvent event) {
    ModelEventManager manager = event.getEventManager();
    // True only when the changed property is one of the names from dataSuffixes, such as "data" or
    // "data2"; other changes skip the listener swap but still refresh.
    boolean isDataProp = OperationUtil.contains(dataSuffixes(feature), event.getPropName());
    // if data property has changed
    if (isDataProp) {
    Object oldV = event.getOldValue();
    // The removal must use the same event type, ID 28, feature and type string as addDataHandler,
    // or the old registration would not match.
    if (oldV instanceof ModelEntity) {
          // stop listening to the previous dataset
          manager.removeEntityEventHandler((ModelEntity) oldV,
                  ENTITY_EVENT_TYPES.ATTRIBUTE, 28, feature,  getEventType().toString(), false);
        }
      }
      // This runs on any property change: a data property set to "parent" also refreshes the
      // result feature of the containing list.
      for (String suffix : dataSuffixes(feature)) {
      if ("parent".equals(feature.getString(suffix)) && feature.getContainer() instanceof ResultFeatureList) {
          refreshFeature((ResultFeature) ((ResultFeatureList) feature.getContainer()).getFeature());
        }
      }
    if (isDataProp) {
        // Registers again after the old listener was removed, so attribute changes on the new
        // dataset reach onEntityChanged.
        addDataHandler(manager, feature, event.getPropName());
      }
      // update the current feature;
    refreshFeature((ResultBaseFeature) feature);
    }

  @Override
  public void onEntityChanged(PropFeature feature, ModelEntityEvent event) {
    // The cast assumes every feature this handler is attached to is a ResultBaseFeature.
    refreshFeature((ResultBaseFeature) feature);
  }

  /**
   * Flipping the touched flag instead of setting it makes every call an actual change. The status
   * is written only when isEdited reports false.
   */
  public static void refreshFeature(ResultBaseFeature feature) {
    feature.setTouched(!feature.isTouched());
    if (!feature.isEdited()) {
      feature.setStatus(FEATURE_STATUS.EDITED);
    }

    if (feature instanceof ResultFeature) {
        for (Iterator iterator = feature.getFeature().iterator(); iterator.hasNext();) {
          PropFeature child = (PropFeature) iterator.next();
          // Because && binds tighter than ||, a child is refreshed when its data is "parent" or
          // when it has no data property; children pointing at another dataset are left alone.
          if (child.hasProperty("data") && child.getString("data").equals("parent") || !child.hasProperty("data")){
            refreshFeature((ResultBaseFeature) child);
          }
        }
      }

      for (String suffix : dataSuffixes((PropFeature) feature)) {
        // A null property means the operation defines no property with that name, and the name is
        // skipped.
        Property p = feature.getOperation().getPropSet().getFromAllProperty(suffix);

        // check that the property is valid
        if (p != null && !ArrayUtil.contains(p.getCheck().getAllowedValues(), feature.getString(suffix))) {
          // A value missing from the allowed values is reset to its default by the external check,
          // cast to ReferencePropCheck.
          ReferencePropCheck referenceCheck = (ReferencePropCheck) (Object) p.getExternalCheck();
          referenceCheck.resetToDefault(feature, suffix);
        }
      }
      // Only features with a selection have a selection block entry to reset.
      if (feature.hasSelection()) {
        // reset the selection block
        ((PostOperation) (feature.getOperation())).getSelectionBlock().reset(feature);
      }
  }
}
