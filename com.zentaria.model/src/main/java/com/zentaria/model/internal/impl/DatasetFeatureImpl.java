/*
 * Implements a dataset feature whose solution queries, preview plotting and deformed-configuration
 * creation are all delegated to an IDatasetOperation built for its operation ID. Public entry
 * points such as feature(tag), run() and createDeformedConfig check the ClientManager first. When
 * one exists and this entity is not writable, the work runs inside a transactional modify call on
 * the model copy, and a MethodCall is logged to the model history when logging is on. Otherwise
 * the same private helper runs directly on this object. Key strings are built by the superclass
 * and extended with the operation's key tag.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.DatasetFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CsAbstractPlugin;

import org.eclipse.emf.ecore.EClass;

public class DatasetFeatureImpl extends ResultBaseFeatureImpl implements DatasetFeature {
   protected DatasetFeatureImpl() {
   }

   @Override
   protected IOperation createOperation() {
      // The operation is stored on this feature before initialize receives it. Every fetch helper
      // below casts getOperation() to IDatasetOperation, so they all rely on this method having
      // created a DATASET-type operation.
      IOperation operation = OperationManager.create(OperationType.DATASET, this.getOperationID());
      this.setOperation(operation);
      ((IDatasetOperation)operation).initialize(this);
      return operation;
   }

   /**
    * Prepares the reset copy: probetag is carried over unless it reads "none". Then exactly one
    * branch picks what else to copy, based on the operation ID: Solution copies solution and geom,
    * Mesh copies mesh, and any other ID copies data if that property exists.
    */
   public void createReset(PropFeature reset) {
      if (this.hasProperty("probetag") && !"none".equals(this.getString("probetag"))) {
         ((DatasetFeature)reset).set("probetag", this.getString("probetag"));
      }

      if (DatasetOperationID.SOLUTION.toString().equals(this.getOperationID())) {
         this.copyProperty(reset, "solution");
         this.copyProperty(reset, "geom");
      } else if (DatasetOperationID.MESH.toString().equals(this.getOperationID())) {
         this.copyProperty(reset, "mesh");
      } else if (this.hasProperty("data")) {
         this.copyProperty(reset, "data");
      }

   }

   /**
    * Writes to the reset feature only when this feature has the property, its value is non-null
    * and it differs from the reset's current value, so equal values cause no set call.
    */
   private void copyProperty(PropFeature reset, String property) {
      if (this.hasProperty(property)) {
         String value = this.getString(property);
         if (value != null && !value.equals(reset.getString(property))) {
            reset.set(property, value);
         }
      }
   }

   @Override
   protected EClass eStaticClass() {
      return ModelPackage.Literals.DATASET_FEATURE;
   }

   public boolean isShowSelection() {
      return (Boolean)this.eGet(ModelPackage.Literals.DATASET_FEATURE__SHOW_SELECTION, true);
   }

   public void setShowSelection(boolean newBooleanObject) {
      this.eSet(ModelPackage.Literals.DATASET_FEATURE__SHOW_SELECTION, newBooleanObject);
   }

   @Override
   public DatasetFeatureList feature() {
      return this.collectChoiceDependents();
   }

   /**
    * Looks up a child dataset feature by tag through findFeature with type "dataset_feature".
    * Inside a transaction the lookup runs on the model copy, and the logged call records both the
    * tag and the returned reference.
    */
   public DatasetFeature feature(final String tag) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this) ? (DatasetFeature)clientManager.modify(this, new ClientManager.TransactionalOperation<DatasetFeatureImpl>() {
         public Object execute(DatasetFeatureImpl model) {
            History hist = model.getModel().hist();
            MethodCall mc = null;
            if (hist.shouldLog()) {
               mc = new MethodCall(DatasetFeatureImpl.this, "feature", tag);
            }

            // The lookup happens between the two shouldLog checks, so the recorded call can carry
            // its return value.
            DatasetFeature reference = model.getReferenceList(tag);
            if (hist.shouldLog()) {
               mc.setReturn(reference);
               ((HistoryImpl)hist).log(mc);
            }

            return reference;
         }
      }) : this.getReferenceList(tag));
   }

   public boolean hasOuterSolnum() {
      return this.fetchOuterSolnum();
   }

   public SOL_ANALYSIS_TYPES getAnalysisType() {
      return this.fetchAnalysisType();
   }

   public String getSolEigenfreqDescr(int n) {
      return this.newApi(n);
   }

   public String[] getSolEigenfreqTransform(int n) {
      return this.loadEigenfreqTransform(n);
   }

   public String[] getSolPNames(int n) {
      return this.fetchPNames(n);
   }

   public String getSolTimeDescr(int n) {
      return this.fetchTimeDescr(n);
   }

   public String[] getSolnumDescriptions(int n) {
      return this.fetchSolnumDescriptions(n);
   }

   /**
    * Returns "" when the operation has no solution info for solnum; the sibling helpers fall back
    * to an empty array, null or "Time" instead.
    */
   private String newApi(int solnum) {
      SolutionNative sol = this.fetchSolutionInfo(solnum);
      if (sol == null) {
         return "";
      } else {
         return sol.getEigenFreqDescr();
      }
   }

   private String[] loadEigenfreqTransform(int solnum) {
      SolutionNative sol = this.fetchSolutionInfo(solnum);
      if (sol == null) {
         return new String[0];
      } else {
         return sol.getTransform();
      }
   }

   private boolean fetchOuterSolnum() {
      return ((IDatasetOperation)this.getOperation()).hasOuterSolnum();
   }

   private SOL_ANALYSIS_TYPES fetchAnalysisType() {
      // Maps the operation's analysis-type enum onto SOL_ANALYSIS_TYPES by constant name;
      // Enum.valueOf throws IllegalArgumentException if no constant of the same name exists.
      return SOL_ANALYSIS_TYPES.valueOf(((IDatasetOperation)this.getOperation()).getAnalysisType().name());
   }

   private String[] fetchPNames(int solnum) {
      SolutionNative sol = this.fetchSolutionInfo(solnum);
      if (sol == null) {
         return null;
      } else {
         return sol.getPName();
      }
   }

   private String fetchTimeDescr(int solnum) {
      SolutionNative sol = this.fetchSolutionInfo(solnum);
      if (sol == null) {
         return "Time";
      } else {
         return sol.getTDescr();
      }
   }

   private String[] fetchSolnumDescriptions(int solnum) {
      return ((IDatasetOperation)this.getOperation()).getSolnumDescriptions(solnum);
   }

   private SolutionNative fetchSolutionInfo(int solnum) {
      return ((IDatasetOperation)this.getOperation()).getSolutionInfo(solnum);
   }

   /**
    * Runs the preview in currentTag, going through a logged transaction when the entity is not
    * writable here.
    */
   public void run() {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      if (clientManager != null && !clientManager.isWritable(this)) {
         clientManager.modify(this, new ClientManager.TransactionalOperation<DatasetFeatureImpl>() {
            public Object execute(DatasetFeatureImpl model) {
               History hist = model.getModel().hist();
               MethodCall mc = null;
               if (hist.shouldLog()) {
                  mc = new MethodCall(DatasetFeatureImpl.this, "run");
               }

               model.currentTag();
               if (hist.shouldLog()) {
                  ((HistoryImpl)hist).log(mc);
               }

               return null;
            }
         });
      } else {
         this.currentTag();
      }

   }

   public double[] getSolTListReal(int solnum) {
      return this.fetchTListReal(solnum);
   }

   public double[] getSolTListImag(int solnum) {
      return this.fetchTListImag(solnum);
   }

   /**
    * A failed model validation is only logged as a warning, and only when the cs.validate system
    * property is set; the deformation still proceeds.
    */
   public void createDeformedConfig(final String deformX, final String deformY) {
      final ClientManager manager = ClientServerUtil.getClientManager();
      if (System.getProperty("cs.validate") != null && !ModelValidator.isValid(this.getModel())) {
         CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in DatasetFeature.createDeformedConfig()");
      }

      // Three paths: inside a transaction (server job if connected, else local); a direct server
      // job when connected and writable; a local operation call otherwise, which also covers a
      // missing manager.
      if (manager != null && !manager.isWritable(this)) {
         manager.modify(this, new ClientManager.TransactionalOperation<DatasetFeatureImpl>() {
            public Object execute(DatasetFeatureImpl model) {
               History hist = model.getModel().hist();
               MethodCall mc = null;
               if (hist.shouldLog()) {
                  mc = new MethodCall(DatasetFeatureImpl.this, "createDeformedConfig", deformX, deformY);
               }

               if (manager.isConnected()) {
                  // The argument array holds null, two ModelPackage string types, then the two
                  // deformation expressions, exactly as in the non-transactional server path
                  // below.
                  manager.runServerJob(DatasetFeatureImpl.this, "createDeformedConfig", new Object[]{null, ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), deformX, deformY});
               } else {
                  model.deformConfigLocal(deformX, deformY);
               }

               if (hist.shouldLog()) {
                  ((HistoryImpl)hist).log(mc);
               }

               return null;
            }
         });
      } else if (manager != null && manager.isConnected()) {
         manager.runServerJob(this, "createDeformedConfig", new Object[]{null, ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getString(), deformX, deformY});
      } else {
         this.deformConfigLocal(deformX, deformY);
      }

   }

   /**
    * Returns the operation's evaluation expression for tag through hasPropertyDefined.
    */
   public String getEvalExpression(String tag) {
      return this.hasPropertyDefined(tag);
   }

   String hasPropertyDefined(String tag) {
      return ((IDatasetOperation)this.getOperation()).getEvalExpression(tag);
   }

   private void deformConfigLocal(String deformX, String deformY) {
      ((IDatasetOperation)this.getOperation()).createDeformedConfig(deformX, deformY);
   }

   private double[] fetchTListReal(int solnum) {
      return ((IDatasetOperation)this.getOperation()).getSolTListReal(solnum);
   }

   private double[] fetchTListImag(int solnum) {
      return ((IDatasetOperation)this.getOperation()).getSolTListImag(solnum);
   }

   // Renders a preview through a temporary plot group that is removed again afterwards.
   void currentTag() {
      Model model = this.getModel();
      // The tag is computed before the try so that the finally block can look up and remove the
      // group by the same tag.
      String resultTag = model.result().getFeature().uniquetag("previewpg");

      try {
         // History is turned off so that the preview steps are not recorded; finally turns it back
         // on even when a step throws.
         model.hist().disable();
         IDatasetOperation operation = (IDatasetOperation)this.getOperation();
         int sdim = operation.getSDim();
         int dataSdim = operation.getSourceSDim();
         // A preview is built only for a spatial dimension of at least 1 or a source dimension of
         // at least 2; for example, sdim 0 with source 1 creates nothing.
         if (sdim >= 1 || dataSdim >= 2) {
            int plotSdim = sdim;
            // When the source dimension is larger, the plot group uses it and points at this
            // feature's "data" dataset. For example, sdim 1 and dataSdim 3 give a 3D group with
            // edges on. With sdim 2 and dataSdim 2 the else branch is taken: data is "none" and
            // edges are off.
            if (dataSdim > sdim) {
               plotSdim = dataSdim;
               String name = this.getString("data");
               model.result().create(resultTag, dataSdim);
               model.result(resultTag).set("data", name);
               if (plotSdim > 1) {
                  model.result(resultTag).set("edges", "on");
               }
            } else {
               model.result().create(resultTag, sdim);
               model.result(resultTag).set("data", "none");
               if (sdim > 1) {
                  model.result(resultTag).set("edges", "off");
               }
            }

            model.result(resultTag).set("titletype", "none");
            ((IPostOperation)model.result(resultTag).getOperation()).plotPreview(this);
            // With no plot type for plotSdim, no preview plot is created or run, but the empty
            // group is still removed in finally.
            if (operation.getPlotType(plotSdim) != null) {
               operation.createPreviewPlot(model.result(resultTag));
               model.result(resultTag).run();
            }
         }
      } finally {
         // The index check is needed because the group may never have been created, either when
         // the dimension test fails or when create throws.
         if (model.result().getFeature().index(resultTag) >= 0) {
            model.result().getFeature().remove(resultTag);
         }

         model.hist().enable();
      }

   }

   DatasetFeatureList collectChoiceDependents() {
      return (DatasetFeatureList)this.getFeature();
   }

   /**
    * Resolves a child feature by tag, restricted to type "dataset_feature"; feature(tag) uses this
    * for its lookup.
    */
   DatasetFeature getReferenceList(String tag) {
      return (DatasetFeature)this.findFeature(tag, "dataset_feature");
   }

   protected PropFeatureList createFeatureList() {
      return ModelFactory.eINSTANCE.createDatasetFeatureList();
   }

   @Override
   public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
      return ((IDatasetOperation)this.getOperation()).getSelectionFilter(this);
   }

   /**
    * Builds the scope key: the superclass key, then "&" plus the referenced dataset's key when
    * "data" exists, is not "none" and resolves, then the operation's key tag. For example, base
    * "a", data key "b" and tag "t" give "a&bt".
    */
   public String shortXmeshScopeDot() {
      String shortScopeName = super.shortXmeshScopeDot();
      if (this.hasProperty("data")) {
         DatasetFeature dataref = null;
         if (!"none".equals(this.getString("data"))) {
            dataref = (DatasetFeature)this.getReference("data");
         }

         if (dataref != null) {
            shortScopeName = shortScopeName + "&" + dataref.generateKey();
         }
      }

      shortScopeName = shortScopeName + ((IDatasetOperation)this.getOperation()).generateKeyTag();
      return shortScopeName;
   }

   @Override
   String buildKey(String[] keys) {
      String generatedName = super.buildKey(keys);
      // Appends the same operation key tag as shortXmeshScopeDot, so both key forms end alike.
      generatedName = generatedName + ((IDatasetOperation)this.getOperation()).generateKeyTag();
      return generatedName;
   }

   @Override
   public void doCreateDuplicate(ModelEntity duplicate) {
      // The superclass duplicates first; the showSelection flag is then copied separately onto the
      // duplicate.
      super.doCreateDuplicate(duplicate);
      ((DatasetFeatureImpl)duplicate).setShowSelection(this.isShowSelection());
   }

   @Override
   protected String getOwnModel() {
      // The own-model name is "dataset_" followed by the operation ID string.
      return "dataset_" + this.getOperationID();
   }

   @Override
   protected IApiMigrator.ModelFeature getModelFeatureType() {
      return IApiMigrator.ModelFeature.DATASET;
   }

   @Override
   PropFeatureList getXmeshScopeDot() {
      return this.collectChoiceDependents();
   }
}
