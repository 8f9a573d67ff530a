/*
 * Extends a local selection with two pieces of mesh state, a matrix of remaining entity numbers
 * and a reference to a source mesh sequence. It carries both through every persistence path the
 * selection supports: XML, binary, checksum, value equality, EMF migration, copying and disposal.
 * Changes follow one pattern: fetch an editable selection, modify it or its selection method, then
 * pass it back to set(). The two operations that drive the mesh selection method, remaining and
 * mesh, are also wrapped in a history log handle that is closed whether or not the call fails.
 */
package com.zentaria.model.data.primitive;

import com.zentaria.loader.ModelLoader;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.ReferenceCopier;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.MeshSelection;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.method.internal.IMeshSelectionInternal;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.MeshSelectionMethod;
import com.zentaria.model.util.ModelCustomDataTypeConverter;
import com.zentaria.model.util.saveload.emfmigration.EMFAbstractSelection;
import com.zentaria.model.util.saveload.emfmigration.EMFMeshSelection;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.XmlElement;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class MeshSelectionPrim extends LocalSelectionPrim implements IMeshSelectionInternal {
   /**
    * Matrix of remaining entity numbers; written to XML only for the MESHREMAINING type, but
    * always included in binary output, checksums and equality.
    */
   int[][] remainingEntities;
   /**
    * Reference to the source mesh; attached to this primitive as its container, and copied,
    * disposed and cleared of invalid targets along with the inherited state.
    */
   DReference sourceMesh;

   public MeshSelectionPrim() {
   }

   public MeshSelectionPrim(DReference parent, int selType, int[] entities) {
      super(parent, selType, entities);
   }

   @Override
   protected void copyFrom(AbstractSelectionPrim otherSel, boolean internalRefNeedsUpdate) {
      super.copyFrom(otherSel, internalRefNeedsUpdate);
      if(otherSel instanceof MeshSelectionPrim) {
         this.remainingEntities = ((MeshSelectionPrim)otherSel).remainingEntities;
         // The flag is true when both selections already hold the very same reference object, and
         // it is passed on to attachReference as it stands.
         boolean changedSource = this.sourceMesh == ((MeshSelectionPrim)otherSel).sourceMesh;
         this.sourceMesh = ((MeshSelectionPrim)otherSel).sourceMesh;
         if(this.sourceMesh != null) {
            // A null source reference is left unattached.
            this.attachReference(this.sourceMesh, this, changedSource);
         }
      } else {
         // Copying from a different selection kind drops both mesh fields instead of keeping the
         // previous values.
         this.remainingEntities = null;
         this.sourceMesh = null;
      }
   }

   @Override
   public void remaining() {
      // The handle is closed in the finally block below on both success and failure.
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this);
      Throwable primaryException = null;

      try {
         SelectionPrim editableSelection = this.getEditableSelection();
         ((MeshSelectionMethod)editableSelection.selectionMethod()).remaining();
         // The edit happens on the editable copy and takes effect only through set(), before the
         // log is completed.
         this.set(editableSelection);
         mh.completeLog(this);
      } catch (Throwable thrown) {
         primaryException = thrown;
         throw thrown;
      } finally {
         if(mh != null) {
            // When the body failed, an exception from close is attached as suppressed so the
            // original one propagates; on success a failing close propagates itself.
            if(primaryException != null) {
               try {
                  mh.close();
               } catch (Throwable closeException) {
                  primaryException.addSuppressed(closeException);
               }
            } else {
               mh.close();
            }
         }

      }

   }

   @Override
   public boolean isRemaining() {
      return this.getSelType() == SEL_TYPES.MESHREMAINING;
   }

   @Override
   public void setRemainingEntities(int[][] remainingEntities) {
      // The array is stored on the editable selection, not on this one, and set() applies it; the
      // array is stored as given, without a copy.
      MeshSelectionPrim editableSelection = (MeshSelectionPrim)this.getEditableSelection();
      editableSelection.remainingEntities = remainingEntities;
      this.set(editableSelection);
   }

   @Override
   public int[][] getRemainingEntities() {
      // Returns the stored array itself, so changing its contents changes this selection's state
      // directly.
      return this.remainingEntities;
   }

   @Override
   protected AbstractSelectionMethod createSelectionMethod() {
      return new MeshSelectionMethod(this, this.getSynchMethod(), this.getParentEntity());
   }

   @Override
   public MeshSelectionMethod selectionMethod() {
      return (MeshSelectionMethod)super.selectionMethod();
   }

   @Override
   protected void writeXmlSection(CsXMLWriter cxw) {
      // The matrix is written only for the MESHREMAINING type and only when present, so other
      // selection types do not carry it through XML.
      if(this.selType == SEL_TYPES.MESHREMAINING && this.remainingEntities != null) {
         cxw.writeElement("remaining", ModelCustomDataTypeConverter.convertIntDblArrayToString(this.remainingEntities));
      }

      if(this.sourceMesh != null) {
         cxw.writeElement("sourceMesh", this.sourceMesh.toAttribute(Primitives.REFERENCE, this.sourceMesh));
      }

      super.writeXmlSection(cxw);
   }

   @Override
   XmlElement createXmlReader(XmlElement parent, String name, Map<String, String> attributes) {
      return new MeshSelectionPrim.MeshSelectionPrimXmlReader(parent, name, attributes);
   }

   @Override
   protected void writeBinary(DataOutputStream out) throws IOException {
      // Binary layout is inherited data, then the matrix, then the reference; readBinary must read
      // in exactly this order. Null values are passed to the primitive writers unchanged.
      super.writeBinary(out);
      Primitives.INTMATRIX.toBinary(out, this.remainingEntities);
      Primitives.REFERENCE.toBinary(out, this.sourceMesh);
   }

   @Override
   protected void readBinary(DataInputStream in) throws IOException {
      super.readBinary(in);
      this.remainingEntities = (int[][])Primitives.INTMATRIX.fromBinary(null, in);
      // The reference is read with this primitive's node parent as its context.
      this.sourceMesh = (DReference)Primitives.REFERENCE.fromBinary(this.getNodeParent(), in);
   }

   @Override
   protected long computeChecksum(long checkSum) {
      // Each step multiplies the running value by 997 before adding the next part; with an
      // inherited value of 1, matrix checksum 2 and reference checksum 3 the result is
      // 997*(997*1+2)+3 = 996006.
      return 997L * (997L * super.computeChecksum(checkSum) + Primitives.INTMATRIX.getChecksum(this.remainingEntities)) + Primitives.REFERENCE.getChecksum(this.sourceMesh);
   }

   @Override
   public boolean equalsValue(Object object, boolean ignoreExtents) {
      if(!(object instanceof MeshSelectionPrim)) {
         return false;
      } else if(super.equalsValue(object, ignoreExtents)) {
         // A null source mesh matches only a null one; otherwise the reference's own equals
         // decides.
         if(this.sourceMesh == null) {
            if(((MeshSelectionPrim)object).sourceMesh != null) {
               return false;
            }
         } else if(!this.sourceMesh.equals(((MeshSelectionPrim)object).sourceMesh)) {
            return false;
         }

         // deepEquals compares the matrices element by element and treats two null matrices as
         // equal.
         return Arrays.deepEquals(this.remainingEntities, ((MeshSelectionPrim)object).remainingEntities);
      } else {
         return false;
      }
   }

   @Override
   public MeshSequence getSourceMesh() {
      // The reference is resolved on every call; the cast assumes the target is a mesh sequence.
      return (MeshSequence)this.resolveEntity(this.sourceMesh);
   }

   @Override
   public void setSourceMesh(MeshSequence meshSeq) {
      MeshSelectionPrim prim = (MeshSelectionPrim)this.getEditableSelection();
      // The reference is built by this primitive but stored on the editable copy, which set() then
      // applies.
      prim.sourceMesh = this.referenceToEntity(meshSeq);
      this.set(prim);
   }

   @Override
   protected void migrateFrom(EMFAbstractSelection emfSel) {
      EMFMeshSelection emfMeshSel = (EMFMeshSelection)emfSel;
      if(emfMeshSel.getSourceMesh() != null) {
         // Creating a MigrationDReference requires MigrationDReference.initializeMigration to have
         // run, or its constructor throws NullPointerException; the path stays unresolved until
         // finishMigration.
         this.sourceMesh = new MigrationDReference(emfMeshSel.getSourceMesh().resolveModelPath());
      }

      // The source mesh is assigned before the inherited migration runs.
      super.migrateFrom(emfSel);
   }

   @Override
   public void finalDispose() {
      super.finalDispose();
      if(this.sourceMesh != null) {
         this.sourceMesh.finalDispose();
      }

   }

   @Override
   public void setContainer(PrimitiveParent parent, int index) {
      super.setContainer(parent, index);
      if(this.sourceMesh != null) {
         // The reference is re-parented to this primitive with index -1 each time this primitive
         // is placed in a container.
         this.sourceMesh.setContainer(this, -1);
      }

   }

   @Override
   public boolean hasReference(DReference ref) {
      // Identity comparison: only the exact reference object counts, not an equal one.
      return this.sourceMesh == ref || super.hasReference(ref);
   }

   @Override
   public MeshSelectionPrim copy(PrimitiveParent parent, ReferenceCopier refCopier) {
      MeshSelectionPrim copy = (MeshSelectionPrim)super.copy(parent, refCopier);
      // The copier receives the new copy as owner, so the copied reference belongs to it; it is
      // called even when the reference is null.
      copy.sourceMesh = refCopier.copy(copy, this.sourceMesh);
      return copy;
   }

   @Override
   public MeshSelectionPrim copySelection() {
      MeshSelectionPrim copy = (MeshSelectionPrim)super.copySelection();
      if(this.sourceMesh != null) {
         // When there is no source mesh, the field keeps whatever the inherited copy set.
         copy.sourceMesh = this.sourceMesh.copyReference(copy);
      }

      return copy;
   }

   @Override
   public String mesh() {
      MeshSequence meshSeq = this.selectionMethod().getMeshingSequence();
      // An empty string stands for no meshing sequence.
      return meshSeq != null?meshSeq.tag():"";
   }

   @Override
   public MeshSelection mesh(String tag) {
      // Same logged-edit pattern as remaining(), with the tag also given to the log; the result is
      // what completeLog returns.
      ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, tag);
      Throwable primaryException = null;

      MeshSelection result;
      try {
         SelectionPrim editableSelection = this.getEditableSelection();
         ((MeshSelectionMethod)editableSelection.selectionMethod()).mesh(tag);
         this.set(editableSelection);
         result = mh.completeLog(this);
      } catch (Throwable thrown) {
         primaryException = thrown;
         throw thrown;
      } finally {
         if(mh != null) {
            if(primaryException != null) {
               try {
                  mh.close();
               } catch (Throwable closeException) {
                  primaryException.addSuppressed(closeException);
               }
            } else {
               mh.close();
            }
         }

      }

      return result;
   }

   @Override
   public int[] entitiesExisting(int selType) {
      return this.selectionMethod().entitiesExisting(selType);
   }

   @Override
   public int[] entitiesExisting(int selType, int[] entities) {
      return this.selectionMethod().entitiesExisting(selType, entities);
   }

   @Override
   public GeomSequenceWrapper getGeomWrapper() {
      GeomSequenceWrapper wrapper = super.getGeomWrapper();
      // When the inherited lookup finds nothing, the filter's principal geometry name is looked up
      // through the mesh selection method; a missing filter or name leaves the result null.
      if(wrapper == null) {
         ISelectionFilter filter = this.getSelectionFilter();
         if(filter != null) {
            String geomSeq = filter.getPrincipalGeometry();
            if(geomSeq != null) {
               wrapper = this.selectionMethod().getGeomSequence(geomSeq);
            }
         }
      }

      return wrapper;
   }

   @Override
   public void clearInvalidReferences() {
      super.clearInvalidReferences();
      if(this.sourceMesh != null) {
         this.sourceMesh.clearInvalidReferences();
      }

   }

   /**
    * Reader for one XML element; only sourceMesh and remaining elements get a text buffer, and
    * endElement turns that text into the matching field.
    */
   protected class MeshSelectionPrimXmlReader extends LocalSelectionPrim.LocalSelectionPrimXmlReader {
      private StringBuilder textBuffer;

      protected MeshSelectionPrimXmlReader(XmlElement parent, String name, Map<String, String> attributes) {
         super(parent, name, attributes);
         if(name.equals("sourceMesh") || name.equals("remaining")) {
            this.textBuffer = new StringBuilder();
         }

      }

      @Override
      public void addChild(String name, XmlElement xmlertobeadded) {
         if(this.textBuffer != null) {
            // Names passed here are collected as the element's text; for other elements the buffer
            // is null and nothing is kept.
            this.textBuffer.append(name);
         }

         super.addChild(name, xmlertobeadded);
      }

      @Override
      public XmlElement endElement(String name) {
         // Decides by the name this reader was created for
         if(elementName.equals("sourceMesh")) {
            // The buffered text is a model path, turned into a reference by this primitive.
            MeshSelectionPrim.this.sourceMesh = MeshSelectionPrim.this.referenceFromPath(this.textBuffer.toString());
         } else if(elementName.equals("remaining")) {
            try {
               MeshSelectionPrim.this.remainingEntities = ModelCustomDataTypeConverter.createIntDblArrayFromString(this.textBuffer.toString());
            } catch (ModelLoader.NotConvertedException e) {
               // A conversion failure is rethrown unchecked, ending the load instead of leaving
               // the matrix unset.
               throw new RuntimeException(e);
            }
         }

         return super.endElement(name);
      }
   }
}
