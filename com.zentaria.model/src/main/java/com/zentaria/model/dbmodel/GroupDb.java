/*
 * Represents a load or constraint group as a node-backed model entity, storing its type,
 * identifier and a cached member table as node data under "type", "identifier" and "tmpProp".
 * Renaming goes through paramName, which checks tag syntax and uniqueness among the model's groups
 * inside a history log. Building the property set walks the active physics interfaces and,
 * recursively, their active features, turning each feature whose grouping parameter names this
 * group or "default" into a five-column row. The rows are cached in tmpProp and shown through a
 * table property whose handler reads and writes that cache.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.Group;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsFeatureList;
import com.zentaria.model.properties.AbstractModelEntityGetSetHandler;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyGetSetHandler;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupDb extends ModelEntityDb implements Group
{
    protected GroupDb(Node node)
    {
        super(node);
    }

    @Override
    public String getType()
    {
        // Written by setType; GroupListDb.create sets it to LoadGroup or ConstraintGroup right
        // after creating the node.
        return (String) node.dGet("type");
    }

    public void setType(String type)
    {
        node.dSet("type", type);
    }

    @Override
    public String getIdentifier()
    {
        return (String) node.dGet("identifier");
    }

    public void setIdentifier(String identifier)
    {
        node.dSet("identifier", identifier);
    }

    @Override
    public String paramName()
    {
        return getIdentifier();
    }

    @Override
    public Group paramName(String newName)
    {
        // The history handle is opened before validation; try-with-resources closes it even when a
        // check below throws, and completeLog is reached only after the identifier is written.
        try (ModelDbUtil.MethodHandle bh = ModelDbUtil.beginHistoryLog(this, newName))
        {
            if (!FlStringUtil.checkValidTag(newName))
                throw new FlException("X_is_not_a_valid_identifier#" + newName);

            // Skipping this instance lets a group keep its current identifier. With groups grp1
            // and grp2, renaming grp2 to grp1 throws, while renaming grp2 to grp2 succeeds.
            for (Group g : this.getModel().group())
            {
                if (g.equals(this))
                    continue;

                if (g.getIdentifier().equals(newName))
                    throw new FlException("Identifier_X_is_already_used_in_this_model#" + newName);
            }

            setIdentifier(newName);

            return bh.completeLog(this);
        }
    }

    @Override
    public String type()
    {
        return getType();
    }

    @Override
    public void createReset(Group g, boolean global)
    {
        // After the shared state is copied, g is renamed to match this group; the call is skipped
        // when the names already agree, so no extra history entry or uniqueness scan occurs.
        createResetCommon(g, global);

        String myname = this.paramName();

        if (!myname.equals(g.paramName()))
            g.paramName(myname);
    }

    @Override
    public String identifier()
    {
        return getIdentifier();
    }

    @Override
    public Group identifier(String tag)
    {
        return paramName(tag);
    }

    @Override
    protected String docMarkerText()
    {
        // Any type other than LoadGroup, including an unset or unknown one, gets the
        // constraint-group marker; doGetDefaultName splits the same way.
        return this.type().equals("LoadGroup") ? "group_loadgroup" : "group_constraintgroup";
    }

    @Override
    protected String doGetDefaultName()
    {
        if (this.getType().equals("LoadGroup"))
            return "Load_group";
        else
            return "Constraint_group";
    }

    @Override
    public String accessGetIdentifier()
    {
        return this.paramName();
    }

    @Override
    public void accessSetIdentifier(String s)
    {
        // Routed through paramName so renames from this path get the same validation and history
        // logging.
        this.paramName(s);
    }

    @Override
    public ModelEntity.IdentifierType getIdentifierType()
    {
        return ModelEntity.IdentifierType.PARAMETER;
    }

    private void collectMembers(List<String[]> output, boolean forGUI)
    {
        // When the list is not for the GUI and model updates are disabled, nothing is added, so
        // createEntityPropSet ends up with an empty table.
        if (!forGUI && getModel().isDisableUpdates())
            return;

        ((Model) getModel()).physics().forEach(p -> {
            if (p.isActive())
                collectFeatureMembers(this, output, p, p.feature());
        });
    }

    /**
     * Depth-first walk: an inactive feature is skipped together with its whole sub-feature tree.
     * Because a group has only one type, each feature is offered to addToGroup at most once per
     * walk.
     */
    private static <T extends PhysicsFeature> void collectFeatureMembers(Group g, List<String[]> output, Physics phys, PhysicsFeatureList<T> flist)
    {
        flist.forEach(f -> {
            if (f.isActive())
            {
                if (g.getType().equals("LoadGroup") && f.getApplfeature().allowsLoadGrouping(phys.getApp()))
                    addToGroup(g, output, phys, f, "loadGroup");

                if (g.getType().equals("ConstraintGroup") && f.getApplfeature().allowsConstraintGrouping(phys.getApp()))
                    addToGroup(g, output, phys, f, "constraintGroup");

                collectFeatureMembers(g, output, phys, f.getFeature());
            }
        });
    }

    // Features in the default group are appended; features assigned to this group are listed first.
    public static <T extends PhysicsFeature> void addToGroup(Group g, List<String[]> output, Physics phys, T f, String gruppi)
    {
        // Features without the parameter, or whose value names some other group, produce no row.
        // The match uses the group's tag, not its identifier.
        if (f.hasParam(gruppi))
        {
            String val = f.getString(gruppi);
            if ("default".equals(val))
            {
                // Row order matches the headers in addMemberTable: icon, feature, interface,
                // component, and the entity path in a zero-width column.
                output.add(new String[]{"default_group.png", f.getDisplayString(), phys.getDisplayString(), phys.model(),
                        ModelEntityUtil.getEntityPath(f)});
            } else if (g.tag().equals(val))
            {
                // Inserting at index 0 reverses discovery order: if features A then B match this
                // group, B is listed above A.
                output.add(0, new String[]{Group.getIcon(g.getType()), f.getDisplayString(), phys.getDisplayString(), phys.model(),
                		ModelEntityUtil.getEntityPath(f)});
            }
        }
    }

    @Override
    protected ModelEntityPropSet createEntityPropSet()
    {
        ModelEntityPropSet entityPropSet = new ModelEntityPropSet(this, "statistics", "Group_members", true);
        entityPropSet.setUnitConverter(getConverter());

        List<String[]> members = new ArrayList<>();
        collectMembers(members, false);
        List<String> groupList = new ArrayList<>();
        String[][] ret = members.toArray(new String[0][]);
        // The snapshot is cached before the table is registered, because the table handler serves
        // its rows from tmpProp.
        this.setTmpProp(ret);
        groupList.add(addMemberTable(entityPropSet, ret));
        entityPropSet.registerPropertyGroup("groupMembers", "Group_members", groupList.toArray(new String[0]), true);
        return entityPropSet;
    }

    private String addMemberTable(ModelEntityPropSet entityPropSet, String[][] ret)
    {
        String g = "Group_members";
        Property sm = new StringMatrixProperty("groupTable", g, ret);
        // Each per-column array has five entries, one per header; the last column has width 0.
        PropAnnotationInfo.TableInfo group = new PropAnnotationInfo.TableInfo(new String[]{"", "Feature", "Interface", "Component[model]", ""})
                .preferredHeight(150)
                .columnWidths(new int[]{25, 100, 120, 50, 0})
                .editableColumns(new boolean[]{false, false, false, false, false})
                .iconColumns(new boolean[]{true, false, false, false, false})
                .sortableColumns(new boolean[]{false, true, true, true, false})
                .resizableColumns(new boolean[]{false, true, true, true, false})
                .showToolbar()
                .addAction("groupGoToSourceMemberAction")
                .addAction("groupIncludeMemberAction")
                .addAction("groupResetToDefaultAction")
                .label(g);
        sm.annotate().setTableInfo(group);
        entityPropSet.registerEntityProp(sm, (String) null, (PropertyGetSetHandler) new GroupTableHandler(sm, this));
        return sm.getName();
    }

    /**
     * Keeps table state in the group's tmpProp; the Property serves only as a scratch matrix for
     * applying a single cell edit.
     */
    private static class GroupTableHandler extends AbstractModelEntityGetSetHandler
    {
        private final Group group;
        private final Property property;

        public GroupTableHandler(Property property, Group group)
        {
            super((ModelEntity) null);
            this.property = property;
            this.group = group;
        }

        @Override
        public boolean isDataValid()
        {
            return true;
        }

        @Override
        public void setIndex(String values, int row, int col)
        {
            // The cached matrix is loaded into the property before the edit so the change lands on
            // the current rows, and the whole result is then written back.
            String[][] curVal = this.group.getTmpProp();
            this.property.set(curVal);
            this.property.setIndex(values, row, col);
            this.group.setTmpProp(this.property.getStringMatrix());
        }

        @Override
        public String[][] getStringMatrix()
        {
            return this.group.getTmpProp();
        }
    }

    @Override
    public String[][] getTmpProp()
    {
        return (String[][]) node.dGet("tmpProp");
    }

    @Override
    public void setTmpProp(String[][] val)
    {
        String[][] old = this.getTmpProp();
        // The node is written only when the content differs according to FlStringUtil.equals.
        if (!FlStringUtil.equals(old, val))
            node.dSet("tmpProp", val);
    }

}
