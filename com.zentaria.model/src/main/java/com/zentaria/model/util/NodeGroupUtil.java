/*
 * Static helpers for node groups: adding, removing and positioning members, where the group's
 * operation decides whether a member is filed under a typed sub-list (a non-null type from
 * getTypeForEntity) or under the plain member list. A group's place among entities is its "after"
 * anchor entity, and both placeAfterLastInNoGroupOrAfterSiblingGroups and
 * addChildrenIncludingNodeGroups read that anchor to interleave groups with ungrouped entities.
 * Other helpers map between results, definitions and physics builder lists and the string or enum
 * keys that groups store. They also convert physics "edim" strings to dimension numbers and back,
 * and reattach pasted entities to their pasted group.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.definitions.IDefinitionsList;
import com.zentaria.model.operations.IDesignBaseOperation;
import com.zentaria.model.operations.INodeGroupOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.NodeGroupOperationID;
import com.zentaria.util.methods.BuilderUtil2;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class NodeGroupUtil
{
  /**
   * A plain Object created once in the static block, so it matches only itself, whether compared
   * by identity or by equals.
   */
  public static Object NULL_CONTEXT;

  static
  {
    NULL_CONTEXT = new Object();
  }

  /**
   * The same getTypeForEntity rule is used by removeFromGroup and placeAfter, so an entity must
   * map to the same list type when it is removed as when it was added.
   */
  public static void addToGroup(NodeGroup nodeGroup, ModelEntity child)
  {
    String listType = nodeGroup.getOperation().getTypeForEntity(child);

    if (listType == null)
    {
      nodeGroup.add(child.tag());
    }
    else
    {
      nodeGroup.add(listType, child.tag());
    }
  }

  /**
   * refToGroupDeleted is passed through unchanged to whichever remove overload the list type
   * selects.
   */
  public static void removeFromGroup(NodeGroup nodeGroup, ModelEntity child,
      boolean refToGroupDeleted)
  {
    String listType = nodeGroup.getOperation().getTypeForEntity(child);

    if (listType == null)
    {
      nodeGroup.remove(child.tag(), refToGroupDeleted);
    }
    else
    {
      nodeGroup.remove(listType, child.tag(), refToGroupDeleted);
    }
  }

  /**
   * A null neighbor is forwarded as a null tag without asking the operation for a list type, since
   * there is no entity to type.
   */
  public static void placeAfter(NodeGroup nodeGroup, ModelEntity neighbor)
  {
    if (neighbor == null)
    {
      nodeGroup.placeAfter((String) null);
      return;
    }

    String listType = nodeGroup.getOperation().getTypeForEntity(neighbor);

    if (listType == null)
    {
      nodeGroup.placeAfter(neighbor.tag());
    }
    else
    {
      nodeGroup.placeAfter(listType, neighbor.tag());
    }
  }

  /**
   * First scans entityList from the end for the last ungrouped entity that passes memberPredicate,
   * leaving index -1 if there is none. Then finds the last sibling group in the model's group
   * list. If that last ungrouped member sits below the sibling's anchor, the group is anchored
   * after the member; otherwise it is moved to just after the sibling in the group list. Example:
   * members at 2 and 5 with the sibling anchored at 3 gives 5 > 3, so placeAfter(entity 5); with
   * the sibling anchored at 7 the group moves after it. Only the last sibling is compared.
   */
  public static void placeAfterLastInNoGroupOrAfterSiblingGroups(NodeGroup nodeGroup,
      ModelEntityList<? extends ModelEntity> entityList, Predicate<ModelEntity> memberPredicate)
  {
    ModelEntity afterAfter = null;
    int afterAfterIndex = -1;

    for (int i = entityList.size() - 1; i >= 0; i--)
    {
      ModelEntity cand = entityList.get(i);

      if (cand.getNodeGroup() != null)
      {
        continue;
      }

      if (memberPredicate.test(cand))
      {
        afterAfter = cand;
        afterAfterIndex = i;
        break;
      }
    }

    NodeGroupList groups = nodeGroup.getModel().nodeGroup();
    INodeGroupOperation operation = nodeGroup.getOperation();

    for (int i = groups.size() - 1; i >= 0; i--)
    {
      NodeGroup existingGroup = (NodeGroup) groups.get(i);

      if (existingGroup != nodeGroup && operation.areSiblings(nodeGroup, existingGroup))
      {
        int groupAfterAfterIdx = -1;

        ModelEntity afterAfter2 = existingGroup.getAfter();

        // A sibling with no anchor keeps index -1, so any found member wins the comparison; with
        // no member either, -1 > -1 fails and the group moves after the sibling.
        if (afterAfter2 != null)
        {
          groupAfterAfterIdx = entityList.index(afterAfter2.tag());
        }

        if (afterAfterIndex > groupAfterAfterIdx)
        {
          placeAfter(nodeGroup, afterAfter);
        }
        else
        {
          groups.move(nodeGroup.tag(), i + 1); // Move after
        }

        return;
      }
    }

    // Reached only when there is no sibling group; afterAfter is null when no ungrouped member
    // passed the predicate.
    placeAfter(nodeGroup, afterAfter);
  }

  /**
   * Inverse of getEdimStringValueForPhysicsGroup. It formats every candidate dimension from -1 up
   * to sdim the same way and returns the first one equal to the stored "edim" string. With sdim 3
   * it tests -1, 0, 1, 2 and 3.
   */
  public static int getEdimForPhysicsGroup(NodeGroup ng)
  {
    if (!(ng.getContext() instanceof Physics))
    {
      throw new IllegalArgumentException(
          "Not a node group for a physics interface. Group tag: " + ng.tag());
    }

    Physics physics = (Physics) ng.getContext();

    int sdim = 0;

    // Without a geometry sdim stays 0, leaving only -1 and 0 as candidates;
    // getEdimStringValueForPhysicsGroup uses the same default, so both directions agree.
    if (physics.getGeom() != null)
    {
      sdim = physics.getGeom().getSDim();
    }

    String edim = ng.getString("edim");

    for (int e = -1; e <= sdim; e++)
    {
      String edimValStr = BuilderUtil2.formatEdim(sdim, e, false).toLowerCase(Locale.ENGLISH);

      if (edim.equals(edimValStr))
      {
        return e;
      }
    }

    throw new IllegalStateException("Could not determine edim for " + ng.getDisplayString());
  }

  /**
   * Produces the lower-case string that getEdimForPhysicsGroup matches back to edim.
   */
  public static String getEdimStringValueForPhysicsGroup(Physics physics, int edim)
  {
    int sdim = 0;

    if (physics.getGeom() != null)
    {
      sdim = physics.getGeom().getSDim();
    }

    return BuilderUtil2.formatEdim(sdim, edim, false).toLowerCase(Locale.ENGLISH);
  }

  /**
   * Keys must match those returned by getTypeStringValueForResultsGroup; "plotgroup" maps to
   * result().getFeature(), not to a list named after plots. An unknown key throws
   * IllegalStateException.
   */
  public static ModelEntityList<? extends ModelEntity> getListForResultsNodeGroupTypeString(
      Model model, String typeStringValue)
  {
    switch (typeStringValue)
    {
    case "plotgroup":
      return model.result().getFeature();
    case "evaluationgroup":
      return model.result().evaluationGroup();
    case "dataset":
      return model.result().dataset();
    case "numerical":
      return model.result().numerical();
    case "export":
      return model.result().export();
    case "table":
      return model.result().table();
    case "report":
      return model.result().report();
    case "view":
      return model.view();
    }

    throw new IllegalStateException("Could not determine list for " + typeStringValue);
  }

  /**
   * Assumes the entity's container is a ModelEntityList; the cast fails otherwise.
   */
  public static String getTypeStringValueForResultsGroup(ModelEntity entity)
  {
    ModelEntityList<?> list = (ModelEntityList<?>) entity.getContainer();
    return getTypeStringValueForResultsGroup(list);
  }

  /**
   * Matches by identity (==) against each results list and the model's view list, giving the
   * inverse of getListForResultsNodeGroupTypeString; a list of any other kind throws.
   */
  public static String getTypeStringValueForResultsGroup(ModelEntityList<?> entityList)
  {
    Model model = entityList.getModel();

    if (entityList == model.result().getFeature())
    {
      return "plotgroup";
    }
    else if (entityList == model.result().evaluationGroup())
    {
      return "evaluationgroup";
    }
    else if (entityList == model.result().dataset())
    {
      return "dataset";
    }
    else if (entityList == model.result().numerical())
    {
      return "numerical";
    }
    else if (entityList == model.result().export())
    {
      return "export";
    }
    else if (entityList == model.result().table())
    {
      return "table";
    }
    else if (entityList == model.result().report())
    {
      return "report";
    }
    else if (entityList == model.view())
    {
      return "view";
    }

    throw new IllegalArgumentException("Cannot find type value for " + entityList.getDisplayString());
  }

  /**
   * Checks the same lists in the same order as getTypeStringValueForResultsGroup but returns
   * description keys, so a new results list has to be added to all three mappings.
   */
  public static String getTypeStringDescriptionForResultsGroup(ModelEntity entity)
  {
    Model model = entity.getModel();
    PrimitiveModelEntity container = entity.getContainer();

    if (container == model.result().getFeature())
    {
      return "Plot_groups";
    }
    else if (container == model.result().evaluationGroup())
    {
      return "Evaluation_groups";
    }
    else if (container == model.result().dataset())
    {
      return "Data_sets";
    }
    else if (container == model.result().numerical())
    {
      return "Derived_values";
    }
    else if (container == model.result().export())
    {
      return "Export";
    }
    else if (container == model.result().table())
    {
      return "Tables";
    }
    else if (container == model.result().report())
    {
      return "Reports";
    }
    else if (container == model.view())
    {
      return "Views";
    }

    throw new IllegalArgumentException(
        "Cannot find type value for " + entity.getDisplayString());
  }

  /**
   * For the view list only views without a geometry sequence pass, and each element is cast to
   * View; every other list accepts all entities.
   */
  public static Predicate<ModelEntity> getEntityFilterForResultList(
      ModelEntityList<? extends ModelEntity> list)
  {
    if (list == list.getModel().view())
    {
      return p -> {
        View v = (View) p;
        return v.getGeomSequence() == null;
      };
    }

    return p -> {
      return true;
    };
  }

  /**
   * Builds a fresh array of twelve lists on each call; getListForGlobalDefNodeListType searches it
   * in this order, so the first list with a given list type wins.
   */
  public static ModelEntityList<? extends ModelEntity>[] getGlobalDefinitionsMemberLists(
      Model model)
  {
    return new ModelEntityList[] { 
        model.param().group(),
        model.variable(),
        model.func(),
        model.methodCall(),
        model.form(),
        model.group(),
        model.common(),
        model.geom(),
        model.mesh(),
        model.material(),
        model.modelNode(),
        model.reduced()
      };
  }

  /**
   * Variable and common lists are always included. Standard nodes add massProp, func and probe,
   * and a geometry adds selection, coordSystem, extraDim and view, plus cpl and pair for standard
   * nodes. Example: a non-standard node with geometry gives variable, common, selection,
   * coordSystem, extraDim, view.
   */
  public static ModelEntityList<? extends ModelEntity>[] getDefinitionsMemberLists(Model model,
      ModelNode component)
  {
    boolean isStandardNode = component.getModelType() == MODEL_NODE_TYPES.STANDARD;
    boolean hasGeometry = component.getGeom() != null;

    List<ModelEntityList<?>> result = new ArrayList<>();

    result.add(model.variable());
    result.add(model.common());

    if (isStandardNode)
    {
      result.add(model.massProp());
      result.add(model.func());
      result.add(model.probe());
    }

    if (hasGeometry)
    {
      if (isStandardNode)
      {
        result.add(model.cpl());
      }

      result.add(model.selection());

      if (isStandardNode)
      {
        result.add(model.pair());
      }

      result.add(model.coordSystem());
      result.add(model.extraDim());
      result.add(model.view());
    }

    return (ModelEntityList<? extends ModelEntity>[]) result
        .toArray(new ModelEntityList[result.size()]);
  }

  /**
   * Every list in the global set is cast to IDefinitionsList, so each must implement it; no match
   * throws IllegalArgumentException.
   */
  public static ModelEntityList<? extends ModelEntity> getListForGlobalDefNodeListType(Model model,
      String listTypeValue)
  {
    ModelEntityList<? extends ModelEntity>[] lists = getGlobalDefinitionsMemberLists(model);

    for (ModelEntityList<? extends ModelEntity> list : lists)
    {
      if (listTypeValue.equals(((IDefinitionsList) list).getDefinitionsInfo().getListType()))
      {
        return list;
      }
    }

    throw new IllegalArgumentException(
        "Could not find list for type value: " + listTypeValue);
  }

  /**
   * The searched set depends on the component, so a list type found for one component can throw
   * for another.
   */
  public static ModelEntityList<? extends ModelEntity> getListForDefinitionsNodeListType(
      Model model, ModelNode component, String listTypeValue)
  {
    ModelEntityList<? extends ModelEntity>[] lists = getDefinitionsMemberLists(model, component);

    for (ModelEntityList<? extends ModelEntity> list : lists)
    {
      if (listTypeValue.equals(((IDefinitionsList) list).getDefinitionsInfo().getListType()))
      {
        return list;
      }
    }

    throw new IllegalArgumentException(
        "Could not find list for type value: " + listTypeValue);
  }

  /**
   * Appends groups and ungrouped entities to candidates in display order. groups must be in their
   * display order, each anchored by getAfter, with null meaning before the first entity. Example:
   * ungrouped A, B, C with G1 after null and G2 after B gives G1, A, B, G2, C.
   */
  public static void addChildrenIncludingNodeGroups(List<Object> candidates,
      ModelEntityList<? extends ModelEntity> list, List<? extends NodeGroup> groups,
      Predicate<ModelEntity> itemFilter)
  {
    List<ModelEntity> entities = list.stream().filter(itemFilter).collect(Collectors.toList());

    int nextEntity = 0;
    int nextNodeGroup = 0;
    ModelEntity lastEntity = null;

    while (nextEntity < entities.size() || nextNodeGroup < groups.size())
    {
      // Emits every group anchored at the entity just emitted; on the first pass lastEntity is
      // null, so top-anchored groups come first.
      while (nextNodeGroup < groups.size() && groups.get(nextNodeGroup).getAfter() == lastEntity)
      {
        candidates.add(groups.get(nextNodeGroup++));
      }

      // The next group's anchor becomes the stop point for the following run of entities, so that
      // group lands right after its anchor.
      if (nextNodeGroup < groups.size())
      {
        lastEntity = groups.get(nextNodeGroup).getAfter();
      }

      // Entities already in a group are skipped here, since they are reached through their group.
      while (nextEntity < entities.size() && entities.get(nextEntity).getNodeGroup() != null)
      {
        nextEntity++;
      }

      while (nextEntity < entities.size() && entities.get(nextEntity).getNodeGroup() == null)
      {
        ModelEntity entity = entities.get(nextEntity);

        candidates.add(entity);
        nextEntity++;

        if (entity == lastEntity)
        {
          break;
        }
      }
    }
  }

  /**
   * Only the five application IDs map to an operation type; any other ID returns null.
   */
  public static OperationType getApplicationOperationType(NodeGroupOperationID opId)
  {
    switch (opId)
    {
    case APP_INPUT_OUTPUT:
      return OperationType.APPLICATION_INPUT_OUTPUT;
    case APP_FORM:
      return OperationType.APPLICATION_FORMS;
    case APP_EVENT:
      return OperationType.APPLICATION_EVENTS;
    case APP_DECLARATION:
      return OperationType.APPLICATION_FIELDS;
    case APP_METHOD:
      return OperationType.APPLICATION_METHODS;
    }

    return null;
  }

  /**
   * True only for a group whose context is a Physics that groups by space dimension and whose
   * "edim" string is "none".
   */
  public static boolean iterateBackwards(NodeGroup group)
  {
    if (group.getContext() instanceof Physics)
    {
      Physics physics = (Physics) group.getContext();

      if (physics.groupBySpaceDimension() && "none".equals(group.getString("edim")))
      {
        return true;
      }
    }

    return false;
  }

  /**
   * The maker, aux and selection IDs get their own lists; any other ID falls back to the seven
   * general design lists.
   */
  public static ModelEntityList<?>[] getPhysicsBuilderTopLevelListsForId(Design design,
      NodeGroupOperationID opId)
  {
    switch (opId)
    {
    case PHYSICS_BUILDER_MAKER:
      return new ModelEntityList[] { design.physicsMaker() };
    case PHYSICS_BUILDER_AUX:
      return new ModelEntityList[] { design.materialGroup() };
    case PHYSICS_BUILDER_SELECTION:
      return new ModelEntityList[] { design.physicsMaker(), design.materialGroup() };
    default:
      return new ModelEntityList[] { design.include(), design.physicsFeature(),
          design.physicsProperty(), design.multiphysicsCoupling(),
          design.physicsInterface(), design.physicsArea(), design.xdimComponent() };
    }
  }

  /**
   * Returns null unless the model is a design, the entity sits in a list, is a PropFeature and its
   * operation is an IDesignBaseOperation. Entities in lists not owned directly by the design
   * always get PHYSICS_BUILDER.
   */
  public static NodeGroupOperationID getGroupIdForPhysicsBuilderGroup(ModelEntity entity)
  {
    if (entity.getModel().getModelType() != ModelType.DESIGN)
    {
      return null;
    }

    ModelEntityList<?> list = ModelEntityUtil.getContainingList(entity);

    if (list == null)
    {
      return null;
    }

    if (!(entity instanceof PropFeature))
    {
      return null;
    }

    Design model = (Design) entity.getModel();
    PropFeature propFeature = (PropFeature) entity;

    if (!(propFeature.getOperation() instanceof IDesignBaseOperation))
    {
      return null;
    }

    if (list.getContainer() != model)
    {
      return NodeGroupOperationID.PHYSICS_BUILDER;
    }
    else
    {
      String entityTag = propFeature.getOperationID();

      // The first ID in PHYSICS_BUILDER_IDS whose operation set contains the entity's operation ID
      // wins. The aux and maker sets are drawn from the selection set, so that array's order
      // decides the winner for shared IDs.
      for (NodeGroupOperationID builderId : NodeGroupOperationID.PHYSICS_BUILDER_IDS)
      {
        String[] operationIdsForBuilderId = getPhysicsBuilderIdsFromGroupId(builderId);

        if (operationIdsForBuilderId == null)
        {
          continue;
        }

        if (ArrayUtil.contains(operationIdsForBuilderId, entityTag))
        {
          return builderId;
        }
      }

      return NodeGroupOperationID.PHYSICS_BUILDER;
    }
  }

  /**
   * The allowed selection operations are queried on every call. Aux and maker intersect the
   * library or design maker operations with them, selection returns them all, and any other ID
   * gives null, which the caller skips.
   */
  public static String[] getPhysicsBuilderIdsFromGroupId(NodeGroupOperationID id)
  {
    String[] selectionOperations = OperationManager
        .getAllowedSequenceOperations(OperationType.DESIGN_SELECTIONS, null);

    switch (id)
    {
    case PHYSICS_BUILDER_AUX:
      return ArrayUtil.intersect(OperationManager.getAllowedSequenceOperations(
          OperationType.DESIGN_DEFINITIONS_LIBRARY, null), selectionOperations);
    case PHYSICS_BUILDER_MAKER:
      return ArrayUtil.intersect(OperationManager.getAllowedSequenceOperations(
          OperationType.DESIGNMAKER, null), selectionOperations);

    case PHYSICS_BUILDER_SELECTION:
      return selectionOperations;
    }

    return null;
  }

  /**
   * Joins the distinct operation IDs of the members, in stream order, inside brackets; every
   * member is cast to PropFeature.
   */
  public static String getMembersAsString(NodeGroup nodeGroup)
  {
    StringBuilder locationString = new StringBuilder("[");

    nodeGroup.stream()
        .map(e -> ((PropFeature) e).getOperationID())
        .distinct()
        .forEach(s -> locationString.append(s).append(", "));

    int len = locationString.length();

    // An empty group leaves just "[", giving "[]".
    if (len == 1)
    {
      locationString.append(']');
    }
    else
    {
      // Turns the trailing ", " into "]": "[a, b, " becomes "[a, b] " and is then cut to "[a, b]".
      locationString.setCharAt(len - 2, ']');
      locationString.setLength(len - 1);
    }

    return locationString.toString();
  }

  public static String[] getMembersSafe(NodeGroup nodeGroup)
  {
    // A clipboard copy reads the "memberIDs" string of the copied original and parses it,
    // returning null when that string is absent.
    if (nodeGroup.isClipboardCopy())
    {
      CopyPasteInfo pasteInfo = nodeGroup.getPasteInfo();
      
      return Optional.ofNullable(
          pasteInfo.getReferencedObject(pasteInfo.getCopiedPath(nodeGroup))
            .getString("memberIDs"))
          .map(s -> ArrayUtil.parse(s))
          .orElse(null);
    }
    else
    {
      // Same distinct operation IDs as getMembersAsString, but as an array.
      return nodeGroup.stream()
          .map(e -> ((PropFeature) e).getOperationID())
          .distinct()
          .toArray(String[]::new);
    }
  }

  /**
   * When the copied entity belonged to a group that was also pasted, finds the pasted group by its
   * path and adds the pasted entity to it; otherwise it does nothing.
   */
  public static void handleNodeGroupReferenceInPaste(ModelEntity pastedEntity,
      ModelEntity copiedEntity, CopyPasteInfo pasteInfo)
  {
    if (copiedEntity.getNodeGroup() != null)
    {
      String copiedPathToCopiedGroup = pasteInfo.getCopiedPath(copiedEntity.getNodeGroup());
      String pastedPath = pasteInfo.getPastedPath(copiedPathToCopiedGroup);

      if (pastedPath != null)
      {
        // The path is split on "/" and resolved from segment index 1; any result that is not a
        // NodeGroup is ignored.
        ModelEntity mbEntity = ModelEntityUtil.findEntity(null, pastedEntity.getModel(),
            pastedPath.split("/"), 1);

        if (mbEntity instanceof NodeGroup)
        {
          NodeGroup group = (NodeGroup) mbEntity;

          // The add runs with moveOnAddRemove turned off, and the finally block turns it back on
          // even if addToGroup throws.
          group.moveOnAddRemove(false);

          try
          {
            NodeGroupUtil.addToGroup(group, pastedEntity);
          }
          finally
          {
            group.moveOnAddRemove(true);
          }
        }
      }
    }
  }
}
