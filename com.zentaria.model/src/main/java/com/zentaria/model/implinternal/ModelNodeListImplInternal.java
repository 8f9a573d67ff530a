/*
 * Exposes an internal dbimodel ModelNodeList through the public ModelNodeList interface. The
 * create methods return nodes converted through ExternalUtil.returnObject, and insert and move are
 * forwarded unchanged. The generic superclass is given the same list.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ModelNode;
import com.zentaria.model.ModelNodeList;
import com.zentaria.model.util.ExternalUtil;

public class ModelNodeListImplInternal extends ModelEntityListImplInternal<com.zentaria.model.ModelNode, com.zentaria.model.dbimodel.ModelNode>  implements ModelNodeList {

    /**
     * Kept under its concrete type because create, insert and move are list-specific internal
     * calls.
     */
    private com.zentaria.model.dbimodel.ModelNodeList internal;
    
    protected ModelNodeListImplInternal(com.zentaria.model.dbimodel.ModelNodeList list) {
        super(list);
        internal = list;
    }
    public ModelNode create(String indent) {
        return (ModelNode) ExternalUtil.returnObject(internal.create(indent), true);
    }
    public ModelNode create(String indent, String indent2) {
        return (ModelNode) ExternalUtil.returnObject(internal.create(indent, indent2), true);
    }
    /**
     * The compiler picks this overload or the String one above from the static type of the second
     * argument.
     */
    public ModelNode create(String indent, boolean indent2) {
        return (ModelNode) ExternalUtil.returnObject(internal.create(indent, indent2), true);
    }
    /**
     * @deprecated use create 
     */
    public ModelNode createExtraDim(String indent) {
        return (ModelNode) ExternalUtil.returnObject(internal.createExtraDim(indent), true);
    }
    public String[][] insert(String indent, String[] indent2, String... indent3) {
        // Returns the internal String[][] as is. When indent3 is left out, Java passes an empty
        // array for it.
        return internal.insert(indent, indent2, indent3);
    }

    public void move(String indent, int indent2) {
        internal.move(indent, indent2);
    }

}
