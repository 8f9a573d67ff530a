/*
 * Provides the base for model features whose state is held as property values stored on a backing
 * node under attribute names of the form "p:" plus the property name, each bound to a Property of
 * the feature's operation. The subclass creates the operation lazily through createOperation and
 * setOperation. doInitialize binds every declared property to its stored or newly created value,
 * wires event handlers, runs post-init hooks and then calls afterInitialize and postInitialize2;
 * reInitializeThis repeats the binding after load, paste or structural change. Every public getter
 * and setter first asks the API migrator for the current apiMigrationContext, and falls back to
 * the stored property value only when the migrator returns nothing or reports the write as not
 * handled. A state key built from validity, unit converter, key properties, selection and child
 * features lets saveStateKey and isStateKeyChanged detect changed options.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.impl.events.AbstractPropFeatureEventHandler;
import com.zentaria.model.impl.events.AbstractPropFeatureEventHandlerInitializer;
import com.zentaria.model.impl.events.PropFeatureEventHandlerFactory;
import com.zentaria.model.impl.events.PropFeatureEventHandlerInitializerFactory;
import com.zentaria.model.method.PropFeatureMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.internal.IPropFeatureInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.ManyToOneEffect;
import com.zentaria.model.properties.DynamicStringCheck;
import com.zentaria.model.properties.IPropCheckEventHandlerInitializer;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.EntryProperty;
import com.zentaria.nativeutil.properties.PropMatrices;
import com.zentaria.nativeutil.properties.PropVectors;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.api.ApiGetSet;
import com.zentaria.util.api.ApiMigratorRegistry;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.FlArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Base class for model features with properties.
 */
public abstract class PropFeatureDb extends SelectionEntityDb
  implements IEventHandler, IPropFeatureInternal {

  /** The operation object. */
  private IOperation operation;

  /**
   * True while properties are being bound or the operation is being created. getOperation saves
   * and restores the previous value, so a nested call from inside initializeProperties does not
   * clear a flag that an outer initialization set.
   */
  private boolean initializing = false;

  /**
   * Post-init hooks collected through addEventHook while initialization runs. initializeProperties
   * runs them once and then sets the list to null; from then on addEventHook throws and a second
   * initialization is refused.
   */
  private List<PostInitEventHook> hooks = new ArrayList<PostInitEventHook>();

  /**
   * Constructor for an existing node.
   */
  public PropFeatureDb(Node node) {
    // Properties are not bound yet; they stay unbound until doInitialize or reInitializeThis runs.
    super(node);
  }

  /**
   * Gets the method object for this PropFeature.
   */
  @Override
  public PropFeatureMethod method() {
    // The cast expects resolveMethod to yield a PropFeatureMethod for this entity. Many getters
    // below rely on it for boolean/string conversions and for turning entry names into indices.
    return (PropFeatureMethod)resolveMethod();
  }

  @Override
  public final String getOperationID() {
    // The operation identifier is simply the subtype recorded on the backing node, so it is fixed
    // by the node rather than by the operation object.
    return node.getSubType();
  }

  @Override
  public IOperation getOperation() {
    // Created lazily on first use. The initializing flag is raised while createOperation runs so
    // code reached from it sees isInitializing() as true, and the saved value is restored in
    // finally, also when creation throws.
    if (operation == null) {
      boolean initializing = this.initializing;
      try {
        this.initializing = true;
        createOperation();
      } finally {
        this.initializing = initializing;
      }
    }
    // The return value of createOperation is ignored; only setOperation fills this field, so the
    // result depends on the subclass calling it.
    return operation;
  }

  @Override
  public IOperation getOperationNoCreate() {
    // Never triggers createOperation; callers that must not build the operation as a side effect
    // use this and handle null.
    return operation;
  }

  /**
   * True once setOperation has stored an operation and clearOperation has not dropped it since.
   */
  public boolean operationIsInitialized() {
    if (operation != null) {
      return true;
    }
    return false;
  }

  /**
   * Called to create the operation object when it does not already exist. Implementations set it
   * with setOperation(IOperation).
   */
  protected abstract IOperation createOperation();

  /**
   * Sets the operation object for this PropFeatureDb. To be used from createOperation(). The
   * operation cannot be changed once set.
   */
  protected void setOperation(IOperation operation) {
    // A set operation can only be replaced after clearOperation; calling this a second time
    // without clearing throws.
    if (this.operation != null) {
      throw new RuntimeException("Cannot change operation.");
    }
    this.operation = operation;
  }

  protected void clearOperation() {
    // Used by synchronizeUpdate before a structural reinitialization, so the next getOperation
    // builds a fresh operation through createOperation.
    operation = null;
  }

  @Override
  public PropFeatureList<? extends PropFeatureDb> getFeature() {
    // The child list lives under the node child named "feature". When it is missing, the
    // subclass's list is attached lazily: its node is added as a child and initialized only if it
    // is not yet added to a tree, so a list node already in a tree is returned without being added
    // or initialized again.
    Node fn = node.getChild("feature");
    if (fn == null) {
      ModelEntityDb fl = getFeatureListDb();
      if (fl != null) {
        fn = fl.node;
        if (!fl.node.isAdded()) {
          node.addChild(fn);
          fl.initialize();
        }
      }
    }
    if (fn == null) {
      // No child list exists and the subclass supplied none.
      return null;
    }
    return (PropFeatureList<? extends PropFeatureDb>)fn.getObjectEntity();
  }

  /**
   * May return null, in which case getFeature returns null and the feature has no child list.
   */
  protected abstract PropFeatureListDb getFeatureListDb();

  @Override
  public final PropFeatureList<? extends PropFeature> getFeatureGen() {
    // Unlike getFeature, this never attaches or initializes a child list; it returns null until a
    // "feature" child exists.
    Node fn = node.getChild("feature");
    if (fn != null) {
      return (PropFeatureList<? extends PropFeature>)fn.getObjectEntity();
    }
    return null;
  }

  /**
   * Finds a feature in the feature list of this feature.
   */
  protected final PropFeature findFeature(String operationID, String tag) {
    // Searches getFeature(), which may attach and initialize the child list as a side effect of
    // the lookup.
    return (PropFeature)findEntity(getFeature(), operationID, tag);
  }

  protected AbstractSelection doSelection(String name) {
    throw new UnsupportedOperationException();
  }

  protected abstract void afterInitialize();

  protected abstract void postInitialize2();

  @Override
  protected String doGetDefaultName() {
    // Reaching the description goes through getOperation, so asking for the default name can
    // trigger createOperation.
    return getOperation().getDescription();
  }

  @Override
  public boolean isInitializing() {
    return initializing;
  }

  @Override
  public boolean isDuplicating() {
    return method().isDuplicating();
  }

  @Override
  public String[] getActiveProperties(boolean getAllSelIfNoSelection) {
    return method().getActiveProperties(getAllSelIfNoSelection);
  }

  @Override
  public void doInitialize() {
    // Order matters here: the parent initializes first, then every declared property is bound, and
    // only after all of them exist do the check initializers get their postInitialize call, so one
    // property's check can see every other bound value. postInitialize2 runs last.
    super.doInitialize();
    initializeProperties();
    // Reads the operation field directly; initializeProperties above has already filled it through
    // getOperation.
    Stream.of(operation.getPropSet().getAllProperties())
            .forEach(p -> p.getCheck()
                    .getEventHandlerInitializers()
                    .stream()
                    .filter(IPropCheckEventHandlerInitializer.class::isInstance)
                    .forEach(i -> ((IPropCheckEventHandlerInitializer)i).postInitialize(this, p)));
    postInitialize2();
  }

  private void initializeProperties() {
    // hooks is null after any completed or failed run, so this guard makes initialization a
    // one-time step per instance.
    if (hooks == null) {
      throw new IllegalStateException(
              "The PropFeature cannot be initialied twice: " + this.tag());
    }
    this.initializing = true;
    try {
      // Properties are bound in the order the property set returns them, so event handlers and
      // check initializers are registered in that order too.
      Property[] props = getOperation().getPropSet().getAllProperties();
      Set<String> propNames = new HashSet<String>();
      for (Property prop : props) {
        String name = prop.getName();
        // Two properties with the same name would both bind to the single value stored under the
        // same "p:" attribute, so a duplicate stops initialization.
        if (propNames.contains(name)) {
          throw new RuntimeException("Multiple properties with the name '" + name + "'.");
        }
        propNames.add(name);
        initializePropValue(prop);
      }
      // Runs after every declared property is bound, so any stored value still lacking a property
      // belongs to no declared property and is removed.
      clearOrphanPropValues();
      this.generateKey();
      // Hooks run after all values are bound and the key is generated, and before afterInitialize.
      for (PostInitEventHook hook : hooks) {
        hook.doHook(this);
      }
      // Cleared before afterInitialize, so a hook registered from afterInitialize fails at once
      // with the NullPointerException of addEventHook.
      hooks = null;
      afterInitialize();
    } finally {
      // Also cleared when initialization fails, so a failed initialization cannot be retried on
      // this instance; initializing is reset in every case.
      hooks = null;
      initializing = false;
    }
  }

  protected void clearOrphanPropValues() {
    // Walks the node attributes by index so the slot can be cleared with dSet(i, null); attributes
    // that are not property values are left untouched.
    Object[] a = node.getAllAttrib();
    for (int i = 0; i < a.length; i++) {
      Object obj = a[i];
      if (obj instanceof PropValuePrim && ((PropValuePrim)obj).getProperty() == null) {
        node.dSet(i, null);
      }
    }
  }

  @Override
  public void addEventHook(PostInitEventHook hook) {
    // Hooks may only be added while initializeProperties is running; before it starts the list
    // exists, after it ends the list is null.
    if (hooks == null) {
      throw new NullPointerException("Initialization not running.");
    }
    hooks.add(hook);
  }

  private void initializePropValue(Property property) {
    // Reuses a value already stored under the property's name, such as one loaded with the node,
    // and creates one only when none exists. The base createPropValue throws, so subclasses must
    // override it to supply values for properties without a stored one.
    PropValuePrim propValue = getPropValueInternal(property.getName());
    if (propValue == null) {
      propValue = createPropValue(property);
    }
    // The parameter database and the two-way link between property and value are in place before
    // sync is called.
    property.setParamDatabase(getParamDatabaseForEval());
    property.setPropValue(propValue);
    propValue.setProperty(property);
    property.sync();
    // Handlers registered during first initialization go through a wrapper around this feature;
    // reInitPropValue wraps the model instead.
    EventManagerWrapper manager = new EventManagerWrapper(this);
    // The factory picks a handler initializer by property type; types without one get only the
    // check initializers below.
    AbstractPropFeatureEventHandlerInitializer handler = PropFeatureEventHandlerInitializerFactory
            .getInitializer(property.getType());
    if (handler != null) {
      handler.initialize(this, property, manager);
    }
    // Check initializers are applied in declaration order, each told the property name and the
    // same event manager wrapper.
    property.getCheck()
            .getEventHandlerInitializers()
            .stream()
            .filter(IPropCheckEventHandlerInitializer.class::isInstance)
            .forEachOrdered(
                    p -> ((IPropCheckEventHandlerInitializer)p).initialize(this,
                            property.getName(), manager));
  }

  protected PropValuePrim createPropValue(Property property) {
    // Reached only when a declared property has no stored value and the subclass does not override
    // this method; the message names the property and the node.
    throw new NullPointerException("Property: " + property + " in " + node.toString()
            + " is not properly declared.");
  }

  @Override
  protected final void reInitializeThis(ReInitInfo ri) {
    // Errors do not abort the pass: the first RuntimeException from any stage is kept, later
    // stages still run, and it is rethrown only after the initializing flag has been cleared.
    this.initializing = true;
    RuntimeException exception = null;
    try {
      IOperation op = getOperation();
      PropertySet propSet = op.getPropSet();
      Set<String> existingProperties = new HashSet<String>();

      // Only values whose name is null or that the node lists as migrated under their "p:" name
      // are reinitialized here. All other values are not counted as existing, so the loop further
      // down binds them through initializePropValue, which reuses the stored object.
      Object[] a = node.getAllAttrib();
      for (int i = 0; i < a.length; i++) {
        Object obj = a[i];
        if (obj instanceof PropValuePrim) {
          PropValuePrim propValue = (PropValuePrim)obj;
          if (propValue.getName() == null
              || node.hasMigratedPropValue("p:" + propValue.getName())) {
            RuntimeException runtimeException = reInitPropValue(propValue, ri);
            if (exception == null) {
              exception = runtimeException;
            }
            // A value still without a property after reInitPropValue belongs to no declared
            // property and is removed from the node.
            if (propValue.getProperty() == null) {
              node.dSet(i, null);
            } else {
              // A null value counts as existing only for a NULLABLE property; for other types it
              // is bound again below like a missing value.
              if (!propValue.isNull()
                  || propValue.getProperty().getType() == Property.PropertyType.NULLABLE) {
                existingProperties.add(propValue.getName());
              }
            }
          }
        }
      }
      // Migration markers apply to one pass only; clearing them keeps a later reinitialization
      // from treating the same values as migrated.
      node.clearMigratedPropValues();
      // Subclasses can report a problem with the set of names counted as existing; its error ranks
      // after any error from the loop above.
      RuntimeException validateException = validateProperties(existingProperties);
      if (exception == null) {
        exception = validateException;
      }
      // Initialize the properties that have no existing value
      for (Property property : propSet.getAllProperties()) {
        if (!existingProperties.contains(property.getName())) {
          try {
            // The many-to-one effect of each property is muted while it is bound and unmuted in
            // finally, also when binding throws.
            ManyToOneEffect.mute(property, true);
            initializePropValue(property);
          } finally {
            ManyToOneEffect.mute(property, false);
          }
        }
      }

      // The operation's own reinitialization runs after all values are bound; its error is kept
      // only when no earlier one exists.
      try {
        op.reInitializeThis(this);
      } catch (RuntimeException ex) {
        if (exception == null) {
          exception = ex;
        }
      }
      // afterInitialize is skipped when pasting, but onReInitialize below runs in both cases.
      if (!ri.isPasting()) {
        afterInitialize();
      }
      onReInitialize(ri);
    } finally {
      this.initializing = false;
    }
    // Rethrown after the finally block, so the flag is already cleared when the caller sees the
    // first error.
    if (exception != null) {
      throw exception;
    }
  }

  /**
   * Returning null means no error; a returned exception is rethrown by reInitializeThis after the
   * remaining properties have been bound.
   */
  protected RuntimeException validateProperties(Set<String> existingProperties) {
    return null;
  }

  /**
   * Returns the first error instead of throwing it, so reInitializeThis can continue with the
   * remaining values.
   */
  protected RuntimeException reInitPropValue(PropValuePrim propValue, ReInitInfo ri) {
    final Model model = getModel();
    // On a save-point model the handler additionally updates save-point state at the end of this
    // method.
    boolean migration = model.isSavePoint();

    final Property property = propValue.getProperty();
    // A value without a property is left for the caller, which removes it from the node.
    if (property == null) {
      return null;
    }
    // A null value of a non-NULLABLE property is skipped here; the caller then counts it as
    // missing and binds it again.
    if (propValue.isNull() && property.getType() != Property.PropertyType.NULLABLE) {
      return null;
    }
    property.setParamDatabase(getParamDatabaseForEval());
    property.setPropValue(propValue);
    RuntimeException rex = null;
    try {
      // In recovery mode a failure is followed by resetToValid; if the reset succeeds the error is
      // dropped, and if it fails the reset's error replaces the original. Outside recovery the
      // original error is kept.
      property.recreateTransientData();
    } catch (RuntimeException exception) {
      if (ri.isRecovery()) {
        try {
          property.resetToValid();
          exception = null;
        } catch (RuntimeException ex) {
          exception = ex;
        }
      }
      rex = exception;
    }
    try {
      // Re-evaluation runs even when transient data failed; its error is kept only if none was
      // recorded earlier.
      propValue.internalReEvaluate();
    } catch (RuntimeException exception) {
      if (rex == null) {
        rex = exception;
      }
    }
    // Unlike first initialization, handlers here are registered through a wrapper around the
    // model.
    EventManagerWrapper manager = new EventManagerWrapper(model);
    AbstractPropFeatureEventHandlerInitializer handler = PropFeatureEventHandlerInitializerFactory
            .getInitializer(property.getType());
    if (handler != null) {
      try {
        handler.reInitialize(this, propValue, property, manager, ri);
      } catch (RuntimeException ex) {
        if (rex == null) {
          rex = ex;
        }
      }
    }
    // Exceptions from the check reinitializers are not caught here and propagate out of this
    // method.
    property.getCheck()
            .getEventHandlerInitializers()
            .stream()
            .filter(IPropCheckEventHandlerInitializer.class::isInstance)
            .forEachOrdered(
                    p -> ((IPropCheckEventHandlerInitializer)p).reInitialize(this,
                            property.getName(), manager));
    // Save-point updates need both a save-point model and a type-specific handler; other cases
    // skip them.
    if (migration && handler != null) {
      handler.updateSavePointModel(this, propValue, property);
    }
    return rex;
  }

  /**
   * Runs last in reInitializeThis, after afterInitialize, including when pasting.
   */
  protected void onReInitialize(ReInitInfo ri) {};

  @Override
  protected void postLoadInitializeThis(boolean pasting) {
    // The pasting flag is not passed on; the operation's post-load step runs the same way for load
    // and paste.
    getOperation().postLoadInitializeThis();
  }

  /**
   * Handles NodeEvents.
   */
  @Override
  protected final void handleNodeEvent(NodeEvent event) {
    // The handler is chosen by event tag. When the factory has one, doHandleEvent is not called,
    // so subclass overrides see only events without a registered handler.
    AbstractPropFeatureEventHandler handler = PropFeatureEventHandlerFactory
            .getEventHandler(event.tag());
    if (handler != null) {
      handler.handleEvent(this, event);
    } else {
      doHandleEvent(event);
    }
  }

  /**
   * Handles NodeEvents that are not handled by the properties. Does nothing by default; should be
   * overridden by classes that need to react on other node events.
   */
  public void doHandleEvent(NodeEvent event) {}

  /**
   * Generates a new state key and checks if it differs from the old one. Will return
   * <code>true</code> if the state key is different.
   * 
   * @return <code>true</code> if the state key is different.
   */
  @Override
  public boolean saveStateKey() {
    // The new key is stored even when unchanged. With no old key, equals(null) is false, so the
    // first save always reports a change.
    String oldKey = getKey();
    String newKey = generateKey();
    setKey(newKey);
    return !newKey.equals(oldKey);
  }

  /** 
   * Checks of the state of this feature has changed. 
   * 
   * @return <code>true</code> if the state has changed, i.e., if the state key changed.  
   */
  @Override
  public boolean isStateKeyChanged() {
    String oldKey = getKey();
    // A feature that never saved a key counts as changed.
    if (oldKey == null) {
      return true;
    }
    return !oldKey.equals(generateKey());
  }

  // Convenience methods for accessing attributes that must be present in all instances.

  /**
   * Returns the key. This is not a language key! It is used to keep track of if the features
   * options are changed.
   */
  @Override
  public String getKey() {
    // Stored as the node attribute "key"; null until saveStateKey or setKey writes it.
    return (String)node.dGet("key");
  }

  /**
   * Sets the key. This is not a language key! It is used to keep track of if the features
   * options are changed.
   */
  @Override
  public void setKey(String key) {
    node.dSet("key", key);
  }

  /**
   * Returns the valid attribute.
   */
  @Override
  public boolean isValid() {
    // Unboxes the stored Boolean, so the "valid" attribute must already be set when this is
    // called.
    return (Boolean)node.dGet("valid");
  }

  /**
   * Sets the valid attribute.
   */
  @Override
  public void setValid(boolean val) {
    node.dSet("valid", val);
  }

  @Override
  public PropFeature set(String prop, boolean value) {
    // Stored as the string "on" or "off" through setString, the same text getBoolean compares
    // against.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      // The handle records the call in the model history and receives the result through
      // completeLog; try-with-resources closes it even when the setter throws.
      return handle.completeLog(setString(prop, (value ? "on" : "off")));
    }
  }
  @Override
  public PropFeature setWithoutLogging(String prop, boolean value) {
    // History is disabled around the logged setter and re-enabled in finally, also when the setter
    // throws.
    getModel().hist().disable();
    try {
      return set(prop, value);
    } finally {
      getModel().hist().enable();
    }
  }
  @Override
  public PropFeature set(String prop, boolean[] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      // Booleans are converted to strings by the method object and stored through the string-array
      // path.
      return handle.completeLog(setBooleanArray(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, boolean[][] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setBooleanMatrix(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, double value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      // The same history pattern is shared by every typed setter below; each forwards to the
      // matching internal setter.
      return handle.completeLog(setDouble(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, double[] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setDoubleArray(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, double[][] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setDoubleMatrix(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, int value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setInt(prop, value));
    }
  }
  @Override
  public PropFeature setWithoutLogging(String prop, int value) {
    getModel().hist().disable();
    try {
      return set(prop, value);
    } finally {
      getModel().hist().enable();
    }
  }
  @Override
  public PropFeature set(String prop, int[] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setIntArray(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, int[][] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setIntMatrix(prop, value));
    }
  }
  @Override
  public PropFeature set(String prop, String value) {
    // The typed log variant names String explicitly for both the property name and the value.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginTypedHistoryLog(this, String.class,
            prop, String.class, value)) {
      return handle.completeLog(setString(prop, value));
    }
  }
  @Override
  public PropFeature setWithoutLogging(String prop, String value) {
    getModel().hist().disable();
    try {
      return set(prop, value);
    } finally {
      getModel().hist().enable();
    }
  }
  @Override
  public PropFeature set(String prop, String[] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setStringArray(prop, value));
    }
  }
  @Override
  public PropFeature setWithoutLogging(String prop, String[] value) {
    getModel().hist().disable();
    try {
      return set(prop, value);
    } finally {
      getModel().hist().enable();
    }
  }
  @Override
  public PropFeature set(String prop, String[][] value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value)) {
      return handle.completeLog(setStringMatrix(prop, value));
    }
  }
  @Override
  public PropFeature setWithoutLogging(String prop, String[][] value) {
    getModel().hist().disable();
    try {
      return set(prop, value);
    } finally {
      getModel().hist().enable();
    }
  }

  @Override
  public PropFeature setEntry(String prop, String id, String value) {
    // Entry writes go through setEntryString, which tries the migrator, then named entries, then
    // the index lookup.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, id, value)) {
      return handle.completeLog(setEntryString(prop, id, value));
    }
  }

  @Override
  public PropFeature setEntry(String prop, String id, int value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, id, value)) {
      // The int is formatted with FlStringUtil.valueOf and written as the string value of the
      // named entry.
      return handle.completeLog(setEntryString(prop, id, FlStringUtil.valueOf(value)));
    }
  }

  @Override
  public PropFeature setEntry(String prop, String id, double value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, id, value)) {
      return handle.completeLog(setEntryString(prop, id, FlStringUtil.valueOf(value)));
    }
  }

  @Override
  public PropFeature setEntry(String prop, String id, boolean value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, id, value)) {
      // Boolean entries are written as the ON or OFF strings of BooleanProp.OnOff.
      return handle.completeLog(setEntryBoolean(prop, id, value));
    }
  }

  @Override
  public PropFeature setIndex(String prop, String id, int value) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, id, value)) {
      // The string id is what is stored and value is the position: setEntryInt takes the property
      // name, the stored text and the index.
      return handle.completeLog(setEntryInt(prop, id, value));
    }
  }
  @Override
  public PropFeature setIndex(String prop, String id, int value, int arrayIndex) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, id, value,
            arrayIndex)) {
      // Same as above with a second index; the stored text is id and the two indices are value and
      // arrayIndex.
      return handle.completeLog(setIndexedEntryInt(prop, id, value, arrayIndex));
    }
  }
  @Override
  public PropFeature setIndex(String prop, String[] value, int index) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, index)) {
      // The whole string array is stored at one entry position of the property.
      return handle.completeLog(setStringArrayEntry(prop, value, index));
    }
  }
  @Override
  public PropFeature setIndex(String prop, boolean value, int index) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, index)) {
      // Writes the ON or OFF string at the given index.
      return handle.completeLog(setBooleanAt(prop, value, index));
    }
  }
  @Override
  public PropFeature setIndex(String prop, boolean value, int index, int arrayIndex) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, index,
            arrayIndex)) {
      return handle.completeLog(setBooleanAt(prop, value, index, arrayIndex));
    }
  }
  @Override
  public PropFeature setIndex(String prop, boolean[] value, int index) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, index)) {
      return handle.completeLog(setBooleanAt(prop, value, index));
    }
  }
  @Override
  public PropFeature setIndex(String prop, double value, int index) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, index)) {
      // The double is formatted as a string and stored at position index, like the int overload
      // below.
      return handle.completeLog(setEntryInt(prop, FlStringUtil.valueOf(value), index));
    }
  }
  @Override
  public PropFeature setIndex(String prop, double value, int i, int j) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, i, j)) {
      // Formatted double stored at the two-index position i, j.
      return handle.completeLog(setIndexedEntryInt(prop, FlStringUtil.valueOf(value), i, j));
    }
  }
  @Override
  public PropFeature setIndex(String prop, double[] value, int i) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, i)) {
      // The double array is formatted element-wise into a string array and stored at position i.
      return handle.completeLog(setStringArrayEntry(prop, FlStringUtil.valueOf(value), i));
    }
  }
  @Override
  public PropFeature setIndex(String prop, int value, int index) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, index)) {
      return handle.completeLog(setEntryInt(prop, FlStringUtil.valueOf(value), index));
    }
  }
  @Override
  public PropFeature setIndex(String prop, int value, int i, int j) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, i, j)) {
      return handle.completeLog(setIndexedEntryInt(prop, FlStringUtil.valueOf(value), i, j));
    }
  }
  @Override
  public PropFeature setIndex(String prop, int[] value, int i) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, prop, value, i)) {
      return handle.completeLog(setStringArrayEntry(prop, FlStringUtil.valueOf(value), i));
    }
  }

  @Override
  public int[] getIntArray(String propName) {
    // The migrator may supply the array as expression strings; these are evaluated in the
    // parameter database with the unit converter and scope, then converted to doubles and to ints.
    // Without a migrated value the stored array is read and passed through FlArrayUtil.copy.
    String[] s = ApiMigratorRegistry.get(apiMigrationContext()).getArray(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      double[] r = PropVectors.toDoubleArray(PropVectors.toVector(
              getParamDatabaseForEval().evaluate((String) null, s, getConverter(), scopeDot())));
      return FlArrayUtil.toIntArray(r);
    } else {
      return FlArrayUtil.copy(getIntArrayProp(propName));
    }
  }

  @Override
  public int[][] getIntMatrix(String propName) {
    // Matrix counterpart of getIntArray: migrated expression strings are evaluated as a matrix,
    // converted to doubles and then to ints.
    String[][] s = ApiMigratorRegistry.get(apiMigrationContext()).getMatrix(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      double[][] r = PropMatrices.toDoubleMatrix(
              getParamDatabaseForEval().evaluate((String) null, s, getConverter(), scopeDot()));
      return FlArrayUtil.toIntMatrix(r);
    } else {
      return FlArrayUtil.copy(getIntMatrixProp(propName));
    }
  }

  /**
   * Returns the value of a Boolean property.
   */
  @Override
  public boolean getBoolean(String propName) {
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      // Any migrated string other than "on", including "off", reads as false.
      return "on".equals(s);
    } else {
      return getBooleanProp(propName);
    }
  }

  /**
   * Returns the value of an entry in an IndexedBooleanProperty.
   * 
   * @param propName property name.
   * @param index entry index.
   */
  @Override
  public boolean getBoolean(String propName, int index) {
    // The index is passed to the migrator as the first index, with -1 meaning no second index.
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(
            newIndexedApiGetSet(index, -1), IApiMigrator.ModelFeature.PROPERTY, getFeatureType(),
            getOperationID(), propName);
    if (s != null) {
      return "on".equals(s);
    } else {
      // Stored entries are compared against "on" the same way as migrated ones.
      return "on".equals(getStringEntryProp(propName, index));
    }
  }
  /**
   * Returns the value of an entry in an IndexedBooleanProperty.
   * 
   * @param propName property name.
   * @param arrayName name of array.
   */
  @Override
  public boolean getBoolean(String propName, String arrayName) {
    // The entry name is turned into an index by the method object before the indexed read.
    return getBoolean(propName, method().getIndexFromKey(getProperty2(propName), arrayName));
  }
  /**
   * Returns the value of a double property.
   */
  @Override
  public double getDouble(String propName) {
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      // A migrated string is evaluated as a scalar expression in this feature's parameter database
      // rather than parsed directly.
      return getParamDatabaseForEval().evaluateScalar(this, s).getValue();
    } else {
      return getDoubleProp(propName);
    }
  }

  /**
   * Returns the value of an entry in an IndexedDoubleProperty.
   * 
   * @param propName property name.
   * @param index entry index.
   */
  @Override
  public double getDouble(String propName, int index) {
    // Reads the stored entry without consulting the migrator and evaluates it as a scalar
    // expression.
    String s = getStringEntryProp(propName, index);
    return getParamDatabaseForEval().evaluateScalar(this, s).getValue();
  }

  /**
   * Returns the value of an entry in an IndexedDoubleProperty.
   * 
   * @param propName property name.
   * @param arrayName name of array.
   */
  @Override
  public double getDouble(String propName, String arrayName) {
    return getDouble(propName, method().getIndexFromKey(getProperty2(propName), arrayName));
  }

  /**
   * Returns the key of a property value.
   * 
   * @param propName property name.
   */
  @Override
  public String getKey(String propName) {
    // Looks up the value without migrating the name and throws IllegalArgumentException when it is
    // missing.
    PropValuePrim propValue = getPropValueInternal(propName);
    if (propValue == null) {
      throw new IllegalArgumentException(
              "Property " + propName + " does not exist in " + this.tag());
    }
    return propValue.getKey();
  }

  /**
   * Returns the string key of a property value.
   * 
   * @param propName property name.
   */
  @Override
  public String getStringKey(String propName) {
    // Same lookup as getKey(String); the string key is the one buildKey uses when value keys are
    // off.
    PropValuePrim propValue = getPropValueInternal(propName);
    if (propValue == null) {
      throw new IllegalArgumentException(
              "Property " + propName + " does not exist in " + this.tag());
    }
    return propValue.getStringKey();
  }

  @Override
  public int getEntryKeyIndex(String propName, String arrayName) {
    return method().getIndexFromKey(getProperty2(propName), arrayName);
  }

  @Override
  public String[] getEntryKeys(String propName) {
    return method().getEntryKeys(getProperty2(propName));
  }


  /**
   * Returns the value of a String property.
   */
  @Override
  public String getString(String propName) {
    // A migrated string is returned as is, without evaluation.
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      return s;
    } else {
      return getStringProp(propName);
    }
  }

  /**
   * Returns the value of an entry in an IndexedStringProperty.
   * 
   * @param propName property name.
   * @param index entry index.
   */
  @Override
  public String getString(String propName, int index) {
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(
            newIndexedApiGetSet(index, -1), IApiMigrator.ModelFeature.PROPERTY, getFeatureType(),
            getOperationID(), propName);
    if (s != null) {
      return s;
    } else {
      return getStringEntryProp(propName, index);
    }
  }

  /**
   * Returns the value of an entry in an IndexedStringProperty.
   * 
   * @param propName property name.
   * @param arrayName name of array.
   */
  @Override
  public String getString(String propName, String arrayName) {
    // An EntryProperty is read by entry name directly; other properties first turn the name into
    // an index.
    Property p = getProperty2(propName);
    if (p instanceof EntryProperty) {
      return ((EntryProperty)p).getEntryValue(arrayName);
    }
    return getString(propName, method().getIndexFromKey(p, arrayName));
  }

  /**
   * Returns the value of an entry in an IndexedStringArrayProperty.
   * 
   * @param propName property name.
   * @param index1 first entry index.
   * @param index2 second entry index.
   */
  @Override
  public String getString(String propName, int index1, int index2) {
    // Both indices are handed to the migrator; without a migrated value the stored two-index entry
    // is read.
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(
            newIndexedApiGetSet(index1, index2), IApiMigrator.ModelFeature.PROPERTY,
            getFeatureType(), getOperationID(), propName);
    if (s != null) {
      return s;
    } else {
      return getStringEntryProp(propName, index1, index2);
    }
  }

  @Override
  public double[] getDoubleArray(String propName) {
    // Migrated expressions are evaluated into a vector of doubles; otherwise the stored array is
    // passed through FlArrayUtil.copy.
    String[] s = ApiMigratorRegistry.get(apiMigrationContext()).getArray(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      double[] r = PropVectors.toDoubleArray(PropVectors.toVector(
              getParamDatabaseForEval().evaluate((String) null, s, getConverter(), scopeDot())));
      return r;
    } else {
      return FlArrayUtil.copy(getDoubleArrayProp(propName));
    }
  }

  @Override
  public double[][] getDoubleMatrix(String propName) {
    String[][] s = ApiMigratorRegistry.get(apiMigrationContext()).getMatrix(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      return PropMatrices.toDoubleMatrix(
              getParamDatabaseForEval().evaluate((String) null, s, getConverter(), scopeDot()));
    } else {
      return FlArrayUtil.copy(getDoubleMatrixProp(propName));
    }
  }

  @Override
  public String[] getStringArray(String propName) {
    String[] s = ApiMigratorRegistry.get(apiMigrationContext()).getArray(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    // Both the migrated and the stored array are passed through FlStringUtil.copy before
    // returning.
    if (s != null) {
      return FlStringUtil.copy(s);
    } else {
      return FlStringUtil.copy(getStringArrayProp(propName));
    }
  }

  @Override
  public String[][] getStringMatrix(String propName) {
    String[][] s = ApiMigratorRegistry.get(apiMigrationContext()).getMatrix(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      return FlStringUtil.copy(s);
    } else {
      return FlStringUtil.copy(getStringMatrixProp(propName));
    }
  }

  @Override
  public int getInt(String propName) {
    String s = ApiMigratorRegistry.get(apiMigrationContext()).getValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propName);
    if (s != null) {
      // The evaluated double is cast to int, which truncates toward zero in Java: 2.7 gives 2 and
      // -2.7 gives -2.
      return (int)getParamDatabaseForEval().evaluateScalar(this, s).getValue();
    } else {
      return getIntProp(propName);
    }
  }

  @Override
  public int getInt(String propName, int index) {
    // As in getDouble(String, int), the stored entry is evaluated without the migrator and then
    // truncated to int.
    String s = getStringEntryProp(propName, index);
    return (int)getParamDatabaseForEval().evaluateScalar(this, s).getValue();
  }

  /**
   * Returns the value of an entry in an IndexedIntegerProperty.
   * 
   * @param propName property name.
   * @param arrayName name of array.
   */
  @Override
  public int getInt(String propName, String arrayName) {
    return getInt(propName, method().getIndexFromKey(getProperty2(propName), arrayName));
  }

  /**
   * These helpers all read through getPropValue, which migrates the name and throws
   * UnknownEntityException when no value is stored under it.
   */
  protected int[] getIntArrayProp(String propertyName) {
    return getPropValue(propertyName).getIntArray();
  }
  protected int[][] getIntMatrixProp(String propertyName) {
    return getPropValue(propertyName).getIntMatrix();
  }
  protected boolean getBooleanProp(String propertyName) {
    return getPropValue(propertyName).getBoolean();
  }
  protected double getDoubleProp(String propertyName) {
    return getPropValue(propertyName).getDouble();
  }
  protected String getStringEntryProp(String propertyName, int index) {
    return getPropValue(propertyName).getString(index);
  }
  protected String getStringProp(String propertyName) {
    return getPropValue(propertyName).getString();
  }
  protected String getStringEntryProp(String propertyName, int index1, int index2) {
    return getPropValue(propertyName).getString(index1, index2);
  }
  protected double[] getDoubleArrayProp(String propertyName) {
    return getPropValue(propertyName).getDoubleArray();
  }
  protected double[][] getDoubleMatrixProp(String propertyName) {
    return getPropValue(propertyName).getDoubleMatrix();
  }
  protected String[] getStringArrayProp(String propertyName) {
    return getPropValue(propertyName).getStringArray();
  }
  protected String[][] getStringMatrixProp(String propertyName) {
    return getPropValue(propertyName).getStringMatrix();
  }
  protected int getIntProp(String propertyName) {
    return getPropValue(propertyName).getInt();
  }

  @Override
  public String getValueType(String propName) {
    // Goes through getProperty2, so the value must exist and be bound to a property.
    return getProperty2(propName).getType().getTypeName();
  }

  // Query methods

  @Override
  public String getType() {
    // Same value as getOperationID.
    return getOperationID();
  }

  @Override
  public String[] properties() {
    // Names are attribute names with the two-character prefix cut off, e.g. "p:radius" becomes
    // "radius"; only attributes holding property values are listed, bound or not.
    FlStringList names = new FlStringList(node.numAttributes());
    Object[] values = node.getAllAttrib();
    String[] allNames = node.getAllAttribNames();
    for (int i = 0; i < values.length; i++) {
      if (values[i] instanceof PropValuePrim) {
        names.add(allNames[i].substring(2));
      }
    }
    return names.toArray();
  }

  @Override
  public String[] getAllowedPropertyValues(String name) {
    return method().getAllowedPropertyValues(name);
  }

  @Override
  public ModelEntityList<?> getReferenceContainerList(String name) {
    return getPropValue(name).getReferenceContainerList();
  }
  @Override
  public void setReferenceContainerList(String name, ModelEntityList<?> list) {
    getPropValue(name).setReferenceContainerList(list);
  }

  @Override
  public AbstractSelection selection(String name) {
    // The base class has no named selections; subclasses return one when they support it.
    return null;
  }

  @Override
  public AbstractSelection getSelectionGen(String name) {
    // Returns a selection only for a stored value whose property is of SELECTION type, and null
    // for any other name or type.
    if (hasPropValue(name)) {
      PropValuePrim propValue = getPropValue(name);
      if (propValue.getProperty().getType() == Property.PropertyType.SELECTION) {
        return propValue.getSelection();
      }
    }
    return null;
  }

  @Override
  public boolean hasSelection() {
    return getOperation().hasSelection();
  }

  @Override
  public boolean hasProperty(String name) {
    // True only when a value is stored under the name and is bound to a property; hasPropValue
    // below also accepts unbound values.
    String propValName = "p:" + name;
    int attrIx = node.getAttribIx(propValName);
    if (attrIx == -1) {
      return false;
    }
    Object obj = node.dGet(attrIx);
    if (obj instanceof PropValue) {
      PropValue pv = (PropValue)obj;
      return pv.getProperty() != null;
    }
    return false;
  }

  @Override
  public boolean hasPropValue(String name) {
    // Checks the stored object only, without looking at whether a property is bound to it.
    String propValName = "p:" + name;
    int attrIx = node.getAttribIx(propValName);
    if (attrIx != -1) {
      Object obj = node.dGet(attrIx);
      return obj instanceof PropValuePrim;
    }
    return false;
  }

  @Override
  public List<ModelEntity> getReferenceArray(String name) {
    // A new list is built so changes by the caller do not touch the list held by the property
    // value.
    List<ModelEntity> nl = new ArrayList<ModelEntity>();
    nl.addAll(getPropValue(name).getReferenceArray());
    return nl;
  }

  @Override
  public ModelEntity getPropertyReference(String name) {
    // Properties with a DynamicStringCheck resolve their string value to an entity; other
    // properties ask the stored value for its reference, without the check when this feature is a
    // clipboard copy.
    Property property = getProperty2(name);
    if (property.getCheck() instanceof DynamicStringCheck) {
      DynamicStringCheck dsc = (DynamicStringCheck)property.getCheck();
      return dsc.getEntityOrNull(getString(name));
    } else {
      if (isClipboardCopy()) {
        return getPropValueInternal(name).getReferenceNoCheck();
      }
      return getPropValueInternal(name).getReference();
    }
  }

  // Element remove methods
  @Override
  public final PropFeature remove(String name, int index) {
    // Removal goes through doRemove so subclasses can change how elements are removed while the
    // history handling stays here.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, index)) {
      doRemove(name, index);
      return handle.completeLog(this);
    }
  }
  @Override
  public final PropFeature remove(String name, int[] indexes) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, indexes)) {
      doRemove(name, indexes);
      return handle.completeLog(this);
    }
  }

  protected void doRemove(String name, int index) {
    getPropValue(name).remove(index);
  }

  protected void doRemove(String name, int[] indexes) {
    getPropValue(name).remove(indexes);
  }

  @Override
  public final PropFeature move(String name, int i1, int i2, int i3) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, i1, i2, i3)) {
      // The offset passed on is i3 - i1, e.g. i1 = 2 and i3 = 5 give an offset of 3; the indices
      // come from FlArrayUtil.range built from i1 and i2.
      doMove(name, FlArrayUtil.range(i1, 1, i2 - 1), i3 - i1);
      return handle.completeLog(this);
    }
  }

  @Override
  public final PropFeature move(String name, int[] indexes, int offset) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, indexes,
            offset)) {
      doMove(name, indexes, offset);
      return handle.completeLog(this);
    }
  }
  protected void doMove(String name, int[] indexes, int offset) {
    // Subclasses override this to move elements differently; both public move methods end here.
    getPropValue(name).move(indexes, offset);
  }

  @Override
  public String getDisplayString(String propName) {
    // The display string comes from the bound property, not the stored value.
    return getProperty2(propName).getDisplayString();
  }
  @Override
  public String getDisplayString(String propName, int index) {
    return getProperty2(propName).getDisplayString(index);
  }
  @Override
  public String getDisplayString(String propName, int index1, int index2) {
    return getProperty2(propName).getDisplayString(index1, index2);
  }
  @Override
  public boolean supportsDisplayString(String propName) {
    return getProperty2(propName).supportsDisplayString();
  }

  /**
   * Returns the property of the named property value.
   */
  protected Property getProperty2(String propertyName) {
    // Goes through getPropValue, which migrates the name and throws UnknownEntityException for an
    // unknown one.
    PropValuePrim pv1 = getPropValue(propertyName);
    return pv1 != null ? pv1.getProperty() : null;
  }

  @Override
  public String[] getSelPropNames() {
    // Names come from the operation's property set, so this may create the operation.
    return getOperation().getPropSet().getSelPropNames();
  }

  @Override
  public String[] getActiveSelPropNames() {
    ArrayList<String> names = new ArrayList<String>();
    // The property set fills the list with the names of active selections.
    getOperation().getPropSet().collectAllActiveSelNames(names);
    return names.toArray(new String[names.size()]);
  }

  /**
   * Called when a property is changed.
   */
  protected void onSetValue(String propertyName, Object value) {}

  /**
   * Called when a property entry index is changed.
   */
  protected void onSetIndexedValue(String propertyName, Object value, int... indexes) {}

  /**
   * Called when a IndexedProperty is set with a name and a value corresponding to a name.
   */
  protected void onSetEntryValue(String propertyName, String entryName, Object value) {}


  /**
   * Sets the value of a double property.
   */
  protected final PropFeature setDouble(String propertyName, double value) {
    // The migrator receives the value as a string; when it reports true it has handled the write,
    // and neither the stored value nor onSetValue is touched.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            FlStringUtil.valueOf(value))) {
      storeDouble(propertyName, value);
      onSetValue(propertyName, value);
    }
    return this;
  }
  /**
   * Sets the value of a double array property.
   */
  protected final PropFeature setDoubleArray(String propertyName, double[] values) {
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            FlStringUtil.valueOf(values))) {
      storeDoubleArray(propertyName, values);
      onSetValue(propertyName, values);
    }
    return this;
  }

  /**
   * Sets the value of a double matrix property.
   */
  final PropFeature setDoubleMatrix(String propertyName, double[][] values) {
    // Package-private like the other int and matrix setters; the public set overloads reach it.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            FlStringUtil.valueOf(values))) {
      storeDoubleMatrix(propertyName, values);
      onSetValue(propertyName, values);
    }
    return this;
  }

  /**
   * Sets the value of an integer property.
   */
  final PropFeature setInt(String propertyName, int value) {
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            FlStringUtil.valueOf(value))) {
      storeInt(propertyName, value);
      onSetValue(propertyName, value);
    }
    return this;
  }

  /**
   * Sets the value of an integer array property.
   */
  final PropFeature setIntArray(String propertyName, int[] values) {
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            FlStringUtil.valueOf(values))) {
      storeIntArray(propertyName, values);
      onSetValue(propertyName, values);
    }
    return this;
  }

  /**
   * Sets the value of an integer matrix property.
   */
  final PropFeature setIntMatrix(String propertyName, int[][] values) {
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            FlStringUtil.valueOf(values))) {
      storeIntMatrix(propertyName, values);
      onSetValue(propertyName, values);
    }
    return this;
  }

  /**
   * Sets the value of a string property.
   */
  protected final PropFeature setString(String propertyName, String value) {
    // The string is passed to the migrator unchanged; the store and the onSetValue hook run only
    // when the migrator declines.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            value)) {
      storeString(propertyName, value);
      onSetValue(propertyName, value);
    }
    return this;
  }

  /**
   * Sets the value of a string array property.
   */
  protected final PropFeature setStringArray(String propertyName, String[] values) {
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            values)) {
      storeStringArray(propertyName, values);
      onSetValue(propertyName, values);
    }
    return this;
  }

  /**
   * Sets the value of a string matrix property.
   */
  protected final PropFeature setStringMatrix(String propertyName, String[][] values) {
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(getApiSetGet(),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            values)) {
      storeStringMatrix(propertyName, values);
      onSetValue(propertyName, values);
    }
    return this;
  }

  /**
   * Sets the value of a Boolean array property.
   */
  final PropFeature setBooleanArray(String propertyName, boolean[] values) {
    // Boolean arrays are stored as string arrays converted by the method object, so they share the
    // migrator and store path of string arrays.
    String[] stringValues = method().booleanArrayToStringArray(values);
    return setStringArray(propertyName, stringValues);
  }

  /**
   * Sets the value of a Boolean matrix property.
   */
  final PropFeature setBooleanMatrix(String propertyName, boolean[][] values) {
    String[][] stringValues = method().booleanMatrixToStringMatrix(values);
    return setStringMatrix(propertyName, stringValues);
  }

  /**
   * Returns the value of a Boolean array property.
   */
  @Override
  public boolean[] getBooleanArray(String propertyName) {
    // Reads as strings, including any migrated value, and converts back through the method object
    // with the property name.
    String[] stringValues = getStringArray(propertyName);
    return method().stringArrayToBooleanArray(stringValues, propertyName);
  }

  /**
   * Returns the value of a Boolean matrix property.
   */
  @Override
  public boolean[][] getBooleanMatrix(String propertyName) {
    String[][] stringValues = getStringMatrix(propertyName);
    return method().stringMatrixToBooleanMatrix(stringValues, propertyName);
  }

  /**
   * Sets the value of an entry in an IndexedStringProperty.
   */
  final PropFeature setEntryString(String propertyName, String entryName, String value) {
    // Three routes in order: the migrator keyed by entry name, then an EntryProperty that takes
    // named entries directly, then the index lookup in storeEntryString. onSetEntryValue fires
    // only on the last route.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(newNamedApiGetSet(entryName),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            value) && !trySetEntryString(propertyName, entryName, value)) {
      storeEntryString(propertyName, entryName, value);
      onSetEntryValue(propertyName, entryName, value);
    }
    return this;
  }

  /**
   * Returns true when the property accepted the named value itself, so the caller skips the
   * indexed store.
   */
  private boolean trySetEntryString(String propertyName, String entryName, String value) {
    Property p = getProperty2(propertyName);
    if (p instanceof EntryProperty) {
      ((EntryProperty)p).setEntryValue(entryName, value);
      return true;
    }
    return false;
  }

  /**
   * Sets the value of an entry in an IndexedBooleanProperty.
   */
  final PropFeature setEntryBoolean(String propertyName, String entryName, boolean value) {
    // The result of setEntryString is ignored; this feature is returned in either case.
    setEntryString(propertyName, entryName,
            value ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString());
    return this;
  }

  /**
   * Sets the value of an entry in an IndexedIntegerProperty.
   */
  final PropFeature setEntryInt(String propertyName, String entryName, int index) {
    // entryName is the stored text and index its position; the migrator sees the index through
    // newApiGetSet and the text as the value.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(newApiGetSet(index),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            entryName)) {
      storeEntryInt(propertyName, entryName, index);
      onSetIndexedValue(propertyName, entryName, index);
    }
    return this;
  }

  /**
   * Sets the value of an entry in an IndexedIntegerArrayProperty.
   */
  final PropFeature setIndexedEntryInt(String propertyName, String entryName, int index1,
          int index2) {
    // Two-index variant: the migrator receives both indices and the store writes entryName at
    // index1, index2.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(
            newIndexedApiGetSet(index1, index2), IApiMigrator.ModelFeature.PROPERTY,
            getFeatureType(), getOperationID(), propertyName, entryName)) {
      storeIndexedEntryInt(propertyName, entryName, index1, index2);
      onSetIndexedValue(propertyName, entryName, index1, index2);
    }
    return this;
  }

  /**
   * Sets the value of an entry in an IndexedStringArrayProperty.
   */
  final PropFeature setStringArrayEntry(String propertyName, String[] entryName, int index) {
    // The whole string array is stored at one position, and the hook receives that single index.
    if (!ApiMigratorRegistry.get(apiMigrationContext()).setValue(newApiGetSet(index),
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), propertyName,
            entryName)) {
      storeStringArrayIndexed(propertyName, entryName, index);
      onSetIndexedValue(propertyName, entryName, index);
    }
    return this;
  }

  /**
   * Sets a Boolean value at an index.
   */
  PropFeature setBooleanAt(String propertyName, boolean value, int index) {
    // Stores the ON or OFF string at one index through setEntryInt.
    return setEntryInt(propertyName,
            value ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString(), index);
  }

  /**
   * Sets a Boolean value at a pair of indices.
   */
  PropFeature setBooleanAt(String propertyName, boolean value, int index1, int index2) {
    return setIndexedEntryInt(propertyName,
            value ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString(), index1,
            index2);
  }

  /**
   * Sets a Boolean array at an index.
   */
  PropFeature setBooleanAt(String propertyName, boolean[] value, int index) {
    // The array is converted to strings by the method object and stored at one position.
    String[] s = method().booleanArrayToStringArray(value);
    return setStringArrayEntry(propertyName, s, index);
  }

  /**
   * These store helpers write straight to the value and skip the migrator; subclasses may override
   * them to store elsewhere.
   */
  protected void storeDouble(String propertyName, double value) {
    getPropValue(propertyName).set(value);
  }

  protected void storeDoubleArray(String propertyName, double[] values) {
    // Arrays and matrices pass through FlArrayUtil.copy or FlStringUtil.copy before they are
    // handed to the value.
    getPropValue(propertyName).set(FlArrayUtil.copy(values));
  }

  protected void storeDoubleMatrix(String propertyName, double[][] values) {
    getPropValue(propertyName).set(FlArrayUtil.copy(values));
  }

  protected void storeInt(String propertyName, int value) {
    getPropValue(propertyName).set(value);
  }

  protected void storeIntArray(String propertyName, int[] values) {
    getPropValue(propertyName).set(FlArrayUtil.copy(values));
  }

  protected void storeIntMatrix(String propertyName, int[][] values) {
    getPropValue(propertyName).set(FlArrayUtil.copy(values));
  }

  protected void storeString(String propertyName, String value) {
    getPropValue(propertyName).set(value);
  }

  protected void storeStringArray(String propertyName, String[] values) {
    getPropValue(propertyName).set(FlStringUtil.copy(values));
  }

  protected void storeStringMatrix(String propertyName, String[][] values) {
    getPropValue(propertyName).set(FlStringUtil.copy(values));
  }

  protected void storeEntryString(String propertyName, String entryName, String value) {
    // The entry name is turned into an index with the value's own property, and the string is
    // written at that index.
    int index = method().getIndexFromKey(getPropValue(propertyName).getProperty(), entryName);
    getPropValue(propertyName).setIndex(value, index);
  }

  protected void storeEntryInt(String propertyName, String entryName, int value) {
    // Writes entryName at position value of the stored value.
    getPropValue(propertyName).setIndex(entryName, value);
  }

  protected void storeIndexedEntryInt(String propertyName, String entryName, int value1,
          int value2) {
    getPropValue(propertyName).setIndex(entryName, value1, value2);
  }

  protected void storeStringArrayIndexed(String propertyName, String[] name, int value) {
    getPropValue(propertyName).setIndex(name, value);
  }

  /**
   * Overrides SelectionEntityDb.
   */
  @Override
  public LocalSelection getSelection() {
    // The selection check runs before the parent returns its selection.
    checkSelectionExists();
    return super.getSelection();
  }

  @Override
  public boolean hasMeshInterior() {
    // Features whose operation has no selection report no mesh interior without asking the parent.
    if (getOperation().hasSelection()) {
      return super.hasMeshInterior();
    }
    return false;
  }

  public PropValuePrim getPropValue(String name) {
    // The name is migrated first, so a renamed property still finds its stored value. Missing
    // names raise UnknownEntityException with the pair "Property" and the migrated name.
    name = ApiMigratorRegistry.get(apiMigrationContext()).migratePropertyName(
            IApiMigrator.ModelFeature.PROPERTY, getFeatureType(), getOperationID(), name);
    PropValuePrim pv = getPropValueInternal(name);
    if (pv != null) {
      return pv;
    } else {
      UnknownEntityException ex = new UnknownEntityException("Unknown_property");
      ex.addParameterPair("Property", name);
      throw ex;
    }
  }


  @Override
  public PropValuePrim getPropValueInternal(String name) {
    // No name migration here; returns null when the "p:" attribute is absent or holds something
    // other than a property value.
    String propName = "p:" + name;
    int attrIx = node.getAttribIx(propName);
    if (attrIx != -1) {
      Object obj = node.dGet(attrIx);
      if (obj instanceof PropValuePrim) {
        return (PropValuePrim)obj;
      }
    }
    return null;
  }

  @Override
  public IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.PROP_FEATURE;
  }

  protected void checkSelectionExists() {
    // Checks only when the operation already exists, so it never triggers createOperation; the
    // method object reacts when the operation has no selection.
    if (operation != null && !operation.hasSelection()) {
      method().noSelection();
    }
  }

  /**
   * This method is called every time a property is changed, and can be extended for adding more
   * notification
   */
  @Override
  public void notifyPropertyChanged(PropValueUtil.PropValueNotification not) {
    // A feature whose node is not yet added to the model (its list sets its first values) has no
    // handlers to tell.
    if (not != null && node.isAdded()) {
      // An event is sent only when validity flips; it carries the event name and property name
      // plus the new and old validity.
      if (not.newValid != not.oldValid) {
        node.getRoot()
                .getEventManager()
                .sendNamedEvent(node, NAMED_EVENT.PROPERTY_VALID_STATE,
                        new String[]{NAMED_EVENT.PROPERTY_VALID_STATE.name(),
                                     not.pv.getPropertyName()},
                        not.newValid, not.oldValid);
      }
    }
  }

  @Override
  public boolean isValidExternal() {
    // Subclasses return false to force the feature invalid regardless of its property values.
    return true;
  }

  /**
   * The feature is valid unless the external check fails or a stored value is invalid and belongs
   * to an active property. Invalid values of inactive properties are ignored, and active names are
   * collected lazily on the first invalid value, so a feature with all values valid never asks for
   * them.
   */
  public final void checkValid() {
    if (!isValidExternal()) {
      setValid(false);
      return;
    }
    Set<String> activeProps = null;
    for (Object attr : node.getAllAttrib()) {
      if (!(attr instanceof PropValuePrim)) {
        continue;
      }
      PropValuePrim pv = (PropValuePrim)attr;
      if (!pv.isValid()) {
        if (activeProps == null) {
          Property[] aprop = this.activeProperties();
          // Sized at 1.4 times the count: 10 active properties give an initial capacity of 14,
          // which at HashSet's default load factor of 0.75 holds 10 entries without resizing.
          activeProps = new HashSet<String>((int)(aprop.length * 1.4));
          for (Property pt : aprop) {
            activeProps.add(pt.getName());
          }
        }
        if (activeProps.contains(pv.getName())) {
          setValid(false);
          return;
        }
      }
    }
    setValid(true);
  }

  protected Property[] activeProperties() {
    // Goes through the operation's property set, so this may create the operation.
    return getOperation().getPropSet().getAllActiveProperties();
  }

  @Override
  public final List<PropValuePrim> getPropValues() {
    // getOwnPropValues returns a fresh list, so adding the extra values here does not change any
    // stored list.
    List<PropValuePrim> props = getOwnPropValues();
    props.addAll(getExtraPropValues());
    return props;
  }

  protected final List<PropValuePrim> getOwnPropValues() {
    // Values appear in the order of the node attributes, including values not bound to a property.
    List<PropValuePrim> props = new ArrayList<PropValuePrim>(node.numAttributes());
    for (Object attr : node.getAllAttrib()) {
      if (attr instanceof PropValuePrim) {
        props.add((PropValuePrim)attr);
      }
    }
    return props;
  }

  protected List<PropValuePrim> getExtraPropValues() {
    // Subclasses add values held outside this node's attributes; each call returns a new list.
    return new ArrayList<PropValuePrim>();
  }

  /**
   * -1 means no index for this position; a null key marks a view without a key.
   */
  private ApiGetSet newApiGetSet(int arrayIndex) {
    return new PropApiGetSet(arrayIndex, -1, null);
  }

  private ApiGetSet newIndexedApiGetSet(int index1, int index2) {
    return new PropApiGetSet(index1, index2, null);
  }

  private ApiGetSet newKeyedApiGetSet(int index1, int index2, String key) {
    return new PropApiGetSet(index1, index2, key);
  }

  @Override
  public ApiGetSet getApiSetGet() {
    // A new view with no indices and no key is created on every call.
    return new PropApiGetSet(-1, -1, null);
  }

  private ApiGetSet newNamedApiGetSet(String key) {
    return new PropApiGetSet(-1, -1, key);
  }

  /**
   * Gets the param evaluator for evaluating parameter expressions.
   */
  @Override
  public IParamDatabase getParamDatabaseForEval() {
    // Every evaluation in this class, and each property bound here, uses this database.
    return paramDatabase();
  }

  /**
   * Generates a key string from the state of the object, including all its properties.
   * 
   * @return A string containing all the parameters of the object as one string. If the parameters
   *         the object depends on change value, the string is different.
   */
  @Override
  public String generateKey() {
    // Includes all properties and children and uses value keys.
    return generateKey(null);
  }

  /**
   * Generates a key string from the state of the object. If a list of property names is given,
   * only those properties are included.
   * 
   * @param propertyNames names of the properties to include, or <code>null</code> for all.
   * @return A string containing all the parameters of the object as one string. If the parameters
   *         the object depends on change value, the string is different.
   */
  @Override
  public String generateKey(String[] propertyNames) {
    return buildKey(propertyNames, true, true);
  }

  /**
   * Parts are concatenated without separators: the valid flag, the unit converter key or "[]"
   * (only with value keys), the key of each included key property, the selection key, each
   * non-status child's key built recursively, and appendExtraKey. An inactive feature yields
   * "[notactive]" regardless of its values.
   */
  String buildKey(String[] propertyNames, boolean includeChildren, boolean useValueKeys) {
    if (!isActive()) {
      return "[notactive]";
    }
    StringBuilder builder = new StringBuilder();
    builder.append(isValid());
    PropertySet propSet = getOperation().getPropSet();
    if (useValueKeys) {
      IUnitConverter unitConverter = propSet.getUnitConverter();
      if (unitConverter != null) {
        builder.append(unitConverter.generateKey());
      } else {
        builder.append("[]");
      }
    }
    Set<String> names = null;
    // A null list means all properties; the filter applies only at this level, since children are
    // built with null.
    if (propertyNames != null) {
      names = new HashSet<String>();
      for (String propertyName : propertyNames) {
        names.add(propertyName);
      }
    }
    Object[] allAttrib = node.getAllAttrib();
    // collectKeyProperties fills the map; stored values without a matching key property are left
    // out of the key.
    Map<String, Property> keyProperties = new HashMap<String, Property>(2 * allAttrib.length);
    propSet.collectKeyProperties(keyProperties);
    for (int i = 0; i < allAttrib.length; i++) {
      if (allAttrib[i] instanceof PropValuePrim) {
        PropValuePrim propValue = (PropValuePrim)allAttrib[i];
        String name = propValue.getName();
        if (names == null || names.contains(name)) {
          Property property = keyProperties.get(name);
          // Whether an annotation excludes a property can differ between value keys and string
          // keys.
          if (property != null && !property.getAnnotations().isExcludedFromKey(useValueKeys)) {
            appendPropKey(builder, name, propValue, useValueKeys);
          }
        }
      }
    }
    // When selection() returns null, selectionKey returns null and StringBuilder appends the text
    // "null".
    if (hasSelection()) {
      builder.append(selectionKey(selection()));
    }
    // Children are included only when the "feature" child node already exists, so building a key
    // never attaches a new child list.
    if (includeChildren && node.getChild("feature") != null) {
      PropFeatureList<? extends PropFeatureDb> features = getFeature();
      if (features != null) {
        for (PropFeature child : features) {
          if (!child.isStatusFeature()) {
            builder.append(((PropFeatureDb)child).buildKey(null, true, useValueKeys));
          }
        }
      }
    }
    appendExtraKey(builder);
    return builder.toString();
  }

  protected void appendPropKey(StringBuilder builder, String name, PropValuePrim propValue,
          boolean useValueKeys) {
    // With value keys only the value's key is appended; otherwise the name precedes the string
    // key, e.g. a value named "w" contributes "w" followed by its string key.
    if (useValueKeys) {
      builder.append(propValue.getKey());
    } else {
      builder.append(name).append(propValue.getStringKey());
    }
  }

  /**
   * Package-private no-op that lets subclasses add state that lives outside property values.
   */
  void appendExtraKey(StringBuilder builder) {}

  private String selectionKey(AbstractSelection selection) {
    // A null selection gives a null key, which the caller appends as text.
    if (selection == null) {
      return null;
    }
    return selection.getSelectionStringKey();
  }

  @Override
  public boolean isStatusFeature() {
    return false;
  }

  @Override
  public final void createReset(PropFeature feature, boolean recursive) {
    // The two extra flags are always false from this entry point.
    method().createReset(feature, recursive, false, false);
  }

  @Override
  public final void postCreateReset(PropFeature feature) {
    method().postCreateReset(feature);
  }

  @Override
  public final IPropBlock.IOperationInformation getOperationInformation() {
    return method().getOperationInformation();
  }

  @Override
  public String getReferenceBasedName() {
    return null;
  }

  @Override
  public boolean synchronizeUpdate(ModelEntity entity, ModelEntity.SYNCHRONIZEPASS pass,
          List<Exception> exceptions) {
    // ALL returns straight from the parent and skips the child-list sync below. STRUCTURE
    // reinitializes without children when the property names differ; VALUES copies values through
    // the method object.
    PropFeature feature = (PropFeature)entity;
    boolean result = true;
    switch (pass) {
      case ALL:
        return super.synchronizeUpdate(entity, pass, exceptions);
      case STRUCTURE:
        result = super.synchronizeUpdate(entity, pass, exceptions);
        // If FlArrayUtil.difference of this feature's names and the other feature's names is
        // non-empty, the operation is dropped and rebuilt by reInitializeThis.
        if (FlArrayUtil.difference(properties(), feature.properties()).length > 0) {
          clearOperation();
          reInitializeThis(ReInitInfo.noChildren);
        }
        break;
      case VALUES:
        method().doSynchronizeUpdateValues(feature);
        break;
      default:
        break;
    }
    // getFeature may attach this feature's child list so it can be synchronized with the other
    // feature's list.
    if (feature.getFeatureGen() != null) {
      result &= ((PropFeatureListDb)getFeature()).synchronizeUpdate(feature.getFeature(), pass,
              exceptions);
    }
    return result;
  }

  @Override
  public List<PropFeature> getAllFeatureContents(boolean recursive) {
    List<PropFeature> list = new ArrayList<PropFeature>();
    // Only nodes whose object entity is a PropFeature are collected; other contents are skipped.
    Iterator<?> iterator = node.allContents(recursive);
    while (iterator.hasNext()) {
      PrimitiveModelEntityDb objectEntity = ((Node)iterator.next()).getObjectEntity();
      if (objectEntity instanceof PropFeature) {
        list.add((PropFeature)objectEntity);
      }
    }
    return list;
  }

  /**
   * An ApiGetSet view of the enclosing feature handed to the API migrator. firstIndex and
   * secondIndex use -1 for not set and choose which getter or setter is used; key is filled only
   * by the keyed factory.
   */
  protected class PropApiGetSet implements ApiGetSet {
    int firstIndex;
    int secondIndex;
    String key;

    public PropApiGetSet(int firstIndex, int secondIndex, String key) {
      this.firstIndex = firstIndex;
      this.secondIndex = secondIndex;
      this.key = key;
    }

    @Override
    public ApiGetSet set(String property, String[][] values) {
      setStringMatrix(property, values);
      return this;
    }

    @Override
    public ApiGetSet set(String property, String[] values) {
      setStringArray(property, values);
      return this;
    }

    @Override
    public ApiGetSet set(String property, String value) {
      // With a second index the two-index setter is used, with only a first index the one-index
      // setter, and otherwise the plain string setter; e.g. indices 3 and -1 call setEntryInt at
      // position 3.
      if (secondIndex != -1) {
        setIndexedEntryInt(property, value, firstIndex, secondIndex);
      } else if (firstIndex != -1) {
        setEntryInt(property, value, firstIndex);
      } else {
        setString(property, value);
      }
      return this;
    }

    @Override
    public String getString(String property) {
      // Same dispatch as set(String, String), reading through the enclosing feature's public
      // getters.
      if (secondIndex != -1) {
        return PropFeatureDb.this.getString(property, firstIndex, secondIndex);
      } else if (firstIndex != -1) {
        return PropFeatureDb.this.getString(property, firstIndex);
      } else {
        return PropFeatureDb.this.getString(property);
      }
    }

    @Override
    public String[][] getMatrix(String property) {
      // Reads through the enclosing feature's public getter; the indices of this view are not
      // used.
      return getStringMatrix(property);
    }

    @Override
    public String[] getArray(String property) {
      return getStringArray(property);
    }

    @Override
    public String getId() {
      return getOperationID();
    }

    @Override
    public String getParentId() {
      // Feature views have no parent id and no field ids.
      return "";
    }

    @Override
    public String[] getFieldId() {
      return new String[]{};
    }

    @Override
    public int getFirstIndex() {
      return firstIndex;
    }

    @Override
    public int getSecondIndex() {
      return secondIndex;
    }

    @Override
    public String getKey() {
      return key;
    }


    @Override
    public ApiGetSet set(String property, int index, String what) {
      if (index == -1) {
        setString(property, what);
      } else {
        setEntryInt(property, what, index);
      }
      return this;
    }

    @Override
    public ApiGetSet set(String property, String index, String what) {
      if (index == null) {
        setString(property, what);
      } else {
        setEntryString(property, index, what);
      }
      return this;
    }

    @Override
    public ApiGetSet set(String property, int index, int index2, String what) {
      setIndexedEntryInt(property, what, index, index2);
      return this;
    }

    private GeomSequence getSequence3() {
      // A geometry feature uses its own sequence, any other feature the geometry of its parent
      // model, and null when neither exists.
      if (PropFeatureDb.this instanceof GeomFeatureDb) {
        return ((GeomFeatureDb)PropFeatureDb.this).getSequence();
      }
      if (PropFeatureDb.this.getParentModel() != null) {
        if (PropFeatureDb.this.getParentModel().getGeom() != null) {
          return PropFeatureDb.this.getParentModel().getGeom();
        }
      }
      return null;
    }

    @Override
    public int getSDim() {
      GeomSequence seq = getSequence3();
      if (seq != null) {
        return seq.getSDim();
      }
      // -1 signals that no geometry sequence is available.
      return -1;
    }

    @Override
    public boolean isAxisymmetric() {
      GeomSequence seq = getSequence3();
      if (seq != null) {
        return seq.isAxisymmetric();
      }
      return false;
    }

    @Override
    public String[] getSpatialCoordinateNames() {
      GeomSequence seq = getSequence3();
      if (seq != null) {
        return seq.getSpatialFrame().coord();
      }
      // Without a geometry sequence the coordinate names fall back to "x", "y", "z".
      return new String[]{"x", "y", "z"};
    }

    @Override
    public String[] getMaterialCoordinateNames() {
      GeomSequence seq = getSequence3();
      if (seq != null) {
        return seq.getMaterialFrame().coord();
      }
      // Material coordinate names fall back to "X", "Y", "Z" in the same way.
      return new String[]{"X", "Y", "Z"};
    }

    @Override
    public ApiGetSet getChild(String name) {
      // The child view keeps this view's indices but drops the key.
      return ((PropFeatureDb)getFeature().get(name)).newIndexedApiGetSet(firstIndex, secondIndex);
    }

    @Override
    public ApiGetSet getParent() {
      // The container of a feature is a list, and the list's container is the owning entity; a
      // view is returned only when that owner is a PropFeature.
      if (PropFeatureDb.this.getContainer() != null) {
        PrimitiveModelEntityDb par = PropFeatureDb.this.getContainer().getContainer();
        if (par instanceof PropFeature) {
          return ((PropFeatureDb)par).newIndexedApiGetSet(firstIndex, secondIndex);
        }
      }
      return null;
    }

    @Override
    public ApiGetSet createOtherFeature(String operationId, String tag) {
      // An existing tag is replaced with a unique one, so creation never collides with a feature
      // already in the list.
      if (PropFeatureDb.this.getFeature().index(tag) >= 0) {
        tag = PropFeatureDb.this.getFeature().uniquetag(tag);
      }
      return ((PropFeatureDb)PropFeatureDb.this.getFeature().create(tag, operationId)).newIndexedApiGetSet(firstIndex, secondIndex);
    }

    @Override
    public ApiGetSet getOtherFeature(String operationId) {
      return getOtherFeature(operationId, null);
    }

    @Override
    public ApiGetSet getOtherFeature(String operationId, String tagStart) {
      // Returns a view of the first feature in list order with the operation and, if given, a tag
      // starting with tagStart.
      for (PropFeature f : getFeature()) {
        if (f.getOperationID().equals(operationId)) {
          if (tagStart == null || f.tag().startsWith(tagStart)) {
            return ((PropFeatureDb)f).newIndexedApiGetSet(firstIndex, secondIndex);
          }
        }
      }
      return null;
    }

    /**
     * Removes the enclosing feature from its container, which is assumed to be a ModelEntityList,
     * by tag.
     */
    @Override
    public void remove() {
      ((ModelEntityList)getContainer()).remove(PropFeatureDb.this.tag());
    }

    @Override
    public ApiGetSet getSpecial(String s) {
      // For "common" an existing common feature of type "GlobalReducedModelInputs" is reused;
      // otherwise one is created with tag "grmi1" and its view gets a key from FlLocale.now(). Any
      // other name throws.
      if ("common".equals(s)) {
        for (CommonFeature feature : getContainer().getModel().common()) {
          if ("GlobalReducedModelInputs".equals(feature.getType())) {
            return ((PropFeatureDb)feature).newIndexedApiGetSet(firstIndex, secondIndex);
          }
        }
        return ((PropFeatureDb)getContainer().getModel().common().create("grmi1",
                "GlobalReducedModelInputs", ""))
                .newKeyedApiGetSet(firstIndex, secondIndex,
                        FlLocale.now());
      }
      throw new RuntimeException("Not implemented");
    }

    @Override
    public String getTag() {
      return PropFeatureDb.this.getTag();
    }

    @Override
    public int[] getEntities(int geomDim) {
      // Entities come from the feature's named-less selection(), which is null in the base class
      // unless a subclass overrides it.
      return PropFeatureDb.this.selection().entities(geomDim);
    }

    @Override
    public void setEntities(int geomDim, int[] entities) {
      PropFeatureDb.this.selection().geom(geomDim).set(entities);
    }

    @Override
    public Object getSelection() {
      return PropFeatureDb.this.selection();
    }

    @Override
    public void enable(boolean b) {
      // Enabling or disabling through the view sets the enclosing feature's active state.
      PropFeatureDb.this.active(b);
    }

  }

  /**
   * Flags of the API migration that property reads go through; 0 is the default migration.
   */
  protected int apiMigrationContext() {
    // Every migrator lookup in this class passes this value, so overriding it switches all reads
    // and writes to another migration context.
    return 0;
  }
}
