/*
 * Lists model components; create takes a new tag plus an optional include string or boolean, and
 * insert returns a string matrix.
 */
package com.zentaria.model;

public interface ModelNodeList extends IListMove, ModelEntityList<ModelNode> {

    ModelNode create(String newTag);

    ModelNode create(String newTag, String include);

    ModelNode create(String newTag, boolean toggle);

    @Deprecated
    ModelNode createExtraDim(String extradim);

    String[][] insert(String where, String[] label, String... tag);
}
