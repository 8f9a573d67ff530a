package com.zentaria.model.dbimodel;

/**
 * Interface for features that generate geometric selections which in turn are imported to a Mesh Selection.
 */
public interface MeshSelectionFeature extends ModelEntity, Selection {
  
  /**
   * Fetches the ID of the geometric selection in the associativity data structure.
   * 
   * @return ID
   */
  public int getAssocId();

  /**
   * Sets the ID of the geometric selection in the associativity data structure.
   * 
   * @param id the new ID
   */
  public void setAssocId(int id);

  /**
   * Dispose the associativity ID of this selection.
   */
  public void disposeAssocId();

  /**
   * Set the meshing dimension and lists of entities for this selection.
   * 
   * @param dim the meshing dimension
   * @param tags array of entity ids
   */
  public void setSelection(int dim, int[] tags);

  /**
   * Set the meshing dimension and lists of entities for this selection in tmp buffer.
   * 
   * @param dim the meshing dimension
   * @param tags array of entity ids
   */
  public void setSelectionTmp(int dim, int[] tags);

  /**
   * Append delta entities to temporary selection.
   * 
   * @param deltaEntities array of entity ids
   */
  public void incrementEntitiesTmp(int[] deltaEntities);

  /**
   * Get the meshing dimension for this selection in the temporary buffer.
   * 
   * @return temporary meshing dimension
   */
  public int getDimTmp();

  /**
   * Fetches the entities in this selection in the temporary buffer.
   * 
   * @return list of entity ids
   */
  public int[] getEntitiesTmp();

  /**
   * Sets a label/name for this mesh selection.
   * 
   * @param label The label/name to set
   */
  public void setLabel(String label);

  /**
   * Gets the meshing dimension for this selection.
   * 
   * @return the meshing dimension
   */
  @Override
  public int getDim();

  /**
   * Gets the respective entity IDs.
   * 
   * @return the entities
   */
  public int[] getEntities();

  /**
   * Gets a label/name for this mesh selection.
   * 
   * @return The label/name
   */
  public String getLabel();

  /**
   * Gets the {@link SelectionFeature} to be imported.
   * 
   * @return the selection feature
   */
  public SelectionFeature getSelectionFeature();

  /**
   * Sets the {@link SelectionFeature} to be imported.
   * 
   * @param sf the selection feature
   */
  public void setSelectionFeature(SelectionFeature sf);
  
  /**
   * Sets the validity of the containing mesh selection.
   * 
   * @param isValid Validity of mesh selection
   */
  public void setValid(boolean isValid);
  
  /**
   * Checks if the containing mesh selection is valid.
   * 
   * @return True if the mesh selection is valid, false otherwise
   */
  public boolean isValid();
  
}
