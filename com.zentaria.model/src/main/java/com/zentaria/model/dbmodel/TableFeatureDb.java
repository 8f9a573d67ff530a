/*
 * Exposes one table feature whose settings live in a model-tree node, each read and written
 * through dGet/dSet under a fixed string key. Most getters of array settings turn a stored null
 * into an empty array, and setFilled(false) stores null in all of them at once. Calls that change
 * table data or load files run inside a history-log handle whose completeLog is reached only when
 * the delegated call returns normally, and the work itself is done by the TableFeatureMethod that
 * method() resolves. While a probe is running, allowAddRow limits how often rows are accepted, and
 * ending the probe refreshes the table.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.SOL_ANALYSIS_TYPES;
import com.zentaria.model.dbimodel.TableBaseFeature;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.method.TableFeatureMethod;
import com.zentaria.model.method.internal.ITableFeatureInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ITableOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.util.api.IApiMigrator;

public class TableFeatureDb extends TableBaseFeatureDb implements TableFeature, ITableFeatureInternal
{
  /**
   * While true, allowAddRow throttles rows; a change from true to false triggers a refresh in
   * setProbeRunning.
   */
  private boolean probeRunning = false;

  /**
   * System.nanoTime of the last row accepted while the probe runs; each setProbeRunning call
   * resets it to 0.
   */
  private long lastRowNanos = 0;

  public TableFeatureDb(Node node) {
    super(node);
  }

  @Override
  public TableFeatureMethod method()
  {
    return (TableFeatureMethod)resolveMethod();
  }

  @Override
  public PropFeatureList<? extends PropFeature> feature()
  {
    return getFeature();
  }

  @Override
  public int[] getSolnum() {
    return (int[])node.dGet("solnum");
  }

  @Override
  public void setSolnum(int[] solnum) {
    // Clears the stored time values before storing solution numbers, so only one of the two
    // selections is kept; setT does the reverse, while the Gen setters write without clearing.
    setTGen(null);
    setSolnumGen(solnum);
  }

  public void setSolnumGen(int[] solnum) {
    node.dSet("solnum",solnum);
  }

  @Override
  public int[] getOuterSolnum() {
    return (int[])node.dGet("outerSolnum");
  }

  @Override
  public void setOuterSolnum(int[] outerSolnum){
    node.dSet("outerSolnum",outerSolnum);
  }

  @Override
  public SOL_ANALYSIS_TYPES getInputType() {
    SOL_ANALYSIS_TYPES inputType = (SOL_ANALYSIS_TYPES) node.dGet("inputType");
    if (inputType == null) {
      return null;
    }
    // Returns the SOL_ANALYSIS_TYPES constant with the same name as the stored one; an unset value
    // stays null.
    return SOL_ANALYSIS_TYPES.valueOf(inputType.name());
  }

  @Override
  public void setInputType(SOL_ANALYSIS_TYPES inputType){
    node.dSet("inputType",inputType);
  }

  @Override
  public double[] getT() {
    return (double[])node.dGet("t");
  }

  @Override
  public void setT(double[] t){
    setSolnumGen(null);
    setTGen(t);
  }

  public void setTGen(double[] t) {
    node.dSet("t",t);
  }

  @Override
  public int getNInput() {
    return (Integer)node.dGet("nInput");
  }

  @Override
  public void setNInput(int nInput){
    node.dSet("nInput",nInput);
  }

  @Override
  public String[] getFilledPNames() {
    // A null stored value (for example after setFilled(false)) is returned as an empty array, so
    // callers can iterate without a null check; the next three getters follow the same rule.
    String[] filledPNames = (String[]) node.dGet("filledPNames");
    if (filledPNames == null){
      filledPNames = new String[0];
    }
    return filledPNames;
  }

  @Override
  public void setFilledPNames(String[] filledPNames){
    node.dSet("filledPNames",filledPNames);
  }

  @Override
  public String[] getFilledPDescriptions() {
    String[] filledPDescriptions = (String[])node.dGet("filledPDescriptions");
    if (filledPDescriptions != null){
      return filledPDescriptions;
    }else{
      return new String[0];
    }
  }

  @Override
  public void setFilledPDescriptions(String[] filledPDescriptions){
    node.dSet("filledPDescriptions",filledPDescriptions);
  }

  @Override
  public double[][] getFilledPVals() {
    double[][] filledPVals = (double[][])node.dGet("filledPVals");
    if (filledPVals != null){
      return filledPVals;
    }else{
      return new double[0][0];
    }
  }

  @Override
  public void setFilledPVals(double[][] filledPVals){
    node.dSet("filledPVals",filledPVals);
  }

  @Override
  public String[] getHeaderData(){
    // Unlike getHeaderDataGen, which returns the raw stored value including null, this never
    // returns null.
    String[] headerData = getHeaderDataGen();
    if (headerData !=null){
      return headerData;
    }else{
      return new String[0];
    }
  }

  @Override
  public String[] getHeaderDataGen() {
    return (String[])node.dGet("headerData");
  }

  @Override
  public void setHeaderData(String[] headerData){
    node.dSet("headerData", headerData);
  }

  @Override
  public int[] getFilledPColumnIndex() {
    int[] filledPColumnIndex = (int[])node.dGet("filledPColumnIndex");
    if (filledPColumnIndex != null){
      return filledPColumnIndex;
    }else{
      return new int[0];
    }
  }

  @Override
  public void setFilledPColumnIndex(int[] filledPColumnIndex){
    node.dSet("filledPColumnIndex",filledPColumnIndex);
  }

  @Override
  public boolean isFilled() {
    return (Boolean)node.dGet("filled");
  }

  @Override
  public boolean isFilledPresentation() {
    // Needs both the filled flag and the "format" property set to "filled"; setFilled(false) sets
    // format to "all", so this turns false after that call.
    if (isFilled() && "filled".equals(getString("format"))){
      return true;
    }else{
      return false;
    }
  }

  @Override
  public void setFilledGen(boolean filled) {
    node.dSet("filled",filled);
  }

  @Override
  public void setFilled(boolean filled) {
    // Turning filling off discards every filled-data array and resets the processing settings;
    // turning it on only sets the flag, leaving the other settings as they are.
    if (!filled){
      setFilledGen(filled);

      // Also clear other properties that doesn't make sense when data isn't filled
      setFilledPColumnIndex(null);
      setFilledPNames(null);
      setFilledPDescriptions(null);
      setFilledPVals(null);
      setHeaderData(null);

      // Also update default processing settings, e.g. so that presentation method changes to "all"
      set("format", "all");
      set("datacol", 1);
      set("rows", "none");
      set("cols", "none");
      set("param", 1);
    }else{
      setFilledGen(filled);
    }
    set("showfilledsettings", filled);
  }

  @Override
  public void addColumns(String[] columnNames, double[][] val){
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,columnNames,val)) {
      // Forwards to the real/imaginary overload with no imaginary part, which opens its own
      // history handle inside this one.
      addColumns(columnNames,val,null);
      handle.completeLog();
    }
  }

  @Override
  public void addColumns(String[] columnNames, double[][] real, double[][] imag){
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,columnNames,real,imag)) {
      method().addColumns(columnNames, real, imag);
      handle.completeLog();
    }
  }

  @Override
  public void addRow(double[] val) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,new Object[]{val})) {
      // The two-argument overload logs again and delegates to the method object; addRowAndWarnings
      // below follows the same pattern.
      addRow(val,null);
      handle.completeLog();
    }
  }

  @Override
  public void addRowAndWarnings(double[] val, boolean[] warnings) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,val,warnings)) {
      addRowAndWarnings(val,null,warnings);
      handle.completeLog();
    }
  }

  @Override
  public void addRow(double[] real, double[] imag) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, real,imag)) {
      method().addRow(real, imag);
      handle.completeLog();
    }
  }

  @Override
  public void addRowAndWarnings(double[] real, double[] imag, boolean[] warnings) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, real,imag,warnings)) {
      method().addRowAndWarnings(real, imag, warnings);
      handle.completeLog();
    }
  }

  @Override
  public void addRows(double[][] real) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{real})) {
      addRowsAndWarnings(real, null, null);
      handle.completeLog();
    }
  }

  @Override
  public void addRows(double[][] real, double[][] imag) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, real, imag)) {
      addRowsAndWarnings(real, imag, null);
      handle.completeLog();
    }
  }

  @Override
  public void addRowsAndWarnings(double[][] real, boolean[][] warnings) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, real, warnings)) {
      addRowsAndWarnings(real, null, warnings);
      handle.completeLog();
    }
  }

  @Override
  public void addRowsAndWarnings(double[][] real, double[][] imag, boolean[][] warnings) {
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, real, imag, warnings)) {
      // Adds rows one at a time; imag and warnings may each be null, but when given they are
      // indexed with the same row index as real. For example, three real rows with imag null and
      // warnings null make three addRow(real[i], null) calls. The log is completed only after
      // every row has been added.
      for (int i = 0; i < real.length; i++) {
        if (warnings != null) {
          method().addRowAndWarnings(real[i], imag != null ? imag[i] : null, warnings[i]);
        } else {
          method().addRow(real[i], imag != null ? imag[i] : null);
        }
      }
      handle.completeLog();
    }
  }

  @Override
  public double[][] getFilledReal() {
    return method().getFilledReal();
  }

  @Override
  public double[][] getFilledImag() {
    return method().getFilledImag();
  }

  @Override
  public void clearTableDataNoProbeReset() {
    try {
      // History is turned off so the clearing is not recorded, and the finally block turns it back
      // on even if clearing throws.
      getModel().hist().disable();
      // Passes false to clearTableData, matching the NoProbeReset variant.
      method().clearTableData(false);
    }finally {
      getModel().hist().enable();
    }
  }

  @Override
  public void addPData(String[] pnames, String[] pdescs, double[][] val, int[] ix){
    // The event-queue handler wraps the parameter-data update and is closed when the try block
    // exits, also on an exception.
    try (ModelDbUtil.EventQueueHandler handle = new ModelDbUtil.EventQueueHandler(node)) {
      method().addPData(pnames, pdescs, val, ix);
    }
  }

  @Override
  public void updateIfBuilt(){
    method().updateIfBuilt();
  }

  @Override
  public String[] getFilledFixedDescriptions(String override, String pAll){
    return method().getFilledFixedDescriptions(override,pAll);
  }

  @Override
  public void makeUserDefined(){
    try (ModelDbUtil.EventQueueHandler handle = new ModelDbUtil.EventQueueHandler(node)) {
      method().makeUserDefined();
    }
  }

  @Override
  public PostData copyFilledToPostData(String tag, String label, int xVar, int param, boolean allowSpatiallyVariable){
    return method().copyFilledToPostData(tag, label, xVar, param, allowSpatiallyVariable);
  }

  @Override
  public String[] getAllColumnHeaders() {
    return method().getColumnHeaders("all");
  }

  @Override
  public boolean hasRowHeaders() {
    return false;
  }

  @Override
  public String[] getRowHeaders() {
    return new String[0];
  }

  @Override
  public void setProbeRunning(boolean probeRunning) {
    // Only the change from running to stopped refreshes the table and scrolls to its last row;
    // setting the same value again just resets the throttle time.
    if (this.probeRunning && !probeRunning) {
      update(true);
      method().scrollToLastRow();
    }
    this.probeRunning = probeRunning;
    lastRowNanos = 0;
  }

  @Override
  public boolean allowAddRow() {
    if (probeRunning) {
      // Throttle the update speed to 10 times per second
      long currentNanos = System.nanoTime();
      // 100_000_000 ns is 0.1 s: a row accepted at 1.00 s sets lastRowNanos, a row at 1.05 s is
      // refused (0.05 s < 0.1 s), and a row at 1.12 s is accepted and becomes the new reference.
      if (currentNanos - lastRowNanos < 100_000_000)
        return false;
      lastRowNanos = currentNanos;
    }
    // Without a running probe every row is allowed and lastRowNanos is not touched.
    return true;
  }

  @Override
  public void importData(String fileName){
    try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,fileName)) {
      method().importData(fileName,true,true);
      handle.completeLog();
    }
  }

  @Override
  public String[][] getModelData(boolean includeHeaders) {
    // Defaults to automatic number notation and rectangular notation for complex values.
    return getModelData(includeHeaders, TableBaseFeature.Notation.AUTO, TableBaseFeature.ComplexNotation.RECTANGULAR);
  }

  @Override
  public void ensureUpdated(boolean updateDataOnly) {
    try (ModelDbUtil.EventQueueHandler handle = new ModelDbUtil.EventQueueHandler(node)) {
      method().ensureUpdated(updateDataOnly);
    }
}

  @Override
  protected IOperation createOperation() {
    IOperation op = OperationManager.create(OperationType.TABLE,getOperationID());
    // The new operation is stored on this feature first, then initialized with this feature, its
    // parent feature and -1.
    setOperation(op);
    ((ITableOperation)op).initialize(this,OperationIDUtil.getParentFeature(this,null),-1);
    return op;
  }

  @Override
  protected PropFeatureListDb getFeatureListDb() {
    // Gets the child node named "feature" of type TableFeatureList, creating it if needed, and
    // casts its entity to the list type.
    return (PropFeatureListDb) getOrCreateChild("feature","TableFeatureList");
  }

  @Override
  protected String docMarkerText() {
    // Marker built from the operation ID, for example ID "tbl1" gives "table_tbl1".
    return "table_"+getOperationID();
  }

  @Override
  public void loadFile(String fileName){
    try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, fileName)){
      // Both loadFile overloads log their arguments and complete the log only after the method
      // object has loaded the file.
      method().loadFile(fileName);
      handle.completeLog();
    }
  }

  @Override
  public void loadFile(String fileName, String sheetName, String range){
    try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, fileName, sheetName, range)){
      method().loadFile(fileName, sheetName, range);
      handle.completeLog();
    }
  }

  @Override
  public IApiMigrator.ModelFeature getFeatureType() {
    // Reports this feature as IApiMigrator.ModelFeature.I.
    return IApiMigrator.ModelFeature.I;
  }
}
