/*
 * Declares the list that creates and holds node groups. It is typed by T so that copy and
 * duplicate can return the implementation's own group class. Deletion comes in two kinds: remove
 * and clear also delete member entities from the model, while ungroup and ungroupAll drop only the
 * group. Groups can be created with or without a context tag. Reordering comes from IListMove.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of node groups")
public interface NodeGroupList<T extends NodeGroup> extends IListMove, PropFeatureList<T> {
    /**
     * Returns NodeGroup rather than T even though the list is typed by T, so a caller wanting the
     * implementation type must cast. copy and duplicate do return T.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Create a node group",
            ret = "Created node group",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup create(@PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "Group tag"
    ) String tag, @PrimitiveModelEntity.ParamDoc(
            name = "type",
            doc = "Group type"
    ) String type);

    /**
     * Same as the two-argument create, plus a context tag naming the model entity the group is
     * tied to.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Create a node group",
            ret = "Created node group",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup create(@PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "Group tag"
    ) String tag, @PrimitiveModelEntity.ParamDoc(
            name = "type",
            doc = "Group type"
    ) String type, @PrimitiveModelEntity.ParamDoc(
            name = "context",
            doc = "A tag of a model entity defining the context"
    ) String context);

    /**
     * The tag to copy is a slash-separated path, so 'g1/g2' names g2 inside g1, while newTag is a
     * single tag. context plays the same role as in the three-argument create.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Creates a copy of an entity, inserts it in this list and assigns it to the given model node. The tag of the entity to copy is given as a path of tags, '<code>tag1/tag2/tag3</code>' etc.",
            ret = "The copied model entity",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public T copy(@PrimitiveModelEntity.ParamDoc(
            doc = "The tag of the new entity",
            name = "newTag"
    ) String newTag, @PrimitiveModelEntity.ParamDoc(
            doc = "Tag of the entity to copy",
            name = "tag"
    ) String tag, @PrimitiveModelEntity.ParamDoc(
            doc = "A tag of a model entity defining the context",
            name = "context"
    ) String context);

    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Creates a new group with tag <em><code>newTag</code></em> which is a duplicate of the group tagged <em><code>tag</code></em>. The group members are also duplicated.",
            ret = "The new entity",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public T duplicate(@PrimitiveModelEntity.ParamDoc(
            name = "newTag",
            doc = "Tag of the new group"
    ) String newTag, @PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "Tag of group to duplicate"
    ) String tag);

    /**
     * Members that cannot be removed are kept, so some former members may still be in the model
     * afterwards. Use ungroup when every member must survive.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Removes a group and its members from the model. Any member which cannot be removed is kept.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void remove(@PrimitiveModelEntity.ParamDoc(
            doc = "Tag of group to remove",
            name = "tag"
    ) String tag);

    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Remove all groups in the list. Also removes all group members from the model.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void clear();

    /**
     * Counterpart of remove: the group entry goes away and its members stay in the model.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Removes a group but not its members",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void ungroup(@PrimitiveModelEntity.ParamDoc(
            doc = "Tag of group to remove",
            name = "tag"
    ) String tag);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Remove all groups in the list. The group members are not removed from the model.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public void ungroupAll();

    /**
     * Has no MethodDoc, unlike the other methods in this list.
     */
    public void setAdjustOnMove(boolean adjust);
}
