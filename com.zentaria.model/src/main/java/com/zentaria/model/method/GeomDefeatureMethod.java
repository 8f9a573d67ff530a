/*
 * Turns a defeature entity's current settings into a new feature in the same geometry sequence and
 * runs it. delete copies the locally set properties, the input selection and, when the operation
 * has defeaturing detail, the detail selection into the new feature. It then runs the sequence and
 * restores the sequence's last-defeature bookkeeping. Afterwards it either points this entity's
 * input at the new feature or reinitializes it. If the run fails, the new feature is removed and
 * the exception propagates.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomDefeature;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IGeomDefeatureInternal;
import com.zentaria.model.method.internal.IGeomObjectGroupSelectionInternal;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

public class GeomDefeatureMethod extends GeomFeatureMethod
{
  public GeomDefeatureMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public IGeomDefeatureInternal getMe()
  {
    return (IGeomDefeatureInternal)getEntity();
  }

  public GeomFeature delete(String tag, boolean deleteAll)
  {
    IGeomSequenceInternal sequence = (IGeomSequenceInternal)getMe().getSequence();
    // The new feature is created under the caller's tag with this entity's operation id.
    GeomFeature feature = sequence.create(tag, getOperationId());
    IGeomOperation operation = operation();
    PropertySet propSet = operation().getPropSet();
    String[] properties = getMe().properties();
    // Properties that have an external value are not copied; only the values held on this entity
    // are transferred.
    for (String property : properties) {
      if (!propSet.getFromAllProperty(property).hasExternalValue()) {
        feature.set(property, getMe().getPropValueInternal(property).getValue());
      }
    }
    // True when the new feature's input accepts whole objects; this decides both how the selection
    // is copied and what happens to this entity's own selection afterwards.
    boolean objectInput = ArrayUtil.contains(feature.selection("input").getSelectionFilter().getAllowedTypes(), ISelectionFilter.SelectionType.OBJECT);
    GeomObjectSelection selection = getMe().selection("input");
    int dim = selection.getDim();
    GeomObjectSelection featureSelection = feature.selection("input");
    // A local selection that refers to a named selection is copied by name; otherwise either the
    // objects alone are copied, or the objects plus their entities at the selection's dimension.
    if ((selection instanceof LocalGeomObjectSelection)&&!selection.named().isEmpty())
    {
      featureSelection.named(selection.named());
    }
    else if (objectInput) {
      featureSelection.init();
      featureSelection.set(selection.objects());
    } else {
      featureSelection.init(dim);
      String[] objects = selection.objects();
      featureSelection.set(objects, selection.entities(objects, dim));
    }
    // The deleteAll flag maps to the "delete" property value "all" or "selected", and the detail
    // selection is copied from this entity.
    if (operation.hasDefeaturingDetail()) {
      feature.set("delete", deleteAll ? "all" : "selected");
      ((IGeomObjectGroupSelectionInternal)feature.detail()).initializeFromOther(getMe().detail());
    }

    // Captured before running because running can change them; the finally block puts them back
    // whether the run succeeds or fails.
    GeomDefeature lastDefeature = sequence.getLastDefeature();
    GeomObjectSelection lastDetailSelection = sequence.getLastDetailSelection();
    try {
      sequence.runCurrent();
    } catch (FlException e) {
      // Removing the tagged feature keeps a failed defeature from staying in the sequence.
      sequence.feature().remove(tag);
      throw e;
    }
    finally {
      sequence.setLastDefeature(lastDefeature);
      sequence.setLastDetailSelection(lastDetailSelection);
    }

    // This entity's own detail selection is refreshed against the geometry the run produced.
    if (operation.hasDefeaturingDetail()) {
      ((IGeomObjectGroupSelectionInternal)getMe().detail()).refreshSelection();
    }

    if (objectInput) {
      // With object input, the entity's input now refers to the new feature's tag and find is
      // rerun; a failure of find passes through processLibDetails before it is rethrown.
      selection.set(tag);
      try
      {
        operation().find(false);
      } catch (FlException e) {
        processLibDetails(e);
        throw e;
      }
    } else {
      // Without object input, the input selection is reinitialized at its previous dimension.
      selection.init(dim);
    }
    return feature;
  }
}
