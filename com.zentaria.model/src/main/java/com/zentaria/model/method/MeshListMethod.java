package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MESH_TYPES;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Optional;

public class MeshListMethod<T extends MeshSequence> extends ModelEntityListMethod<T> {

  public MeshListMethod(PrimitiveModelEntity parent) {
    super(parent);
  }

  @Override
  public MeshList<T> getMe() {
    return (MeshList<T>) getEntity();
  }

  /**
   * Creates a new mesh sequence for the geometry <code>geomTag</code>.
   *
   * @param meshTag the tag of the new mesh
   * @param geomTag the tag of the geometry
   * @return the new mesh
   * @throws com.zentaria.util.exceptions.FlException
   */
  public MeshSequence create(String meshTag, String geomTag) {
    checkContains(meshTag);
    GeomSequence geomSeq = getModel().geom(geomTag);
    // A geometry defined by a mesh counts as usable even before it is finalized; any other
    // geometry must be finalized first.
    if (!geomSeq.hasFinalizedGeometry() && !geomSeq.isDefinedByMesh()) {
      throw new FlException("This_sequence_has_no_finalized_geometry");
    }
    boolean isImport = false;
    // Only the first existing mesh on the same geometry decides the outcome: a mesh part refuses a
    // second sequence, otherwise the new mesh inherits whether that one was imported.
    for (MeshSequence mesh : getModel().mesh()) {
      if (mesh.getGeom().equals(geomSeq)) {
        if (MODEL_NODE_TYPES.MESH_PART == mesh.getParentModel().getModelType()) {
          throw new FlException("A_mesh_part_can_only_contain_one_mesh_sequence");
        } else {
          isImport = (mesh.getType() == MESH_TYPES.IMPORTED);
        }
        break;
      }
    }
    MeshSequence meshSeq = getMe().createInstance(meshTag);
    // Geometry, flags and type are set before the sequence is added to the list, so initialize
    // sees a fully configured node.
    synchronized (meshSeq) {
      meshSeq.setGeom(geomSeq);
      meshSeq.addFlag(ModelEntity.Flags.NODEACTIVATE);
      if (!isImport && !meshSeq.isMeshPart()) {
        meshSeq.setTypeGen(MESH_TYPES.AUTOMATIC);
      } else {
        meshSeq.setTypeGen(MESH_TYPES.IMPORTED);
      }
      updateAllTags(meshTag);
      // An index of -1 is passed so the new sequence is added after the existing ones.
      getMe().internalAdd(-1, (T) meshSeq);
      meshSeq.initialize();
    }
    // The study steps that mesh no geometry of this tag yet mesh it with the new sequence.
    for (Study study : getModel().study())
      for (PropFeature step : study.feature()) {
        StudyFeature sf = (StudyFeature)step;
        String[] pairs = sf.getStringArray("mesh");
        boolean meshed = false;
        for (int i = 0; i < pairs.length; i += 2)
          meshed |= pairs[i].equals(geomTag);
        if (!meshed && sf.contributesPhysics())
          sf.set("mesh", ArrayUtil.concat(pairs, new String[] { geomTag, meshTag }));
      }
    return meshSeq;
  }

  @Override
  public void remove(String tag) {
    if (!getMe().hasTag(tag)) { // Tag does not exist - Do nothing.
      return;
    }

    try {
      MeshSequence meshSeq = getMe().get(tag);
      if (meshSeq != null && meshSeq.isRemovable()) {
        // Clear the mesh selections of the import features if it is an import node
        if (meshSeq.isImportSequence()) {
          for (MeshFeature meshFun : meshSeq.feature()) {
            if ("Import".equals(meshFun.getOperationID())) {//NON-NLS
              meshFun.getMeshSelections().clear();
            }
          }
        }

        // Removing the master sequence of a geometry defined by a mesh
        GeomSequence geomSeq = meshSeq.getGeom();
        // Only the master sequence of a mesh-defined geometry triggers this; bumping both build
        // numbers marks the geometry as stale.
        if (geomSeq.isInModel() && geomSeq.isDefinedByMesh() && meshSeq.getMasterSequence() == meshSeq) {
          geomSeq.updateBuildNumber();
          geomSeq.updateBuildNumberFin();

          // Find a replacement master sequence for this geometry.
          MeshSequence replacement = null;
          for (MeshSequence checkme : getMe()) {
            if (checkme != meshSeq && checkme.getGeom() == meshSeq.getGeom()) {
              replacement = checkme;
              break;
            }
          }
          // A replacement counts only if its finalize feature exists and is built; otherwise the
          // geometry falls back to not being defined by a mesh.
          if (replacement == null || replacement.getFinalizeFeature() == null || !replacement.getFinalizeFeature().isBuilt()) {
            // No finalize feature to take the role of master sequence for this geometry, so we set the geometry as not using a mesh to define it.
            GEOMSEQUENCE_TYPES originalGeomType = geomSeq.getSequenceType();
            try {
              // This is a mild hack, we must set the type to standard to prevent the build feature etc from being hidden when clearing the model selections.
              geomSeq.setSequenceType(GEOMSEQUENCE_TYPES.STANDARD);
              if (geomSeq.isInModel()) {
                meshSeq.method().clearAllModelSelections();
              }
            } finally {
              // The original type is restored only when some other sequence still uses the
              // geometry; with no replacement the geometry stays STANDARD.
              if (replacement != null) {
                geomSeq.setSequenceType(originalGeomType);
              }
            }
          }
        }
      }
      super.remove(tag);
    } finally {
      // Reinitialize the transient data of the remaining mesh sequences.
      for (MeshSequence mesh : getMe()) {
        if (mesh.getGeom().isInModel()) {
          mesh.initializeTransientData();
        }
      }
    }
  }

  /**
   * Creates an instance of the mesh node as a duplicate of an existing node
   * with the given tag.
   *
   * @param tag The new tag of the mesh group
   * @param fromTag The tag of the mesh group to copy
   * @return A mesh node
   */
  public MeshSequence duplicate(String tag, String fromTag) {
    MeshSequence fromMesh = findByTag(fromTag);
    // The source geometry is built first unless the mesh is imported, since the copy is created on
    // it and create requires a finalized geometry.
    if (!fromMesh.isImportSequence()) {
      fromMesh.getGeom().run();
    }

    String geomTag;
    // A mesh part allows only one mesh sequence per geometry, so the copy gets a new component and
    // geometry with the same dimension and units.
    if (fromMesh.isMeshPart()) {
      // Create this mesh part with its own geometry.
      ModelNode pcomp = getModel().component().create(getModel().component().uniquetag("mpart"), "MeshComponent");//NON-NLS 
      GeomSequence pgeom = pcomp.geom().create(pcomp.geom().uniquetag("mgeom"), fromMesh.getSDim());
      pgeom.lengthUnit(fromMesh.getGeom().lengthUnit());
      pgeom.angularUnit(fromMesh.getGeom().angularUnit());
      geomTag = pgeom.getTag();
    } else {
      geomTag = fromMesh.getGeom().tag();
    }

    MeshSequence toMesh = create(tag, geomTag);
    // The name is read before copying because createDuplicate overwrites it; only mesh parts get
    // it back.
    String name = toMesh.getEntityName();
    try {
      fromMesh.method().createDuplicate(toMesh);
      if (fromMesh.isMeshPart()) {
        // Keep the name given when the mesh was created.
        toMesh.setEntityName(name);
      }
      return toMesh;
    } catch (RuntimeException ex) {
      remove(tag);
      throw ex;
    }
  }

  public void run() {
    // Run all mesh sequences.
    for (MeshSequence ms : getMe()) {
      ms.method().run();
    }
  }

  public void clearMeshes() {
    for (MeshSequence ms : getMe()) {
      // The master sequence of a mesh-defined geometry keeps its mesh, since the geometry depends
      // on it.
      if (!ms.getGeom().isDefinedByMesh() || !ms.method().getMasterSequence().equals(ms)) {
        ms.method().clearMesh();
      }
    }
  }

  public void createReset(MeshList<MeshSequence> list, boolean recursive, String geometry) {
    createResetCommon(list, recursive);
    for (MeshSequence meshSeq : getMe()) {
      if (!meshSeq.isLockedMesh() && !meshSeq.isAutoGenerated() && (geometry == null || meshSeq.geom().equals(geometry))) {
        MeshSequence copy = list.hasTag(meshSeq.tag()) ? list.get(meshSeq.tag()) : null;
        if (copy == null) {
          copy = list.create(meshSeq.tag(), meshSeq.getGeom().tag());
        }
        if (geometry == null) {
          meshSeq.method().createReset(copy, recursive);
        }
      }
    }
  }

  public String getDefaultName() {
    return "Mesh_parts";//NON-NLS
  }

  @Override
  protected String getDisplayText() {
    return FlLocale.getString("Meshes");
  }

  @Override
  public String label() {
    return FlLocale.getString(getMe().getDefaultName(), true);
  }

  /**
   * Resolves the tag of a pasted mesh sequence.
   *
   * @return tag of the created mesh sequence
   */
  @Override
  protected String resolvePasteTag(ModelEntity from, String tag, CopyPasteInfo pasteInfo) {

    // The special path applies only when the target tag names a model node and the source is a
    // mesh sequence; anything else falls through to the default paste.
    if (getModel().modelNode().hasTag(tag) && from instanceof MeshSequence) {
      MeshSequence fromMesh = (MeshSequence) from;
      ModelNode mpart = getModel().modelNode().get(tag);
      // Pasting a mesh part's mesh back into the same model that still holds it returns null, so
      // nothing is created.
      if (mpart.getModelType() == MODEL_NODE_TYPES.MESH_PART && !pasteInfo.isPastingFromAnotherModel() && getMe().hasTag(from.tag())) {
        return null; // No need to paste a duplicate inside the same model.
      }

      // A mesh sequence may have a different tag than the mesh part
      // (or mesh part component) it is associated to.
      Optional<? extends MeshSequence> pastedMeshSeq = pasteInfo.entityStream(MeshSequence.class).filter(k -> k.getGeom() == fromMesh.getGeom()).findFirst();
      GeomSequence geom = mpart.getGeom();
      Optional<? extends MeshSequence> toMeshSeqVar = getMe().stream().filter(k -> k.getGeom() == geom).findFirst();
      String pastedTag = null;

      try {
        MeshSequence toMesh;
        // An existing sequence on the target geometry is reused only when the source is the first
        // pasted mesh on its geometry; otherwise a new one is made, with a number-free unique tag
        // if the source tag is taken.
        if (toMeshSeqVar.isPresent() && pastedMeshSeq.isPresent() && pastedMeshSeq.get() == fromMesh) {
          toMesh = toMeshSeqVar.get();
          pastedTag = toMesh.tag();
        } else {
          pastedTag = from.tag();
          if (getMe().hasTag(pastedTag)) {
            pastedTag = getMe().uniquetag(FlStringUtil.stripNumberSuffix(pastedTag));
          }
          toMesh = getMe().create(pastedTag, geom.tag());
        } 
        from.createDuplicate(toMesh);

        // Import sequences are run in this model after duplication.
        if (toMesh.isImportSequence()) {
          toMesh.run();
        }
      } catch (FlException ex) {
        pasteInfo.addErrorMessage(ex, null);
        // Errors are recorded rather than thrown; null is returned only when no sequence with that
        // tag exists afterwards.
        if (pastedTag != null && !getMe().hasTag(pastedTag)) {
          // Duplication failed cleanup.
          pastedTag = null;
        }
      }
      return pastedTag;
    }

    return super.resolvePasteTag(from, tag, pasteInfo);
  }
}
