/*
 * Stores a named group of integer entity ids bound to one geometry object through a DReference,
 * inside a parent PrimitiveParent. The geometry is kept as a reference and resolved on each
 * getGeom call. setContainer, migrateReference and parseReference make this group the container of
 * the reference they hold or create. Node lookups go through the parent. The group is persisted as
 * binary (reference, ids, name, in that order) and as XML attributes, and migrate fills it from an
 * EMF selection group and then locks it.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionGroup;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.saveload.emfmigration.EMFModelEntity;
import com.zentaria.model.util.saveload.emfmigration.EMFSelectionGroup;
import com.zentaria.util.classes.FlStringList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class SelectionGroupPrim implements ContainedPrimitive, PrimitiveParent, SelectionGroup, Cloneable {
   PrimitiveParent parent;
   String name;
   int[] entities;
   DReference geomRef;
   /**
    * Transient, so it is not part of Java serialization, and it starts false. In this class only
    * makeUnchangeable writes it.
    */
   transient boolean changeable;

   public String getName() {
      return this.name;
   }

   protected SelectionGroupPrim shallowCopy() {
      try {
         // Object.clone copies fields shallowly, so the entities array and geomRef are shared with
         // the original. Only the parent is reset.
         SelectionGroupPrim copy = (SelectionGroupPrim)super.clone();
         copy.parent = null;
         return copy;
      } catch (CloneNotSupportedException e) {
         throw new RuntimeException(e);
      }
   }

   public void setName(String name) {
      // ensureModifiable has an empty body, so the setters perform no lock check.
      this.ensureModifiable();
      this.name = name;
   }

   public GeomObject getGeom() {
      return (GeomObject)this.resolveEntity(this.geomRef);
   }

   public void setGeom(GeomObject geom) {
      this.ensureModifiable();
      this.geomRef = this.toReference(geom);
   }

   public int[] getEntities() {
      // Returns a copy, so callers cannot change the stored ids. It throws NullPointerException
      // when no ids were set.
      return this.entities.clone();
   }

   public void setEntities(int[] entities) {
      this.ensureModifiable();
      this.entities = entities;
   }

   public String getGeomObject() {
      // Resolves the reference twice and gives "" when there is no geometry or it fails to
      // resolve.
      return this.getGeom() != null ? this.getGeom().tag() : "";
   }

   public void dSet(int flags, Object newValue) {
      throw new UnsupportedOperationException();
   }

   public Object dGet(int flags) {
      throw new UnsupportedOperationException();
   }

   public Node getNodeParent() throws ComplexPrimitive.ParentNotFoundException {
      // Throws NullPointerException when the group has no parent; findNodeParent is the
      // null-tolerant form.
      return this.parent.getNodeParent();
   }

   public void setContainer(PrimitiveParent parent, int index) {
      this.parent = parent;
      // Re-points the reference's container at this group, with index -1, whenever the group is
      // attached.
      if (this.geomRef != null) {
         this.geomRef.setContainer(this, -1);
      }

   }

   public String getModelPath() {
      throw new UnsupportedOperationException();
   }

   public void finalDispose() {
      if (this.geomRef != null) {
         this.geomRef.finalDispose();
      }

   }

   public void toLimbo() {
   }

   public void resurrect() {
   }

   private DReference toReference(PrimitiveModelEntity entity) {
      // Needs a node parent, because the reference is anchored at that node's root.
      return entity != null ? new DReference(this.getNodeParent().getRoot(), entity.getNode()) : null;
   }

   private PrimitiveModelEntity resolveEntity(DReference dref) {
      if (dref != null) {
         Node dn = dref.resolve();
         // Returns null when the reference no longer resolves to a node.
         return dn != null ? dn.getObjectEntity() : null;
      } else {
         return null;
      }
   }

   /**
    * Compares the reference and name with null-safe equals, and the ids with Arrays.equals, so two
    * null arrays match.
    */
   public boolean equalsValue(SelectionGroupPrim other) {
      if (this.geomRef == null) {
         if (other.geomRef != null) {
            return false;
         }
      } else if (!this.geomRef.equals(other.geomRef)) {
         return false;
      }

      if (this.name == null) {
         if (other.name != null) {
            return false;
         }
      } else if (!this.name.equals(other.name)) {
         return false;
      }

      return Arrays.equals(this.entities, other.entities);
   }

   long checksum() {
      // Folds reference, ids and name with multiplier 2011. With component checksums r, i and s,
      // the result is ((2011+r)*2011+i)*2011+s.
      long result = 2011L + Primitives.REFERENCE.getChecksum(this.geomRef);
      result = 2011L * result + Primitives.INTARRAY.getChecksum(this.entities);
      result = 2011L * result + Primitives.STRING.getChecksum(this.name);
      return result;
   }

   public void makeUnchangeable() {
      this.changeable = false;
   }

   boolean isChangeable() {
      return this.changeable;
   }

   void checkChangeable() {
      if (!this.changeable) {
         throw new IllegalStateException("Trying to modify a locked selection group set");
      }
   }

   /**
    * Copies ids and name, rebuilds the reference from the old entity's model path, and then locks
    * the group.
    */
   public void migrate(EMFSelectionGroup oldSelectionGroup) {
      this.entities = oldSelectionGroup.getEntities();
      this.name = oldSelectionGroup.getName();
      this.geomRef = this.migrateReference(oldSelectionGroup.getGeom());
      this.makeUnchangeable();
   }

   protected DReference migrateReference(EMFModelEntity ent) {
      if (ent == null) {
         return null;
      } else {
         DReference dref = new MigrationDReference(ent.resolveModelPath());
         dref.setContainer(this, -1);
         return dref;
      }
   }

   DReference parseReference(String value) {
      if (value == null) {
         return null;
      } else {
         // With no reachable node parent, the raw text is kept as a MigrationDReference. Otherwise
         // it is parsed against the node's root.
         Node r = this.findNodeParent();
         DReference dref;
         if (r == null) {
            dref = new MigrationDReference(value);
         } else {
            dref = new DReference(r.getRoot());
            dref.fromAttribute(Primitives.REFERENCE, value);
         }

         dref.setContainer(this, -1);
         return dref;
      }
   }

   private Node findNodeParent() {
      Node r = null;
      if (this.parent != null) {
         try {
            r = this.parent.getNodeParent();
         } catch (ComplexPrimitive.ParentNotFoundException ignored) {
         }
      }

      return r;
   }

   public Object lookUpComplexPrimitive(int[] path) {
      throw new UnsupportedOperationException();
   }

   private void ensureModifiable() {
   }

   public void writeBinary(DataOutputStream output) throws IOException {
      Primitives.REFERENCE.toBinary(output, this.geomRef);
      Primitives.INTARRAY.toBinary(output, this.entities);
      Primitives.STRING.toBinary(output, this.name);
   }

   public void readBinary(DataInputStream input) throws IOException {
      // Requires a node parent, and reads in the same order that writeBinary writes.
      Node nodeParent = this.getNodeParent();
      this.geomRef = (DReference)Primitives.REFERENCE.fromBinary(nodeParent, input);
      this.entities = (int[])Primitives.INTARRAY.fromBinary(nodeParent, input);
      this.name = (String)Primitives.STRING.fromBinary(nodeParent, input);
   }

   public FlStringList getXMLAttrib() {
      FlStringList items = new FlStringList();
      // Each attribute pair is emitted only when its field is non-null, matching what readXML
      // tolerates.
      if (this.geomRef != null) {
         items.add("geom");
         items.add(this.geomRef.toAttribute(Primitives.REFERENCE, this.geomRef));
      }

      if (this.entities != null) {
         items.add("entities");
         items.add(ModelCustomDataTypeConverter.convertIntArrayToString(this.entities));
      }

      if (this.name != null) {
         items.add("name");
         items.add(this.name);
      }

      return items;
   }

   public void readXML(Map<String, String> attributes) {
      String t = attributes.get("geom");
      // geom and name are always overwritten, with null when the attribute is absent, while absent
      // entities keep the previous array.
      this.geomRef = this.parseReference(t);
      t = attributes.get("entities");
      if (t != null) {
         this.entities = ModelCustomDataTypeConverter.createIntArrayFromString(t);
      }

      this.name = attributes.get("name");
   }

   public boolean isRemoved() {
      // A group without a parent reports itself as removed.
      return this.parent != null ? this.parent.isRemoved() : true;
   }

   public boolean hasReference(DReference dref) {
      // Compares by identity, not equals, so only this exact reference object matches.
      if (this.geomRef == dref) {
         return true;
      } else {
         return false;
      }
   }

   public SelectionGroupPrim copy(GeomObjectGroupSelectionPrim parent, ReferenceCopier rc) {
      // The shallow copy shares the ids array with this group, while the reference is copied
      // through rc with the clone as its container.
      SelectionGroupPrim clone = this.shallowCopy();
      clone.parent = parent;
      clone.geomRef = rc.copy(clone, this.geomRef);
      return clone;
   }

   public void clearInvalidReferences() {
      if (this.geomRef != null) {
         this.geomRef.clearInvalidReferences();
      }

   }

   protected Object clone() throws CloneNotSupportedException {
      // Delegates to shallowCopy, so a clone has no parent.
      return this.shallowCopy();
   }
}
