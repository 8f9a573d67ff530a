/*
 * Declares the operations of an IPropBlock-typed property block: setup, selection queries,
 * conversion to element syntax, event hooks and a multiphysics license query. Each takes either a
 * general PropFeature or the narrower ExtraDimFeature. Every method declared here receives a
 * feature except createPropSet, which takes no argument.
 */
package com.zentaria.model.operations;

import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.List;

public interface IExtraDimOperation extends IPropBlockOperation<IPropBlock> {
   public void initialize(PropFeature feature);

   public ISelectionFilter getSelectionFilter(PropFeature feature);

   public void checkNewModelNode(PropFeature feature, ModelNode modelNode);

   public List<AbstractSelection> getSelections(PropFeature feature);

   public PropertySet createPropSet();

   public Element toElementSyntax(ExtraDimFeature feature);

   public String[] getExtraGeometries(ExtraDimFeature feature);

   public boolean isUsedBySelection(PropFeature feature);

   public void resetXDSelections(ExtraDimFeature feature);

   public boolean refersToXDModel(ExtraDimFeature feature, String modelTag);

   public void postCreateInitGUI(ExtraDimFeature feature);

   public void addEventHandlers(ExtraDimFeature feature);

   public void doHandleEvent(NodeEvent event, ExtraDimFeature feature);

   /**
    * Default for operations that add no license needs: returns a new zero-length array, never
    * null, so callers can loop over the result without a check.
    */
   default public LicenseRequirement[] multiphysics(StudyFeature studyFeat, ExtraDimFeature extraDimFeat, EVAL mphStudy) {
      return new LicenseRequirement[0];
   }
}
