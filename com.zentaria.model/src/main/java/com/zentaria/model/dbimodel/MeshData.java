package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Stores mesh data in a primitive type and provides methods for manipulating 
 * the mesh by adding or removing data.
 */
@TypeDoc("Mesh data")
public interface MeshData extends PropFeature {

  /**
   * Gets native mesh data object.
   *
   * @return native mesh data object.
   */
  public MeshNative getMeshnative();

  /**
   * Gets mesh vertices.
   *
   * @return matrix where each column corresponds to a mesh vertex.
   */
  @MethodDoc(doc = "Gets the coordinates of the mesh vertices", ret = "Matrix where each column corresponds to a mesh vertex", type = MethodType.READ)
  public double[][] getVertex();

  /**
   * Gets mesh vertices block.
   *
   * @param position start position
   * @param number length of block
   * @return matrix where each column corresponds to a mesh vertex.
   */
  @MethodDoc(doc = "Gets block of coordinates of the mesh vertices", ret = "Matrix where each column corresponds to a mesh vertex", type = MethodType.READ)
  public double[][] getVertex(
      @ParamDoc(name = "position", doc = "Start index") int position, @ParamDoc(name = "number",
          doc = "Length of block") int number);

  /**
   * Gets array of mesh elements.
   *
   * @param type mesh type
   * @return matrix where each column contains the mesh vertex indices of an element's corners.
   */
  @MethodDoc(doc = "Gets elements from the mesh", ret = "Matrix where each column contains the mesh vertex indices of an element's corners", type = MethodType.READ)
  public int[][] getElem(@ParamDoc(name = "type", doc = "Mesh type") String type);

  /**
   * Gets array of mesh elements.
   *
   * @param type mesh type
   * @param position start index
   * @param number length of block
   * @return matrix where each column contains the mesh vertex indices of an element's corners.
   */
  @MethodDoc(doc = "Gets blocks of elements from the mesh", ret = "Matrix where each column contains the mesh vertex indices of an element's corners", type = MethodType.READ)
  public int[][] getElem(@ParamDoc(name = "type", doc = "Mesh type") String type,
      @ParamDoc(name = "position", doc = "Start index") int position, @ParamDoc(name = "number",
          doc = "Length of block") int number);

  /**
   * Gets vector of geometric entity numbers for the elements of a specific type.
   *
   * @param type  mesh type
   * @return vector of geometric entity indices.
   */
  @MethodDoc(doc = "Gets geometric entity number for the elements of a specific type", ret = "Vector of geometric entity numbers", type = MethodType.READ)
  public int[] getElemEntity(@ParamDoc(name = "type", doc = "Mesh type") String type);

  /**
   * Gets vector of geometric entity numbers for the elements of a specific type.
   *
   * @param type  mesh type
   * @param position start index
   * @param number length of block
   * @return vector of geometric entity indices.
   */
  @MethodDoc(doc = "Gets blocks of geometric entity number for the elements of a specific type", ret = "Vector of geometric entity numbers", type = MethodType.READ)
  public int[] getElemEntity(@ParamDoc(name = "type", doc = "Mesh type") String type,
      @ParamDoc(name = "position", doc = "Start index") int position, @ParamDoc(name = "number",
          doc = "Length of block") int number);

  /**
   * Sets mesh vertices.
   *
   * @param vtx matrix where each column corresponds to a mesh vertex.
   * @return mesh data object.
   */
  @MethodDoc(doc = "Sets the mesh vertices", ret = "Mesh data", type = MethodType.WRITE)
  public MeshData setVertex(
      @ParamDoc(name = "vtx", doc = "Matrix where each column corresponds to a mesh vertex") double[][] vtx);

  /**
   * Sets mesh element connectivity.
   *
   * @param type mesh type
   * @param elem matrix where each column contains the mesh vertex indices of an element's corners.
   * @return mesh data object.
   */
  @MethodDoc(doc = "Sets the mesh data", ret = "Mesh data", type = MethodType.WRITE)
  public MeshData setElem(
      @ParamDoc(name = "type", doc = "Mesh type") String type, @ParamDoc(name = "elem",
          doc = "Matrix where each column contains the mesh vertex indices of an element's corners") int elem[][]);

  /**
   * Inserts block of mesh element connectivity.
   *
   * @param type mesh type
   * @param position start index
   * @param elem matrix where each column contains the mesh vertex indices of an element's corners.
   * @return mesh data object.
   */
  @MethodDoc(doc = "Inserts block of mesh data", ret = "Mesh data", type = MethodType.WRITE)
  public MeshData setElem(
      @ParamDoc(name = "type", doc = "Mesh type") String type,
      @ParamDoc(name = "position", doc = "Start index") int position, @ParamDoc(name = "elem",
          doc = "Matrix where each column contains the mesh vertex indices of an element's corners") int elem[][]);

  /**
   * Sets vector of geometric entities for the elements.
   *
   * @param type  mesh type
   * @param elem  vector of geometric entity indices.
   * @return mesh data object.
   */
  @MethodDoc(doc = "Sets geometric entity number for the elements of a specific type", ret = "Mesh data", type = MethodType.WRITE)
  public MeshData setElemEntity(@ParamDoc(name = "type", doc = "Mesh type") String type,
      @ParamDoc(name = "elem", doc = "Geometric entity number") int elem[]);

  /**
   * Inserts block of geometric entity indices for the elements of a specific type.
   *
   * @param type  mesh type
   * @param position start index
   * @param elem vector of geometric entity indices.
   * @return mesh data object.
   */
  @MethodDoc(doc = "Inserts block of geometric entity numbers for the elements of a specific type", ret = "Mesh type", type = MethodType.WRITE)
  public MeshData setElemEntity(@ParamDoc(name = "type", doc = "Mesh type") String type,
      @ParamDoc(name = "position", doc = "Start index") int position, @ParamDoc(name = "elem",
          doc = "Geometric entity number") int elem[]);

  /**
   * Inserts block of mesh vertices.
   *
   * @param position start position
   * @param vtx matrix where each column corresponds to a mesh vertex.
   * @return mesh data object.
   */
  @MethodDoc(doc = "Inserts a block of mesh vertices", ret = "Mesh data", type = MethodType.WRITE)
  public MeshData setVertex(
      @ParamDoc(name = "position", doc = "Start index") int position,
      @ParamDoc(name = "vtx", doc = "Matrix where each column corresponds to a mesh vertex") double[][] vtx);

  /**
   * Constructs a complete mesh from the mesh data and stores it in the meshing sequence.
   */
  @MethodDoc(doc = "Construct a complete mesh from the MeshData object and store it in the meshing sequence", type = MethodType.WRITE)
  public void createMesh();

  /**
   * Clears mesh data.
   */
  @MethodDoc(doc = "Clears the MeshData object", type = MethodType.WRITE)
  public void clearData();

  /**
   * Gets the number of elements of a specific type.
   *
   * @param type mesh type
   * @return number of elements.
   */
  @MethodDoc(doc = "Gets the number of elements of a specific type", ret = "Number of elements", type = MethodType.READ)
  public int getNumElem(@ParamDoc(name = "type", doc = "Mesh type") String type);

  /**
   * Gets the element types in the mesh.
   *
   * @return vector of element types.
   */
  @MethodDoc(doc = "Gets the element types in the mesh", ret = "Vector of element types", type = MethodType.READ)
  public String[] getTypes();

  /**
   * Gets the number of mesh vertices.
   *
   * @return number of mesh vertices.
   */
  @MethodDoc(doc = "Gets the number of mesh vertices in a mesh", ret = "Number of mesh vertices", type = MethodType.READ)
  public int getNumVertex();

  /**
   * Extracts mesh data from the current mesh sequence.  
   */
  @MethodDoc(doc = "Transfers the mesh from the current meshing sequence into the MeshData object", type = MethodType.READ)
  public void transferMesh();

  /**
   * Extracts mesh data from a specific mesh sequence.
   *
   * @param meshTag mesh sequence tag.  
   */
  @MethodDoc(doc = "Transfers the mesh from another meshing sequence into the MeshData object", type = MethodType.READ)
  public void transferMesh(@ParamDoc(name = "tag", doc = "Mesh sequence tag") String meshTag);

}
