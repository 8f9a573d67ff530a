package com.zentaria.model.internal;

/** <p>Representation of the object MultigridLevel.
 *
 */
public interface MultigridLevel extends PropFeature, StudyContainer {
    /** <p>Returns the xmesh index as int value.
     */
    public int getXmeshIndex();
    /** <p>Sets the xmesh index as int value.
     */
    public void setXmeshIndex(int value);
    /** <p>Returns the mesh.
     */
    public String mesh(String sp);
    /** <p>Sets the mesh.
     */
    public MultigridLevel mesh(String value, String sp);
    /**
     * This sets the discretization for the given dofs and returns the level for chaining.
     */
    public MultigridLevel discretization(String value, String dofs);
    public String discretization(String dofs);

} // MultigridLevel
