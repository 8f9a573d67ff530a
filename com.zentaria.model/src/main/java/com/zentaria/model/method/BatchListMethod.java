/*
 * Provides the behaviour of the batch list that holds top-level batch features: removal by name, a
 * two-step save and update of their state keys, and reset from a source list.
 * doSaveBatchFeatureStateKeys must run before doUpdateBatchFeatureStateKeys, since the flags it
 * sets decide which keys the update saves.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.HashMap;

public class BatchListMethod extends ModelEntityMethod {
  public BatchListMethod(final PrimitiveModelEntity pme) {
    super(pme);
  }
  
  @Override
  protected String getDisplayText() {
    return FlLocale.getString("Batch");
  }
  
  @Override
  public BatchList getMe() {
    return (BatchList) getEntity();
  }
  
  public void remove(String featureName) {
    getMe().getFeature().remove(featureName);
  }

  public void doSaveBatchFeatureStateKeys() {
    BatchList l = getMe();
    for (PropFeature pf : l.feature()) {
      BatchFeature bf = (BatchFeature) pf;
      // Marks each feature whose state key is unchanged now; the later update saves keys only for
      // marked features that changed since, leaving earlier pending changes in place.
      bf.setResetStateKey(!bf.isStateKeyChanged());
    }
  }

  public void doUpdateBatchFeatureStateKeys() {
    BatchList l = getMe();
    for (PropFeature pf : l.feature()) {
      if (pf.isStateKeyChanged() && ((BatchFeature) pf).isResetStateKey()) {
        pf.saveStateKey();
      }
    }
  }

  public void createReset(final BatchList src, final boolean reInit) {
    createResetCommon(src, reInit);
    getMe().getFeature().createReset(src.getFeature(), src, reInit);
    // On reInit, each local feature not derived from another, with a same-tag source feature,
    // copies its study tag onto that source feature when the study exists in the source model and
    // differs.
    if (reInit) {
      // Set same study reference as in source
      HashMap<String, BatchFeature> mb = new HashMap<String, BatchFeature>();
      for (PropFeature pf : src.getFeature()) {
        mb.put(pf.tag(), (BatchFeature) pf);
      }
      for (PropFeature pf : getMe().getFeature()) {
        BatchFeature  sb = (BatchFeature) pf;
        if (sb.getDerivedFrom() == null) {
          BatchFeature db = mb.get(pf.tag());
          Study sf = sb.getStudyFeature();
          if (sf != null && db != null && FlStringUtil.contains(src.getModel().study().tags(), sf.tag()) 
              && !sf.tag().equals(db.study())) {
            db.study(sf.tag());
          }
        }
      }
    }
  }  
}
