/*
 * Provides throwing default bodies for the MaterialList operations declared here. A type
 * implementing ExternalMaterialList is a MaterialList of T whose creation, copying, current-model,
 * validity, ordering, selection filter cache and string property calls all raise
 * UnsupportedOperationException unless the implementor overrides them. None of these bodies reads
 * or writes anything, so a value passed to set or cacheFilteredDomains is never seen by getString
 * or getFilteredDomains.
 */
package com.zentaria.model.external;

import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.selections.ISelectionFilter;

import java.util.List;

/**
 * T is bounded by Material, yet the create and addCopy bodies declare a plain Material return;
 * since they throw, no element of any type is produced.
 */
public interface ExternalMaterialList<T extends Material> extends MaterialList<T>, ExternalPropFeatureList<T> {
   @Override
   default Material create(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default Material create(String tag, String type) {
      throw new UnsupportedOperationException();
   }

   @Override
   default Material create(String tag, String type, String name) {
      throw new UnsupportedOperationException();
   }

   /**
    * material is not read, so copying a null material and a real one both throw, and no check for
    * a clashing tag takes place.
    */
   @Override
   default Material addCopy(Material material, String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getCurrentModel() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setCurrentModel(String modelTag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void touch() {
      throw new UnsupportedOperationException();
   }

   @Override
   default List<Boolean> getValid() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void createReset(MaterialList source, boolean flag) {
      throw new UnsupportedOperationException();
   }

   /**
    * Neither true nor false is returned for any tag, including one that was never created.
    */
   @Override
   default boolean isValid(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void initializeSelectionFilterCache(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void move(String tag, int position) {
      throw new UnsupportedOperationException();
   }

   @Override
   default ISelectionFilter.DomainStatusInfo getFilteredDomains(String tag) {
      throw new UnsupportedOperationException();
   }

   @Override
   default void clearSelectionFilterCache(String tag) {
      throw new UnsupportedOperationException();
   }

   /**
    * info is dropped, so a following getFilteredDomains or clearSelectionFilterCache for the same
    * tag throws rather than finding it.
    */
   @Override
   default void cacheFilteredDomains(String tag, ISelectionFilter.DomainStatusInfo info) {
      throw new UnsupportedOperationException();
   }

   default ParamValue addParameter(String name, ParamSpec spec) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String getString(String name) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String[] getStringArray(String name) {
      throw new UnsupportedOperationException();
   }

   @Override
   default String[][] getStringMatrix(String name) {
      throw new UnsupportedOperationException();
   }

   /**
    * Each set overload declares MaterialList<Material> as its return type, which would allow
    * chained calls, but each throws first and leaves nothing to chain on.
    */
   @Override
   default MaterialList<Material> set(String name, String value) {
      throw new UnsupportedOperationException();
   }

   @Override
   default MaterialList<Material> set(String name, String[] values) {
      throw new UnsupportedOperationException();
   }

   @Override
   default MaterialList<Material> set(String name, String[][] values) {
      throw new UnsupportedOperationException();
   }

   /**
    * Throws just as set does, so neither the logged nor the unlogged path changes a value.
    */
   @Override
   default MaterialList<Material> setWithoutLogging(String name, String value) {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean busyOnDuplicate() {
      throw new UnsupportedOperationException();
   }

   @Override
   default boolean groupAdjustOnMove() {
      throw new UnsupportedOperationException();
   }

   @Override
   default void setGroupAdjustOnMove(boolean adjust) {
      throw new UnsupportedOperationException();
   }

   @Override
   default IDefinitionsInfo<Material> getDefinitionsInfo() {
      throw new UnsupportedOperationException();
   }

   /**
    * positions may hold zero, one or many entries; the count makes no difference, because the body
    * throws before reading it.
    */
   @Override
   default String[][] insert(String name, String[] values, String... positions) {
      throw new UnsupportedOperationException();
   }
}
