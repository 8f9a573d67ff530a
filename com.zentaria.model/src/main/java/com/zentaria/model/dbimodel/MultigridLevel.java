/*
 * Describes one multigrid level that is also a tag container, property feature and study
 * container. Mesh and discretization each have a read form taking one tag and a write form that
 * returns the level itself.
 */
package com.zentaria.model.dbimodel;

/**
 * This definition represents a multigrid level. It belongs to a 
 * {@link MultigridLevelList}.
 */
@PrimitiveModelEntity.TypeDoc("Multigrid level")
public interface MultigridLevel extends MatchTagContainer, PropFeature, StudyContainer {
	int getXmeshIndex();
	void setXmeshIndex(int xmeshIndex);
    @MethodDoc(doc="Returns the mesh selected for the given geometry.", 
	    ret="The meshing sequence tag", type=MethodType.READ)
	public String  mesh(@ParamDoc(name="geom", doc="Geometry tag") String geom);

    /**
     * Returns the level rather than void, so several mesh assignments can be chained in one
     * expression.
     */
    @MethodDoc(doc="Specifies a mesh for the multigrid level", 
	    ret="Multigrid level", type=MethodType.WRITE)
	public MultigridLevel mesh(@ParamDoc(name="geom", doc="Geometry tag") String geom, @ParamDoc(name="mesh", doc="Mesh tag") String mesh);
	
    @MethodDoc(doc="Assigns discretization for a multigrid level", 
	    ret="Multigrid level", type=MethodType.WRITE)
    public MultigridLevel discretization(@ParamDoc(name="physics", doc="The tag of a physics interface") String physics, @ParamDoc(name="disc", doc="The tag of a discretization feature under a physics mode") String disc);

	
    /**
     * Unlike the two-argument overload, this returns a String, the activation status, and does not
     * change the level.
     */
    @MethodDoc(doc="Returns activation status of a discretization feature", 
	    ret="Activation status", type=MethodType.READ)
    public String discretization(@ParamDoc(name="physics", doc="The tag of a physics interface") String s);

}
