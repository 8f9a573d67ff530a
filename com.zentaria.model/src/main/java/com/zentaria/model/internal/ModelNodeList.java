package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

/** <p>Representation of the object modelNodeList.
 *
 */
public interface ModelNodeList extends ModelEntityList<ModelNode> {
    /** <p>Gets the model nodes mapped by tag.
     */
    public EMap<String, ModelNode> getModelNodes();
    /** <p>Creates a model node.
     */
    public ModelNode create(String baseTag);
    /**
     * This resets this list from another list, following the same pattern as
     * ModelNode.createReset.
     */
    public void createReset(ModelNodeList list, boolean fromGui);

} // ModelNodeList
