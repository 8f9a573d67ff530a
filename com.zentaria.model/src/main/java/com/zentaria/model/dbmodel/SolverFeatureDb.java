/*
 * Wraps a model node as a solver feature. Status, reset flag, xmesh and the child feature and
 * problem lists are read from and written to that node, while most behaviour is forwarded to the
 * SolverFeatureMethod returned by method(). Most public data calls share one shape: some first try
 * ModelDbUtil.runClusterOperation and do local work only when its result is empty, some call
 * prepareLargeMemoryOperation2 first, and then a history-log handle is opened, the method object
 * is called and completeLog is given the result. An ISolverOperation created in createOperation
 * and bound to the enclosing SolverSequence receives the initialization, post-load and
 * finalize-load calls, and the moving flag is true only while doMove runs.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverProblemFeature;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.XmeshInfo;
import com.zentaria.model.method.SolverFeatureMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

public class SolverFeatureDb extends PropFeatureDb implements SolverFeature {

  /**
   * Set and cleared only by doMove and read by isMoving; other code can use it to tell a move
   * apart from a normal edit.
   */
  boolean moving = false;

  public SolverFeatureDb(Node node) {
    super(node);
  }

  @Override
  public IApiMigrator.ModelFeature getFeatureType() {
    return IApiMigrator.ModelFeature.SOLVER_FEATURE;
  }

  @Override
  public SolverFeatureMethod method() {
    // The cast expects resolveMethod to supply a SolverFeatureMethod; any other type throws
    // ClassCastException on the first delegated call.
    return (SolverFeatureMethod) resolveMethod();
  }

  @Override
  public FEATURE_STATUS getStatus() {
    // Reads the value stored under the "status" key of the node data; the cast holds as long as
    // only setStatus writes that key.
    return (FEATURE_STATUS) node.dGet("status");
  }

  @Override
  public void setStatus(FEATURE_STATUS value) {
    node.dSet("status", value);
  }

  @Override
  public XMeshNative getXmeshNative() {
    return (XMeshNative) getChildEntity("xmeshNative");
  }

  @Override
  public void setXmeshNative(XMeshNative value) {
    setChild("xmeshNative", value);
  }

  @Override
  public SolverFeatureList<? extends PropFeature> feature() {
    // Returns the "feature" child obtained through getOrCreateChild with type "SolverFeatureList";
    // resetProblems and create both go through this list.
    return (SolverFeatureList<? extends PropFeature>) getOrCreateChild("feature", "SolverFeatureList");
  }

  @Override
  public SolverFeature feature(String name) {
    return method().doFeature(name);
  }

  @Override
  public boolean hasError() {
    return method().doHasError();
  }

  @Override
  public boolean hasProblem() {
    return method().doHasProblem();
  }

  @Override
  public boolean hasWarning() {
    return method().doHasWarning();
  }

  @Override
  public boolean isBuilt() {
    return method().doIsBuilt();
  }

  @Override
  public SolverProblemFeatureListDb problem() {
    return (SolverProblemFeatureListDb) getOrCreateChild("problem", "SolverProblemFeatureList");
  }

  @Override
  public final boolean hasProblemFeature() {
    // Tests the raw node child before calling problem(), so problem() and its getOrCreateChild
    // lookup run only when a "problem" child exists; the result is true only when that list holds
    // at least one entry.
    if (node.getChild("problem") != null) {
      if (problem().size() > 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public SolverProblemFeature problem(String myID) {
    // An absent or empty problem list throws FlException instead of searching; otherwise the entry
    // is looked up by myID with the "feature" key.
    if (hasProblemFeature()) {
      return problem().findObject(myID, "feature");
    } else {
      throw new FlException("No_problem_feature_was_found");
    }
  }

  @Override
  public void resetProblems() {
    // The "problem" child is removed only when indexOf finds it, yet MODIFIED_PROBLEM is sent
    // every time, even if nothing was removed.
    if (node.indexOf("problem") >= 0) {
      node.removeChild("problem");
    }
    getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.MODIFIED_PROBLEM);
    // Recurses depth-first into each child feature; the cast requires every entry of feature() to
    // be a SolverFeatureDb, and fetching feature() here goes through getOrCreateChild.
    for (PropFeature f : feature()) {
      ((SolverFeatureDb) f).resetProblems();
    }
  }

  @Override
  public void requestRedraw() {
    // A removed node gets no REDRAW_REQUESTED event.
    if (!node.isRemoved()) {
      node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.REDRAW_REQUESTED);
    }
  }

  @Override
  public void clearSolution() {
    // Local clearing runs only when the cluster call returns an empty result; otherwise that call
    // has handled the request and nothing more happens here.
    if (ModelDbUtil.runClusterOperation(this).isEmpty()) {
      prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR);
      // The handle is closed even if doClearSolution throws, but completeLog is reached only when
      // the call returns normally.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
    method().doClearSolution();
    handle.completeLog();
      }
    }
  }

  @Override
  public void clearSolutionData() {
    // Same sequence as clearSolution (cluster check, CLEAR preparation, logged call), but it calls
    // doClearSolutionData.
    if (ModelDbUtil.runClusterOperation(this).isEmpty()) {
      prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR);
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
    method().doClearSolutionData();
    handle.completeLog();
      }
    }
  }

  @Override
  public boolean isReal(String varname) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, varname)) {
    // The value returned by completeLog is the one handed back to the caller; the pure queries
    // below use the same pattern without cluster checks or memory preparation.
    return handle.completeLog(method().doIsReal(varname));
    }
  }

  @Override
  public int getM(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    // getM, getN and getNnz each log operationName and return the integer from the matching method
    // call unchanged.
    return handle.completeLog(method().doGetM(operationName));
    }
  }

  @Override
  public int getN(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetN(operationName));
    }
  }

  @Override
  public int getNnz(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetNnz(operationName));
    }
  }

  @Override
  public double[] getSparseMatrixVal(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetSparseMatrixVal(operationName));
    }
  }

  @Override
  public int[] getSparseMatrixCol(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetSparseMatrixCol(operationName));
    }
  }

  @Override
  public int[] getSparseMatrixRow(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetSparseMatrixRow(operationName));
    }
  }

  @Override
  public double[] getVector(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetVector(operationName));
    }
  }

  @Override
  public double[] getSparseMatrixValImag(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetSparseMatrixValImag(operationName));
    }
  }

  @Override
  public double[] getVectorImag(String operationName) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doGetVectorImag(operationName));
    }
  }

  @Override
  public double[] getSparseMatrixValBlock(String name, int dofStart, int dofEnd) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, dofStart, dofEnd)) {
    // The block getters pass their range bounds unchanged to both the log and the method; the
    // value and vector variants name them dofStart and dofEnd, while the column and row variants
    // name them pointerStart and pointerEnd.
    return handle.completeLog(method().doGetSparseMatrixValBlock(name, dofStart, dofEnd));
    }
  }

  @Override
  public int[] getSparseMatrixColBlock(String name, int pointerStart, int pointerEnd) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, pointerStart, pointerEnd)) {
    return handle.completeLog(method().doGetSparseMatrixColBlock(name, pointerStart, pointerEnd));
    }
  }

  @Override
  public int[] getSparseMatrixRowBlock(String name, int pointerStart, int pointerEnd) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, pointerStart, pointerEnd)) {
    return handle.completeLog(method().doGetSparseMatrixRowBlock(name, pointerStart, pointerEnd));
    }
  }

  @Override
  public double[] getVectorBlock(String name, int dofStart, int dofEnd) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, dofStart, dofEnd)) {
    return handle.completeLog(method().doGetVectorBlock(name, dofStart, dofEnd));
    }
  }

  @Override
  public double[] getSparseMatrixValImagBlock(String name, int dofStart, int dofEnd) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, dofStart, dofEnd)) {
    return handle.completeLog(method().doGetSparseMatrixValImagBlock(name, dofStart, dofEnd));
    }
  }

  @Override
  public double[] getVectorImagBlock(String name, int dofStart, int dofEnd) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, dofStart, dofEnd)) {
    return handle.completeLog(method().doGetVectorImagBlock(name, dofStart, dofEnd));
    }
  }

  @Override
  public XmeshInfo xmeshInfo() {
    // Prepares an ALLOCATE operation before the logged call; doXmeshInfo(true) here and
    // doXmeshInfo(false) in xmeshInfoNoInternalDofs differ only in that flag.
    prepareLargeMemoryOperation2(BinaryManager.ModelOperation.ALLOCATE);
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
    return handle.completeLog(method().doXmeshInfo(true));
    }
  }

  @Override
  public XmeshInfo xmeshInfoNoInternalDofs() {
    prepareLargeMemoryOperation2(BinaryManager.ModelOperation.ALLOCATE);
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
    return handle.completeLog(method().doXmeshInfo(false));
    }
  }

  @Override
  public XmeshInfo xmeshInfo(String operationName) {
    // Unlike the no-argument forms, this overload does no memory preparation and passes true
    // together with operationName.
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName)) {
    return handle.completeLog(method().doXmeshInfo(operationName, true));
    }
  }

  @Override
  public SolverFeature clearXmesh() {
    // The cluster result is kept because, when it is not empty, its value is cast to SolverFeature
    // and returned in place of the local clear.
    ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
    if (result.isEmpty()) {
      prepareLargeMemoryOperation2(BinaryManager.ModelOperation.CLEAR);
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
    return handle.completeLog(method().doClearXmesh());
      }
    }
    return (SolverFeature)result.getValue();
  }

  @Override
  public void meshextend(String tag) {
    // The tag is passed to the cluster call as well as to the log and the method, and local work
    // runs only on an empty cluster result.
    if (ModelDbUtil.runClusterOperation(this, tag).isEmpty()) {
      prepareLargeMemoryOperation2(BinaryManager.ModelOperation.ALLOCATE);
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag)) {
    method().doMeshextend(tag);
    handle.completeLog();
      }
    }
  }

  @Override
  public void createSparseMatrix(String operationName1, int m, int n, int nnz, boolean isSymmetricPattern) {
    // Allocation is prepared before the matrix is created; addSparseMatrixVal and
    // addSparseMatrixValImag do no preparation and only log and forward their arrays.
    prepareLargeMemoryOperation2(BinaryManager.ModelOperation.ALLOCATE);
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName1, m, n, nnz, isSymmetricPattern)) {
    method().doCreateSparseMatrix(operationName1, m, n, nnz, isSymmetricPattern);
    handle.completeLog();
    }
  }

  @Override
  public void createVector(String operationName1, int lenData, boolean isRealPart) {
    prepareLargeMemoryOperation2(BinaryManager.ModelOperation.ALLOCATE);
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName1, lenData, isRealPart)) {
    // lenData and isRealPart are passed unchanged to the log and to doCreateVector.
    method().doCreateVector(operationName1, lenData, isRealPart);
    handle.completeLog();
    }
  }

  @Override
  public void addSparseMatrixVal(String tag, int[] rows, int[] columns, double[] values) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, rows, columns, values)) {
    method().doAddSparseMatrixVal(tag, rows, columns, values);
    handle.completeLog();
    }
  }

  @Override
  public void addSparseMatrixValImag(String tag, int[] rows, int[] columns, double[] values) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, rows, columns, values)) {
    method().doAddSparseMatrixValImag(tag, rows, columns, values);
    handle.completeLog();
    }
  }

  @Override
  public void setVector(String operationName, double[] variableValue) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName, variableValue)) {
    // setVector and the other setters below only log and forward; they do no cluster check and no
    // memory preparation.
    method().doSetVector(operationName, variableValue);
    handle.completeLog();
    }
  }

  @Override
  public void setVectorImag(String operationName, double[] variableValue) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, operationName, variableValue)) {
    method().doSetVectorImag(operationName, variableValue);
    handle.completeLog();
    }
  }

  @Override
  public void setVectorBlock(String name, double[] values, int dofStart) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, values, dofStart)) {
    // dofStart is passed unchanged to the log and to doSetVectorBlock together with the values
    // array.
    method().doSetVectorBlock(name, values, dofStart);
    handle.completeLog();
    }
  }

  @Override
  public void setVectorImagBlock(String name, double[] values, int dofStart) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name, values, dofStart)) {
    method().doSetVectorImagBlock(name, values, dofStart);
    handle.completeLog();
    }
  }

  @Override
  protected IOperation createOperation() {
    // The operation is stored with setOperation before initialize is called, so getOperation
    // already returns it while initialization runs.
    IOperation op = OperationManager.create(OperationType.SOLUTION, getOperationID());
    setOperation(op);
    PrimitiveModelEntity c = getContainer();
    // Walks up the container chain until it reaches a SolverSequence; this requires such a
    // container above the feature.
    while (!(c instanceof SolverSequence)) {
      c = c.getContainer();
    }
    ((ISolverOperation) op).initialize((SolverSequence)c, this);
    return op;
  }

  @Override
  protected void afterInitialize() {
    // Event handlers are registered here; each incoming NodeEvent then arrives through
    // doHandleEvent, wrapped in an EventWrapper for the method object.
    method().doAddEventHandlers();
  }

  @Override
  public void doHandleEvent(NodeEvent evt) {
    method().doHandleEvent(new EventWrapper(evt));
  }

  @Override
  protected void postInitialize2() {
    method().doPostCreateInit();
  }

  @Override
  protected void postLoadInitializeThis(boolean noResults) {
    // The base post-load step runs first, then the solver operation is told that loading finished
    // for this feature.
    super.postLoadInitializeThis(noResults);
    ((ISolverOperation) getOperation()).postLoadInitialize(this);
  }

  @Override
  protected String docMarkerText() {
    return method().doDocMarker();
  }

  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // Goes through node.createNode with the same "feature" name and "SolverFeatureList" type that
    // feature() uses, and returns the node's entity as a PropFeatureListDb.
    return (PropFeatureListDb) node.createNode("feature", "SolverFeatureList").getObjectEntity();
  }

  @Override
  public SolverFeature create(String tag, String featureID) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, featureID)) {
    // The child is created through the feature() list inside one logged call, and that new feature
    // is what gets returned.
    return handle.completeLog(feature().create(tag, featureID));
    }
  }

  @Override
  public String getReferenceBasedName() {
    return method().doGetReferenceBasedName();
  }

  @Override
  public ModelEntity.IdentifierType getIdentifierType() {
    final String operationID = getOperationID();
    // When the operation ID is one of the SolverOperationNames.NORELABEL entries (checked with
    // FlStringUtil.contains), NOLABEL is returned; every other ID uses the inherited rule.
    if (FlStringUtil.contains(SolverOperationNames.NORELABEL, operationID)) {
      return ModelEntity.IdentifierType.NOLABEL;
    } else {
      return super.getIdentifierType();
    }
  }

  @Override
  public String getIdentifierName() {
    return method().doGetIdentifierName();
  }

  @Override
  public void labelTouch() {
    if (!node.isRemoved()) {
      // Like requestRedraw, a removed node gets no LABEL_TOUCHED event.
      node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.LABEL_TOUCHED);
    }
  }

  @Override
  public boolean canUndoRemove() {
    // The answer comes entirely from the solver operation, so this requires getOperation to hold
    // the ISolverOperation set up in createOperation.
    return ((ISolverOperation) getOperation()).canUndoRemove();
  }

  @Override
  public void setResetStateKey(boolean reset) {
    // Stores the flag under "resetStateKey"; isResetStateKey reads that key back.
    node.dSet("resetStateKey", reset);
  }

  @Override
  public boolean isResetStateKey() {
    // The cast and unboxing expect a Boolean that setResetStateKey stored under this key.
    return (Boolean) node.dGet("resetStateKey");
  }

  /**
   * Hands the model's saved-in version to the solver operation together with this feature.
   */
  @Override
  protected void finalizeLoadThis2() {
    ((ISolverOperation) getOperation()).finalizeLoad(getModel().getSavedInVersion(), this);
  }

  public ModelEntity getPropertyReferenceNoCheck(String propName){
  	// Returns null when the property has no value; otherwise it returns that value's reference,
  	// found through getReferenceNoCheck.
  	return getPropValueInternal(propName) != null ? getPropValueInternal(propName).getReferenceNoCheck() : null;
  }

  @Override
  protected void doMove(String parentCSLabel, int[] dimensions, int order) {
    // The finally block clears the flag even when super.doMove throws, so isMoving never stays
    // true after a failed move.
    try {
      moving = true;
      super.doMove(parentCSLabel, dimensions, order);
    } finally {
      moving = false;
    }
  }

  @Override
  public boolean isMoving() {
    return moving;
  }
}
