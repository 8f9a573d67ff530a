package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.util.EventWrapper;

import java.util.List;

/**
 * Implements logic specific to an operation-type.
 * 
 * Described state machine for a single feature instance: initialize -> postCreateInit -> addEventHandlers
 *
 */
public interface INodeGroupOperation<T extends IPropBlock> extends IPropBlockOperation<T> {

  /**
   * Tag used (internally) in event handling.
   */
  static final String LISTEVENTTAG = "listchange";

  /**
   * Tag used (internally) in event handling.
   */
  static final String PLACEAFTERRREMOVED = "placeAfterRemoved";
  
  /**
   * A call to initialize happens just after feature instance contstruction and before
   * th properties have been set.
   */
  void initialize(NodeGroup thisOp);

  /**
   * Called just after the feature is added to the feature list and before handlers added.
   */
  void postCreateInit(NodeGroup thisOp);
  
  /**
   * Modifies the method call to save (tag correction, removing of trailing .feature.something etc)
   */
  void adaptMethodCall(NodeGroup feature, MethodCall methodCall);
  
  /**
   * Should this type be ignored?
   */
  boolean ignoreMembersOfTypeInHistory(NodeGroup feature, String type);
  
  /**
   * Get the list containing member of this feature.
   */
  ModelEntityList<? extends ModelEntity>[] getLists(NodeGroup feature);

  /**
   * Returns the list that a copy of the given member entity belongs in, one of the lists that
   * getLists exposes for the same feature.
   */
  ModelEntityList<? extends ModelEntity> getListForCopy(NodeGroup feature, ModelEntity hEntity);
  
  /**
   * Gets the context for copying a group (empty extends) 
   */
  String getCopyContext(NodeGroup sourceGroup, NodeGroup targetGroup, ModelEntity geomEntity);

  /**
   * Gets the comment for the AppendMethodCall event when copying a node group and entities
   * specified using named selections. Must be possible to resolvewith
   * resolveEntity(NodeGroup feature, String entityName, String type).
   */
  String getCopyOriginalTag(NodeGroup sourceGroup, NodeGroup targetGroup, ModelEntity ent);

  /**
   * Get a list of all valid types of members.
   */
  String[] getValidTypes(NodeGroup feature);

  /**
   * Get a list of (w.r.t. types of input entities) active types for this feature.
   */
  String[] getActiveTypes(NodeGroup feature);

  /**
   * Get the corresponding list from a type.
   */
  ModelEntityList<? extends ModelEntity> getListFromListType(NodeGroup feature, String type);

  /**
   * Get the type of this entity, defaulted if not possible to infer.
   */
  String getTypeForEntity(ModelEntity  hEntity); 

  /**
   * Resolve context.
   */
  ModelEntity resolveContext(Model model, String context);
  
  /**
   * Is this entity valid to add at this point regarding input.
   */
  boolean accept(NodeGroup feature, ModelEntity geomEntity);

  /**
   * Return the member entity with the provided name (and type).
   */
  ModelEntity resolveEntity(NodeGroup feature, String entityName, String type);

  /**
   * Resolve an entity to place an entry in the Member field for a member.
   */
  ModelEntity resolveEntityToPlaceAfter(NodeGroup feature, String entityName, String type);
  
  /**
   * Return merged list of all members.
   */
  List<ModelEntity> getMemberList(NodeGroup feature);
  
  /**
   * Add event handlers (only).
   */
  void addEventHandlers(NodeGroup hThisOp);
  
  /**
   * Receives model events (only).
   */

  void handleEvent(NodeGroup node, EventWrapper event);
  
  /**
   * Adjust placeAfter on add to a group so that it has a valid place.
   */
  void adjustPositionOnAdd(NodeGroup feature, NodeGroup hGroup,
                                 ModelEntity selObj);

  /**
   * Adjust placeAfter before remove of one member.
   */
  void adjustPositionOnRemove(NodeGroup feature,
                                    ModelEntity entity, boolean firstInGroup);

  /**
   * Adjust placeAfter before remove of the entire group.
   */
  void adjustPositionOnGroupRemove(NodeGroup feature,
                                         List<ModelEntity> members);
  
  /**
   * Get a new placeAfter that differs from maybeAfter and is not the entity following it (unless that is the only
   * entity).
   */
  ModelEntity getNewPlaceAfter(NodeGroup feature, ModelEntityList<? extends ModelEntity> siblingFeatures, ModelEntity entity,  int maybeAfter);
  
  /**
   * Adjust placeAfter when Member changes.
   */
  void moveMembersOnPlaceAfterChange(NodeGroup feature);
  
  /**
   * Adjust placeAfter when Member changes.
   */
  void moveGroupOnPlaceAfterChange(NodeGroup feature, ModelEntity entity);
  
  /**
   * Adjust all groups after one group has been dragged to a new position.
   */
  void adjustGroupOnMove(NodeGroup feature, ModelEntity movedEntity, int stepCount);

  /**
   * Adjust the status of the placeAfter property.
   */
  void adjustPlaceAfterOnMove(NodeGroup feature, int stepCount);
  
  /**
   * Are these siblings (and not the same instance)
   */
  boolean areSiblings(NodeGroup feature1, NodeGroup feature2);

  /**
   * Move an after if necessary before a group is deleted.
   */
  void adjustPlaceAfterOnGroupRemove(NodeGroup feature,
                                           ModelEntity entity);

  /**
   * Adjust "after" if not last step and moved in place of "after".
   */
  void adjustAfterIfMovedInPlaceOfAfter(NodeGroup feature,
                                              ModelEntityList<? extends ModelEntity> siblings,
                                              int propPosition, int objectPosition);
  
  /**
   * Adjust placeAfter when adding a group/node to the model and before listeners are added.
   */
  void adjustPlaceAfterWhenDuplicating(NodeGroup feature);
  
  /**
   * Make sure initialization is done properly when the feature becomes first, and thus uninitialized
   * when placed as first feature in a group.
   */
  void ensureFirstInNodeGroup(NodeGroup feature, ModelEntity firstMember);
  
}
