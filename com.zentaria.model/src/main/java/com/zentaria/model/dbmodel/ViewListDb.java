/*
 * Keeps the list of View entities under a parent node and hands most of the work to the
 * ViewListMethod returned by method(). The plain create, remove and clear calls record their
 * arguments in a history log and finish the log after the work is done. The turnOffUndo create
 * variants use an event queue handler instead and can mark the new view "istemporary". View
 * creation, removal and clearing all hold one reentrant lock, which callers can also take
 * themselves through lockViewCreationOrRemoval. Node events are wrapped and passed on to the
 * method object, and localPropsReady lets views added later get their local properties.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.ViewDefinitions;
import com.zentaria.model.method.ViewListMethod;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.ReInitInfo;

import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ViewListDb
  extends ModelEntityListDb<View>
  implements IEventHandler, ViewList<View>
{
  /**
   * Reentrant, so a thread that already holds it through lockViewCreationOrRemoval(true) can still
   * call create or remove without blocking itself.
   */
  private Lock lock = new ReentrantLock();
  /**
   * Stays false until initLocalProperties runs; internalAddFeature reads it to decide whether a
   * newly added view needs its local properties set up at once.
   */
  private boolean localPropsReady;

  protected ViewListDb(Node parent)
  {
    super(parent);
  }

  @Override
  public ViewListMethod<View> method()
  {
    // Unchecked cast of a raw type: it works only while resolveMethod returns a ViewListMethod,
    // and otherwise fails here with ClassCastException.
    return 
      (ViewListMethod)resolveMethod();
  }

  @Override
  public void doInitialize() {
    registerEventHandlers();
  }

  @Override
  public void reInitializeThis(ReInitInfo reInitInfo)
  {
    // Registers the handlers again, in the same way as doInitialize, so a re-initialized list
    // still gets its events.
    registerEventHandlers();
  }

  private void registerEventHandlers()
  {
    method().addEventHandlers();
  }

  @Override
  protected void handleNodeEvent(NodeEvent ne)
  {
    // The raw node event is wrapped first because the method object's handleEvent takes an
    // EventWrapper.
    EventWrapper wrapEvent = new EventWrapper(ne);
    method().handleEvent(wrapEvent);
  }

  @Override
  public View create(String view, String type)
  {
    // The lock is taken inside the try-with-resources, so it is released before the history handle
    // closes; completeLog takes the created view and returns it.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { view, type })) {
      this.lock.lock();
      try {
        View result = handle.completeLog(
          method().create(view, type));
        return result;
      } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View create(String view, String type, boolean turnOffUndo)
  {
    // No history log is opened here; the event queue handler lives for the whole call, and the
    // view is flagged "istemporary" only when turnOffUndo is true.
    try (ModelDbUtil.EventQueueHandler cmp = new ModelDbUtil.EventQueueHandler(this.node)) {
      this.lock.lock();
      try {
        View result = method().create(view, type);
        if (turnOffUndo) {
          result.set("istemporary", true);
        }
        return result;
      } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View create(String view, String type, String geom)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { view, type, geom })) {
      this.lock.lock();
      try {
        View result = handle.completeLog(
          method().create(view, type, geom));
        return result;
      } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View create(String view, String type, String geom, boolean turnOffUndo)
  {
    try (ModelDbUtil.EventQueueHandler cmp = new ModelDbUtil.EventQueueHandler(this.node)) {
      this.lock.lock();
      try {
        View result = method().create(view, type, geom);
        if (turnOffUndo) {
          result.set("istemporary", true);
        }
        return result;
      } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View create(String view, int sdim)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { view, Integer.valueOf(sdim) })) {
      this.lock.lock();
      try {
        View result = handle.completeLog(
          method().create(view, sdim));
        return result; } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View create(String view, int sdim, String mesh)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { view, Integer.valueOf(sdim), mesh })) {
      this.lock.lock();
      try {
        View result = handle.completeLog(
          method().create(view, sdim, mesh));
        return result; } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View create(String view, int sdim, boolean turnOffUndo)
  {
    try (ModelDbUtil.EventQueueHandler cmp = new ModelDbUtil.EventQueueHandler(this.node)) {
      this.lock.lock();
      try {
        View result = method().create(view, sdim);
        if (turnOffUndo) {
          // Inside this branch turnOffUndo is always true, so this stores the same value as the
          // other overloads.
          result.set("istemporary", turnOffUndo);
        }
        return result;
      } finally {
        this.lock.unlock();
      }
    }
  }

  @Override
  public View createInstance(String view, String geomSeq, GeomSequenceWrapper geom)
  {
    // The node is built with type "View" and the geometry sequence; it is added as a child only
    // after any geometry has been set on its entity.
    Node viewNode = this.node.createNode(view, "View", geomSeq);
    View res = (View)viewNode.getObjectEntity();
    // a result view (of a dimension, the view a plot makes for its data set) has no geometry and is given none
    if (geom != null)
      res.setGeom(geom);
    this.node.addChild(viewNode);
    return res;
  }

  @Override
  public void internalAddFeature(View entity, String name, int pos)
  {
    // Stores pos under the "sdim" key; the steps after it run in order: flag, tags, add at index
    // -1, initialize, display calls, and last of all the initialized event.
    entity.getNode().dSet("sdim", Integer.valueOf(pos));

    entity.addFlag(ModelEntity.Flags.NODEACTIVATE);
    updateAllTags(name);
    internalAdd(-1, entity);
    entity.initialize();
    entity.light();
    entity.hideObjects();
    entity.hideEntities();
    entity.hideMesh();
    // A view added after initLocalProperties has already looped over the list would never get its
    // local properties without this check.
    if (this.localPropsReady)
      entity.initLocalProperties();
    entity.getNode().sendInitializedEvent();
  }

  @Override
  public void lockViewCreationOrRemoval(boolean lock) {
    // Calls must come in pairs on the same thread; unlocking a ReentrantLock that this thread does
    // not hold throws IllegalMonitorStateException.
    if (lock)
      this.lock.lock();
    else
      this.lock.unlock();
  }

  @Override
  public void remove(String tag)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { tag })) {
      this.lock.lock();
      try {
        method().remove(tag);
      } finally {
        this.lock.unlock();
      }
      // Runs after the lock is released, and only if remove returned without throwing.
      handle.completeLog();
    }
  }

  @Override
  public void clear()
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[0])) {
      this.lock.lock();
      try {
        doClear();
      } finally {
        this.lock.unlock();
      }
      handle.completeLog();
    }
  }

  @Override
  protected void doClear() {
    // The base list is cleared first, then the method object clears its own state.
    super.doClear();
    method().clear();
  }

  @Override
  public void createReset(ViewList entities, boolean looseTypes)
  {
    method().createReset(entities, looseTypes);
  }

  @Override
  public View getCurrentView(IGeomSequence geom)
  {
    // Passes null as the second argument to the method object's lookup.
    return method().getCurrentView(geom, null);
  }

  @Override
  public void move(String tag, int pos)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { tag, Integer.valueOf(pos) })) {
      // Unlike create and remove, moving does not take the creation lock.
      moveTo(tag, pos, "view");
      handle.completeLog();
    }
  }

  protected View copyView(String prefix, String viewId)
  {
    return method().copy(prefix, viewId);
  }

  protected View copyViewTo(String prefix, String oldViewId, String newViewId)
  {
    return method().copy(prefix, oldViewId, newViewId);
  }

  protected View duplicateView(String prefix, String oldViewId)
  {
    return method().duplicate(prefix, oldViewId);
  }

  @Override
  public View copyToGeometry(String oldViewTag, String newViewId, String gsi)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { oldViewTag, newViewId, gsi })) {
      // The copy is logged but not locked; completeLog returns the copied view.
      return handle.completeLog(method().copyToGeometry(oldViewTag, newViewId, gsi));
    }
  }

  @Override
  public View copyToWorkPlane(String prefix, String oldViewId, String targetGsi, String wp)
  {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[] { prefix, oldViewId, targetGsi, wp })) {
      return handle.completeLog(
        method().copyToWorkPlane(prefix, oldViewId, targetGsi, wp));
    }
  }

  @Override
  protected String doGetDefaultName() {
    return "Views";
  }

  @Override
  protected String docMarkerText()
  {
    return "ViewList";
  }

  @Override
  public void initLocalProperties()
  {
    // Set before the loop, so views added later still get their properties even if a view below
    // throws.
    this.localPropsReady = true;

    // Initialize every view; the first failure is rethrown after all views were tried.
    RuntimeException e = null;
    // Example: with three views where the second and third throw, all three are tried, and the
    // second view's exception is the one rethrown.
    for (Iterator iterator = iterator(); iterator.hasNext(); ) { Object o = iterator.next();
      View view = (View)o;
      try {
        view.initLocalProperties();
      } catch (RuntimeException e1) {
        if (e == null) {
          e = e1;
        }
      }
    }if (e != null)
      throw e;
  }

  @Override
  public void storeLocalProperties()
  {
    try
    {
      // History is turned off so storing values is not recorded; the finally turns it back on even
      // when a view throws, and unlike initLocalProperties the first failure stops the loop.
      getModel().hist().disable();
      for (Iterator iterator = iterator(); iterator.hasNext(); ) { Object o = iterator.next();
        View view = (View)o;
        view.storeLocalProperties();
      }
    } finally {
      getModel().hist().enable();
    }
  }

  @Override
  public IDefinitionsInfo<View> getDefinitionsInfo()
  {
    // A new ViewDefinitions is built on every call.
    return new ViewDefinitions();
  }

  @Override
  protected ModelEntity doDuplicate(String prefix, String oldViewId)
  {
    // The base class's duplicate and copy hooks map onto the method object's duplicate and copy
    // operations.
    return duplicateView(prefix, oldViewId);
  }
  @Override
  protected ModelEntity doCopyWithTarget(String prefix, String oldViewId, String newViewId) {
    return copyViewTo(prefix, oldViewId, newViewId);
  }
  @Override
  protected ModelEntity doCopy2(String prefix, String viewId) {
    return copyView(prefix, viewId);
  }
}
