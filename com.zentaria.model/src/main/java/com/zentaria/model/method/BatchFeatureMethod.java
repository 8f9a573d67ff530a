/*
 * Provides the behaviour of a batch feature entity: its label, study link, attachment state, a
 * table of external process data, reset from a source model, event routing and the run entry
 * points. Most run and event work goes to the IBatchOperation that createOperation stores on the
 * entity and that getOperationInstance returns; postCreateInit, addEventHandlers, doHandleEvent
 * and the run methods cast that instance. Nested batch features share state through the outermost
 * enclosing batch feature: doIsAttached reads its flag and the touch event touches it. doRun,
 * doContinueRun and doGetInitialValue wrap execution in one run-counter, dirty-change and recovery
 * bracket that is undone in finally.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchFeatureList;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.properties.StudyStepProperties;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Locale;

public class BatchFeatureMethod extends PropFeatureMethod {
  /**
   * Localized once at class load and returned as is by doGetColumnHeaders; its length, eight here,
   * is the width that doGetTableRow and doGetModelData pad rows to, and "Parameter_units" sits at
   * index 5.
   */
  private static final String[] columnHeaders = { 
    FlLocale.getString("Name", true),
    FlLocale.getString("Progress", true), 
    FlLocale.getString("Status", true),
    FlLocale.getString("Parameter_names", true),
    FlLocale.getString("Parameter_values", true),
    FlLocale.getString("Parameter_units", true),
    FlLocale.getString("Filename", true), 
    FlLocale.getString("Host", true) };

  public BatchFeatureMethod(final PrimitiveModelEntity pme) {
    super(pme);
  }
  
  @Override
  public BatchFeature getMe() {
    return (BatchFeature) getEntity();
  }
  
  @Override
  protected boolean allowsEmptyLabel() {
    // Only the eight sequence-style operation IDs below allow an empty label; for them label()
    // falls back to a reference-based name when the entity name is empty.
    String type = getMe().getOperation().getID();
    if ("Solutionseq".equals(type) || "Meshseq".equals(type) || "Geomseq".equals(type) || 
        "Postseq".equals(type) || "Numericalseq".equals(type) ||
        "Evalnumericalseq".equals(type) || "Exportseq".equals(type) || 
        "Jobseq".equals(type)) {
      return true;
    } else {
      return false;
    }
  }
  
  public void detach() {
    // doIsAttached reads the flag of the outermost batch feature, so on a nested feature this flag
    // does not change the reported attachment.
    getMe().setAttachedFlag(false);
  }
  
  public void attach(final String tag) {
    // The flag is set before the study named by tag is linked.
    getMe().setAttachedFlag(true);
    getMe().study(tag);
  }

  public void study(final String ciId) {
    // Resolves the tag through the model's study lookup and stores the result as this feature's
    // study feature.
    getMe().setStudyFeature(getModel().study(ciId));
  }

  public String doStudy() {
    Study stud = getMe().getStudyFeature();
    // Returns an empty string rather than null when no study is linked.
    return stud != null ? stud.tag() : "";
  }
  
  /**
   * Assigns a default study only to a top-level batch feature (its container's container is a
   * BatchList) that has none yet; an existing study is kept, and nothing is set when the model has
   * no studies.
   */
  public void doReinitializeThis(final boolean keepSolution, final ReInitInfo reinitInfo) {
    // The first study feature will be picked as the default study in batch
    if (getMe().getStudyFeature() == null && getMe().getContainer() != null 
        && getMe().getContainer().getContainer() instanceof BatchList) {
      String[] studTags = getModel().study().tags();
      if (studTags.length > 0) {
        getMe().setStudyFeature(getModel().study(studTags[0]));        
      }
    }    
  }

  public boolean doIsAttached() {
    // The attached flag is kept on the outermost batch feature
    PrimitiveModelEntity pme = getMe();
    // Climbs two container levels at a time (feature list, then owning feature) while the owner is
    // a BatchFeature, stopping at the top-level batch feature.
    while (pme.getContainer() != null && pme.getContainer().getContainer() instanceof BatchFeature) {
      pme = pme.getContainer().getContainer();
    }
    return ((BatchFeature) pme).isAttachedFlag();
  }

  public BatchFeature doFeature(String tag) {
    // Looks the child up by tag restricted to the "batch_feature" type and casts the result.
    return (BatchFeature) getMe().getFeature().findObject(tag, "batch_feature");
  }

  public String[] doGetColumnHeaders() {
    return columnHeaders;
  }

  public String[] doGetTableRow(int row) {
    // Locks on the entity so the row is read under the same monitor as doGetModelData.
    synchronized (getMe()) {
      // A short row is padded with empty strings to the header count; for example a 6-cell row
      // gets two "" cells to reach 8. Rows already as wide or wider go through FlStringUtil.copy
      // with their length unchanged.
      if (getMe().getExternalProcessData()[row].length < doGetColumnHeaders().length) {
        String[][] epd = getMe().getExternalProcessData();        
        return FlStringUtil.concatArrays(epd[row],
                                         FlStringUtil.array(doGetColumnHeaders().length - epd[row].length, ""));
      } else {
        return FlStringUtil.copy(getMe().getExternalProcessData()[row]);
      }
    }
  }

  public String[][] doGetModelData() {
    synchronized (getMe()) {
      // Null data, empty data, or a first row that already has every column is returned through
      // copy unchanged; only the width of row 0 decides this for all rows.
      if (getMe().getExternalProcessData() == null || getMe().getExternalProcessData().length <= 0 
          || getMe().getExternalProcessData()[0].length >= doGetColumnHeaders().length) {
        return FlStringUtil.copy(getMe().getExternalProcessData());
      } else {
        String[][] epd = getMe().getExternalProcessData();
        String[][] ret = new String[epd.length][doGetColumnHeaders().length];
        // Position of the units column, 5 with the current headers.
        int index = FlStringUtil.indexOf(doGetColumnHeaders(), 
                                         FlLocale.getString("Parameter_units", true));
        for (int i = 0; i < epd.length; i++) {
          // Units for row i come from the i-th child of the "daDef" sub-feature; without such a
          // child the array stays empty and joins to an empty string.
          String[] pUnits = new String[0];
          if (FlStringUtil.contains(getMe().feature().tags(), "daDef")) {
            BatchFeatureList daDef = getMe().feature("daDef").feature();
            if (daDef.size() > i) {
              pUnits = ((PropFeature) daDef.get(i))
                  .getStringArray(StudyStepProperties.StudyExtensionsProps.punit.name());
            }
          }
          // Empty units become "1" before joining, so {"m", "", "s"} joins to "m, 1, s".
          for (int j = 0; j < pUnits.length; j++) {
            if (pUnits[j].isEmpty()) {
              pUnits[j] = "1";
            }
          }
          String newEpd = FlStringUtil.delimitedString(pUnits, ", ");
          // When the stored units cell differs from the computed string, the string is inserted at
          // index and later cells shift right; otherwise the row is only padded.
          if (!epd[i][index].equals(newEpd)) {
            String[] row = new String[ret[i].length];
            int j;
            // Cells before the units column are copied as they are.
            for (j = 0; j < index; j++) {
              row[j] = epd[i][j];
            }
            row[index] = newEpd;
            // Cells after the inserted column take epd[i][j - 1]; for a 7-cell row and index 5,
            // cell 6 becomes old cell 5 and cell 7 becomes old cell 6.
            for (j = index + 1; j <= epd[i].length && j < row.length; j++) {
              row[j] = epd[i][j - 1];
            }
            // Fills whatever lies past the shifted data with ""; for a 5-cell row cells 0 to 4 are
            // kept, cell 5 gets the units and cells 6 and 7 are empty, while a 7-cell row fills
            // nothing here.
            for (j = epd[i].length + 1; j < row.length; j++) {
              row[j] = "";
            }
            ret[i] = row;
          } else {
            // Units match, so the row is just padded with "" to the header count.
            ret[i] = FlStringUtil.concatArrays(epd[i],
                                               FlStringUtil.array(ret[i].length - epd[i].length, ""));
          }
        }
        return ret;
      }
    }
  }
  
  public IOperation createOperation() {
    // The operation is stored on the entity before initialize receives the entity; the cast needs
    // BATCH operations to implement IBatchOperation.
    IOperation op = OperationManager.create(OperationType.BATCH, getOperationId());
    getMe().setOperation(op);
    ((IBatchOperation) op).initialize(getMe());
    return op;
  }
  
  @Override
  public void appendToBatchKey(StringBuilder key) {
    // nothing to append
  }
  
  public String doDocMarker() {
    // Builds "batch_" plus the ID lowercased with the English locale, so "Parametric" gives
    // "batch_parametric" whatever the default locale is.
    return new StringBuilder("batch_").append(getOperationId().toLowerCase(Locale.ENGLISH)).toString();
  }
  
  @Override
  public boolean docMarkerToLowercase() {
    return true;
  }
  
  public void postCreateInit() {
    ((IBatchOperation) getOperationInstance()).postCreateInit(getMe());
  }

  public void addEventHandlers() {
    // Registers this feature for its own "batchfeature_touch" property events, then lets the
    // operation add its handlers to the same wrapper; doHandleEvent routes both kinds.
    final EventManagerWrapper ev = new EventManagerWrapper(getModel());
    ev.addPropertyEventHandler(getMe(), "batchfeature_touch", getMe(),
                               MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
    ((IBatchOperation) getOperationInstance()).addEventHandlers(ev, getMe());
  }

  public int doGetNRows() {
    return 0;
  }

  public void doHandleEvent(final EventWrapper ew) {
    // Touch events touch the outermost batch feature; other property events and model entity or
    // entity list events go to the operation, and any other event is ignored.
    if (ew.isPropertyEvent()) {
      if ("batchfeature_touch".equals(ew.getTag())) {
        // Touch the outermost enclosing batch feature
        PrimitiveModelEntity pme = getMe();
        // Climbs the same container chain as doIsAttached, so the touch lands on the top-level
        // batch feature.
        while (pme != null && ((ModelEntity) pme).getContainer() != null 
               && ((ModelEntity) pme).getContainer().getContainer() != null 
               && ((ModelEntity) pme).getContainer().getContainer() instanceof BatchFeature) {
          pme = ((ModelEntity) pme).getContainer().getContainer();
        }
        ((BatchFeature) pme).touch();
      } else {
        ((IBatchOperation) getOperationInstance()).handleEvent(ew, getMe());
      }
    } else if (com.zentaria.model.util.EventWrapper.ModelEntityListEventTypes.contains(ew.getEventType()) || 
               com.zentaria.model.util.EventWrapper.ModelEntityEventTypes.contains(ew.getEventType())) {
      ((IBatchOperation) getOperationInstance()).handleEvent(ew, getMe());
    }
  }
  
  @Override
  public void createReset(PropFeature source, boolean reInit, boolean keepSolution, boolean cleanup) {
    // After the inherited reset, child features are reset from the source's children only when the
    // operation allows sub-operations.
    super.createReset(source, reInit, keepSolution, cleanup);
    if (getOperationInstance().getAllowedSubOperations().length > 0) {
      getMe().getFeature().createReset(source.getFeature(), source, reInit);
    }
    if (!reInit) {
      boolean attachedParametric = false;
      // A Parametric feature counts as attached when an active Optimization batch feature lists a
      // feature with this tag in its "parametricjobs" references; an attached sweep does not log
      // its own run.
      if ("Parametric".equals(getOperationInstance().getID())) {
        for (String tag : getModel().batch().tags()) {
          BatchFeature bf = getModel().batch(tag);
          if (bf.getOperation().getID().equals("Optimization") && bf.isActive()) {
            for (ModelEntity opt : bf.getReferenceArray("parametricjobs")) {
              if (((BatchFeature) opt).tag().equals(getMe().getTag())) {
                attachedParametric = true;
                break;
              }
            }
          }
        }
      }
      // Seven operation IDs qualify; for them a "run" call on the source is recorded in the source
      // model's history.
      if ("Batch".equals(getOperationInstance().getID()) || 
          "Cluster".equals(getOperationInstance().getID()) ||
          "FunctionSweep".equals(getOperationInstance().getID()) || 
          "MaterialSweep".equals(getOperationInstance().getID()) ||
          "DesignofExperiments".equals(getOperationInstance().getID()) || 
          ("Parametric".equals(getOperationInstance().getID()) && !attachedParametric) || 
          "Optimization".equals(getOperationInstance().getID())) {
        // An Optimization first resets each referenced parametric job in this model from the
        // same-tag batch feature of the source model, skipping tags the source lacks.
        if ("Optimization".equals(getOperationInstance().getID())
            && !getMe().getReferenceArray("parametricjobs").isEmpty()) {
          for (ModelEntity piParamJob : getMe().getReferenceArray("parametricjobs")) {
            String sweep = ((BatchFeature) piParamJob).tag();
            if (FlStringUtil.contains(((PrimitiveModelEntity) source).getModel().batch().tags(), sweep)) {
              getModel().batch(sweep).createReset(((PrimitiveModelEntity) source).getModel().batch(sweep), reInit);
            }
          }
        }
        History h = ((PrimitiveModelEntity) source).getModel().hist();
        Study sf = ((BatchFeature) source).getStudyFeature();
        // The source's study tag is synced to its own study feature only when that study still
        // exists in the source model, and the source is attached only if this feature reports
        // attached.
        if (sf != null && FlStringUtil.contains(
                                                ((PrimitiveModelEntity) source).getModel().study().tags(), 
                                                sf.tag())) {
          if (!sf.tag().equals(((BatchFeature) source).study())) {
            ((BatchFeature) source).study(sf.tag());            
          }
          if (getMe().isAttached()) {
            ((BatchFeature) source).attach(sf.tag());
          }
        }
        // Logged last, after the study and attachment of the source are set.
        h.log(new MethodCall((PrimitiveModelEntity) source, "run", new Object[0]));
      }
    }
  }
  
  @Override
  public String label() {
    // Uses the entity name, except that a sequence type with an empty name and a "seq" value gets
    // the unique reference-based name.
    String ret = getMe().getEntityName();
    if (allowsEmptyLabel() && "".equals(ret) && getMe().hasPropValue("seq")) {
      ret = getUniqueReferenceBasedName();
    }
    return ret;
  }

  public String doGetReferenceBasedName() {
    // Returns null when the name is not empty, "seq" has no value, or the type and seq value match
    // no case below; for example Solutionseq with seq "all" and a psol labelled X gives the
    // localized All_solutions text, then ", X".
    if ("".equals(getMe().getEntityName())) {
      if (getMe().hasPropValue("seq")) {
        ModelEntity me = getMe().getPropertyReference("seq");
        String type = getMe().getOperation().getID();
        if ("Solutionseq".equals(type)) {
          String reference = "";
          if (me != null) {
            reference = me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            reference = FlLocale.getString("All_solutions", true);
          }
          ModelEntity pSol = getMe().getPropertyReference("psol");
          if (pSol != null) {
            reference += ", " + pSol.label();
          }
          return reference;
        } else if ("Numericalseq".equals(type)) {
          String reference = "";
          if (me != null) {
            reference = me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            reference = FlLocale.getString("All_derived_values", true);
          }
          ModelEntity table = getMe().getPropertyReference("table");
          if (table != null) {
            reference += ", " + table.label();
          }
          return reference;
        } else if ("Evalnumericalseq".equals(type)) {
          // The prefix is always present, so this type returns at least "Evaluate: " even when seq
          // matches no case.
          String reference = FlLocale.getString("Evaluate", true) + ": ";
          if (me != null) {
            reference += me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            reference += FlLocale.getString("All_derived_values", true);
          } else if ("manual".equals(getMigratedString("seq"))) {
            // A "manual" choice reads Manual when at least one entry is in "seqs", otherwise
            // No_derived_values.
            if (getMe().getStringArray("seqs").length > 0) {
              reference += FlLocale.getString("Manual", true);
            } else {
              reference += FlLocale.getString("No_derived_values", true);
            }
          }
          return reference;
        } else if ("Meshseq".equals(type)) {
          if (me != null) {
            return me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            return FlLocale.getString("All_meshes", true);
          }
        } else if ("Geomseq".equals(type)) {
          if (me != null) {
            return me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            return FlLocale.getString("All_geometries", true);
          }
        } else if ("Postseq".equals(type)) {
          if (me != null) {
            return me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            return FlLocale.getString("All_plot_groups", true);
          }
        } else if ("Exportseq".equals(type)) {
          if (me != null) {
            return me.label();
          } else if ("all".equals(getMigratedString("seq"))) {
            return FlLocale.getString("Export_all_to_file", true);
          }
        } else if ("Jobseq".equals(type)) {
          if (me != null) {
            // Jobseq tests for "none" instead of "all".
            return me.label();
          } else if ("none".equals(getMigratedString("seq"))) {
            return FlLocale.getString("No_jobs");
          }
        }
      }
    }
    return null;
  }

  public boolean doIsBuilt() {
    // Built means the status is declared at or before WARNING, so this depends on the order of
    // FEATURE_STATUS.
    if (getMe().getStatus().ordinal() <= FEATURE_STATUS.WARNING.ordinal()) {
      return true;
    } else {
      return false;
    }
  }
  
  public void doRun() {
    // keep records whether the state key had already changed; the key is saved afterwards only if
    // it had not, so a pending change made before the run stays marked.
    boolean keep = getMe().isStateKeyChanged();
    getModel().enableDirtyChanges();
    // Counter increment, dirty-change enabling and recovery protection are each undone in finally,
    // even when execute throws.
    getModel().increaseRunCounter();
    ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), true);
    try {
      ((IBatchOperation) getOperationInstance()).execute(getMe());
    } finally {
      getModel().decreaseRunCounter();
      getModel().updateDirtyChanges();
      ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), false);
      if (!keep) {
        getMe().saveStateKey();
      }
    }
  }
  
  public void doContinueRun() {
    // Same bracket as doRun; the continue flag is set only for a feature that is not built and is
    // cleared in finally.
    boolean keep = getMe().isStateKeyChanged();
    getModel().increaseRunCounter();
    getModel().enableDirtyChanges();
    ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), true);
    try {
      // A built feature is executed as a normal run.
      if (!getMe().isBuilt()) {
        ((IBatchOperation) getOperationInstance()).setContinue(true);
      }
      ((IBatchOperation) getOperationInstance()).execute(getMe());
    } finally {
      ((IBatchOperation) getOperationInstance()).setContinue(false);
      getModel().decreaseRunCounter();
      getModel().updateDirtyChanges();
      ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), false);
      if (!keep) {
        getMe().saveStateKey();
      }
    }
  }
  
  public void doGetInitialValue() {
    // Same bracket as doRun, with the initial-value flag set only for a feature that is not built
    // and cleared in finally.
    boolean keep = getMe().isStateKeyChanged();
    getModel().increaseRunCounter();
    getModel().enableDirtyChanges();
    ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), true);
    try {
      if (!getMe().isBuilt()) {
        ((IBatchOperation) getOperationInstance()).setGetInitialValue(true);
      }
      ((IBatchOperation) getOperationInstance()).execute(getMe());
    } finally {
      ((IBatchOperation) getOperationInstance()).setGetInitialValue(false);
      getModel().decreaseRunCounter();
      getModel().updateDirtyChanges();
      ModelInternalUtil.preventRecoveryDeleteOnShutdown(getModel(), false);
      if (!keep) {
        getMe().saveStateKey();
      }
    }
  }
  
  public void disposeEventHandlers() {
    // getOperationNoCreate avoids creating an operation only to dispose it; nothing is done when
    // none exists.
    IBatchOperation bo = (IBatchOperation) getMe().getOperationNoCreate();
    if (bo != null) {
      bo.disposeEventHandlers();
    }
  }
}
