/*
 * Checks a property that names a function and resolves that name in the function list. It runs two
 * parallel paths: one for the dbimodel feature and list types and one for the EMF-layer types
 * under the internal package, chosen by which constructor and overload is used. A configured
 * default value marks "no function". Resolving the default gives null, and handleRemove writes it
 * back when the referenced function goes away. The same removal then detaches the property from
 * its entity list and removes the owning feature from its container. getAllowedValues lists only
 * functions that are not derived from another entity, and never includes the default.
 */
package com.zentaria.model.functions;

import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.ReferencePropCheck;

import java.util.ArrayList;

/**
 * Default checker used to ensure the validity of references to functions from PropFeatures.
 */
public class FunctionReferenceCheck extends ReferencePropCheck
{
  /**
   * The sentinel meaning no function reference; it is never resolved to an entity.
   */
  private final String defaultValue;

  public FunctionReferenceCheck(PropFeature feat, FunctionFeatureList list, String defaultValue)
  {
    super(feat, list);
    this.defaultValue = defaultValue;
  }

  /** The same for a feature and functions of the EMF layer. */
  public FunctionReferenceCheck(com.zentaria.model.internal.PropFeature feat, com.zentaria.model.internal.FunctionFeatureList list, String defaultValue)
  {
    super(feat, list);
    this.defaultValue = defaultValue;
  }

  /** The same for a check of the EMF layer. */
  @Override
  public com.zentaria.model.internal.ModelEntity resolveEMF(String entityName)
  {
    com.zentaria.model.internal.ModelEntityList<?> list = resolveEMFEntityList();
    // Returns null when the list is missing or the name equals the default; entityName must not be
    // null because equals is called on it.
    return list != null && !entityName.equals(defaultValue) ? list.get(entityName) : null;
  }

  @Override
  public void resetToDefault(com.zentaria.model.internal.PropFeature feature, String propName)
  {
    feature.set(propName, defaultValue);
  }

  @Override
  public void handleRemove(com.zentaria.model.internal.PropFeature feature, String propName)
  {
    // Order matters: the property is set back to the default before the list link is cleared and
    // the feature is deleted from its container by tag.
    resetToDefault(feature, propName);
    // Passing null unlinks the property from any entity list, so it no longer follows list events
    // after removal.
    changeEntityList(feature.getOperation().getPropSet().getFromAllProperty(propName), (com.zentaria.model.internal.ModelEntityList<?>)null);
    ((com.zentaria.model.internal.PropFeatureList) feature.getContainer()).remove(feature.tag());
  }

  @Override
  public boolean addListEventsToComposite()
  {
    // Asks for events of the referenced list to be added to the composite.
    return true;
  }

  @Override
  public String[] describeValid()
  {
    // Returns a single descriptive key rather than real values.
    return new String[]{"A_reference_to_a_function"};
  }

  @Override
  public ModelEntity resolveEntity(String entityName)
  {
    // Same rule as the EMF path: null for a missing list or for the default name, otherwise a
    // lookup by name.
    return getFunctionList() != null && !entityName.equals(defaultValue) ? getFunctionList().get(entityName) : null;
  }

  @SuppressWarnings("unchecked")
  private FunctionFeatureList<? extends PropFeature> getFunctionList()
  {
    // Unchecked cast: it assumes the resolved entity list is a function feature list.
    return (FunctionFeatureList<? extends PropFeature>) resolveEntityList();
  }

  @Override
  public void resetToDefault(PropFeature feature, String propName)
  {
    feature.set(propName, defaultValue);
  }

  @Override
  public void handleRemove(PropFeature feature, String propName)
  {
    resetToDefault(feature, propName);
    changeEntityList(feature.getOperation().getPropSet().getFromAllProperty(propName), (com.zentaria.model.dbimodel.ModelEntityList<?>)null);
    ((PropFeatureList) feature.getContainer()).remove(feature.tag());
  }

  @SuppressWarnings("rawtypes")
  @Override
  public String[] getAllowedValues()
  {
    ArrayList<String> allowed = new ArrayList<>();
    // A non-null inherited propFeature selects the EMF path; otherwise the dbimodel function list
    // is read.
    if (propFeature != null) {
      com.zentaria.model.internal.ModelEntityList<?> emfList = resolveEMFEntityList();
      if (emfList != null) {
        for (com.zentaria.model.internal.ModelEntity f2 : emfList) {
          // Entities derived from another one are skipped, so only original functions are offered.
          if (f2.getDerivedFrom() == null)
            allowed.add(f2.tag());
        }
      }
      return allowed.toArray(new String[allowed.size()]);
    }
    FunctionFeatureList funcList = getFunctionList();
    if (funcList != null) {
      for (Object pf : funcList) {
        PropFeature f2 = (PropFeature)pf;
        if (f2.getDerivedFrom() == null)
          allowed.add(((FunctionFeature)f2).tag());
      }
    }
    // An empty array results when no list resolves.
    return allowed.toArray(new String[allowed.size()]);
  }
}
