/*
 * Declares the contract for a group of model entities. Members are added or removed by tag,
 * optionally qualified by a type, and the whole group can be placed after another entity.
 * Documented methods carry a MethodDoc, which labels each call READ or WRITE, and ParamDoc entries
 * naming each argument; indexOf, accept, setAfter, getContext, stream, moveOnAddRemove and
 * setIgnoreListEvents carry none. Members can be reached by iterating, by stream, or by position
 * through size, get and indexOf. getOperation narrows the inherited return type to
 * INodeGroupOperation.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.operations.INodeGroupOperation;

import java.util.stream.Stream;

/**
 * The TypeDoc value is the label for this type. The MethodType in each MethodDoc below marks
 * whether a call only reads the group or changes the model.
 */
@PrimitiveModelEntity.TypeDoc("Node group")
public interface NodeGroup extends PropFeature, Iterable<ModelEntity> {
    /**
     * The one-argument form takes a bare tag. The overload below adds a type for when the tag
     * alone does not settle the kind of entity. Both return a NodeGroup, so calls can be chained,
     * as in g.add("a").add("b").
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Adds a model entity to the group.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup add(@PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "The tag of the entity to add"
    ) String tag);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Adds a model entity to the group.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup add(@PrimitiveModelEntity.ParamDoc(
            name = "type",
            doc = "The model entity type"
    ) String type, @PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "The tag of the entity to add"
    ) String tag);

    /**
     * Unlike add, removal takes a placement flag because the removed entity is positioned relative
     * to the members that remain. The type-qualified overload below mirrors the add overloads.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Removes a model entity from the group.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup remove(@PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "The tag of the entity to remove"
    ) String tag, @PrimitiveModelEntity.ParamDoc(
            name = "moveBefore",
            doc = "Whether to move the entity before or after the other members of the group."
    ) boolean moveBefore);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Removes a model entity from the group.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup remove(@PrimitiveModelEntity.ParamDoc(
            name = "type",
            doc = "The model entity type"
    ) String type, @PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "The tag of the entity to remove"
    ) String tag, @PrimitiveModelEntity.ParamDoc(
            name = "moveBefore",
            doc = "Whether to move the entity before or after the other members of the group."
    ) boolean moveBefore);

    /**
     * Null and an empty string are both accepted and mean the same position, before the first
     * entity. getAfter reports that position back as null.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Places the group after another entity.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup placeAfter(@PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "The tag of the entity to place the group after. To place the group before the first entity use <code>null</code> or an empty string as tag."
    ) String tag);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Places the group after another entity.",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public NodeGroup placeAfter(@PrimitiveModelEntity.ParamDoc(
            name = "type",
            doc = "The model entity type"
    ) String type, @PrimitiveModelEntity.ParamDoc(
            name = "tag",
            doc = "The tag of the entity to place the group after. To place the group before the first entity use <code>null</code> or an empty string as tag."
    ) String tag);

    /**
     * Overrides the inherited active so the flag reaches every member. The return type stays
     * ModelEntity rather than NodeGroup, so chaining a group method after it needs a cast.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(
            doc = "Makes the group members active or inactive. If inactivating, members which cannot be inactivated are ignored.",
            ret = "Model entity",
            type = PrimitiveModelEntity.MethodType.WRITE
    )
    public ModelEntity active(@PrimitiveModelEntity.ParamDoc(
            name = "flag",
            doc = "<code>true</code>: make active; <code>false</code>: make inactive"
    ) boolean flag);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the number of group members.",
            ret = "Number of entities",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public int size();

    /**
     * Has no MethodDoc, unlike size and get beside it. It pairs with get: it maps an entity to the
     * position that get reads.
     */
    public int indexOf(ModelEntity entity);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the group member at the given position.",
            ret = "Group member at the given position.",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public ModelEntity get(@PrimitiveModelEntity.ParamDoc(
            name = "index",
            doc = "The position among the members"
    ) int index);

    /**
     * With mixed member types only the first member's type is returned. A caller needing every
     * member should iterate the group or call members(type) once per type.
     */
    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the tags of the group members. If there are members of more than one type, the members of the same type as the first member are returned. Use {@link #members(String)} to get the members of a specific type.",
            ret = "Entity tags",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public String[] members();

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the tags of the group members of the specified type.",
            ret = "Entity tags",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public String[] members(@PrimitiveModelEntity.ParamDoc(
            name = "type",
            doc = "The model entity type"
    ) String type);

    /**
     * Together with setAfter, getContext, moveOnAddRemove and setIgnoreListEvents, this has no
     * annotation.
     */
    public boolean accept(ModelEntity entity);

    /**
     * Takes the entity itself and returns nothing, whereas placeAfter takes a tag and returns the
     * group.
     */
    public void setAfter(ModelEntity entity);

    @PrimitiveModelEntity.MethodDoc(
            doc = "Returns the model entity which this group is placed after. If <code>null</code> is returned, the group is placed before the first model entity.",
            ret = "A model entity or <code>null</code>.",
            type = PrimitiveModelEntity.MethodType.READ
    )
    public ModelEntity getAfter();

    public ModelEntity getContext();

    /**
     * Offers the same members as the Iterable contract, in stream form.
     */
    public Stream<ModelEntity> stream();

    public void moveOnAddRemove(boolean move);

    public void setIgnoreListEvents(boolean ignore);

    /**
     * Covariant override, so callers get an INodeGroupOperation without a cast.
     */
    @Override
    public INodeGroupOperation getOperation();
}
