/*
 * Keeps a model entity's parameter values as attributes on its backing node under "p:"-prefixed
 * keys, alongside dynamic parameters that subclasses may supply, and sends typed reads and writes
 * through the entity's method object. doInitialize runs the subclass's initializeEntity and then
 * the post-init hooks gathered by addEventHook. Afterwards the hook list is nulled, so a second
 * initialization or a late hook registration throws. Each set overload opens a history log,
 * formats numbers and booleans as strings, delegates to method().set and returns what completing
 * the log yields. Extra selections live in an "extraSelections" attribute and can be swapped for
 * XD selection primitives filtered by domain status.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IParamSpecContainer;
import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.ParamValuePrim;
import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ParamValue;
import com.zentaria.model.dbimodel.ParameterEntity;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.events.PostInitEventHook;
import com.zentaria.model.impl.events.PropFeatureEventHandlerFactory;
import com.zentaria.model.method.ParamValueUtil;
import com.zentaria.model.method.ParameterEntityMethod;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.properties.IPropCheckEventHandler;
import com.zentaria.model.properties.PropCheckEventUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** \cond INTERNAL */
public abstract class ParameterEntityDb extends SelectionEntityDb implements ParameterEntity {
  /**
   * Parameter attributes are read from and written to this node through the inherited node field.
   */
  public ParameterEntityDb(Node node) { super(node); }

  /**
   * The cast throws ClassCastException if the resolved method is not a ParameterEntityMethod.
   */
  @Override
  public ParameterEntityMethod method() { return (ParameterEntityMethod) resolveMethod(); }

  // * Initialization

  private List<PostInitEventHook> initHooks = new ArrayList<>();
  /**
   * True only while initializeEntity, the post-init hooks or reInitializeEntity are running. The
   * finally blocks reset it, so an exception cannot leave it set.
   */
  private boolean initializing = false;

  @Override
  public final void doInitialize() {
    // A null hook list means doInitialize has already run. The finally block nulls the list even
    // when initialization fails, so a failed entity cannot be initialized again.
    if (initHooks == null) {
      throw new IllegalStateException("The ParamFeature cannot be initialied twice: " + tag());
    }
    try {
      initializing = true;
      initializeEntity();
      // Hooks run after the entity is initialized but while isInitializing still reports true. A
      // hook must not call addEventHook, because adding to the list during this for-each loop
      // makes the iterator fail.
      for (PostInitEventHook hook : initHooks) {
        hook.doHook(this);
      }
    } finally {
      // Both resets happen even if initializeEntity or a hook throws.
      initializing = false;
      initHooks = null;
    }
  }
  
  /**
   * Unlike doInitialize, this can run any number of times, leaves the hook list alone and runs no
   * hooks.
   */
  @Override
  protected final void reInitializeThis(ReInitInfo info) {
    try {
      initializing = true;
      reInitializeEntity(info);
    } finally {
      initializing = false;
    }
  }
  
  @Override public boolean isInitializing() { return initializing; }

  /**
   * Called exactly once per entity, from doInitialize.
   */
  protected abstract void initializeEntity();
  
  /**
   * Called from reInitializeThis with the reinitialization info.
   */
  protected abstract void reInitializeEntity(ReInitInfo info);
    
  /** 
   * Creates a new, unset parameter value owned by this entity.
   * @param paramname the parameter name
   * @return the new parameter value
   */
  protected final ParamValuePrim createParamValue(String paramname) {
    // The value starts without a spec; addAndSetDefault and defineParam assign the default
    // afterwards.
    return new ParamValuePrim(this, paramname, null, null);
  }

  /**
   * Makes sure every name in the container has a value. Missing names are appended and given their
   * default. When info is non-null (reinitialization), existing names whose value is null are also
   * reset to the default. Failures are collected rather than thrown one by one, so a single
   * exception reports every problem.
   */
  public final void addAndSetDefault(IParamSpecContainer pc, ReInitInfo info) {
    List<String> toAdd = new ArrayList<>();
    List<FlException> errors = new ArrayList<>();
    Map<String, ParamValuePrim> existingParams = new HashMap<>();
    // putIfAbsent keeps the first value when two share a tag, so later duplicates are ignored in
    // the check below.
    getParamValues().stream().forEach(p -> existingParams.putIfAbsent(p.getTag(), p));
    for (String name : pc.getParamNames()) {
      if (!existingParams.containsKey(name)) {
        addParam(name, pc.getSpec(name));
        toAdd.add(name);
      } else {
        // A null value counts as corrupt only during reinitialization; on first initialization an
        // existing null value is left as it is.
        if (info != null && existingParams.get(name).getValue() == null) {
          // Undefined existing value: report it and reset to the default.
          errors.add(new FlException("#Corrupt parameter '" + name + "'. Resets its value to the default"));
          toAdd.add(name);
        } 
      }
    }
    // Defaults are applied only after every missing parameter has been appended.
    for (String name : toAdd) {
      FlException ex = setDefaultValue(getParamValueInternal(name), getSpec(name));
      if (ex != null) {
        errors.add(ex);
      }
    }
    // For example, two corrupt values plus one failed default give three errors: the second and
    // third are merged into the first with mergeMessage, and the first becomes the cause of the
    // RuntimeException.
    if (!errors.isEmpty()) {
      FlException mergedEx = errors.get(0);
      for (int i = 1; i < errors.size(); i++) {
        mergedEx.mergeMessage(errors.get(i));
      }
      throw new RuntimeException("Fatal error during initialization. "
          + "Either a default value is invalid or an existing value is undefined\n"
          + "Check model carefully as it may be corrupt.", mergedEx);
    }
  }

  /**
   * Appends an unset value to the list held in the node's "param" attribute; the default is
   * assigned separately.
   */
  protected final void addParam(String paramname, ParamSpec spec) {
    ((List) node.dGet("param")).add(createParamValue(paramname));
  }

  /**
   * Returns the failure instead of throwing, so addAndSetDefault can gather errors from every
   * parameter; null means the default was stored.
   */
  protected final FlException setDefaultValue(ParamValuePrim vp, ParamSpec spec) {
    try {
      vp.set(ParamValueUtil.arrayCopy(spec.getDynamicDefault(this)), spec);
    } catch (FlException ex) {
      return ex;
    }
    return null;
  }

  /**
   * Stored under "p:" + paramname, the key that getParamValueInternal and hasParam look up. Any
   * exception returned by setDefaultValue is not acted on, and the value is stored either way.
   */
  protected void defineParam(String paramname, ParamSpec spec) {
    ParamValuePrim vp = createParamValue(paramname);
    setDefaultValue(vp, spec);
    node.dSet("p:" + paramname, vp);
  }

  @Override
  public ParamValuePrim getParamValue(String paramname) {
    // The lookup uses the name that method().migrateName returns, not the name passed in.
    paramname = method().migrateName(paramname);
    ParamValuePrim result = getParamValueInternal(paramname);
    if (result != null) return result;
    // An unknown name raises UnknownEntityException. When the container's container exists, its
    // display string is attached under "Feature".
    UnknownEntityException ex = new UnknownEntityException("Unknown_parameter_X#" + paramname);
    if (getContainer() != null && getContainer().getContainer() != null) {
      ex.addParameterPair("Feature", getContainer().getContainer().getDisplayString());
    }
    throw ex;
  }

  @Override
  public ParamValuePrim getParamValueInternal(String paramname) {
    // getAttribIx returns -1 when the attribute is absent; the lookup then falls back to the
    // dynamic parameters, which by default give null.
    final int index = node.getAttribIx("p:" + paramname);
    if (index != -1) {
      Object o = node.dGet(index);
      // Any other object under a "p:" key is treated as a broken model definition rather than a
      // missing parameter.
      if (o instanceof ParamValuePrim) return (ParamValuePrim)o;
      throw new RuntimeException("Parameter " + paramname +
          " in " + node.toString() + " is not correctly defined: " + o);
    }
    return getDynamicParamValue(paramname);
  }

  /**
   * Returns true if the parameter (or property) with name <code>paramname</code> is active.
   */
  @Override
  public boolean isActive(String paramname) {
    // Row 0 is the first row, per the indexed overload.
    return isActive(paramname, 0);
  }

  /**
   * Returns true if the parameter data entry with name <code>paramname</code>
   * and row <code>index </code> (counting starts a 0) is active.
   * Parameters are always active here.
   */
  @Override
  public boolean isActive(String paramname, int index) {
    return true;
  }

  /**
   * Returns true if data entry with name <code>dataname</code> is active.
   * @param dataname
   * @param index determines which value in an array valued parameter.
   */
  @Override
  public boolean isDataActive(String dataname, int index) {
    // Data entries share the parameter activity rule, so overriding isActive(String, int) also
    // changes this result.
    return isActive(dataname, index);
  }

  @Override
  public boolean hasParam(String paramname) {
    // Dynamic parameters are checked first, then the "p:" attribute. The name is used as given,
    // without migrateName.
    for (ParamValuePrim p : getDynamicParamValues()) {
      if (p.getTag().equals(paramname)) {
        return true;
      }
    }
    return node.getAttribIx("p:" + paramname) != -1;
  }

  @Override
  public boolean hasProperty(String property) {
    // Properties and parameters share one namespace here.
    return hasParam(property);
  }

  /** Given the current entity settings, returns all dynamic parameters. */
  protected List<ParamValuePrim> getDynamicParamValues() {
    // By default there are none; subclasses that compute parameters from their settings override
    // this.
    return Collections.emptyList();
  }

  /** Handles parameter values that have no spec. */
  protected void addDynamicParams(List<ParamValue> m) {
    // With this default, updateParams throws as soon as any stored value lacks a spec.
    throw new UnsupportedOperationException("Dynamic parameters not suppoerted.");
  }

  /** Returns the dynamic parameter value with the given name, or null. */
  protected ParamValuePrim getDynamicParamValue(String param) {
    // Returning null lets getParamValueInternal return null for unknown names instead of throwing.
    return null;
  }

  @Override
  public final List<ParamValuePrim> getParamValues() {
    // Result order: node attributes in attribute order, then dynamic parameters. Capacity covers
    // every attribute, although only ParamValuePrim entries are kept.
    List<ParamValuePrim> dynamicParams = getDynamicParamValues();
    List<ParamValuePrim> allParams = new ArrayList<>(node.numAttributes() + dynamicParams.size());
    for (Object o : node.getAllAttrib()) {
      if (o instanceof ParamValuePrim) allParams.add((ParamValuePrim) o);
    }
    allParams.addAll(dynamicParams);
    // The returned view cannot be modified; add or remove on it throws
    // UnsupportedOperationException.
    return Collections.unmodifiableList(allParams);
  }

  @Override
  public String[] param() {
    // Tags come out in the same order as getParamValues.
    List<ParamValuePrim> pvs = getParamValues();
    String[] result = new String[pvs.size()];
    int i = 0;
    for (ParamValuePrim pv : pvs) {
      result[i++] = pv.getTag();
    }
    return result;
  }

  @Override
  public String[] properties() {
    // Properties are the parameter names here.
    return param();
  }
  
  @Deprecated
  @Override
  public String[] params() {
    // Same result as param().
    return param();
  }

  @Override
  public String[] getAllowedPropertyValues(String property) {
    return method().getAllowedPropertyValues(property);
  }

  @Override
  public void addEventHook(PostInitEventHook postInitEventHook) {
    // Registration works only until doInitialize finishes; after that the list is null and this
    // throws.
    if (initHooks == null) {
      throw new NullPointerException("Initialization not running.");
    }
    initHooks.add(postInitEventHook);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void handleNodeEvent(NodeEvent event) {
    // Only tags starting with the propcheck_event_ name are handled; all other node events are
    // ignored. Such a tag combines a property name and an inner tag, which are split apart below.
    if (event.getTag().startsWith(PropFeatureEventHandlerFactory.Tag.propcheck_event_.name())) {
      String propName = PropCheckEventUtil.getPropNameFromCompositeTag(event.getTag());
      String tagName = PropCheckEventUtil.getTagFromCompositeTag(event.tag());
      // The event goes to every handler of that property's check that implements
      // IPropCheckEventHandler; other handlers are skipped.
      getSpec(propName).getCheck(this)
        .getEventHandlers(this)
        .stream()
        .filter(e -> e instanceof IPropCheckEventHandler)
        .forEach(e -> ((IPropCheckEventHandler) e).handleEvent(this, event, tagName));
    }
  }
  
  @Override
  public String getString(String n) {
    return method().getString(n);
  }

  @Override
  public String[] getStringArray(String n) {
    return method().getStringArray(n);
  }

  @Override
  public String[][] getDblStringArray(String n) {
    return method().getDblStringArray(n);
  }

  @Override
  public String[][] getStringMatrix(String n) {
    // Returns the same value as getDblStringArray.
    return method().getDblStringArray(n);
  }

  @Override
  public double[] getDoubleArray(String n) {
    return method().getDoubleArray(n);
  }

  @Override
  public double[][] getDoubleMatrix(String n) {
    return method().getDoubleMatrix(n);
  }

  @Override
  public boolean getBoolean(String property) {
    // Booleans are stored as "1" or "0", so only the exact string "1" reads as true; "true" reads
    // as false.
    return method().getString(property).equals("1");
  }

  @Override
  public ParameterEntity set(String n, String value) {
    // try-with-resources closes the history handle when the block exits, including when
    // method().set throws before completeLog runs.
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, n, value)) {
      method().set(n, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String n, boolean value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, n, value)) {
      // Written as "1"/"0", which getBoolean reads back.
      method().set(n, value?"1":"0");
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String n, double value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, n, value)) {
      // Numbers are formatted with FlStringUtil.valueOf before being stored as strings.
      method().set(n, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, String[] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, double[] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int[] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, String[][] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, double[][] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int[][] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value)) {
      method().set(paramname, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, String value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, value)) {
      // The index is passed on unchanged; setIndex callers have already shifted it to one-based.
      method().set(paramname, index, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, double value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, value)) {
      method().set(paramname, index, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, int value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, value)) {
      method().set(paramname, index, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, String[] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, value)) { 
      method().set(paramname, index, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, double[] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, value)) {
      method().set(paramname, index, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, int[] value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, value)) {
      method().set(paramname, index, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, int jndex, String value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, jndex, value)) {
      method().set(paramname, index, jndex, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, int jndex, double value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, jndex, value)) {
      method().set(paramname, index, jndex, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity set(String paramname, int index, int jndex, int value) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, index, jndex, value)) {
      method().set(paramname, index, jndex, FlStringUtil.valueOf(value));
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, double value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      // Converts the zero-based index to the one-based form that set expects: index 0 writes row
      // 1. The inner set opens its own history handle inside this one.
      this.set(paramname, index + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, double value, int index, int jndex) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index, jndex)) {
      // Both indices are shifted, so (index 2, jndex 0) writes position (3, 1).
      this.set(paramname, index + 1, jndex + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, double[] value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      this.set(paramname, index + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, int value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      this.set(paramname, index + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, int value, int index, int jndex) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index, jndex)) {
      this.set(paramname, index + 1, jndex + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, int[] value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      this.set(paramname, index + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, String value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      this.set(paramname, index + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, boolean value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      // Booleans use the same "1"/"0" encoding as set(String, boolean).
      this.set(paramname, index + 1, value?"1":"0");
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, String value, int index, int jndex) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index, jndex)) {
      this.set(paramname, index + 1, jndex + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public ParameterEntity setIndex(String paramname, String[] value, int index) {
    try (ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, paramname, value, index)) {
      this.set(paramname, index + 1, value);
      return mh.completeLog(this);
    }
  }

  @Override
  public String getValueType(String property) {
    return method().getValueType(property);
  }

  @Override
  public void updateParams() {
    // Values that have a spec are updated in place against it. Values without a spec are collected
    // and passed together to addDynamicParams. With the default addDynamicParams, that throws, so
    // a subclass without dynamic support needs a spec for every stored value.
    List<ParamValue> movedParamValues = new ArrayList<>();
    for (ParamValue pv : getParamValues()) {
      ParamSpec spec = getSpec(pv.getTag());
      if (spec != null) {
        pv.updateValue(spec);
        continue;
      }
      movedParamValues.add(pv);
    }
    if (!movedParamValues.isEmpty()) {
      addDynamicParams(movedParamValues);
    }
  }
  
  @Override
  public void createReset(ParameterEntity feat2, ModelInternalUtil.ResetPass pass) {
    method().createReset(feat2, pass);
  }
  
  @Override
  public void createResetSel(ParameterEntity feat2, boolean createResetDecorations) {
    // The base class resets the standard selections. Each extra selection is then reset against
    // the selection of the same name on feat2, so feat2 must resolve every name in
    // getExtraSelectionNames.
    super.createResetSel(feat2, createResetDecorations);
    for (String selName : getExtraSelectionNames()) {
      ((IAbstractSelectionInternal) selection(selName)).createReset(feat2.selection(selName), createResetDecorations);
    }
  }

  @Override
  public boolean hasSelection() {
    return true;
  }

  @Override
  protected void disposeThis() {
    super.disposeThis();
    // The parameter event handler registered for this node is removed after the base disposal.
    getModel().metaUtil().getModelEventManager().disposeParameterEventHandler(node);
  }
  
  @Override
  public LocalSelection selection(String selName) {
    // With the default findSelection this returns null for every name.
    return findSelection(selName);
  }
  
  
  // * Selection Cache * //
  
  @Override
  public String[] getExtraSelectionNames() {
    // By default there are no extra selections, so createResetSel and initExtraSelections do
    // nothing extra.
    return new String[]{};
  }
  
  @Override
  public SelectionEntity.CacheState useSelectionEntityCache(boolean toggle) {
    // Extra selections are toggled only when the base class does not report NOCACHE and the
    // "extraSelections" attribute exists.
    SelectionEntity.CacheState result = super.useSelectionEntityCache(toggle);
    if (result == SelectionEntity.CacheState.NOCACHE) return result;
    MList<LocalSelection> extra = getExtraSelections();
    if (extra == null) return result;
    for (LocalSelection sel : extra) {
      sel.useSelectionCache(toggle);
    }
    return result;
  }
  
  // * Extra Selection * //

  protected LocalSelection findSelection(String selString) {
    return null;
  }
  
  public MList<LocalSelection> getExtraSelections() {
    // Returns null when the node has no "extraSelections" attribute; otherwise the attribute is
    // cast unchecked to MList<LocalSelection>.
    final int index = node.getAttribIx("extraSelections");
    if (index != -1) {
      return (MList<LocalSelection>) node.dGet(index);
    }
    return null;
  }
  
  /**
   * For dim above 1022 nothing is done. For each name, a selection that is already an XD primitive
   * only gets its name and filter if it has no name yet. Any other selection is replaced, at the
   * same position i in the extraSelections list, by a new XD primitive with its geometry and valid
   * entities. The list must therefore exist and have a slot for each name.
   */
  protected void initExtraSelections(int dim, int color) {
    if (dim > 1022) return;
    String[] names = getExtraSelectionNames();
    MList<LocalSelection> extraSels = getExtraSelections();
    for (int i = 0; i < names.length; i++) {
      if (selection(names[i]) instanceof XDLocalSelectionPrim) {
        XDLocalSelectionPrim xd = (XDLocalSelectionPrim) selection(names[i]);
        if (xd.getName() == null) {
          xd.setName(names[i]);
          xd.setSelectionFilter(getSelectionFilter(xd));
        }
      } else {
        // The old selection is kept so that its geometry and entities can be copied and it can
        // share the new primitive's filter.
        LocalSelection localsel = selection(names[i]);
        XDLocalSelectionPrim xdprim = new XDLocalSelectionPrim(names[i]);
        xdprim.initializeSelection();
        extraSels.set(i, xdprim);
        localsel.setSelectionFilter(xdprim.getSelectionFilter());
        // A locked primitive is unlocked for the geometry and entity updates, and the finally
        // block locks it again even if they fail.
        boolean lockFlag = xdprim.isLocked();
        try {
          if (lockFlag) {
            xdprim.setLocked(false);
          }
          xdprim.geom(localsel.geom(), localsel.getDim());
          int localDim = xdprim.getDim();
          // Entities are read at the dimension the new primitive reports after geom, which is the
          // dimension the domain status is computed for.
          int[] entities = localsel.unfilteredEntities(localDim);
          ISelectionFilter.DomainStatusInfo info = xdprim.getSelectionFilter().getDomainStatus(localDim, false);
          CgKey key = new CgKey();
          // Keep only entities with a valid domain status.
          for (int j : entities) {
            // Entities at or above info.limit() have no status and are dropped: with a limit of
            // 10, entity 12 is skipped and entity 3 is kept only if its status is valid.
            if (j >= info.limit()) continue;
            if (info.getStatus(j).isValid()) {
              key.add(j);
            }
          }
          xdprim.set(key.toArray());
        } finally {
          if (lockFlag) {
            xdprim.setLocked(true);
          }
        }
      }
    }
  }
}
/** \endcond */
