/*
 * Node-backed list holding the PhysicsProp entities of one Physics, which is its container; reset
 * work goes to the list's method object.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbimodel.physics.PhysicsPropList;
import com.zentaria.model.dbmodel.ModelEntityListDb;
import com.zentaria.model.method.PhysicsPropListMethod;
import com.zentaria.model.util.ModelInternalUtil;

public class PhysicsPropListDb extends ModelEntityListDb<PhysicsProp> implements PhysicsPropList<PhysicsProp> {

    public PhysicsPropListDb(Node node) {
        super(node);
    }

    @Override
    public PhysicsPropListMethod method() {
        return (PhysicsPropListMethod) resolveMethod();
    }

    @Override
    public Physics getAppl() {
        return (Physics) getContainer();
    }

    @Override
    public void createReset(PhysicsPropList it, ModelInternalUtil.ResetPass pass) {
        method().createReset(it, pass);
    }

    /**
     * Returns true unconditionally.
     */
    @Override
    public boolean isStaticList() {
        return true;
    }

    /**
     * Creates a child node with the given tag and type PhysicsProp, then returns the entity
     * attached to it, cast to PhysicsProp.
     */
    @Override
    public PhysicsProp internalCreateProp(String tag) {
        return (PhysicsProp) node.createChild(tag, "PhysicsProp").getObjectEntity();
    }

    @Override
    protected String docMarkerText() {
        return "PhysicsPropList";
    }
}
