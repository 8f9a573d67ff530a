/*
 * A filtered view over a base entity list: it exposes only those children of the base list's node
 * whose parent model is the model that contains this list's node. Their positions in the base list
 * are held as a sorted index array. Event handlers are registered on initialization, and on
 * reinitialization unless pasting. A child event on the base list, or a relevant component-changed
 * event, drops that array, and getAcceptedIndices rebuilds it lazily. Size, lookups, iteration and
 * indexed access go through the array; most other operations forward to the base list or throw.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.EventManager;
import com.zentaria.model.data.INodeFilter;
import com.zentaria.model.data.INodeFilterProvider;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.method.ModelEntityListMethod;
import com.zentaria.model.savepoint.interfaces.IModelNode;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ModelComponentEntityList<T extends ModelEntity>
  extends ModelEntityDb
  implements INodeFilter, INodeFilterProvider, IEventHandler, ModelEntityList<T>
{
  
  /**
   * Null means stale. Otherwise it holds ascending positions in the master's children, and its
   * identity is what open iterators compare against to detect a change.
   */
  private int[] cachedIndices = null;
  protected ModelComponentEntityList(Node node) {
    super(node);
  }
  public void doInitialize() {
    super.doInitialize();
    registerEventHandlers();
  }
  
  protected void reInitializeThis(ReInitInfo info) {
    super.reInitializeThis(info);
    // While pasting, registration is skipped here; outside pasting, handlers are registered again
    // after reinitializing.
    if (!(info.isPasting()))
    { 
      registerEventHandlers();
    }
  }
  
  protected void registerEventHandlers() {
    Node moduleChild = getBaseList().getNode();
    EventManager nodeEventMan = node.getRoot().getEventManager();
    // The first handler watches any child event under the base list's node; the second watches the
    // root for the named MODEL_COMPONENT_CHANGED event only.
    nodeEventMan.addEventHandler(false, moduleChild, "component_list", (IEventHandler)this, NODE_EVENT_TYPES.ANYCHILD, true, false, EventManager.PriorityLevel.System, new String[0]);
    nodeEventMan.addEventHandler(false, moduleChild.getRoot(), "component_changed", (IEventHandler)this, NODE_EVENT_TYPES.NAMED, true, false, EventManager.PriorityLevel.System, new String[] { NAMED_EVENT.MODEL_COMPONENT_CHANGED.name() });
  }
  
  @Override
  protected void handleNodeEvent(NodeEvent event) {
    if (event.isNamedEvent() && event.getNamedEvent() == NAMED_EVENT.MODEL_COMPONENT_CHANGED) {
      StoredComponentChanged sccOld = (StoredComponentChanged)event.getOldValue();
      StoredComponentChanged sccNew = (StoredComponentChanged)event.getNewValue();
      ModelNode parentModel = getParentModel();
      // Only a change whose old or new component is this list's parent model is passed on, and the
      // subclass then decides via isCacheInvalidated whether the accepted set may have shifted.
      if (parentModel == sccOld.getComponent() || parentModel == sccNew.getComponent()) {
        if (isCacheInvalidated(sccOld, sccNew)) {
          cachedIndices = null;
        }
      }
    } else if (event.isListEvent()) {
      // Any list event from the base list's children may add, remove or reorder entries, so the
      // cache is always dropped.
      cachedIndices = null;
    } 
  }
  
  protected abstract boolean isCacheInvalidated(StoredComponentChanged changed, StoredComponentChanged other);
  
  // Positions in the master list of the children accepted by this list; cached until invalidated by an event.
  protected int[] getAcceptedIndices() {
    if (cachedIndices == null) {
      List<Node> l = getMaster().getChildren();
      int s = l.size();
      CgKey cachedIndicesKey = new CgKey(s);
      
      // The loop visits positions in increasing order, so the array comes out sorted, which the
      // binary searches in index and getMoveTargetIndex rely on; for example, children accepted at
      // 0, 2 and 5 give [0, 2, 5].
      for (int i = 0; i < s; i++) {
        if (accept(l.get(i))) {
          cachedIndicesKey.add(i);
        }
      } 
      cachedIndices = cachedIndicesKey.toArray();
    } 
    return cachedIndices;
  }
  
  public ModelEntityListMethod method() { return (ModelEntityListMethod)resolveMethod(); }
  
  public Iterator<T> iterator() {
    return (Iterator<T>)new Iterator()
      {
        // The array is captured once. Any later invalidation sets the field to null, and a rebuild
        // makes a new array, so the identity check in hasNext and nextEntity throws
        // ConcurrentModificationException for the rest of this iteration.
        private final Node master = ModelComponentEntityList.this.getMaster(); private final int[] indices = ModelComponentEntityList.this.getAcceptedIndices();
        
        private int position = -1;
        
        public boolean hasNext() {
          if (ModelComponentEntityList.this.cachedIndices != this.indices) {
            throw new ConcurrentModificationException();
          }
          return (this.position + 1 < this.indices.length);
        }

        
        public T nextEntity() {
          if (ModelComponentEntityList.this.cachedIndices != this.indices) {
            throw new ConcurrentModificationException();
          }
          this.position++;
          // The view position is mapped back to a master child position before fetching the
          // entity.
          Node n = this.master.getChild(this.indices[this.position]);
          return (T)n.getObjectEntity();
        }

        
        public void remove() { throw new UnsupportedOperationException(); }
        
        public Object next() {
          return nextEntity();
        }
      };
  }

  
  public T duplicate(String tag, String newTag) { return getBaseList().duplicate(tag, newTag); }
  
  public T duplicateTo(String tag, String newTag, String targetModelTag) {
    // For a non-empty target tag, get runs as a check: it throws UnknownEntityException when the
    // base list's entity for that tag is not accepted here. The returned value is discarded.
    if (targetModelTag.length() > 0) {
      get(targetModelTag);
    }
    return getBaseList().duplicateTo(tag, newTag, targetModelTag);
  }

  
  public String[] tags() { return method().tags(); }
  public boolean hasTag(String tag) {
    if (index(tag) != -1) {
      return true;
    }
    return false;
  } 
  public int index(String tag) {
    int masterIdx = getMaster().indexOf(tag);
    // Maps a master position to its view position; with accepted [0, 2, 5], a tag at master
    // position 2 gives 1, and one at position 3 gives -1.
    int acceptedIdx = Arrays.binarySearch(getAcceptedIndices(), masterIdx);
    return (acceptedIdx >= 0) ? acceptedIdx : -1;
  }
  public int getMoveTargetIndex(int idx) {
    int index = Arrays.binarySearch(getAcceptedIndices(), idx);
    // Returns the view position for an accepted master index, or otherwise the insertion point;
    // with [0, 2, 5] and idx 3, binarySearch returns -3, which becomes 2.
    return (index >= 0) ? index : -(index + 1);
  } 
  public int size() { return getAcceptedIndices().length; }
  
  public void remove(String tag) {
    get(tag);
    ModelDbUtil.MethodHandle methodHandle = null; try {
      // The log is completed only if the removal returns normally; the handle is closed in the
      // finally block either way.
      methodHandle = ModelDbUtil.beginHistoryLog((ModelEntity)this, new Object[] { tag });
      getBaseList().remove(tag);
      methodHandle.completeLog();
    } finally { if (methodHandle != null) methodHandle.close();  }
  
  } public T get(String tag) { ModelEntity em = getBaseList().get(tag);
    // The entity is looked up in the base list and returned only if this view accepts its node.
    if (accept(em.getNode()))
      return (T)em; 
    throw (new UnknownEntityException("Unknown_entity"))
      .addParameterPair("Tag", tag); } public T get(int index) {
    // An out-of-range index throws ArrayIndexOutOfBoundsException from the accepted array.
    return getBaseList().get(getAcceptedIndices()[index]);
  }
  
  public List<T> getActiveList() { return method().getActiveList(); }

  
  public void clear() {
    // The base list is cleared only when this view covers all of its entries; this list's own node
    // children are cleared in every case.
    if (size() == getBaseList().size()) {
      getBaseList().clear();
    }
    
    ModelEntityListDb.clearNodes(this.node);
  }


  
  public T copy(String fromName, String toName) {
    ModelDbUtil.MethodHandle methodHandle = null; try {
      methodHandle = ModelDbUtil.beginHistoryLog((ModelEntity)this, new Object[] { fromName, toName });
      // The copy is logged like remove, but createCopy throws FlException here unless a subclass
      // overrides it.
      return methodHandle.completeLog(createCopy(fromName, toName));
    } finally { if (methodHandle != null) methodHandle.close(); 
    }
  } protected T createCopy(String fromName, String toName) {
    throw new FlException("Unsupported_operation");
  }
  
  public final boolean hasCopyTo() { return false; }
  
  public T copy(String arg0, String arg1, String arg2) {
    throw new FlException("Unsupported_operation");
  }
  
  public final T copyTo(String arg0, String arg1, String arg2) {
    throw new FlException("Unsupported_operation");
  }
  
  public T copyFromModel(String fromModelTag, String fromTag, String toTag) {
    throw new FlException("Unsupported_operation");
  }

  
  public boolean containsName(String name) { return getBaseList().containsName(name); }

  
  public boolean mightContainName(String name) { return getBaseList().mightContainName(name); }

  
  public boolean containsLabel(String label) { return getBaseList().containsLabel(label); }

  
  public void checkContains(String tag) { getBaseList().checkContains(tag); } public boolean isTagsInitialized() {
    throw new UnsupportedOperationException();
  } public void setTagsInitialized(boolean b) {
    throw new UnsupportedOperationException();
  } public Map<String, Integer> getAllTagsMap() {
    throw new UnsupportedOperationException();
  } public T findObject(String arg0, String arg1) {
    throw new UnsupportedOperationException();
  } public void internalRemove(String string) {
    throw new UnsupportedOperationException();
  } public String uniquetag(String string) { return getBaseList().uniquetag(string); } public String uniquetag(String forbidden1, String forbidden2) {
    return getBaseList().uniquetag(forbidden1, forbidden2);
  } public boolean isTagAvailable(String tag, String ignoredTag) {
    // Availability is checked against the whole base list, not just this filtered view.
    return !getBaseList().hasTag(tag);
  } public void internalAdd(int arg0, T entity) {
    throw new UnsupportedOperationException();
  } public void internalMove(int arg0, int arg1) {
    throw new UnsupportedOperationException();
  } public boolean moveRequiresNewView(Object arg0, int arg1) {
    return false;
  } public void setGroupAdjustOnMove(boolean arg0) {
    throw new UnsupportedOperationException();
  } public boolean groupAdjustOnMove() {
    throw new UnsupportedOperationException();
  } public ModelEntity insertNewEntity(ModelEntity arg0, String arg1, CopyPasteInfo arg2) {
    throw new FlException("Unsupported_operation");
  } public Map<String, T> getTag2Feature() { throw new UnsupportedOperationException(); } protected String doGetDefaultName() {
    return getBaseList().getDefaultName();
  }
  public ModelEntityListDb<T> getBaseList() {
    return (ModelEntityListDb<T>)getReference("base");
  }
  
  public boolean accept(Node child) {
    // A child is accepted when its parent model is the same object as the entity of the container
    // of this list's node.
    if ((ModelNode)this.node.getContainer().getObjectEntity() == ((ModelEntity)child.getObjectEntity()).method().getParentModel())
    {
      return true;
    }
    
    return false;
  }
  
  public Node getMaster() {
    return getBaseList().node;
  }
  
  @Override
  protected String docMarkerText() {
    return getBaseList().docMarker();
  }
  
  public boolean isStaticList() { return false; }

  
  public INodeFilter getFilter() { return this; }

  
  /**
   * This wraps this list's own node children, not the filtered master children used by size and
   * iterator.
   */
  public List<T> getListView() { return (List<T>)new NodeListWrapper((List)this.node.getChildren()); }

  
  protected void assignParentModel(T entity) {
    IModelNode parent = getParentModel();
    // The model is set only when the parent differs; a null parent assigns an empty tag.
    if (entity.getParentModel() != parent) {
      String parentModel = (parent != null) ? parent.tag() : "";
      entity.model(parentModel);
    } 
  }
  
  public abstract List<ComponentSyntaxUtil.ComponentListType> getListType();
}
