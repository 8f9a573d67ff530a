/*
 * Implements ISelectionFilter with defaults that allow nothing: flags are false, arrays are empty,
 * lookups return null, and notifications and cache hooks do nothing. Subclasses override only what
 * they need. A few defaults derive from other methods, so overriding getAllowedTypes,
 * singleSelection or getAllowedGeometries also changes isVirtualSelection, doesNotAllowAll or
 * getPrincipalGeometry.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.DrawObject;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Collections;
import java.util.List;

public class SelectionFilterAdapter implements ISelectionFilter {
   public boolean allowInherit() {
      return false;
   }

   public boolean allowVoidDomains() {
      return false;
   }

   public boolean inheritIsDefault() {
      return false;
   }

   public boolean allowMeshInterior() {
      return false;
   }

   public int[] getAllowedEDims() {
      return new int[0];
   }

   public boolean haveDynamicEDims() {
      return false;
   }

   public String[] getAllowedGeometries() {
      return new String[0];
   }

   public SelectionType[] getAllowedTypes() {
      return new SelectionType[0];
   }

   public DomainStatusInfo getDomainStatus(int dim, boolean flag) {
      return null;
   }

   public boolean domainFiltering() {
      return false;
   }

   public String getLastAllowedFeature() {
      return null;
   }

   public String getAllowedFeature() {
      return null;
   }

   public boolean singleSelection() {
      return false;
   }

   public boolean doesNotAllowAll() {
      // Follows singleSelection, so a subclass that overrides singleSelection changes both.
      return this.singleSelection();
   }

   public void notifySelectionChanged(AbstractSelection selection, Notification notification) {
   }

   public void notifySelectionChanged(com.zentaria.model.internal.AbstractSelection selection) {
   }

   public GeomSequenceWrapper resolveGeometry(String tag) {
      return null;
   }

   public DomainStatus[] getDomainStatus(DrawObject object, int dim) {
      return null;
   }

   public DomainStatus[] getDomainStatus(com.zentaria.model.internal.GeomObject object, int dim) {
      return null;
   }

   public SelectionFeature resolveNamedSelection(String tag) {
      return null;
   }

   public int getSelectionCacheTag(int tag) {
      // Returns the tag unchanged by default.
      return tag;
   }

   public boolean isVirtualSelection() {
      // False with the default empty type list; true once a subclass lists VIRTUALOBJECTDIM.
      return ArrayUtil.contains(this.getAllowedTypes(), SelectionType.VIRTUALOBJECTDIM);
   }

   public boolean allowExtraDimensions() {
      return false;
   }

   public ISelectionFilter getExtraDimensionFilter(IGeomSequence sequence) {
      // A subclass whose allowExtraDimensions returns true must override this too.
      throw new UnsupportedOperationException("Extra dimensions not supported");
   }

   public GeomSequenceWrapper resolveDeformedGeometry(GeomSequenceWrapper wrapper) {
      // Returns the wrapper as given.
      return wrapper;
   }

   public String getPrincipalGeometry() {
      // A single allowed geometry gives its tag; zero or several give null.
      return this.getAllowedGeometries().length == 1?this.getAllowedGeometries()[0]:null;
   }

   public boolean allowMesh(MeshSequence sequence) {
      // False by default, which makes MeshSelectionMethod.mesh throw for any tag.
      return false;
   }

   public void initializeSelectionFilterCache() {
   }

   public void clearSelectionFilterCache() {
   }

   public List<String> getDataBinding() {
      return Collections.emptyList();
   }
}
