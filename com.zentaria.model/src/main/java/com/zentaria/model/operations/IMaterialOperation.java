/*
 * Declares what a material operation supplies for a Material. Many methods take the owning
 * Material as an argument rather than reading it from the operation. It joins ICopyPasteOperation
 * on Material with IPropBlockOperation of block type T. Its members cover the entity property set,
 * events, tables, appearance, property sources, multiphysics and study domains, selection filters,
 * tag changes, duplication, copying and import. Several members have default bodies with a fixed
 * answer, so implementers override only those that differ.
 */
package com.zentaria.model.operations;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;

import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface IMaterialOperation<T extends IPropBlock> extends ICopyPasteOperation<Material>, IPropBlockOperation<T> {
  public void initialize(PropFeature parentFeature);

  public void initializeEntityPropSet(Material material, boolean fromDuplicate);

  public ModelEntityPropSet getEntityPropSet(Material owner);

  public void addEventHandlers(EventManagerWrapper eventManager, PropFeature f);

  /**
   * Takes a PropFeature owner, whereas the next overload takes a MultiphysicsEvent with a Material
   * owner.
   */
  public void handleEvent(EventWrapper eventWrapper, PropFeature owner);

  public void handleEvent(MultiphysicsEvent multiphysicsEvent, Material owner);

  public String[][] createTable(Material owner, boolean sortData);

  public String getShortName();

  public void setAppearance(Material owner, String appearanceTag);

  public String getAppearance(Material owner);

  public Material getPropertySource(Material owner, int dim);

  public Collection<Material> getAllPropertySources(Material owner);

  /**
   * Returns the license requirements for the study and evaluation setting as an array.
   */
  public LicenseRequirement[] multiphysics(StudyFeature study, Material owner, EVAL eval);

  public void addMaterialDomains(StudyFeature study, Material owner, EVAL eval);

  public List<String> getElementSyntax(Material owner);

  public boolean isValid(Material owner);

  public String[] getAllowedLocalOperationIDs();

  public String[] getAllowedGlobalOperationIDs();

  public boolean allowsPropertyGroups(Material owner);

  public boolean isParameterDependent(Material owner, String[] paramNames);

  public String docMarker();

  public Collection<String> getUsedFileTags(Material owner);

  public int[] getAllowedEdims(Material owner, int feat_edim);

  /**
   * Picks one dimension for the owner given the feature's edim, beside the allowed set from
   * getAllowedEdims.
   */
  public int getPreferredEdim(Material owner, int feat_edim);

  public ISelectionFilter getSelectionFilter(Material owner, AbstractSelection selection);

  public void postCreateInit(Material owner);

  public void postLoadInitializeThis(Material owner);

  public void handleRemove(Material owner);

  public void postDoCreateDuplicate(Material closure, Material material);

  public void preTagChange(Material owner, String oldTag, String newTag);

  public void postTagChanged(Material owner, String oldTag, String newTag);

  public IApplPostInfo getPostInfo(Material owner);

  public IGeomSequence getGeom(Material owner);

  public boolean hasLinkToMaterial(Material owner, String matTag, boolean recursive);

  public void postLoadMigrate(Material owner, int flags, int oldVersion);

  public void preDuplication(Material fromMaterial, Material createdMaterial);

  /**
   * The caller-supplied BiConsumer over two Materials lets the caller add its own set-up while a
   * copy under copyTag is made.
   */
  public Material createCopy(MaterialList<? extends Material> owner, Material mat, String copyTag,
      BiConsumer<Material, Material> copyEntryInitSetup);

  public boolean canAddToLib(Material owner);

  public void importData(Material owner, String path);

  /**
   * Defaults to true, so the operation is listed unless an implementation overrides this.
   */
  public default boolean showInContextMenu(PropFeature parentFeature) {
    return true;
  }

  public boolean isIntersected(Material owner, Material other, String tag,
      Function<MaterialUtil.EntityBaseDimensionInfo, Boolean> included);

  public boolean canPaste(Material owner, IModelEntity modelEntity, String[] uniqueIds);

  public boolean isDeactivatable(Material owner);

  /**
   * The three boolean defaults below all return false.
   */
  public default boolean isModified(Material owner) {
    return false;
  }

  public default boolean isLocalLayeredMaterial(Material owner) {
    return false;
  }

  public default boolean isLayeredMaterial(Material owner) {
    return false;
  }

  /**
   * Defaults to an empty string rather than null, unlike getErrorMessage.
   */
  public default String getWarningMessage(Material owner) {
    return "";
  }

  public default void refreshOnChangedComponent(Material owner, String changedComponentTag) {
    return;
  }

  public void reInitializeSelection(Material owner);

  /**
   * Defaults to null, so callers must handle a null array.
   */
  public default String[] getErrorMessage(Material owner) {
    return null;
  }

}
