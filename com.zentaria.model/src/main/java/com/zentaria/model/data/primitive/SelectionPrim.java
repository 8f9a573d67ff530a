/*
 * Holds an explicit selection: an entity dimension, an hDim value, a reference to a geometry, a
 * bitset of selected entity indices, and flag bits kept in the inherited flags field. Each logged
 * edit opens a history log, takes an editable copy through getEditableSelection, lets that copy's
 * SelectionMethod change it, installs the copy with set(selNext), and returns the Selection that
 * completeLog yields. Queries and set operations delegate to selectionMethod(), and getters read
 * through getActiveSelection(). The four fields are written as an XML "explicit" element or as a
 * fixed-order binary body. Checksums and value equality cover the same four fields. The synch
 * method behind each SelectionMethod is created lazily and chosen by the set-operation flag or by
 * the parent entity.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.AssocUpdate;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.method.SelectionSynchMethod;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternalCreator;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.model.util.saveload.emfmigration.EMFSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.interfaces.XmlElement;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectionPrim extends AbstractSelectionPrim implements ISelectionInternal{

   /**  Indicates the entity dimension of a selection */
   int dim = -1;
   /**  The hDim value of a selection, -1 when not set */
   int hDim = -1;
   /**  Resolves to the geometry reference of a selection */
   DReference geomReference;
   /**  The selected entity indices */
   CsBitSet domains;
   /**
    * Filled lazily by getSynchMethod and dropped by clearCaches, so the next request chooses the
    * kind of synch method again from the current flags and parent.
    */
   private SelectionSynchMethod synchMethod;

   public SelectionPrim()
   {
      super();
   }

   /**
    * Constructor used when creating a new Selection.
    * @param ref For selections where dim >= 0, this should be set to the geometry reference.
    * @param dim Integer dimension that the selections represents.
    * @param selected Array of the selected object indices.
    */
   public SelectionPrim(final DReference ref, final int dim, final int[] selected)
   {
      super();
      
      // Must be assigned before the dim check, because getGeomSequence resolves this reference to
      // find the start index.
      this.geomReference = ref;
      this.dim = dim;
      if (dim >= 0) {
         //for domain selections, the domains bitset is initialized to start
         //at the first entity index in the dimension.
         int startIndex = SelectionModelUtil.getMinEntityIndex(getGeomSequence(), dim);
         this.domains = new CsBitSet(startIndex, ArrayUtil.max(selected) + 1);
         this.domains.setAll(selected);
         // A non-negative dim makes the selection GEOMDIM. A negative dim leaves domains null and
         // makes the type GEOM.
         selType = SEL_TYPES.GEOMDIM;
      } else {
         selType = SEL_TYPES.GEOM;
      }
   }

   /**
    * @param dim - the dim to set
    */
   @Override
   public void setDim(final int dim) {
      this.dim = dim;
   }

   /**
    * @return the dim
    */
   @Override
   public int getDim() {
      // Getters read through getActiveSelection(), which here returns this, while setters always
      // write this object's fields.
      return getActiveSelection().dim;
   }

   /**
    * Returns the hDim value of the selection.
    */
   @Override
   public int getHDim() {
      return getActiveSelection().hDim;
   }

   /**
    * @param hDim - the hDim to set
    */
   @Override
   public void setHDim(final int hDim) {
      this.hDim = hDim;
   }

   /**
    * Returns the type of the selection.
    */
   @Override
   public SEL_TYPES getSelType()
   {
      return getActiveSelection().selType;
   }

   
   @Override
   public SelectionPrim copySelection() {
      // The superclass copy is then given domains.copy() and a reference re-created for the copy
      // in place of this object's instances. Null fields are left as the superclass copy set them.
      SelectionPrim copy = (SelectionPrim) super.copySelection();
      if (domains != null) {
         copy.domains = domains.copy();
      }
      if (geomReference != null) {
         copy.geomReference = geomReference.copyReference(copy);
      }
      return copy;
   }
   
   @Override
   protected void copyStateFrom(AbstractSelectionPrim source, boolean overwriteParent) {
      // Adopts the source's domains instance and reference directly, without copying them.
      super.copyStateFrom(source, overwriteParent);
      SelectionPrim copy = (SelectionPrim) source;
      domains = copy.domains;
      dim = copy.dim;
      hDim = copy.hDim;
      // Computed before geomReference is overwritten. After the assignment the comparison would
      // always be true.
      boolean attachedToSamePointer = geomReference == copy.geomReference;
      geomReference = copy.geomReference;
      if (geomReference != null) {
         attachReference(geomReference, this, attachedToSamePointer);
      }
   }
   
   
   /**
    * Clears the selection.
    */
   @Override
   public void clear() {
      // Uses the edit-copy pattern but opens no history log, unlike global() or geom().
      SelectionPrim selNext = getEditableSelection();
      SelectionMethod selMeth = selNext.selectionMethod();
      selMeth.clear();

      this.set(selNext);
   }

   
   @Override
   public boolean isAllgeom() {
      // Bit 0x10 is the one setAllgeom sets and clears. It is read from the active selection.
      if ((getActiveSelection().flags & 0x10) == 0x10) {
         return true;
      }
      return false;
   }
   
   /**
    * Returns true if the allvoids flag of the selection is set.
    */
   @Override
   public boolean isAllvoids() {
      if((getActiveSelection().flags & 0x100) == 0x100) {
         return true;
      }
      return false;
   }

   @Override
   public java.util.List<HL_TYPES> getTypeList() {
      return getActiveSelection().isReferenceable();
   }

   /**
    * Reads the flags of the object it is called on, and getTypeList calls it on the active
    * selection. Types are listed in a fixed order: exterior, interior, mesh interior. The returned
    * list cannot be modified.
    */
   private java.util.List<HL_TYPES> isReferenceable() {
      java.util.List<HL_TYPES> list = new java.util.ArrayList<HL_TYPES>(3);

      if ((flags & 0x2) == 0x2) // exterior
      {
         list.add(HL_TYPES.EXTERIOR);
      }
      if ((flags & 0x4) == 0x4) // interior
      {
         list.add(HL_TYPES.INTERIOR);
      }
      if ((flags & 0x8) == 0x8) // mesh interior
      {
         list.add(HL_TYPES.MESHINTERIOR);
      }
      return java.util.Collections.unmodifiableList(list);
   } 

   @Override
   public void setHLType(final java.util.Collection<HL_TYPES> type) {
      // Clearing mask 0xe drops bits 0x2, 0x4 and 0x8 together, so the collection replaces the
      // previous types instead of adding to them. An empty collection leaves none set, duplicates
      // set the same bit again, and other enum values are ignored.
      flags &= ~0xe;
      for (java.util.Iterator<HL_TYPES> it = type.iterator(); it.hasNext();) {
         final HL_TYPES aType = it.next();
         switch (aType) {
         case EXTERIOR:
            flags |= 0x2;
            break;
         case INTERIOR:
            flags |= 0x4;
            break;
         case MESHINTERIOR:
            flags |= 0x8;
            break;
         default:

         }
      }
   }
   
   @Override
   public boolean isIncludeMeshInterior() {
      // Bit 0x40 is the one setIncludeMeshInterior and loadFromEmf set.
      if ((flags & 0x40) == 0x40) {
         return true;
      }
      return false;
   }
   
   public boolean isMeshInterior(){
	  return selectionMethod().isMeshInterior();
	   
   }

   @Override
   public void setIncludeMeshInterior(final boolean include) {
      // Changes the flag on an editable copy and installs it, whereas setAllgeom, setAllvoids and
      // setInherit change this object's flags in place.
      final AbstractSelectionPrim next = getEditableSelection();

      if (include) {
         next.flags |= 0x40;
      } else {
         next.flags &= ~0x40;
      }
      this.set(next);
   }
   
   @Override
   public Selection global() {
      Selection sel;
      // The call's arguments are passed to beginHistoryLog. The edit happens on selNext, not on
      // this, and set(selNext) installs it before completeLog produces the returned Selection.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.global();
         this.set(selNext);    
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   /**
    * Adds a geometry to the selection.
    * @param geomRef Geometry tag
    */
   @Override
   public Selection geom(final String geomRef)
   {
      Selection sel;
      // The same logged edit-copy sequence as global(), with the geometry tag recorded in the log.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, geomRef)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.geom(geomRef);
         this.set(selNext);    
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   @Override
   public Selection geom(final String geomRef, final int idim) {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, geomRef, idim)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.geom(geomRef, idim);
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;
   }

   @Override
   public Selection geom(final String geomRef, final int idim,
            final int objEntityDim,
            final String[] types) {
      Selection sel;
      // All four arguments are recorded in the history log before the edit is delegated.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, geomRef, idim, objEntityDim, types)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.geom(geomRef, idim, objEntityDim, types);
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;
   }
   
   @Override
   public final Selection geom(final int idim) {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, idim)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.geom(idim);
         this.set(selNext);    
         sel = handle.completeLog(this);
      }

      return sel;
   }

   /**
    * Selects all objects in the geometry.
    */
   @Override
   public final Selection allGeom() {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.allGeom();
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   /**
    * Selects all void objects in the geometry.
    */
   @Override
   public Selection allVoids() {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.allVoids();
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   @Override
   public Selection all() {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.all();
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   /**
    * Replaces the current selection with an array of entity numbers.
    */
   @Override
   public Selection set(final int... entities)
   {
      Selection sel;
      // The int array is passed to the log as a single Object argument. The handle is marked with
      // setUseVarArgs(true) before the edit runs.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, (Object) entities)) {
         handle.setUseVarArgs(true);
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.set(entities);
         this.set(selNext);  
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   /**
    * Adds an array of entity numbers to the current selection.
    */
   @Override
   public final Selection add(final int... entities) {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, (Object) entities)) {
         // Same logging sequence as set(int...). The entities are merged into the editable copy by
         // its SelectionMethod.
         handle.setUseVarArgs(true);
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.add(entities);
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   /**
    * Removes an array of entity numbers from the current selection.
    */
   @Override
   public final Selection remove(final int... entities) {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, (Object) entities)) {
         // Same logging sequence as set(int...). The entities are taken out of the editable copy.
         handle.setUseVarArgs(true);
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.remove(entities);
         this.set(selNext);
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   @Override
   public Selection intersection(final Selection sel) {
      // The set operations delegate straight to this object's SelectionMethod, with no history log
      // and no editable copy.
      return selectionMethod().intersection(sel);
   }

   @Override
   public Selection union(final Selection sel) {
      return selectionMethod().union(sel);
   }

   @Override
   public Selection difference(final Selection sel) {
      return selectionMethod().difference(sel);
   }

   
   @Override
   public int inputDimension() {
      return selectionMethod().inputDimension();
   }

   @Override
   public int[] inputEntities() {
      return selectionMethod().inputEntities();
   }

   @Override
   public boolean isGlobal() {
      // Compares the type read from the active selection, so it agrees with getSelType().
      if (getSelType() == SEL_TYPES.GLOBAL) {
         return true;
      }
      else {
         return false;
      }
   }

   @Override
   public boolean isGeom() {
      if (getSelType() == SEL_TYPES.GEOM) {
         return true;
      }
      else {
         return false;
      }
   }

   @Override
   public String geom() {
      return selectionMethod().geom();
   }

   @Override
   public int[] dimension() {
      return selectionMethod().dimension();
   }

   /**
    * Returns true if the selection is empty, no object are selected.
    */
   @Override
   public boolean isEmpty() {
      return selectionMethod().isEmpty();
   }

   /**
    * Returns the selected entities of the given dimension.
    */
   @Override
   public final int[] entities(final int entityDim){
      // Passes true to get filtered entities. unfilteredEntities passes false for the same
      // dimension.
      return selectionMethod().entities(entityDim, true);
   }
   
   /**
    * Returns unfiltered selection.
    */
   @Override
   public final int [] unfilteredEntities(final int entityDim) {
      return selectionMethod().entities(entityDim, false);
   }
   

   @Override
   public boolean inputIsEmpty() {
      return selectionMethod().inputIsEmpty();
   }

   @Override
   public int[] interiorEntities(final int edim) {
      return selectionMethod().interiorEntities(edim);
   }

   @Override
   public Selection useSelectionCache(final boolean use)
   {
      // Returns this so the call can be chained.
      selectionMethod().useSelectionCache(use);
      return this;
   }

   
   @Override
   public final boolean selectOnMeshGeom() {
      return selectionMethod().selectOnMeshGeom();
   }

   @Override
   public void copy(final Selection sel, final boolean includeProperties) {
      selectionMethod().copy(sel, includeProperties);
   }

   @Override
   public final int getNEntities(final int dim) {
      return selectionMethod().getNEntities(dim);
   }
           

   /**
    * Returns an interface to the associated geometry sequence, if any.
    */
   @Override
   public IGeomSequence getGeomSequence()
   {
      // Stays null when the geometry reference does not resolve to a wrapper.
      IGeomSequence res = null;
      GeomSequenceWrapper geomWrapper = getActiveSelection().getGeomWrapper();
      if (geomWrapper != null) {
         res = geomWrapper.getWrappedGeomSequence();
      }
      return res;
   }

   @Override
   public SavePointGeom getSavePointGeom() {
      // Looks up the wrapper by the tag returned from geom(). It returns a SavePointGeom only when
      // the wrapper is one, and null otherwise.
      GeomSequenceWrapper geomSequenceWrapper = selectionMethod().getGeomSequence(geom());
      if (geomSequenceWrapper != null && geomSequenceWrapper instanceof SavePointGeom) {
         return (SavePointGeom) geomSequenceWrapper;
      }
      return null;
   }

   @Override
   public SelectionPrim getActiveSelection() { 
      // The base case for every getter above: here the active selection is this object.
      return this;
   }
   @Override
   public boolean isInheriting() {
      if ((getActiveSelection().flags & 0x20) == 0x20) {
         return true;
      }
      return false;
   }

   @Override
   public void setInherit(final boolean inherit) {
      // Bit 0x20 is read by isInheriting. inherit(boolean) is the logged form of this change.
      if (inherit) {
         flags |= 0x20;
      } else {
         flags &= ~0x20;
      }
   }

   @Override
   public Selection inherit(final boolean inherit) {
      Selection sel;
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, inherit)) {
         SelectionPrim selNext = getEditableSelection();
         SelectionMethod selMeth = selNext.selectionMethod();
         selMeth.inherit(inherit);
         this.set(selNext);    
         sel = handle.completeLog(this);
      }

      return sel;    
   }

   /**
    * Returns the associated geometry wrapper, if any.
    */
   @Override
   public GeomSequenceWrapper getGeomWrapper() {
      // Both geometry getters resolve the same reference. The cast throws ClassCastException if
      // the resolved entity is not a GeomSequenceWrapper.
      return (GeomSequenceWrapper) resolveEntity(geomReference);
   }

   @Override
   public GeomSequenceWrapper getGeomReference() {
      return (GeomSequenceWrapper) resolveEntity(geomReference);
   }

   @Override
   public void setGeom(final GeomSequenceWrapper geomWrapper) {
      this.geomReference = referenceToEntity((ModelEntity) geomWrapper);
   }

   @Override
   public void updateGeometryReference(final GeomSequenceWrapper geomWrapper) {
      // Sets the geometry on an editable copy and installs it, without a history log.
      SelectionPrim selNext = getEditableSelection();
      selNext.setGeom(geomWrapper);
      set(selNext);
   }

   /**
    * Sets the selected entities.
    */
   @Override
   public void setDomains(final CsBitSet cs_selArr) {
      // Stores the caller's bitset instance as it is, so later changes to that bitset show up in
      // this selection.
      domains = cs_selArr;
   }
   
   @Override
   public CsBitSet getDomains() {
      return getActiveSelection().domains;
   }
   
   /**
    * Set or reset "selection is allgeom" flag.
    */
   @Override
   public void setAllgeom(final boolean all) {
      if (all) {
         flags |= 0x10;
      } else {
         flags &= (~0x10);
      }
   }

   /**
    * Set or reset "selection is allvoids" flag.
    */
   @Override
   public void setAllvoids(final boolean all) {
      if (all) {
         flags |= 0x100;
      } else {
         flags &= (~0x100);
      }
   }

   @Override
   public final Selection getSetOperationCopy() {
      // clearCaches drops the synch method, so the next getSynchMethod call chooses again. The
      // 0x40000 bit set here then makes getTypeName return a NoSynchMethod.
      SelectionPrim copy = copySelection();
      copy.clearCaches();
      copy.flags |= 0x40000;
      return copy;
   }

   protected void clearCaches() {
      // deducedFilter and explicitFilter are inherited fields. Clearing them here means the copy
      // keeps neither.
      deducedFilter = null;
      explicitFilter = null;
      synchMethod = null;
   }

   @Override
   public boolean isSetOpCopy() {
      if ((flags & 0x40000) == 0x40000) {
         return true;
      }
      return false;
   }
   
   @Override
   public void assocUpdate(final AssocUpdate assoc) {
      SelectionPrim selNext = getEditableSelection();
      SelectionMethod selMeth = selNext.selectionMethod();
      // The update is applied to an editable copy by its SelectionMethod, then installed without a
      // history log.
      selMeth.assocUpdate(assoc);
      set(selNext);
   }

   @Override
   public int[] getAssocUpdatedSelection(final int [][]tempOut, final int out, final int tempIn, final int in, final int src, final int hiDim, final int[] selRef){
      return selectionMethod().getAssocUpdatedSelection(tempOut, out, tempIn, in, src, hiDim, selRef);
   }
           
   
   @Override
   protected AbstractSelectionMethod createSelectionMethod()
   {
      // Building the method calls getSynchMethod, which creates the synch method on first use.
      return new SelectionMethod(this,getSynchMethod(), getParentEntity());
   }

   @Override
   public SelectionMethod selectionMethod()
   {
      return (SelectionMethod) super.selectionMethod();
   }

   
   protected SelectionSynchMethod getSynchMethod()
   {
      // Created once and reused. setSelectionPrim(this) binds it to this selection even when the
      // parent entity supplied it.
      if (this.synchMethod == null) {
         synchMethod = this.getTypeName();
         synchMethod.setSelectionPrim(this);
      }
      return synchMethod;
   }

   protected SelectionSynchMethod getTypeName() {
      // The set-operation bit is checked first, so a set-operation copy gets a NoSynchMethod even
      // under a parent that creates synch methods.
      if ((flags & 0x40000) != 0) {
         return new NoSynchMethod(this);
      }
      else if (getParentEntity() instanceof ISelectionSynchInternalCreator){
         return ((ISelectionSynchInternalCreator) getParentEntity()).selectionSynchMethod();
      }
      else {
         return new SelectionSynchMethod(this);
      }    
   }

   @Override
   public void createDuplicate(final AbstractSelection dupSel) {
      SelectionPrim temp = (SelectionPrim) dupSel;
      
      // The subclass hook runs on the duplicate before this selection's method fills the
      // duplicate's editable copy. That copy is then installed on the duplicate.
      afterDuplicate(temp);

      SelectionPrim selNext = temp.getEditableSelection();
      selectionMethod().createDuplicate(selNext);

      temp.set(selNext);
   }
   
   /**
    * Empty here and meant for subclasses. It runs before the duplicate is filled.
    */
   protected void afterDuplicate(SelectionPrim temp) {}

   protected SelectionPrim getEditableSelection()
   {
      // Goes to the superclass copyForEdit explicitly. Calling this object's copyForEdit instead
      // would loop back here.
      return (SelectionPrim) super.copyForEdit();
   }

   /**
    * Synch method that never synchronizes with save points.
    */
   protected static class NoSynchMethod extends SelectionSynchMethod {
      public NoSynchMethod(final Selection ent) {
         super(ent);
      }
      @Override
      public boolean synchronizeWithSavePoints(){
         return false;
      }
      @Override
      public boolean synchronizeGeometryWithSavePoints(){
         return false;
      }
      @Override
      public boolean synchronizeNameAndTagWithSavePoints(){
         return false;
      }
      @Override
      public boolean synchronizeWithSavePointsOnUpdate(){
         return false;
      }
      
   }

   @Override
   protected void writeXMLBody(com.zentaria.util.classes.CsXMLWriter writer) 
   {
      // Attributes are gathered as flat name, value pairs. dim and hDim at -1, a null bitset, and
      // a reference that is null or does not resolve are left out. If all are left out, no element
      // is written. For example, dim 2 with domains set gives dim, 2, entities, and the bitset
      // string.
      com.zentaria.util.classes.FlStringList attrs = new com.zentaria.util.classes.FlStringList();
      if (dim != -1) {
         attrs.add("dim");
         attrs.add(Integer.toString(dim));
      }
      if (hDim != -1) {
         attrs.add("hDim");
         attrs.add(Integer.toString(hDim));
      }
      
      if (geomReference != null && geomReference.resolve() != null) {
         attrs.add("geom");
         attrs.add(geomReference.toAttribute(Primitives.REFERENCE, geomReference));
      }
     
      if (domains != null) {
         attrs.add("entities");
         String entityString = ModelCustomDataTypeConverter.convertCsBitSetToString(domains);
         attrs.add(entityString);
      }
      if (attrs.size() > 0) {
         writer.writeElement("explicit", attrs.toArray());
      }
   }
   
   @Override
   XmlElement createChildXmlReader(final XmlElement parent, final String elementName,
                                   final Map<String, String> attributes) {
      // Every child element of this primitive is read by a SelectionPrimXmlReader, which writes
      // straight into this selection's fields.
      return new SelectionPrimXmlReader(parent, elementName, attributes);
   }

   protected class SelectionPrimXmlReader implements XmlElement {
      private final XmlElement parentReader;
      protected final String elementName;

      protected SelectionPrimXmlReader(final XmlElement parent, final String elementName,
              final Map<String, String> attributes) {
         parentReader = parent;
         this.elementName = elementName;

         // Only an element named "explicit" sets fields. Any other name leaves them unchanged.
         if (elementName.equals("explicit")) {
            String dimStr = attributes.get("dim");
            // This will not exist in all files.
            if(dimStr != null) {
               // A missing attribute keeps the current value. A non-numeric value makes
               // Integer.parseInt throw NumberFormatException.
               dim = Integer.parseInt(dimStr);
            }
            String hDimStr = attributes.get("hDim");
            // This will not exist in all files.
            if(hDimStr != null){
               hDim=Integer.parseInt(hDimStr);
            }
            // Assigned whether or not the attribute exists, so referenceFromPath receives null
            // when "geom" is absent.
            geomReference = referenceFromPath(attributes.get("geom"));     
            String domainStr = attributes.get("entities");
            if (domainStr != null) {
               domains = ModelCustomDataTypeConverter.createCsBitSetFromString(domainStr);
            }
         }
      }

      /**
       * Nested elements are handed to an ignoring reader, because every value arrives as an
       * attribute of "explicit".
       */
      public XmlElement startElement(final String elementName, final Map<String, String> attributes) {
         // all the elements are parsed in the attributes
         return new Node.IgnoreElementReader(this);
      }

      @Override
      public XmlElement endElement(final String name) {
         // Returning the parent reader hands parsing back to the enclosing element.
         return parentReader;
      }

      public void addChild(final String parentName, final XmlElement childReader) {
         // not supported
      }
   }
   
   @Override
   protected void writeBinaryBody(java.io.DataOutputStream bos) throws java.io.IOException
   {
      // The field order here must match readBinaryBody exactly: dim, hDim, reference, bitset.
      bos.writeInt(dim);
      bos.writeInt(hDim);
      Primitives.REFERENCE.toBinary(bos, geomReference);
      Primitives.CSBITSET.toBinary(bos, domains);      
   }
   
   @Override
   protected void readBinaryBody(java.io.DataInputStream dis) throws java.io.IOException
   {
      dim = dis.readInt();
      hDim = dis.readInt();
      // The reference and bitset are rebuilt against getNodeParent(), in the same order they were
      // written.
      geomReference = (DReference) Primitives.REFERENCE.fromBinary(this.getNodeParent(), dis);
      domains = (CsBitSet) Primitives.CSBITSET.fromBinary(this.getNodeParent(), dis);
   }
   
   @Override
   protected long transformChecksum(long currentChecksum) {
      // Folds the fields in a fixed order, multiplying by 997 at each step, and long overflow
      // wraps silently. From 0 with dim 2 and hDim -1, the value is 2 after the first step and
      // 1993 after the second. Reordering the steps changes every checksum.
      currentChecksum = 997*currentChecksum + dim;
      currentChecksum = 997*currentChecksum + hDim;
      currentChecksum = 997*currentChecksum + Primitives.CSBITSET.getChecksum(domains);
      currentChecksum = 997*currentChecksum + Primitives.REFERENCE.getChecksum(geomReference);
      return currentChecksum;
   }
   

   @Override
   public boolean equalsValue(final Object obj, final boolean ignoreChildren) {
      // The type check comes first, so the cast below cannot fail. The superclass fields are
      // compared next, then dim and hDim, then the reference and bitset with null-aware equality.
      if (!(obj instanceof SelectionPrim)) {
         return false;
      }
      SelectionPrim objSel = (SelectionPrim) obj;
      if (!super.equalsValue(obj, ignoreChildren)) {
         return false;
      }
      if (dim != objSel.dim ||
          hDim != objSel.hDim) {
         return false;
      }
      if (geomReference == null) {
         if (objSel.geomReference != null) {
            return false;
         }
      } else {
         if (!geomReference.equals(objSel.geomReference)) {
            return false;
         }
      }
      if (domains == null) {
         if (objSel.domains != null) {
            return false;
         }
      } else {
         if (!domains.equals(objSel.domains)) {
            return false;
         }
      }
      return true;
   }
   
   @Override
   protected void loadFromEmf(final EMFAbstractSelection eSel) {
      // The flag bits are set through the setters. The include-mesh-interior bit is only ORed in,
      // so a false value in the source leaves an existing bit as it is.
      super.loadFromEmf(eSel);
      final EMFSelection eSelection = (EMFSelection) eSel;
      dim = eSelection.getDim();
      hDim = eSelection.getHDim();
      domains = eSelection.getDomains();
      
      setAllgeom(eSelection.isAllgeom());
      setAllvoids(eSelection.isAllvoids());
      setInherit(eSelection.isInheriting());
      if (eSelection.isIncludeMeshInterior()) {
         flags |= 0x40;
      }
      final List<String> strList = eSelection.getTypeNameList();
      List<HL_TYPES> typeList = new ArrayList<HL_TYPES>(strList.size());
      for (final String aStr : strList) {
         // HL_TYPES.valueOf throws IllegalArgumentException for a name that is not a constant.
         // setHLType then replaces the three type bits with this list.
         typeList.add(HL_TYPES.valueOf(aStr));
      }      
      setHLType(typeList);
      
      geomReference = referenceFromEmf(eSelection.getEmfGeomReference());
   }
   
   @Override
   public void finalDispose() {
      // Only the geometry reference is disposed here.
      if (geomReference != null) {
         geomReference.finalDispose();
      }
   }
   
   @Override
   public void setContainer(PrimitiveParent parent, int index) {
      // After the superclass sets the container, the reference is re-parented to this selection
      // with index -1.
      super.setContainer(parent, index);
      if(geomReference!=null){
         geomReference.setContainer(this,-1);
      }
   }
   
   /**
    * @deprecated
    * Use allGeom() instead.
    */
   @Override
   @Deprecated
   public Selection allgeom() {
      return allGeom();
   }
   
   @Override
   public boolean hasReference(DReference reference) {
      // The reference matches by identity, not by equals. Otherwise the superclass check decides.
      if (geomReference == reference || super.hasReference(reference)) {
         return true;
      }
      return false;
   }

   @Override
   public SelectionPrim copy(PrimitiveParent parent, ReferenceCopier copier) {
      // The copier produces the copy's geometry reference with the copy as its owner.
      SelectionPrim copy = (SelectionPrim) super.copy(parent, copier);
      copy.geomReference = copier.copy(copy, geomReference);
      return copy;
   }

   @Override
   public Selection newInstance() {
      // A fresh, empty selection placed in a temporary container of this model. No state from this
      // selection is carried over.
      SelectionPrim selPrim = new SelectionPrim();
      selPrim.setTmpContainer(getModel());
      return selPrim;
   }

   @Override
   public void clearInvalidReferences() {
      // The superclass references are cleared first, then the geometry reference is told to clear
      // its own.
      super.clearInvalidReferences();
      if (geomReference != null) {
         geomReference.clearInvalidReferences();
      }
   }   
   
   /**
    * Returns a copy of this selection for modification.
    */
   @Override
   protected AbstractSelectionPrim copyForEdit()
   {
      // Routes the superclass hook through getEditableSelection, so every editable copy comes back
      // as a SelectionPrim.
      return getEditableSelection();
   }

}
