package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.savepoint.interfaces.IMeshList;
import com.zentaria.nativemph.mesh.Mesh;

/**
 * List of all mesh sequences for all geometries in a model.
 */
@TypeDoc("List of meshes")
public interface MeshList<T extends MeshSequence> extends IListMove, ModelEntityList<T>,
    IDefinitionsList<MeshSequence>, IMeshList<T> {

  /**
   * Clears all meshes for all geometries in a model.
   */
  @MethodDoc(doc = "Clears all meshes for all geometries in a model", type = MethodType.WRITE)
  public void clearMeshes();

  /**
   * Adds a meshing sequence to the end of the list.
   *
   * @param tag The tag name of the sequence to add.
   * @param op_tag The tag name of the geometry sequence.
   * @return The new sequence.
   */
  @Override
  @MethodDoc(doc = "Creates a meshing sequence", ret = "Created meshing sequence", type = MethodType.WRITE)
  public MeshSequence create(
      @ParamDoc(name = "tag", doc = "Meshing sequence tag") String tag, @ParamDoc(name = "gtag",
          doc = "Geometry sequence tag") String op_tag);

  /**
   * Builds every meshing sequence in the list.
   */
  @MethodDoc(doc = "Builds all meshing sequences", type = MethodType.WRITE)
  public void run();

  /**
   * Resets the list from l. isEmpty and bopTag decide how the list is filled again.
   */
  public void createReset(MeshList l, boolean isEmpty, String bopTag);

  /**
   * Creates a sequence instance with the given tag. Unlike create, it takes no geometry sequence
   * tag.
   */
  public MeshSequence createInstance(String tag);

  /**
   * Returns false by default, so no toolbar update is forced; implementations can override this.
   * The varargs flag only matters to such overrides.
   */
  default boolean forceGUIToolbarUpdate(boolean... forceAllVisibility) {
    return false;
  };

  /**
   * Sets the auto-run reset state of the sequence with this tag.
   */
  public void autorunResetSequence(String tag, boolean auto);

  /**
   * Reads the auto-run reset state of the sequence with this tag; it is the counterpart of the
   * two-argument setter.
   */
  public boolean autorunResetSequence(String tag);

  /**
   * Looks up a native mesh by a numeric key instead of a string tag.
   */
  public Mesh getMeshByBinaryTag(long key);

}
