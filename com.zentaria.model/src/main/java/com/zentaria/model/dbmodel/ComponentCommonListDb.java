/*
 * Presents a component's view of a model's common list. Every created feature is stored in the
 * base CommonListDb under a model tag and then assigned to this view's parent model. The reset,
 * selection-filter cache, definitions and nonlinearity-mute methods all throw
 * UnsupportedOperationException here. Moving goes to ComponentListsUtil. Inserting is allowed only
 * when the parent model is a standard one.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.ComponentCommonList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;

import java.util.Arrays;
import java.util.List;

public class ComponentCommonListDb extends ComponentPropFeatureListDb<CommonFeature>
  implements ComponentCommonList<CommonFeature> {
  protected ComponentCommonListDb(Node node) {
    super(node);
  }

  @Override
  public CommonListDb getBaseList() {
    return (CommonListDb) super.getBaseList();
  }

  @Override
  public CommonFeature create(String tag, String op) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, op)) {
      // The parent model's own tag is passed as the target model, and the parent model is assigned
      // after creation so the feature is tied to this view.
      final CommonFeature common = getBaseList().create(tag, op, getParentModel().tag());
      assignParentModel(common);
      return handle.completeLog(common);
    }
  }

  @Override
  public CommonFeature create(String tag, String op, String componentTag) {
    ((ModelNodeDb) getParentModel()).requireOwnEntity(getModel().component(componentTag), "component");
    // The component ownership check above runs before the history log is begun, so a component
    // that belongs to another model fails before any logging starts.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, op, componentTag)) {
      final CommonFeature common = getBaseList().create(tag, op, componentTag);
      assignParentModel(common);
      return handle.completeLog(common);
    }
  }

  @Override
  public void createReset(PropFeatureList parent, ModelEntity container, boolean resetTags) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void postCreateReset(PropFeatureList l) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void move(String tag, int steps) {
    ComponentListsUtil.move(this, tag, steps);
  }

  @Override
  protected boolean isCacheInvalidated(ModelEntityDb.StoredComponentChanged ownerChangeEvent,
    ModelEntityDb.StoredComponentChanged myChangeEvent) {
    // Only the entity of this view's own change event is checked; the owner's event is not used.
    // Changes to geometry sequences, selections or common features invalidate the cache.
    return myChangeEvent.getEntity() instanceof GeomSequence ||
      myChangeEvent.getEntity() instanceof AbstractSelection ||
      myChangeEvent.getEntity() instanceof CommonFeature;
  }

  @Override
  public List<ComponentSyntaxUtil.ComponentListType> getListType() {
    // This view reports exactly one list type, Common.
    return Arrays.asList(ComponentSyntaxUtil.ComponentListType.Common);
  }

  @Override
  public void initializeSelectionFilterCache(String cacheID) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void clearSelectionFilterCache(String cacheID) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void cacheFilteredDomains(String cacheID, ISelectionFilter.DomainStatusInfo domainStatus) {
    throw new UnsupportedOperationException();
  }

  @Override
  public ISelectionFilter.DomainStatusInfo getFilteredDomains(String cacheID) {
    throw new UnsupportedOperationException();
  }

  @Override
  public IDefinitionsInfo<CommonFeature> getDefinitionsInfo() {
    throw new UnsupportedOperationException();
  }

  @Override
  public String[][] insert(String srcdev, String[] path, String... dstmod) {
    // Any parent model type other than STANDARD raises FlException instead of inserting.
    if (getParentModel().getModelType() == MODEL_NODE_TYPES.STANDARD) {
      return super.insert(srcdev, path, dstmod);
    }
    throw new FlException("Cannot_find_any_component_for_inserting");
  }

  @Override
  public boolean muteGeoemtricNonlinearityUpdates() {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean muteGeometricNonlinearityUpdates(boolean doMute) {
    throw new UnsupportedOperationException();
  }
}
