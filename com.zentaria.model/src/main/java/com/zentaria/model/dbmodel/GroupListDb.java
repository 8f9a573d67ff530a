/*
 * Holds a model's load and constraint groups as child nodes of one list node. create accepts only
 * the LoadGroup and ConstraintGroup types, gives each new group a unique identifier, activates it,
 * and sends its initialized event, all inside a history log. createReset mirrors every group into
 * another list by tag. toElementSyntax emits one constant per group.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Group;
import com.zentaria.model.dbimodel.GroupList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.definitions.GroupDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.element.ElConst;
import com.zentaria.model.util.ElementWriter;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.List;
import java.util.Vector;

public class GroupListDb extends ModelEntityListDb<Group> implements GroupList<Group>
{
    public GroupListDb(Node node)
    {
        super(node);
    }

    @Override
    public void move(String n, int p)
    {
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, n, p))
        {
            moveTo(n, p, "group");
            bh.completeLog();
        }
    }

    @Override
    public Group create(String tag, String type)
    {
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, tag, type))
        {
            // The type is checked before any node is created, so a rejected type leaves the list
            // unchanged.
            if (!ArrayUtil.contains(new String[]{"LoadGroup", "ConstraintGroup"}, type))
            {
                FlException fle = new FlException("Operation_cannot_be_created_in_this_context");
                fle.addParameterPair("Operation", type);
                throw fle;
            }

            // The group is created and typed first because getUniqueIdentifier receives the new
            // group itself.
            GroupDb g = (GroupDb) node.createNode(tag, "Group").getObjectEntity();
            g.setType(type);

            g.setIdentifier(MultiphysicsUtil.getUniqueIdentifier(tag, g, this));
            g.addFlag(ModelEntity.Flags.NODEACTIVATE);
            node.addChild(g.getNode());

            // Initialization runs after the node is attached and before the initialized event is
            // sent.
            g.initialize();
            g.getNode().sendInitializedEvent();

            return bh.completeLog(g);
        }
    }

    @Override
    public void createReset(GroupList l, boolean global)
    {
        createResetCommon(l, global);

        for (Group p : this)
        {
            String tag = p.tag();

            // The target's group with the same tag is reused when present; otherwise one is
            // created with this group's type, which passes through create's type check.
            Group np = l.hasTag(tag) ? (Group) l.get(tag) : null;
            if (np == null) np = l.create(tag, p.type());

            p.createReset(np, global);
        }
    }

    @Override
    protected String docMarkerText()
    {
        return "GroupList";
    }

    @Override
    protected String doGetDefaultName()
    {
        return "Load_and_constraint_groups";
    }

    @Override
    public void checkContains(String tag)
    {
        // After the inherited check, "default" is rejected because addToGroup treats that value as
        // the default group; "new" is rejected as well.
        super.checkContains(tag);
        if (tag.equals("default"))
            throw new FlException("Group_tag_default_is_a_reserved_name");

        if(tag.equals("new"))
            throw new FlException("Group_tag_new_is_a_reserved_name");
    }

    @Override
    public List<String> toElementSyntax()
    {
        String[] names = new String[this.size()];
        String[] values = new String[names.length];

        int i = 0;

        // Groups with identifiers lg1 and cg1 yield constants group.lg1 and group.cg1, both with
        // value 0.0; an empty list yields empty arrays.
        for (Group g : this)
        {
            names[i] = "group." + g.identifier();
            values[i] = "0.0";
            i++;
        }

        ElConst ec = new ElConst();
        ec.addConst(names, values, new String[0]);
        ElementWriter ew = new ElementWriter();
        ec.toElemSyntax(ew);

        // The whole element text is returned as a single string in a one-element list.
        List<String> ret = new Vector<>(1);
        ret.add(ew.toString());
        return ret;
    }

    @Override
    public IDefinitionsInfo<Group> getDefinitionsInfo()
    {
        return new GroupDefinitions(this);
    }
}
