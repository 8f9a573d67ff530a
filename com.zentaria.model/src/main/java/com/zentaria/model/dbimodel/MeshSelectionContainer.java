package com.zentaria.model.dbimodel;

/**
 * Interface for features that associate geometric selections to output mesh selections.
 */
public interface MeshSelectionContainer {

  /**
   * Gets the main selection property of the mesh-selection-container feature.
   * 
   * @return main selection
   */
  public LocalSelection getSelection();

  /**
   * Gets mesh sequence that this mesh selection container feature belongs to.
   * 
   * @return mesh sequence
   */
  public MeshSequence getSequence();

  /**
   * Fetches the ID of the associativity for a selection.
   * 
   * @param name  selection name (e.g. entitiesx for a Delete Entities feature)
   * @return ID
   */
  public int getImportAssocID(String name);

  /**
   * Sets the ID of the associativity for a selection.
   * 
   * @param name  selection name (e.g. entitiesx for a Delete Entities feature)
   * @param id    The associativity id
   */
  public void setImportAssocID(String name, int id);

  /**
   * Fetches whether the selection should be updated when inputs change.
   * 
   * @param name  selection name (e.g. entitiesx for a Delete Entities feature)
   * @return <code>true</code> if selection should not be updated due to a change in input
   */
  public boolean isIgnoreAssocData(String name);

  /**
   * Sets whether the selection should be updated when input changes. Use with caution!
   * 
   * @param name    selection name
   * @param ignore  <code>true</code> if selection should not be updated due to a change in input
   */
  public void setIgnoreAssocData(String name, boolean ignore);

  /**
   * Fetches whether the selection is in a correct state, i.e. does not need to be updated to reflect changes
   * to the geometry sequence, the value of an upstream mesh sequence, etc.
   * 
   * @param name  selection name (e.g. entitiesx for a Delete Entities feature)
   * @return <code>true</code> if selection is correct
   */
  public boolean isSelInCorrectState(String name);

  /**
   * Sets whether the selection is correct, i.e. does not need to be updated when it could have changed value
   * (e.g. because of a change in model geometry or change in upstream mesh sequence).
   * 
   * @param name  selection name
   * @param state if <code>true</code> then mark the selection as correct, otherwise it will be updated when 
   * it could have changed value
   */
  public void setSelInCorrectState(String name, boolean state);

  /**
   * Fetches the type of the mesh-selection-container feature.
   * 
   * @return type, e.g. 'download' or 'cadimport'
   */
  public String getType();

}
