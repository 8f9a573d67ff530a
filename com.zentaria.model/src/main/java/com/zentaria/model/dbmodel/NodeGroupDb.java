/*
 * Groups model entities so they can be placed together after an anchor entity. Membership is
 * stored on each entity through assignNodeGroup, not in the group itself. The group caches its
 * member list from the operation and drops that cache on group-changed or list-change events. It
 * also keeps an "after" anchor reference and an optional "context" reference, and registers
 * removal handlers on both. Public mutators wrap their work in history-log handles, and almost all
 * placement logic is delegated to the INodeGroupOperation returned by x().
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.operations.ICopyPasteOperation;
import com.zentaria.model.operations.INodeGroupOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.PropBlock;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class NodeGroupDb extends PropFeatureDb implements NodeGroup {

  /**
   * Holds the members as computed by the operation. Null means stale, and getMemberEntities
   * rebuilds it on the next read.
   */
  private List<ModelEntity> memberCache;
  /**
   * While this flag is true, "listchange" events leave the cache alone. initializeProperties sets
   * it so that the group's own member repositioning does not invalidate the cache.
   */
  private boolean ignoreListEvents;
  /**
   * When this is false, add and remove only change membership. Entities are not repositioned, and
   * other groups' anchors are not recomputed.
   */
  private boolean moveOnAddRemoveEnabled = true;

  protected NodeGroupDb(Node node) {
    super(node);
  }

  @Override
  public NodeGroup add(String tag) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, tag)) {
      addEntity(null, tag);
      return m.completeLog(this);
    }
  }

  @Override
  public NodeGroup add(String type, String tag) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, type, tag)) {
      addEntity(type, tag);
      return m.completeLog(this);
    }
  }

  @SuppressWarnings("unchecked")
  private void addEntity(String type, String tag) {
    // An empty type is treated like null so that newNamedApiGetSet can infer the type.
    if (FlStringUtil.isNullOrEmpty(type)) {
      type = null;
    }
    type = newNamedApiGetSet(type);
    
    ModelEntity entity = x().resolveEntity(this, type, tag);
    NodeGroupDb oldGroup = (NodeGroupDb) ((ModelEntityDb) entity).getNodeGroup();
    // Adding an existing member is a no-op and fires no event.
    if (oldGroup == this) {
      return;
    }
    // An entity belongs to at most one group, so it first leaves its old group; transfer is false
    // there.
    if (oldGroup != null) {
      oldGroup.removeEntity(type, tag, false);
    }
    ((ModelEntityDb) entity).assignNodeGroup(this);
    fireGroupChanged();

    // The entity's index is recorded before any move so that other groups anchored on it can be
    // re-placed afterwards.
    int oldIndex = ((ModelEntityList<ModelEntity>) entity.getContainer()).index(entity.tag());
    if (moveOnAddRemoveEnabled) {
      x().adjustPositionOnAdd(this, oldGroup, entity);
    }
    // The group cannot stay anchored on an entity that has become its own member, so a new anchor
    // is computed from the entity's current index.
    if (entity == getAfter()) {
      setAfter(x().getNewPlaceAfter(this, 
    	  (ModelEntityList<ModelEntity>) entity.getContainer(), entity,
    	  ((ModelEntityList<ModelEntity>) entity.getContainer()).index(entity.tag())));
    }
    if (moveOnAddRemoveEnabled) {
      // Other groups anchored on the moved entity get a new anchor. The index passed is oldIndex +
      // 1 when the entity moved to the same or an earlier index, and oldIndex otherwise. For
      // example, old 5 and new 2 passes 6, while old 2 and new 5 passes 2.
      int newIndex = ((ModelEntityList<ModelEntity>) entity.getContainer()).index(entity.tag());
      ((NodeGroupList<?>) getContainer()).stream().
          filter(g -> g.getAfter() == entity && g != this).
          forEach(g -> g.setAfter(((NodeGroupDb) g).x().getNewPlaceAfter(
              g, (ModelEntityList) entity.getContainer(), entity,
              newIndex <= oldIndex ? oldIndex + 1 : oldIndex)));
    }
  }

  @Override
  public NodeGroup remove(String tag, boolean transfer) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, tag, transfer)) {
      removeEntity(null, tag, transfer);
      return m.completeLog(this);
    }
  }

  @Override
  public NodeGroup remove(String type, String tag, boolean transfer) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, type, tag, transfer)) {
      removeEntity(type, tag, transfer);
      return m.completeLog(this);
    }
  }

  private void removeEntity(String type, String tag, boolean transfer) {
    if (FlStringUtil.isNullOrEmpty(type)) {
      type = null;
    }
    type = newNamedApiGetSet(type);
    
    ModelEntity entity = x().resolveEntity(this, type, tag);
    // Removing an entity that is not a member of this group is a no-op.
    if (entity.getNodeGroup() != this) {
      return;
    }
    ((ModelEntityDb) entity).assignNodeGroup(null);
    fireGroupChanged();

    if (moveOnAddRemoveEnabled) {
      // The transfer flag is passed on unchanged to the operation's repositioning.
      x().adjustPositionOnRemove(this, entity, transfer);
    }
  }

  @Override
  public void moveOnAddRemove(boolean enable) {
    moveOnAddRemoveEnabled = enable;
  }

  @Override
  public int size() {
    return getMemberEntities().size();
  }

  @Override
  public int indexOf(ModelEntity obj) {
    return getMemberEntities().indexOf(obj);
  }

  @Override
  public ModelEntity get(int index) {
    return getMemberEntities().get(index);
  }

  @Override
  public String[] members() {
    if (size() == 0) {
      return new String[0];
    }
    // The type is taken from the first member, so members of other types are left out. Members
    // whose type is null are kept.
    String type = x().getTypeForEntity(get(0));
    return members(type);
  }

  @Override
  public String[] members(String type) {
    if (FlStringUtil.isNullOrEmpty(type)) {
      type = null;
    }
    String typeName = newNamedApiGetSet(type);
    INodeGroupOperation operation = x();
    return stream().
        filter(e -> {
          String entityType = operation.getTypeForEntity(e);
          // A null entity type passes the filter; any other type must equal the resolved type
          // name.
          if (entityType != null && !entityType.equals(typeName)) {
            return false;
          }
          return true;
        }).map(e -> e.tag()).toArray(String[]::new);
  }

  /**
   * Places the group after a feature specified by the unique tag
   * <code>featureTag</code>.
   */
  @Override
  public NodeGroup placeAfter(String featureTag) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, featureTag)) {
      placeGroupAfter(null, featureTag);
      return m.completeLog(this);
    }
  }

  @Override
  public NodeGroup placeAfter(String type, String featureTag) {
    try (ModelDbUtil.MethodHandle m = ModelDbUtil.beginHistoryLog(this, type, featureTag)) {
      placeGroupAfter(type, featureTag);
      return m.completeLog(this);
    }
  }

  private void placeGroupAfter(String type, String featureTag) {
    if (FlStringUtil.isNullOrEmpty(type)) {
      type = null;
    }
    if (FlStringUtil.isNullOrEmpty(featureTag)) {
      featureTag = null;
    }

    // The type is resolved only when a feature tag is given. With a null tag, a null type goes to
    // the operation as it is.
    if (featureTag != null) {
      type = newNamedApiGetSet(type);    	
    }
    
    ModelEntity newPlaceAfter = x().resolveEntityToPlaceAfter(this, type, featureTag);
    // The group may not be anchored on an entity that belongs to any group. The thrown FlException
    // names the feature by label and tag.
    if (newPlaceAfter != null && newPlaceAfter.getNodeGroup() != null) {
      FlException e = new FlException("Cannot_place_the_group_after_a_feature_which_belongs_to_another_group");
      e.addParameterPair("Feature", newPlaceAfter.label() + " (" + newPlaceAfter.tag() + ")");
      throw e;
    }
    ModelEntity oldPlaceAfter = getAfter();
    // Re-placing the group on its current anchor does nothing, so no members or group are moved.
    if (newPlaceAfter == oldPlaceAfter) {
      return;
    }

    // Order matters here: the new anchor is stored and the members are repositioned first. The
    // group is then moved relative to the old anchor.
    updatePlaceAfter(newPlaceAfter);
    x().moveGroupOnPlaceAfterChange(this, oldPlaceAfter);
  }

  void updatePlaceAfter(ModelEntity newPlaceAfter) {
    setAfter(newPlaceAfter);
    initializeProperties();
  }

  void initializeProperties() {
    ignoreListEvents = true;
    try {
      x().moveMembersOnPlaceAfterChange(this);
    } finally {
      // The flag is reset in finally so that a failing move cannot leave cache invalidation
      // switched off.
      ignoreListEvents = false;
    }
  }

  private String newNamedApiGetSet(String type) {
	    // A null type with exactly one active type resolves to that type. A null type with exactly
	    // one valid type returns null. A non-null type must be one of the valid types. Any other
	    // case throws Unknown_type, listing the valid values.
	    final String[] activeTypes = x().getActiveTypes(this);
	    if (type == null && activeTypes.length == 1) {
	      return  activeTypes[0];
	    }
	    
    final String[] validTypes = x().getValidTypes(this);
    if (type == null && validTypes.length == 1) {
      return type;
    }
    if (type != null && FlStringUtil.contains(validTypes, type)) {
      return type;
    }
    FlException e = new FlException("Unknown_type");
    e.addParameterPair("Type", type);
    e.addParameterPair("Valid_values", FlStringUtil.delimitedString(validTypes, ", "));
    throw e;
  }

  @Override
  public void setIgnoreListEvents(boolean ignore) {
    ignoreListEvents = ignore;
  }

  @Override
  public boolean accept(ModelEntity entity) {
    return x().accept(this, entity);
  }

  void fireGroupChanged() {
    node.getEventManager().sendNamedEvent(node, NAMED_EVENT.NODEGROUP_CHANGED);
  }

  @Override
  protected void afterInitialize() {
    EventManagerWrapper ewrap = new EventManagerWrapper(this);
    // Listens to its own group-changed event to drop the cache. When a context exists, the group
    // also watches that context for removal.
    ewrap.addNamedEventHandler(this, "group_changed", this, NAMED_EVENT.NODEGROUP_CHANGED, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
    ModelEntity context = getContext();
    if (context != null) {
      ewrap.addEntityEventHandler(context, "contextRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    }
    x().addEventHandlers(this);
  }

  private void addPlaceAfterHandler(ModelEntity e) {
    EventManagerWrapper ewrap = new EventManagerWrapper(this);
    // The anchor handler is volatile. It is re-registered in onReInitialize, except while pasting.
    ewrap.addEntityEventHandler(e, "placeAfterRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
  }

  private void removePlaceAfterHandler(ModelEntity e) {
    EventManagerWrapper ewrap = new EventManagerWrapper(this);
    ewrap.removeEntityEventHandler(e, "placeAfterRemoved", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_VOLATILE);
  }

  @Override
  public void doHandleEvent(NodeEvent e) {
    // Removing the context ungroups this group, and group-changed or list-change events clear the
    // cache. Any other event, including "placeAfterRemoved", goes to the operation.
    if ("contextRemoved".equals(e.getTag())) {
      ((NodeGroupList) getContainer()).ungroup(tag());
    } else if (e.isNamedEvent() && e.getNamedEvent() == NAMED_EVENT.NODEGROUP_CHANGED) {
      memberCache = null;
    } else if ("listchange".equals(e.getTag())) {
      if (!ignoreListEvents) {
        memberCache = null;
      }
    } else {
      x().handleEvent(this, new EventWrapper(e));
    }
  }

  void setContext(ModelEntity context) {
    // The context can be set once. Setting it again while one already exists throws
    // IllegalStateException.
    if (getContext() != null) {
      throw new IllegalStateException("Node group context may not be changed.");
    }
    setReference("context", context);
  }

  @Override
  public ModelEntity getContext() {
    return getReference("context");
  }

  @Override
  public void setAfter(ModelEntity after) {
    // The removal handler moves from the old anchor to the new one, so only the current anchor is
    // watched.
    ModelEntity oldAfter = getAfter();
    if (oldAfter != null) {
      removePlaceAfterHandler(oldAfter);
    }
    setReference("after", after);
    if (after != null) {
      addPlaceAfterHandler(after);
    }
  }

  @Override
  public ModelEntity getAfter() {
    return getReference("after");
  }

  @Override
  protected void postInitialize2() {
    x().postCreateInit(this);
  }

  @Override
  protected void onReInitialize(ReInitInfo reInitInfo) {
    if (!reInitInfo.isPasting()) {
      ModelEntity after = getAfter();
      if (after != null) {
        addPlaceAfterHandler(after);
      }
    }
  }

  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // Each call creates a new "feature" child node of type NodeGroupList.
    final NodeGroupListDb group = (NodeGroupListDb) node.createNode("feature", "NodeGroupList").getObjectEntity();
    return group;
  }

  @Override
  protected IOperation createOperation() {
    INodeGroupOperation operation = (INodeGroupOperation) OperationManager.create(OperationType.NODEGROUP, getOperationID());
    // The operation is stored before initialize(this) runs, so initialization can already reach it
    // through getOperation.
    setOperation(operation);
    operation.initialize(this);
    return operation;
  }

  private INodeGroupOperation<PropBlock> x() {
    return getOperation();
  }

  private List<ModelEntity> getMemberEntities() {
    if (memberCache == null) {
      memberCache = x().getMemberList(this);
    }
    return memberCache;
  }
  
  void clearMembers() {
    ModelEntity context = getContext();
    // Members are released and positions adjusted only when there is no context or the context is
    // still in the model. The change event fires in every case.
    if (context == null || context.isInModel()) {
      for (ModelEntity e : getMemberEntities()) {
        ((ModelEntityDb) e).assignNodeGroup(null);
      }
      x().adjustPositionOnGroupRemove(this, getMemberEntities());
    }
    fireGroupChanged();
  }

  void removeGroup() {
    List<ModelEntity> members = getMemberEntities();
    // The last member is captured before clearMembers, because the operation needs it to adjust
    // the anchor after the group is gone.
    ModelEntity lastMember = members.size() > 0 ? members.get(members.size() - 1) : null;
    clearMembers();
    if (lastMember != null) {  	
      x().adjustPlaceAfterOnGroupRemove(this, lastMember);
    }
  }

  @Override
  public Stream<ModelEntity> stream() {
    return StreamSupport.stream(spliterator(), false);
  }

  @Override
  public void adaptMethodCall(MethodCall mc) {
    x().adaptMethodCall(this, mc);
  }

  @Override
  public boolean supportClipBoardCopy() {
    // Clipboard copy is supported only when the operation implements ICopyPasteOperation.
    return getOperation() instanceof ICopyPasteOperation;
  }

  @Override
  public Iterator<ModelEntity> iterator() {
    return new Iterator<ModelEntity>() {
      // The iterator works on a snapshot. hasNext and next compare the current member list to it
      // with equals and throw ConcurrentModificationException if membership has changed. Removal
      // is not supported.
      private final List<ModelEntity> items = getMemberEntities();
      private int index = -1;

      @Override
      public boolean hasNext() {
        if (!getMemberEntities().equals(items)) {
          throw new ConcurrentModificationException();
        }
        return index + 1 < items.size();
      }

      @Override
      public ModelEntity next() {
        if (!getMemberEntities().equals(items)) {
          throw new ConcurrentModificationException();
        }
        index++;
        return items.get(index);
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  protected String doGetDefaultName() {
    return "Group[noun]";
  }

  @Override
  protected String docMarkerText() {
    return "NodeGroup";
  }

  @Override
  @SuppressWarnings("unchecked")
  public INodeGroupOperation getOperation() {
    return (INodeGroupOperation) super.getOperation();
  }
}
