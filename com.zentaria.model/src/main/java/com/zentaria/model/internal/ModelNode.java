package com.zentaria.model.internal;

import com.zentaria.util.interfaces.IUnitConverter;

/** <p>Representation of the object model Node.
 *
 */
public interface ModelNode extends ModelEntity {
    /**
     * This narrows ModelEntity.getConverter with the same signature.
     */
    public IUnitConverter getConverter();
    public GeomSequence getGeom();
    /**
     * This returns every geometry tag, while getGeom returns a single sequence.
     */
    public String[] getAllGeom();
    /** <p>Gets the model identifier tag.
     */
    public String identifier();
    /** <p>Sets the model identifier tag.
     */
    public ModelNode identifier(String value);
    /**
     * This resets this node from modelNode. fromGui marks a call that came from the GUI.
     */
    public void createReset(ModelNode modelNode, boolean fromGui);
    /** <p>Gets the base unit system for the model.
     */
    public UnitSystem baseSystem();
    /** <p>Sets the base unit system for the model.
     */
    public ModelNode baseSystem(String tag);
    /**
     * This is a string getter. The setter below returns the node for chaining.
     */
    public String sorder();
    public ModelNode sorder(String value);
    /** <p>Gets the base unit system for the model.
     */
    @Deprecated
	public UnitSystem basesystem();
    /** <p>Sets the base unit system for the model.
     */
    @Deprecated
	public ModelNode basesystem(String tag);

} // ModelNode
