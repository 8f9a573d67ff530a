/*
 * Static helpers for physics interface code. They decide which study (analysis) types apply to an
 * interface, a multiphysics coupling or a frame, given the sequence of study steps. They also find
 * or create ODE entities that match a variable's value type and dependent-variable type, walk
 * physics feature hierarchies to initialize feature IDs, and check whether two fields are
 * compatible. The useAnalysis overloads each work out a default study ID and then pass it to
 * isAnalysisAllowed; findBestOde builds on useAnalysis, getRealValueType and
 * usingTimeDiscreteSolver. The only shared state is the SANITY_CHECK flag and the OUTPUT_FILE
 * path, both set once when the class loads and read by the multiphysics warning logging methods.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.analysis.SpecialAnalysisID;
import com.zentaria.model.dbimodel.DEPVAR_TYPE;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.GenericModelEntityList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MaterialModel;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyFeatureList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.dbimodel.physics.PhysicsField;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IModelEntity;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.MultiphysicsUtil;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyAnnotations;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApplAPIUtil {
   /**
    * Toggle logging of certain API calls to a text file
    */
   
    static public boolean SANITY_CHECK = "true".equals( System.getProperty("cs.applutil.sanitycheck", "false") );
   /**
    * Call-log key passed to FlLogger by the multiphysics warning methods; those call-log calls run
    * only when SANITY_CHECK is true.
    */
   final static public String logCallID = "multiphysics-calls";

   /**
    * Path of the sanity-check log file. It stays null when SANITY_CHECK is false, and it is reset
    * to null if building the path or writing the session header fails; logMultiphysicsWarnings
    * then passes that null to writeCallLog.
    */
   static public String OUTPUT_FILE;
   static {
      // Runs once at class load, so the system property must be set before the class is first
      // used. The file name joins the output root, the lower-cased architecture, the client type
      // (or "api" when none) and the current version with its dots turned into underscores.
      if (SANITY_CHECK) {
         try {
            String arch = SystemUtil.getArchName();
            String client = SystemUtil.getClientType();
            StringBuilder sb = new StringBuilder( SystemUtil.getOutputRootDir("api") ).append(File.separator).append("physics-api-logging").append("_").append(arch.toLowerCase(Locale.ENGLISH)).append("_");
            if (client != null) {
               sb.append(client.toLowerCase(Locale.ENGLISH));
            }
            else {
               sb.append("api");
            }
            sb.append("_").append(FlVersion.currentVersionString().replace(".", "_"));
            OUTPUT_FILE = sb.append(".log").toString();
            String timestamp = String.valueOf(TimeUtil.currentTimeMillis()) + " - " + TimeUtil.timestamp();
            // Writes one separator line holding epoch milliseconds and a readable timestamp,
            // marking the start of a new session in the log.
            FlFileUtil.writeLines( new File(OUTPUT_FILE), new String[]{"-------------------- New session (" + timestamp + ")-------------------------"} );
         }
         catch (Exception e) {
            // A failure only nulls the path and leaves SANITY_CHECK set, so the call-log methods
            // below still run.
            FlLogger.logException(e);
            OUTPUT_FILE = null;
         }
      }
   }

   /**
    * True for strings that start with '#' or contain a space or a comma: "#pg1" and "a,b" test
    * true, "pg1" tests false; a null string throws NullPointerException.
    */
   final static public Predicate<String> inValidPlotGroup = s -> s.startsWith("#") || s.contains(" ") || s.contains(",");

   public static boolean isHidden(PropertyAnnotations propAnnotations) {
      if (propAnnotations.isHidden())
         return true;
      // With no edit-field info, or no license list in it, the property is visible unless the
      // annotations already mark it hidden.
      PropAnnotationInfo.EditFieldInfo editFieldInfo = propAnnotations.getEditFieldInfo();
      if (editFieldInfo == null)
         return false;
      LicenseType[] licenseTypes = editFieldInfo.getLicenseTypes();
      if (licenseTypes==null)
         return false;
      // hidden when the license check result matches the "require all" flag
      boolean requireAll = editFieldInfo.isRequireAll();
      boolean allLicensesOk = LicenseCheck.hasLicenses(licenseTypes);
      // Worked cases: requireAll=false with missing licenses gives false==false, so hidden;
      // requireAll=false with licenses present gives false==true, so visible; requireAll=true with
      // all licenses present is hidden.
      if (requireAll==allLicensesOk)
         return true;
      return false;
   }

   /**
    * General check to see if the analysis is "allowed" in context of appl
    */
   public static boolean useAnalysis(IApplMode appl, StudyFeature step, ModelEntity criterionVariableSource, AnalysisID... criteria) {
      // The default study ID comes from the interface when one is given, else from the coupling. A
      // Frame source is decided directly by the step's operation, which needs a non-null step, and
      // any other source with no interface yields false.
      IAnalysisOperation stepOperation = null;
      String defaultAnalysisID = "";
      if (appl != null)
         defaultAnalysisID = ApplAPIUtil.getDefaultStudyType(appl);
      else if (criterionVariableSource instanceof MultiphysicsCoupling)
         defaultAnalysisID = ApplAPIUtil.getDefaultStudyType((MultiphysicsCoupling)criterionVariableSource);
      else if (criterionVariableSource instanceof Frame)
         return ((IAnalysisOperation)step.getOperation()).isValidType(criteria, criterionVariableSource);
      else
         return false;
      
      // With a step, the default is replaced by the nearest earlier active study step whose
      // operation contributes physics and is valid for the source's study types. For example, a
      // step at index 2 checks index 1 and then index 0, and the first match wins.
      if (step != null) {
         stepOperation = (IAnalysisOperation)step.getOperation();
         List<? extends PropFeature> studySteps = ((StudyFeatureList)step.getContainer()).getActiveList();
         // indexOf returns -1 if the step is not in the active list; the loop then never runs and
         // the default stays.
         int idx = studySteps.indexOf(step);
         AnalysisID[] validAnalysisIDs = null;
         if (criterionVariableSource instanceof MultiphysicsCoupling) {
            validAnalysisIDs = ((MultiphysicsCoupling)criterionVariableSource).getMultiphysicsCoupling().getValidAnalysisTypes();
         }
         else {
            // appl is non-null here, because a null appl with a non-coupling source has already
            // returned.
            validAnalysisIDs = appl.getValidAnalysisTypes();
         }
         for (int i = idx-1; i >= 0; i--) {
            IAnalysisOperation op = (IAnalysisOperation)studySteps.get(i).getOperation();
            if (op.contributesPhysics() && op.isValid(validAnalysisIDs, criterionVariableSource)) {
               defaultAnalysisID = op.getID();
               break;
            }
         }
      }

      // stepOperation is null when no step was given, so isAnalysisAllowed then relies only on the
      // default study ID.
      return isAnalysisAllowed(appl, criterionVariableSource, stepOperation, defaultAnalysisID, criteria);
   }

   public static boolean useAnalysis(IApplMode appl, ModelEntity criterionVariableSource, IAnalysisOperation stepOperation, AnalysisID... criteria) {
      // getDefaultStudyType throws if the interface lists no valid study types, so this overload
      // needs a non-null interface with at least one.
      return isAnalysisAllowed(appl, criterionVariableSource, stepOperation, getDefaultStudyType(appl), criteria);
   }
   
   public static boolean useAnalysis(MultiphysicsCoupling mpc, ModelEntity criterionVariableSource, IAnalysisOperation stepOperation, AnalysisID... criteria) {
      // A null interface is passed, so only the coupling's own study types and default are used.
      return isAnalysisAllowed(null, criterionVariableSource, stepOperation, getDefaultStudyType(mpc), criteria);
   }

   /**
    * Checks in order of priority: the interface's equation-form operation if it has one; otherwise
    * the step operation, when it is valid for the allowed types; otherwise a new analysis
    * operation created from the default ID.
    */
   private static boolean isAnalysisAllowed(IApplMode appl, ModelEntity criterionVariableSource, IAnalysisOperation stepOperation, String defaultAnalysisID, AnalysisID... analysisIDs) {
      AnalysisID[] validAnalysisTypes = null;
      if (appl != null)
         validAnalysisTypes = appl.getValidAnalysisTypes();
      if (criterionVariableSource instanceof MultiphysicsCoupling) {
         AnalysisID[] multiphysicsAnalysis = ((MultiphysicsCoupling)criterionVariableSource).getMultiphysicsCoupling().getValidAnalysisTypes();
         // With both an interface and a coupling the two type lists are combined; with only a
         // coupling its list is used alone; with neither, the list stays null.
         validAnalysisTypes = appl == null ? multiphysicsAnalysis : ArrayUtil.combine(validAnalysisTypes, multiphysicsAnalysis);
      }
      
      // First check appl override if it is present
      IAnalysisOperation equationFormOperation = appl != null ? appl.getEquationFormOperation() : null;
      if (equationFormOperation!=null) {
         if (!equationFormOperation.isValidType(analysisIDs, criterionVariableSource))
            return false;
      }
      else {
         // The step operation is consulted only when it is valid for the allowed types itself. A
         // step of a study type the source does not support falls through to the default study's
         // operation.
         if (stepOperation != null && stepOperation.isValid(validAnalysisTypes, criterionVariableSource)) {
            if (!stepOperation.isValid(analysisIDs, criterionVariableSource))
               return false;
         }
         else if (!((IAnalysisOperation)OperationManager.create(OperationType.ANALYSIS, defaultAnalysisID)).isValidType(analysisIDs, criterionVariableSource))
            return false;
      }
      // Reaching here means no check rejected the requested analysis IDs.
      return true;

   }

   /**
    * Returns the first valid study type whose license requirements are all met for the interface's
    * space dimension and axisymmetry. When none qualifies, the first listed type is returned
    * anyway.
    */
   public static String getDefaultStudyType(IApplMode appl) {
      AnalysisID[] validAnalysisTypes = appl.getValidAnalysisTypes();

      if (validAnalysisTypes.length == 0) {
         throw new PhysicsAPIException("The_interface_X_does_not_support_any_study_types#" + FlLocale.getString(appl.getDescr()));
      }
      for (AnalysisID id : validAnalysisTypes) {
         boolean licensesAvailable = true;
         for (LicenseType[] licenseType : appl.getLicenseRequirements(id, SDimType.settingsToType(appl.getNSDims(), appl.isAxisymmetric()))) {
            // Each entry is one group of licenses and every group must pass; an empty requirement
            // list counts as available.
            licensesAvailable &= LicenseCheck.hasLicenses(licenseType);
         }
         if (licensesAvailable) {
            return id.id();
         }
      }
      return validAnalysisTypes[0].id();
   }

   public static String getDefaultStudyType(MultiphysicsCoupling mpc) {
      // Unlike the interface version, licenses are not checked: the coupling's first valid type is
      // always taken, and an empty list throws.
      AnalysisID[] validAnalysisTypes = mpc.getMultiphysicsCoupling().getValidAnalysisTypes();

      if (validAnalysisTypes.length == 0) {
         throw new PhysicsAPIException("The_multiphysics_coupling_X_does_not_support_any_study_types#" + FlLocale.getString(mpc.getMultiphysicsCoupling().getDescr(mpc.getEdim())));
      }
      return validAnalysisTypes[0].id();
   }
   
   public static Ode findBestOde(String odeName, String derivedName, VariableInfo varInfo, StudyFeature std, ModelEntity parent) {
      // Looks in the containing physics for an ODE-collection field that accepts odeName as a
      // component name. If found, the ODE takes that field's name, is derived from the physics,
      // and may take its value type from the physics settings.
      Physics phys = MultiphysicsUtil.getContainingPhysics(parent);
      
      String fieldName = odeName;
      // Starting value type, taken from the variable info, used unless a matching field overrides
      // it.
      String valueType = varInfo.realValueType() ? "real" : "complex";
      ModelEntity source = parent;
      IApplField field = null;
      IApplMode appl = null;
      if (phys != null) {
         for (PhysicsField pf : phys.field()) {
            // checkCompNames returning null is taken as acceptance of the name by that field.
            if (pf.getField().isOdeCollection() && pf.getField().checkCompNames(new String[]{fieldName}, null, phys.getApp()) == null) {
               derivedName = pf.field();
               // A null result (no ShapeProperty, or index out of range) keeps the value type from
               // the variable info.
               Boolean realValueType = getRealValueType(std, pf, VariableInfo.xmesh(parent));
               if (realValueType != null)
                  valueType = realValueType ? "real" : "complex";

               // The ODE is derived from the containing physics
               source = phys;
               field = pf.getField();
               break;
            }
         }

         // appl stays null when there is no containing physics, so useAnalysis then decides from
         // parent as a coupling or a frame.
         appl = phys.getApp();
         
      }
      String scalingExpr = "";
      // The time-derivative multiplier, scoped to the source, is used only in frequency or eigen
      // studies. Otherwise the empty expression is kept, and existing ODEs must match that too.
      if (varInfo.useIOmega()) {
         if (useAnalysis(appl, std, source, ComAnalysisID.Frequency, ComAnalysisID.Eigenfrequency, ComAnalysisID.Eigenvalue))
            scalingExpr = ParseUtil.addScope( varInfo.timeDerivativeMultiplier(), source.scopeDot() );
      }

      Ode ode = null;
      DEPVAR_TYPE type = varInfo.depVarType();
      
      Model model = source.getModel();

      IVariableData varData = model.physics().getVarData();
      
      // Reuses an existing ODE derived from the same source whose tag starts with derivedName. For
      // a field-backed ODE the first such match is taken whatever its settings; otherwise value
      // type, dependent-variable type and multiplier must all match.
      for (Ode o : model.ode()) {
         if (source == o.getDerivedFrom() && o.tag().startsWith(derivedName)) {
            if (field!=null || (valueType.equals(o.valueType()) && o.getType() == type && scalingExpr.equals(o.timeDerivativeMultiplier()))) {
               ode = o;
               break;
            }
         }
      }
      
      if (ode==null) {
         // A tag clash gets a unique tag only for non-field ODEs; a field-backed ODE keeps the
         // field's name.
         if (field==null && model.ode().hasTag(derivedName))
            derivedName = model.ode().uniquetag(derivedName);
         
         ode = (Ode)model.ode().create(derivedName);
         ode.setDerivedFrom(source);

         // No time variables for time discrete studies
         if (usingTimeDiscreteSolver(std))
            ode.setCreateTimeVars(false);
         
         if (varInfo.useIOmega())
            ode.timeDerivativeMultiplier(scalingExpr);
         
         ode.valueType(valueType);
         ode.setType(type);
         // Clears the variable data's field names after a new ODE is added, as getNewODE also
         // does.
         varData.clearFieldNames();
      }

      // A reused field-backed ODE may still differ in value type or type. The exception then names
      // the field, the collection ID and each setting that differs.
      if (ode.valueType().equals(valueType) && ode.getType()==type)
         return ode;

      PhysicsAPIException physicsAPIException = new PhysicsAPIException("The_settings_for_the_states_are_incompatible_with_the_ODE_entity");
      physicsAPIException.addParameterPair("Field_name", fieldName);
      if (field != null) {
         physicsAPIException.addParameterPair("Ode_states_collection", field.getApplFieldID());
      }

      if (!ode.valueType().equals(valueType)) {
         physicsAPIException.addParameterPair("Value_type", valueType);
         physicsAPIException.addParameterPair("Value_type_x#ODE", ode.valueType());
      }
      if (ode.getType() != type) {
         physicsAPIException.addParameterPair("Type", type.toString());
         physicsAPIException.addParameterPair("Type_x#ODE", ode.getType().toString());
      }
      throw physicsAPIException;
   }

   public static Boolean getRealValueType(StudyFeature std, PhysicsField field, VariableInfo varInfo) {
      // Reads the per-field valueType array from the interface's ShapeProperty, indexed by the
      // field's position among the interface fields.
      if (field.getApplmode().prop().hasTag("ShapeProperty")) {
         String[] valueTypePerField = field.getApplmode().prop("ShapeProperty").getStringArray("valueType");
         int index = field.getApplmode().field().index(field.tag());
         if (index>=0 && index<valueTypePerField.length) {
         
            // "automatic" defers to the field's ignoreImaginaryPart; any other string counts as
            // real only if it equals "real".
            if ("automatic".equals(valueTypePerField[index]))
               return field.getField().ignoreImaginaryPart(std, field);
         
            return "real".equals(valueTypePerField[index]);
         }
      }
      return null;
   }
   
   public static boolean usingTimeDiscreteSolver(StudyFeature std) {
      // True only for a non-null study whose analysis ID is a special case of the time-discrete
      // ID.
      if (std!=null && ((IAnalysisOperation)std.getOperation()).getAnalysisID().isSpecialCaseOf(SpecialAnalysisID.TimeDiscrete.id()))
         return true;
      return false;
   }

   public static Ode getNewODE(String name, ModelEntity causalityScope, boolean createUniqueODETag) {
      GenericModelEntityList odes = causalityScope.getModel().ode();

      // Without createUniqueODETag the name is used as given, with no check against existing ODE
      // tags.
      Ode o = (Ode)odes.create(createUniqueODETag ? odes.uniquetag(name) : name);
      o.setDerivedFrom(causalityScope);
      causalityScope.getModel().physics().getVarData().clearFieldNames();
      return o;
   }

   public static IApplMode getApplModeInstance(Model model, GeomSequence geomSeq, String applModeID) {
      // Creates the interface by its ID, then runs initialize, initFields and initProps in that
      // order before returning it.
      IApplMode appl = ApplModeCreatorManager.create(applModeID);
      appl.initialize(model, geomSeq, null);

      // Initialize physics field information
      appl.initFields();
      // ..and properties
      appl.initProps();
      return appl;
   }

   /**
    * This method assumes a physics hierarchy of physics feature nodes
    */
   public static Stack<IFeatureContainer> getInitializedApplFeature(ModelEntity entity, String featureTag) {
      // Collects the feature IDs of PhysicsFeature ancestors from the innermost outward, stopping
      // at the first Physics. Containers of other kinds in between are skipped.
      List<String> features = new ArrayList<String>();
      PrimitiveModelEntity p = entity.getContainer();
      while (p != null && !(p instanceof Physics)) {
         if (p instanceof PhysicsFeature)
            features.add(((PhysicsFeature)p).getApplfeatureID());
         p =  p.getContainer();
      }
      Physics phys = (Physics)p;
      
      Stack<IFeatureContainer> cache = new Stack<>();
      
      StringBuilder path = new StringBuilder();

      // Throws when there is no Physics ancestor or its interface is not initialized; missing
      // values appear as "null" in the message.
      if (phys==null || !phys.isAppInitialized()) {
         String applmodeID = phys!=null?phys.getApplmodeID():"null";
         String containerName = phys!=null?phys.tag():"null";
         throw new IllegalStateException(String.format("Cannot initialize a physics feature not contained in an initialized physics hierarchy\n"
                                                     + "  Physics: %s (%s)\n"
                                                     + "  Feature ID: %s", containerName, applmodeID, featureTag));
      }

      IApplMode appl = phys.getApp();
      path.append(phys.model()).append("/").append(phys.getApplmodeID());
      cache.push(appl);
      IFeatureContainer currentFeature = appl;
      // Walks the list backward so the descent starts at the outermost feature. Ancestors [inner,
      // outer] resolve outer first, then inner, each pushed and appended to a path of the form
      // model/interfaceID/name.
      for (int i = features.size()-1; i>=0; i--) {
         currentFeature = currentFeature.getFeatureID(features.get(i));
         cache.push(currentFeature);
         path.append("/").append(currentFeature.getName());
      }

      ApplFeatureID applFeature = currentFeature.getFeatureID(featureTag);
      cache.push(applFeature);
      // An uninitialized ID is popped and initialized with the interface, the parent container,
      // the space dimension type and the path. It is then fetched and pushed again, so the top of
      // the stack is the ID obtained after initialization.
      if (!applFeature.isInitialized()) {
         cache.pop();
         applFeature.initFeature(appl, currentFeature, appl.getSDimType(), path.toString());
         applFeature = currentFeature.getFeatureID(featureTag); // Fetch again after initialization
         cache.push(applFeature);
      }
      // The spec is ensured even for IDs that were already initialized. The returned stack holds
      // the interface at the bottom and the requested feature ID on top.
      applFeature.getFeature().ensureSpecInitialized(appl, path.toString());
      
      return cache;
   }

   public static IParamSpecContainer getSpecContainer(ParameterContainer container) {
      // Maps each parameter container kind to its spec container; material models yield null and
      // any other kind throws.
      if (container instanceof MultiphysicsCoupling)
         return ((MultiphysicsCoupling)container).getMultiphysicsCoupling();
      else if (container instanceof PhysicsProp)
         return ((PhysicsProp)container).getProp();
      else if (container instanceof PhysicsFeature)
         return ((PhysicsFeature)container).getApplfeature();
      else if (container instanceof MaterialModel)
         return null; // Material models do not have spec containers...
      
      throw new IllegalArgumentException("No parameter spec container can be found for '" + container.toString() + "'");
   }
   public static Model getModel(ParameterContainer container) {
      // Only ModelEntity containers have a model; any other container throws.
      if (container instanceof ModelEntity)
         return ((ModelEntity)container).getModel();
      
      throw new IllegalArgumentException("No model can be found for '" + container.toString() + "'");
   }
   
   public static void getUniqueCoordNames(SelectionEntity parented, String[] proposedCoordNames) {
      // Renames the first three proposed names in place so none collides with a coordinate name of
      // any frame in the model or with an earlier proposed name. The array needs at least three
      // entries.
      Model model = parented.getModel();
      
      Set<String> usedNames = new HashSet<>();
      for (Frame frame : model.frame()) {
         for (String ctag : frame.coord()) {
            usedNames.add(ctag);
         }
      }
      
      for (int i = 0; i < 3; i++) {
         String t = proposedCoordNames[i];
         int suffix = 1;
         // Tries base1, base2 and so on until a name is free. For example, "x" with "x" and "x1"
         // taken becomes "x2", leaving suffix at 3.
         while (usedNames.contains(t)) {
            t = proposedCoordNames[i] + suffix;
            ++suffix;
         }
         
         if (suffix>1)
            proposedCoordNames[i] = t;
         // Adding the chosen name keeps later entries from taking it too.
         usedNames.add(t);
      }
   }
   
   public static String getFullFeatureScope(IModelEntity e, boolean ignoreRoot) {
      // Drops a leading "root." unless ignoreRoot is true, then appends the tags of nested physics
      // features.
      String prefix = e.scopeDot();
      if (!ignoreRoot && prefix.startsWith("root.")) {
         prefix = prefix.substring("root.".length());
      }
      StringBuilder info = new StringBuilder(prefix);
      if (e instanceof PhysicsFeature) {
         Stack<String> features = new Stack<>();
         while (e instanceof PhysicsFeature) {
            features.push(e.tag());
            // Each step climbs two container levels from one feature to the next.
            e = (ModelEntity)e.getContainer();
            if (e!=null)
               e = (ModelEntity)e.getContainer(); // skip the intermediate container level
         }
         // The stack reverses the collection order, so a feature f2 inside f1 appends "f1.f2.".
         while (features.size()>0)
            info.append(features.pop()).append('.');
      }
      return info.toString();
   }

   public static int[] parseSize(String size) {
      // Splits on lowercase 'x' and trims each part: "3 x 4" gives {3, 4}. A leading 'x' leaves an
      // empty part that fails to parse, while trailing empty parts are dropped by split.
      String[] strs = size.split("x");
      int[] dims = new int[strs.length];
      try {
         for (int i = 0; i < strs.length; i++) {
            dims[i] = Integer.parseInt( strs[i].trim() );
         }
      }
      catch (NumberFormatException e) {
         throw new PhysicsAPIException("Syntax_error_in_size_specification", e);
      }
      return dims;
   }

   /**
    * Returns a message key for the first incompatibility found, or null when the fields are
    * compatible. Dimensions, units and component counts are compared only when both fields agree
    * on being variable-dimension; units must also match when both fields are scalar or
    * single-component.
    */
   public static String isCompatibleFields(PhysicsField selectedField, PhysicsField psFieldRoot) {
      IApplField f1 = selectedField.getField();
      IApplField f2 = psFieldRoot.getField();

      if (f1.isVarDim() == f2.isVarDim()) {
         if (!Arrays.equals(f1.getAllowedDim(), f2.getAllowedDim()))
            return "Incompatible_dimensions";
         if (!haveCompatibleUnits(selectedField, f1, psFieldRoot, f2))
            return "Incompatible_units";

         String[] comps1 = selectedField.getComponents();
         String[] comps2 = psFieldRoot.getComponents();
         // Component counts are compared only when both fields list components.
         if (comps1!=null && comps2!=null && comps1.length!=comps2.length)
            return "Incompatible_components";
      }

      if (isScalarFieldOrSizeOne(selectedField) && isScalarFieldOrSizeOne(psFieldRoot)) {
         if (!haveCompatibleUnits(selectedField, f1, psFieldRoot, f2))
            return "Incompatible_units";
      }
      return null;
   }

   private static boolean haveCompatibleUnits(PhysicsField selectedField, IApplField f1, PhysicsField psFieldRoot, IApplField f2) {
      // The first unit strings must match. The second ones are compared only when both arrays have
      // at least two entries; each array needs at least one.
      String[] u1 = f1.getUnitString(selectedField.getApplmode());
      String[] u2 = f2.getUnitString(psFieldRoot.getApplmode());
      if (!FlStringUtil.equals(u1[0], u2[0]))
         return false;
      
      if (u1.length==1 || u2.length==1)
         return true;
      
      return FlStringUtil.equals(u1[1], u2[1]);
   }
   
   public static boolean isScalarFieldOrSizeOne(PhysicsField selectedField) {
      IApplField f1 = selectedField.getField();
      // A fixed-dimension field whose only allowed dimension is 1 counts as scalar, and so does
      // any field that lists exactly one component.
      if (!f1.isVarDim() && f1.getAllowedDim().length==1 && f1.getAllowedDim()[0]==1)
         return true;
      if (selectedField.getComponents() != null && selectedField.getComponents().length==1)
         return true;
      return false;
   }

   public static String getModelInputScope(String scopeName) {
      return "root.minput.";
   }

   public static void addGeneralExceptionInfo(FlException physicsAPIException, ModelEntity entity, PropFeature wrapperNode) {
      // Adds the entity's display string, and the node's label and short path, only for arguments
      // that are non-null.
      Optional.ofNullable(entity).ifPresent(e -> physicsAPIException.addParameterPair("Entity", e.getDisplayString()));
      Optional.ofNullable(wrapperNode).ifPresent(n -> physicsAPIException.addParameterPair("Node", n.label()).addParameterPair("Path", ModelEntityUtil.getShortEntityPath(n, true)));
   }

   public static PhysicsField getPhysicsFieldFromID(Physics phys, String fieldID) {
      // Linear search by interface field ID; a null physics or no match returns null.
      if (phys==null)
         return null;
      
      for (PhysicsField f : phys.field()) {
         if (f.getApplfieldID().equals(fieldID))
            return f;
      }
      return null;
   }

   public static String getPhysicsVarDimSuffix(Physics physics) {
      // Joins the component names of all active variable-dimension fields with underscores:
      // components u, v and w give "u_v_w". With no such fields the result is an empty string.
      return physics.getField().activeStream().filter(f -> f.getField().isVarDim()).flatMap(f -> Arrays.stream(f.component())).collect(Collectors.joining("_"));
   }

   public static IAnalysisOperation getAnalysisOperationSafe(PropFeature f) {
      // Uses the operation if it already exists, otherwise one created from the operation ID.
      // orElse evaluates its argument eagerly, so OperationManager.create runs in both cases.
      return (IAnalysisOperation)Optional.ofNullable(f.getOperationNoCreate()).orElse(OperationManager.create(OperationType.ANALYSIS, f.getOperationID()));
   }

   public static boolean hasPhysicsPropertyParameter(Physics phys, String propertyID, String paramName) {
      // prop(propertyID) is reached only after hasTag confirms the property exists.
      if (phys.prop().hasTag(propertyID)) {
         if (phys.prop(propertyID).hasParam(paramName))
            return true;
      }
      
      return false;
   }

   public static void logMultiphysicsWarnings(ModelEntity entity, EVAL eval) {
      Model model = entity.getModel();
      // During multiphysics evaluation, pending Multiphysics warnings get pass and provider
      // details and are then flushed. Otherwise the warnings are cleared instead.
      if (model.doingMultiphysics()) {
         if (FlLogger.hasWarnings("Multiphysics")) {
            FlLogger.addWarningInfo("Multiphysics", "Pass", eval.getDisplayName());
            FlLogger.addWarningInfo("Multiphysics", "Provider", ModelEntityUtil.getEntityPath(entity));
            FlLogger.flushWarnings("Multiphysics");
         }
         if (SANITY_CHECK) {
            // In sanity mode an existing call log is written to OUTPUT_FILE; if there is none, a
            // call-log entry is started.
            if (FlLogger.hasCallLog(logCallID)) {
               FlLogger.writeCallLog(logCallID, OUTPUT_FILE);
            }
            else {
               FlLogger.logCall(logCallID, null, CsAbstractPlugin.LogLevel.DEBUG);
            }
         }
      }
      else {
         clearMultiphysicsWarnings(entity, eval);
      }
   }

   public static void clearMultiphysicsWarnings(ModelEntity entity, EVAL eval) {
      // Resets the Multiphysics warnings; in sanity mode it also logs an empty call followed by
      // the evaluation pass and the entity's display string.
      FlLogger.resetWarnings("Multiphysics", null);
      if (SANITY_CHECK) {
         FlLogger.logCall(logCallID, null, CsAbstractPlugin.LogLevel.DEBUG);
         FlLogger.logCall(logCallID, String.format("%s: %s", eval, entity.getDisplayString()), CsAbstractPlugin.LogLevel.DEBUG);
      }
   }

   /**
    * Reference name of an ID class, shared by the default getReference methods of
    * {@link ApplFeatureID}, {@link ApplModeID} and {@link MultiphysicsCouplingID}.
    */
   public static String getReference(Class<?> cl) {
      // Canonical name is null for anonymous and local classes; then the enclosing class name is
      // combined with the suffix from the last '$' onward and the superclass simple name, e.g.
      // "a.B$1(C)". It stays null if the type name has no '$' past position 0.
      String ref = cl.getCanonicalName();
      if (ref == null) {
         String type = cl.getTypeName();
         int pos = type.lastIndexOf('$');
         if (pos > 0) {
            ref = cl.getEnclosingClass().getCanonicalName() + type.substring(pos) + "("+cl.getSuperclass().getSimpleName() + ")";
         }
      }
      return ref;
   }

}
