/*
 * Supplies throwing default bodies for the Material operations declared here. A type implementing
 * ExternalMaterial is a Material whose selection, validity, event type, material type, identifier,
 * rule, contribution, material model and image calls all raise UnsupportedOperationException
 * unless the implementor overrides them. Several setters pair with getters, such as setIdentifier
 * with getIdentifier or setAllowVoids with isAllowVoids. Interfaces keep no instance state, so
 * nothing a setter receives is stored, and the matching getter throws rather than returning it.
 * Callers holding only the Material type see no sign of this until the call runs.
 */
package com.zentaria.model.external;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.MATERIAL_TYPES;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.MaterialModelList;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ModelEntityTag;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.MaterialMethod;
import com.zentaria.model.operations.IMaterialOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.LicenseRequirement;

import java.util.Collection;
import java.util.Map;

/**
 * Where an implementing class gives its own body for one of these methods, that body takes
 * precedence over the throwing default.
 */
public interface ExternalMaterial extends Material, ExternalPropFeature {
   @Override
   default void setValid(boolean valid) {
      // valid is never read, so the material's validity cannot be changed through this default.
      throw new UnsupportedOperationException();
   }

   @Override
   default MaterialMethod method() {
      throw new UnsupportedOperationException();
   }

   @Override
   default IMaterialOperation<IPropBlock> getOperation() {
      throw new UnsupportedOperationException();
   }

   @Override
   default XDLocalSelection selection() {
      throw new UnsupportedOperationException();
   }

   @Override
   default SelectionEntity.CacheState useSelectionEntityCache(boolean useCache) {
      // No CacheState is produced for either value of useCache.
      throw new UnsupportedOperationException();
   }

   @Override
   default void touch() {
      throw new UnsupportedOperationException();
   }

   /**
    * The value passed to setEventType is dropped, and getEventType throws instead of returning an
    * int, so no fallback such as zero is ever reported.
    */
   @Override
   default void setEventType(int eventType) {
      throw new UnsupportedOperationException();
   }

   @Override
   default int getEventType() {
      throw new UnsupportedOperationException();
   }

   @Override
   default String[][] getTmpProp() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setTmpProp(String[][] props) {
      // props is neither copied nor kept; a null array and a filled one behave the same way.
      throw new UnsupportedOperationException();
   }

   @Override
   default MATERIAL_TYPES getMaterialType() {
      throw new UnsupportedOperationException();
   }

   @Override
   default MaterialList<? extends Material> getMaterialListGen() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setMaterialType(MATERIAL_TYPES materialType) {
      throw new UnsupportedOperationException();
   }

   @Override
   default Map<String, Collection<String>> getUsedPhysicalQuantityMap() {
      // No map comes back, empty or filled, so a caller cannot iterate the used quantities.
      throw new UnsupportedOperationException();
   }

   @Override
   default String getIdentifier() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setIdentifier(String identifier) {
      throw new UnsupportedOperationException();
   }

   @Override
   default ModelEntityImage image() {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getEntityImageOperationID() {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getDescription() {
      throw new UnsupportedOperationException();
   }

   @Override
   default ModelEntityTag getStudy() {
      throw new UnsupportedOperationException();
   }

   @Override
   default LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL eval) {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean muteMultiphysics() {
      throw new UnsupportedOperationException();
   }

   @Override
   default IContributionList getContribution() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setContribution(IContributionList contribution) {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean hasContribution() {
      throw new UnsupportedOperationException();
   }

   @Override
   default IApplPostInfo getPostInfo() {
      throw new UnsupportedOperationException();
   }

   @Override
   default IGeomSequence getGeom() {
      throw new UnsupportedOperationException();
   }

   /**
    * source is never read, so passing this same material, another one or null makes no difference.
    */
   @Override
   default void createReset(Material source, boolean flag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String[][] definedAndUsedParameters() {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean isAllowVoids() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setAllowVoids(boolean allowVoids) {
      throw new UnsupportedOperationException();
   }

   /**
    * materialmodel and materialModel differ only in letter case and both throw, so switching a
    * caller from one spelling to the other does not change the outcome.
    */
   @Override
   default MaterialModelList<? extends MaterialModel> materialmodel() {
      throw new UnsupportedOperationException();
   }

   /**
    * The tag lookup overloads of both spellings also throw before the tag is examined, so an
    * unknown tag is not distinguished from a known one.
    */
   @Override
   default MaterialModel materialmodel(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default MaterialModelList<? extends MaterialModel> materialModel() {
      throw new UnsupportedOperationException();
   }

   @Override
   default MaterialModel materialModel(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String materialType() {
      throw new UnsupportedOperationException();
   }

   /**
    * Unlike the no-argument materialType, this overload takes a type and declares a Material
    * return, but it still throws before the type is read.
    */
   @Override
   default Material materialType(String type) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getUsedRule(String key, String subKey) {
      throw new UnsupportedOperationException();
   }

   /**
    * key, subKey, rule and flag are all unread, and clearUsedRule below also throws, so rules can
    * be neither recorded nor cleared through these defaults.
    */
   @Override
   default void setUsedRule(String key, String subKey, String rule, boolean flag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void clearUsedRule() {
      throw new UnsupportedOperationException();
   }
}
