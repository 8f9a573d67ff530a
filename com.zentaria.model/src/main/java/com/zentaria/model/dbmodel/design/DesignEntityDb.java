/*
 * Represents one design entity whose behaviour is delegated to an `IDesignOperation`.
 * `OperationManager` creates that operation for the type that `initializeProperties` returns.
 * After initialization, the operation's own event handlers are registered, followed by three
 * handlers under the tag "EntityModified", and `doHandleEvent` routes events between the modify
 * filter and the operation. When the method reports low-level access, every typed property getter
 * reads through the method's low-level accessors instead of the inherited property storage. The
 * entity also stores compiled class bytecode and class names in node data, converting a single
 * legacy bytecode array into the list form on first read.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.design.DesignEntity;
import com.zentaria.model.dbmodel.ModelEntityDb;
import com.zentaria.model.dbmodel.PropFeatureDb;
import com.zentaria.model.dbmodel.PropFeatureListDb;
import com.zentaria.model.method.DesignEntityMethod;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ReInitInfo;

import java.util.ArrayList;
import java.util.List;

public class DesignEntityDb extends PropFeatureDb implements DesignEntity {

  public DesignEntityDb(Node node_) {
    super(node_);
  }

  @Override
  public DesignEntityMethod method() {
    return (DesignEntityMethod) super.method();
  }

  @Override
  public void touch() {
    // Fires a TOUCHED named event for this node through the node's own event manager.
    node.getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
  }

  @Override
  protected IOperation createOperation() {
    // The new operation is stored with `setOperation` before `initialize` runs with this entity
    // and a feature context built from it.
    IOperation op = OperationManager.create(initializeProperties(), getOperationID());
    setOperation(op);
    ((IDesignOperation) op).initialize(this, new OperationIDUtil.PropFeatureContext(this));
    return op;
  }

  protected OperationType initializeProperties() {
    // Subclasses override this to pick another operation type; the same value is used by both
    // creation paths.
    return OperationType.DESIGN;
  }

  @Override
  public IDesignOperation getOperation() {
    // In low-level mode a missing operation is created and stored, but unlike `createOperation` it
    // is not initialized with this entity.
    if (!operationIsInitialized() && useLowLevelAccess()) {
      setOperation(OperationManager.create(initializeProperties(), getOperationID()));
    }
    return (IDesignOperation) super.getOperation();
  }

  public void lowLevelReset() {
    // Drops the current operation, creates and initializes a new one, then reinitializes all
    // children so they see it.
    clearOperation();
    createOperation();

    reInitialize(ReInitInfo.allChildren);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // The feature list lives in a child node tagged "feature" of type `DesignEntityList`; its
    // object entity must be a `PropFeatureListDb`.
    Node list = node.createNode("feature", "DesignEntityList");
    return (PropFeatureListDb) list.getObjectEntity();
  }

  @Override
  protected void afterInitialize() {
    // Operation handlers are registered before the entity-modified handlers.
    getOperation().addEventHandlers(new EventManagerWrapper(getModel()), this);
    registerModelEventHandlers();
  }

  private void registerModelEventHandlers() {
    // All three handlers share the tag "EntityModified" and the `MODIFY_PERMANENT` info, so
    // property changes, activation and renames all land in the same branch of `doHandleEvent`.
    new EventManagerWrapper(getModel()).addPropertyEventHandler(this,
        "EntityModified", this, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    new EventManagerWrapper(getModel()).addNamedEventHandler(this,
        "EntityModified", this, NAMED_EVENT.ACTIVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    new EventManagerWrapper(getModel()).addNamedEventHandler(this,
        "EntityModified", this, NAMED_EVENT.RENAME, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
  }

  @Override
  public final void doHandleEvent(NodeEvent event) {
    if ("EntityModified".equals(event.getTag())) {
      // Modify events reach `updateEntityModified` only if the operation accepts them; every other
      // tag goes to the operation's general handler.
      if (getOperation().acceptModifyEntityEvent(new EventWrapper(event), this)) {
        updateEntityModified();
      }
    } else {
      getOperation().handleEvent(new EventWrapper(event), this);
    }
  }

  @Override
  protected void postInitialize2() {
    getOperation().postCreateInit(this);
  }

  @Override
  protected String docMarkerText() {
    return getOperation().getDocMarker();
  }

  @Override
  public String getIdentifierName() {
    return getOperation().getIdentifierName(this);
  }

  @Override
  public final String accessGetIdentifier() {
    return getOperation().getIdentifier(this);
  }

  /**
   * Decided per call by the method, so each getter below can switch path between calls.
   */
  public boolean useLowLevelAccess() {
    return method().useLowLevelAccess();
  }

  @Override
  public boolean getBoolean(String name) {
    // Every typed getter below follows this pattern: in low-level mode it reads through the
    // matching method accessor, otherwise through the inherited implementation.
    if (useLowLevelAccess()) {
      return method().getLowLevelBoolean(name);
    }
    return super.getBoolean(name);
  }

  @Override
  public String getString(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelString(name);
    }
    return super.getString(name);
  }

  @Override
  public boolean hasPropValue(String name) {
    if (useLowLevelAccess()) {
      // In low-level mode a property counts as present only when its stored value exists and is
      // not null-valued; a stored prim whose `isNull` is true gives false. `hasProperty` applies
      // the same test.
      PropValuePrim val = getPropValueInternal(name);
      if (val != null && !val.isNull()) {
        return true;
      }
      return false;
    }
    return super.hasPropValue(name);
  }

  @Override
  public boolean hasProperty(String name) {
    if (useLowLevelAccess()) {
      PropValuePrim val = getPropValueInternal(name);
      if (val != null && !val.isNull()) {
        return true;
      }
      return false;
    }
    return super.hasProperty(name);
  }

  @Override
  public void clearProperty(String name) {
  }

  @Override
  public String getString(String name, int i) {
    if (useLowLevelAccess()) {
      return method().getLowLevelString(name, i);
    }
    return super.getString(name, i);
  }

  @Override
  public String getString(String name, int i, int j) {
    if (useLowLevelAccess()) {
      return method().getLowLevelString(name, i, j);
    }
    return super.getString(name, i, j);
  }

  @Override
  public String[] getStringArray(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelStringArray(name);
    }
    return super.getStringArray(name);
  }

  @Override
  public String[][] getStringMatrix(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelStringMatrix(name);
    }
    return super.getStringMatrix(name);
  }

  @Override
  public ModelEntityDb getReference(String name) {
    if (useLowLevelAccess()) {
      return (ModelEntityDb) method().getLowLevelReference(name);
    }
    return super.getReference(name);
  }

  @Override
  public List<ModelEntity> getReferenceArray(String name) {
    if (useLowLevelAccess()) {
      return (List<ModelEntity>) method().getLowLevelReferenceArray(name);
    }
    return super.getReferenceArray(name);
  }

  @Override
  public double getDouble(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelDouble(name);
    }
    return super.getDouble(name);
  }

  @Override
  public double[] getDoubleArray(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelDoubleArray(name);
    }
    return super.getDoubleArray(name);
  }

  @Override
  public double[][] getDoubleMatrix(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelDoubleMatrix(name);
    }
    return super.getDoubleMatrix(name);
  }

  @Override
  public int getInt(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelInt(name);
    }
    return super.getInt(name);
  }

  @Override
  public int[] getIntArray(String name) {
    if (useLowLevelAccess()) {
      return method().getLowLevelIntArray(name);
    }
    return super.getIntArray(name);
  }

  @Override
  public ModelEntity getPropertyReference(String name) {
    if (useLowLevelAccess()) {
      // In this mode the named value is dereferenced directly, so the property must exist; the
      // reference is read without the usual check.
      return getPropValueInternal(name).getReferenceNoCheck();
    }
    return super.getPropertyReference(name);
  }

  @Override
  public List<byte[]> getClassByteCode() {
    @SuppressWarnings("unchecked")
    List<byte[]> byteCode = ((List<byte[]>) node.dGet("classByteCode"));
    // Legacy conversion: when `classByteCode` is absent or empty but `byteCode` is set, that array
    // becomes a one-element list, is stored under `classByteCode` and `byteCode` is cleared, so
    // the conversion runs once. With neither set, null is returned.
    if ((byteCode == null || byteCode.size() == 0) && (node.dGet("byteCode") != null)) {
      byteCode = new ArrayList<byte[]>();
      byteCode.add((byte[]) node.dGet("byteCode"));
      setClassByteCode(byteCode);
      node.dSet("byteCode", null);
    }
    return byteCode;
  }

  @Override
  protected String doGetDefaultName() {
    // Entities not yet placed in a model get a fixed placeholder instead of a generated name.
    return isInModel() ? super.doGetDefaultName() : "Temporary name";
  }

  @Override
  public List<String> getClassNames() {
    // Returns whatever list was stored, or null if `setClassNames` was never called.
    return ((List<String>) node.dGet("classNames"));
  }

  @Override
  public void setClassByteCode(List<byte[]> classByteCode) {
    node.dSet("classByteCode", classByteCode);
  }

  @Override
  public void setClassNames(List<String> classNames) {
    node.dSet("classNames", classNames);
  }

  @Override
  public boolean supportClipBoardCopy() {
    return true;
  }

  @Override
  public boolean allowPasteConflictMessages(CopyPasteInfo pasteInfo) {
    // The operation decides whether paste conflicts produce messages.
    return getOperation().allowPasteConflictMessages(pasteInfo);
  }
}
