/*
 * Gives access to a parent node and the location within the parent entity.
 */
package com.zentaria.model.data;

public interface ComplexPrimitiveExternal {

    public Node getNodeParent();

    public int[] getLocationInParentEntity();

}
