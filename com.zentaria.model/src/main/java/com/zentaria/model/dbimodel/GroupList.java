/*
 * Declares the list of all groups in the model. It creates groups by tag and type, lets entries be
 * moved, and serves as a definitions list of groups, in which order matters only among groups of
 * the same type.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.definitions.IDefinitionsList;

@TypeDoc("The group list contains all Group objects in the model. "
        + "Order is important for objects of the same type, but not between "
        + "objects of different type")
public interface GroupList<T extends Group> extends IListMove,ModelEntityList<T>, IDefinitionsList<Group> {
    /**
     * Only LoadGroup and ConstraintGroup are documented as allowed types, which are the two types
     * that Group.getIcon tells apart.
     */
    @MethodDoc(doc = "Creates a new group of the specified type. Allowed types are LoadGroup and ConstraintGroup", ret = "List of groups", type = MethodType.WRITE)
    public Group create(@ParamDoc(name = "tag", doc = "Group tag") String idTag, @ParamDoc(name = "type", doc = "Group type") String type);

    public void createReset(GroupList ids, boolean bReset);
}
