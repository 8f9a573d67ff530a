/*
 * Implements a material property group: it stores named local parameters as string matrices, a
 * list of output quantities with their specs, a list of model-input quantities, and information
 * and function child lists created on first access. Public mutators either run directly or, when a
 * client manager reports this object as not writable, run on a writable instance inside a
 * transactional operation that also logs the call to the model history. Expression variants of
 * parameters are cached under a key built from the name and arguments, and every setter that
 * changes a value or shape empties that cache. Inside a material, input changes and parameter
 * events trigger a guarded variable update, and a property set with tables for outputs, inputs and
 * local parameters is built for editing.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.applapi.IMultiphysicsItem;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.EVAL;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.InformationList;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.events.PARAMETER_EVENT_TYPES;
import com.zentaria.model.internal.events.ParameterEvent;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.internal.physics.IPhysicalQuantity;
import com.zentaria.model.internal.physics.MaterialDB;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.matlib.MaterialUtil;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.util.MultiphysicsException;
import com.zentaria.nativeutil.StringReplacer;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringMatrixProperty;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.util.classes.HelpAnnotation;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ValueUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Holds per-instance state beyond the EMF features: explicit specs, the variant cache and two
 * flags. All other data is read and written through eGet and eSet with ModelPackage literals.
 */
public class MaterialModelImpl extends ModelEntityImpl implements MaterialModel {
   /**
    * Specs given explicitly through setOutput, keyed by quantity name; resolveSpec consults this
    * map before any other source. It is a plain field, not an EMF feature read through eGet.
    */
   private HashMap<String, ParamSpec> paramSpecs = new HashMap();
   /**
    * Expression variants built by createExprVariant, keyed by the parameter name followed by
    * argument names and values. The setters, setSize and postLoadMigrateRecursive empty it, so a
    * later lookup is rebuilt from current values.
    */
   private HashMap<String, ParamValue> paramValueCache = new HashMap();
   /**
    * True only while multiphysicsLicenses is running; muteMultiphysics reports it.
    */
   private boolean inMultiphysics = false;
   /**
    * Set while updateVariablesGuarded runs, so an update triggered from inside the variable update
    * returns without recursing.
    */
   private boolean updatingVariables = false;

   protected MaterialModelImpl() {
   }

   protected EClass eStaticClass() {
      return ModelPackage.Literals.MATERIAL_MODEL;
   }

   public EList<String> getInput() {
      return (EList)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__INPUT, true);
   }

   /**
    * Creates the function list lazily: a null feature is replaced by a new list bound to this
    * model and stored, so callers never receive null.
    */
   public FunctionFeatureList getFunc() {
      FunctionFeatureList list = this.getFuncGen();
      if (list == null) {
         list = ModelFactory.eINSTANCE.createFunctionFeatureList();
         list.setModel(this.getModel());
         this.setFunc(list);
      }

      return list;
   }

   /**
    * Raw feature read without lazy creation; it may return null.
    */
   public FunctionFeatureList getFuncGen() {
      return (FunctionFeatureList)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__FUNC, true);
   }

   public void setFunc(FunctionFeatureList list) {
      this.eSet(ModelPackage.Literals.MATERIAL_MODEL__FUNC, list);
   }

   public EList<String> getOutput() {
      return (EList)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__OUTPUT, true);
   }

   public String getIdentifier() {
      return (String)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__IDENTIFIER, true);
   }

   public void setIdentifier(String identifier) {
      this.eSet(ModelPackage.Literals.MATERIAL_MODEL__IDENTIFIER, identifier);
   }

   public EList<PropValue> getTmpProps() {
      return (EList)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__TMP_PROPS, true);
   }

   public boolean[] getExprSaved() {
      return (boolean[])this.eGet(ModelPackage.Literals.MATERIAL_MODEL__EXPR_SAVED, true);
   }

   public void setExprSaved(boolean[] saved) {
      this.eSet(ModelPackage.Literals.MATERIAL_MODEL__EXPR_SAVED, saved);
   }

   /**
    * Same lazy pattern as getFunc; the second getInfoGen read returns the list just stored when it
    * was missing.
    */
   public InformationList getInfo() {
      if (this.getInfoGen() == null) {
         InformationList list = ModelFactory.eINSTANCE.createInformationList();
         list.setModel(this.getModel());
         this.setInfo(list);
      }

      return this.getInfoGen();
   }

   public InformationList getInfoGen() {
      return (InformationList)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__INFO, true);
   }

   public void setInfo(InformationList list) {
      this.eSet(ModelPackage.Literals.MATERIAL_MODEL__INFO, list);
   }

   public EMap<String, ParamValue> getParam() {
      return (EMap)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__PARAM, true);
   }

   public EList<PostInitEventHook> getEventHooks() {
      return (EList)this.eGet(ModelPackage.Literals.MATERIAL_MODEL__EVENT_HOOKS, true);
   }

   /**
    * Returns the inputs as an array snapshot, so writing into the returned array does not change
    * the input list.
    */
   public String[] input() {
      return this.getHelpText();
   }

   /**
    * When a client manager exists and says this object is not writable, the call is handed to
    * modify, which runs execute on a writable instance impl. The history records a MethodCall
    * naming this object and the argument, with the result attached, only when it asks to log.
    * Without a client manager, or when writable, the work runs directly here and this method logs
    * nothing.
    */
   public MaterialModel addInput(String quantity) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String input = quantity;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "addInput", input);
               }

               MaterialModel result = impl.addInputQuantity(input);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.addInputQuantity(quantity);
      }
   }

   /**
    * Same routing as addInput, performing removeInputQuantity and logging under the name
    * removeInput.
    */
   public MaterialModel removeInput(String quantity) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String input = quantity;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "removeInput", input);
               }

               MaterialModel result = impl.removeInputQuantity(input);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.removeInputQuantity(quantity);
      }
   }

   /**
    * Routed like addInput; the work is removeLocalParam, which refuses output quantities.
    */
   public MaterialModel removeParam(String name) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "removeParam", paramName);
               }

               MaterialModel result = impl.removeLocalParam(paramName);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.removeLocalParam(name);
      }
   }

   public InformationList info() {
      return this.currentTag();
   }

   public Information info(String name) {
      return this.getInfoEntry(name);
   }

   public ParamValue getExpr(String name) {
      return this.getExprValue(name);
   }

   public ParamValue getExpr(String name, List<String> argNames, List<String> argValues) {
      return this.getExprWithArgs(name, argNames, argValues);
   }

   public String getString(String name) {
      return this.getStringValue(name);
   }

   public String[] getStringArray(String name) {
      return this.getStringArrayValue(name);
   }

   /**
    * Routed like addInput; both arguments are logged as an Object array so a replay can pass them
    * in the same order.
    */
   public MaterialModel set(String name, String value) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final String paramValue = value;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "set", new Object[]{paramName, paramValue});
               }

               MaterialModel result = impl.setStringValue(paramName, paramValue);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setStringValue(name, value);
      }
   }

   /**
    * Numeric variant; setDoubleValue formats the double to text, so stored parameters are always
    * strings.
    */
   public MaterialModel set(String name, double value) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final double paramValue = value;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "set", new Object[]{paramName, paramValue});
               }

               MaterialModel result = impl.setDoubleValue(paramName, paramValue);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setDoubleValue(name, value);
      }
   }

   /**
    * Array variant stored through setStringArrayValue; the spec resolved for name is used when the
    * array is stored.
    */
   public MaterialModel set(String name, String[] values) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final String[] paramValues = values;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "set", new Object[]{paramName, paramValues});
               }

               MaterialModel result = impl.setStringArrayValue(paramName, paramValues);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setStringArrayValue(name, values);
      }
   }

   public MaterialModel set(String name, double[] values) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final double[] paramValues = values;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "set", new Object[]{paramName, paramValues});
               }

               MaterialModel result = impl.setDoubleArrayValue(paramName, paramValues);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setDoubleArrayValue(name, values);
      }
   }

   /**
    * The index is one-based here and converted in setIndexedString; the logged call keeps the
    * caller's one-based index.
    */
   public MaterialModel set(String name, int index, String value) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final int paramIndex = index;
      final String paramValue = value;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "set", new Object[]{paramName, paramIndex, paramValue});
               }

               MaterialModel result = impl.setIndexedString(paramName, paramIndex, paramValue);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setIndexedString(name, index, value);
      }
   }

   /**
    * Numeric form of the indexed setter; the value is formatted with ValueUtil.formatNumber before
    * storage.
    */
   public MaterialModel set(String name, int index, double value) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final int paramIndex = index;
      final double paramValue = value;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "set", new Object[]{paramName, paramIndex, paramValue});
               }

               MaterialModel result = impl.setIndexedDouble(paramName, paramIndex, paramValue);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setIndexedDouble(name, index, value);
      }
   }

   public String[] params() {
      return this.paramNames();
   }

   public boolean hasParam(String name) {
      return this.containsParam(name);
   }

   public String getValueType(String name) {
      return this.applyVersion(name);
   }

   /**
    * Classifies the resolved spec by its two dimension pairs. When getDims(2) is 1 by 1, the
    * result is "String" if getDims(1) is also 1 by 1 and "StringArray" otherwise; any other
    * getDims(2) gives "StringMatrix". For example, getDims(1) of {3,1} with getDims(2) of {1,1}
    * yields "StringArray".
    */
   String applyVersion(String name) {
      ParamSpec spec = this.getSpec(name);
      int[] dims = spec.getDims(1);
      int[] outerDims = spec.getDims(2);
      if (outerDims[0] == 1 && outerDims[1] == 1) {
         return dims[0] == 1 && dims[1] == 1 ? "String" : "StringArray";
      } else {
         return "StringMatrix";
      }
   }

   public int[] size(String name) {
      return this.computeSize(name);
   }

   /**
    * Routed like addInput; the work is setSize, which accepts only sizes whose element product is
    * 1, 3 or 9.
    */
   public MaterialModel size(String name, int[] size) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String paramName = name;
      final int[] paramSize = size;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "size", new Object[]{paramName, paramSize});
               }

               MaterialModel result = impl.setSize(paramName, paramSize);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.setSize(name, size);
      }
   }

   public ParamSpec getSpec(String name) {
      return this.resolveSpec(name);
   }

   public FunctionFeatureList func() {
      return this.getModifiedBy();
   }

   public FunctionFeature func(String tag) {
      return this.findAttribute(tag);
   }

   /**
    * Looks up a child of the function list by tag, passing "function" as the kind; getFunc creates
    * the list first if needed.
    */
   FunctionFeature findAttribute(String tag) {
      return (FunctionFeature)this.getEntityByTag(this.getFunc(), tag, "function");
   }

   /**
    * Delegates to putOutputSpec without client-manager routing here; the set call inside
    * putOutputSpec is routed.
    */
   public MaterialModel setOutput(String name, ParamSpec spec) {
      return this.putOutputSpec(name, spec);
   }

   public boolean isOutput(String name) {
      return this.isOutputQuantity(name);
   }

   public void createReset(MaterialModel model, boolean reset) {
      this.createResetFromModel(model, reset, false);
   }

   /**
    * Resets common state, information and functions onto model first. When reset is false, it then
    * pushes this group's identifier, every local parameter whose matrix differs from model's, and
    * each input through model's public methods, so they are routed and logged like user calls.
    */
   void createResetFromModel(MaterialModel model, boolean reset, boolean resetAll) {
      this.createResetCommon(model, reset);
      this.info().createReset(model.info(), reset);
      ((FunctionFeatureListImpl)this.func()).createReset(model.func(), reset, resetAll);
      if (!reset) {
         String identifier = this.identifier();
         if (!identifier.equals(model.identifier())) {
            model.identifier(identifier);
         }

         // Parameters are matched by tag. A parameter missing on the target gives null
         // targetValues, which deepEquals treats as different, so the parameter is created there.
         EMap targetParams = model.getParam();
         Iterator iterator = this.getParam().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            ParamValue value = (ParamValue)entry.getValue();
            String[][] values = value.getValue_2();
            String[][] targetValues = null;
            ParamValue targetValue = (ParamValue)targetParams.get(value.getTag());
            if (targetValue != null) {
               targetValues = targetValue.getValue_2();
            }

            if (!Arrays.deepEquals(values, targetValues)) {
               // A value with length() 1 and length(0) 1 is sent as a scalar string. Anything else
               // is flattened through value.get(index) for index 0 to length() minus 1 and sent as
               // a string array; a length of 3, for example, sends three strings.
               if (value.length() == 1 && value.length(0) == 1) {
                  model.set(value.getTag(), value.getString());
               } else {
                  String[] entries = new String[value.length()];

                  for(int index = 0; index < entries.length; ++index) {
                     entries[index] = value.get(index);
                  }

                  model.set(value.getTag(), entries);
               }
            }
         }

         // Inputs already on the target are left alone, since addInputQuantity returns early for a
         // duplicate; inputs the target has but this group lacks are not removed here.
         String[] inputs = this.input();
         int count = inputs.length;

         for(int index = 0; index < count; ++index) {
            String input = inputs[index];
            model.addInput(input);
         }

      }
   }

   public String identifier() {
      return this.findContainingModel();
   }

   String findContainingModel() {
      return this.getIdentifier();
   }

   /**
    * Routed like addInput; the work is stripNumberSuffix, which stores the identifier as given and
    * returns this.
    */
   public MaterialModel identifier(String identifier) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      final String newIdentifier = identifier;
      if (clientManager != null && !clientManager.isWritable(this)) {
         return (MaterialModel)clientManager.modify(this, new ClientManager.TransactionalOperation<MaterialModelImpl>() {
            public Object execute(MaterialModelImpl impl) {
               History history = impl.getModel().hist();
               MethodCall call = null;
               if (history.shouldLog()) {
                  call = new MethodCall(MaterialModelImpl.this, "identifier", newIdentifier);
               }

               MaterialModel result = impl.stripNumberSuffix(newIdentifier);
               if (history.shouldLog()) {
                  call.setReturn(result);
                  ((HistoryImpl)history).log(call);
               }

               return result;
            }
         });
      } else {
         return this.stripNumberSuffix(identifier);
      }
   }

   public LicenseType[][] multiphysics(StudyFeature study, EVAL[] evals) {
      return this.multiphysicsLicenses(study, evals);
   }

   public boolean muteMultiphysics() {
      return this.isInMultiphysics();
   }

   private boolean isInMultiphysics() {
      return this.inMultiphysics;
   }

   /**
    * Sets inMultiphysics around the call so muteMultiphysics reports true during it. The finally
    * block clears the flag on every exit, including the early return and exceptions other than
    * MultiphysicsException.
    */
   LicenseType[][] multiphysicsLicenses(StudyFeature study, EVAL[] evals) {
      LicenseType[][] result;
      try {
         this.inMultiphysics = true;
         // A null item leads straight to the empty result below.
         IMultiphysicsItem item = PhysicalQuantityManager.createMultiphysicsInstance(this);
         if (item != null) {
            return item.multiphysics(study, this, evals);
         }
      } catch (MultiphysicsException exception) {
         // A MultiphysicsException is recorded on the variable data instead of propagating, and
         // the method then falls through to the empty result.
         this.getModel().physics().getVarData().addException(exception);
      } finally {
         this.inMultiphysics = false;
      }

      // Reached when no multiphysics item exists or one failed; callers get a zero-length array,
      // never null.
      result = new LicenseType[0][];
      return result;
   }

   MaterialModel stripNumberSuffix(String identifier) {
      this.setIdentifier(identifier);
      return this;
   }

   FunctionFeatureList getModifiedBy() {
      return this.getFunc();
   }

   public ParamValue getParamValue(String name) {
      return this.doGetParamValue(name);
   }

   /**
    * Fails fast for names not in the parameter map, throwing an FlException that carries the name
    * as the Parameter pair. Unlike the setters, it never creates a value.
    */
   public ParamValue doGetParamValue(String name) {
      ParamValue value = this.getParam().get(name);
      if (value == null) {
         FlException exception = new FlException("Unknown_model_parameter");
         exception.addParameterPair("Parameter", name);
         throw exception;
      } else {
         return value;
      }
   }

   public boolean isActive(String name) {
      return this.isParamActive(name);
   }

   public boolean isActive(String name, int index) {
      return this.isActiveAt(name, index);
   }

   boolean isParamActive(String name) {
      return true;
   }

   boolean isActiveAt(String name, int index) {
      return true;
   }

   /**
    * True only for names with a stored value. A name that merely resolves a spec, such as a
    * physical quantity ID never set here, returns false.
    */
   boolean containsParam(String name) {
      return this.getParam().containsKey(name);
   }

   InformationList currentTag() {
      return this.getInfo();
   }

   String[] getHelpText() {
      return this.getInput().toArray(new String[0]);
   }

   /**
    * Derives the shape from the number of rows in the stored matrix: one row gives {1,1}, two or
    * three give {3,1}, and four or more give {3,3}. A nine-row value, for instance, gives {3,3}.
    * Unknown names throw through getParamValue.
    */
   int[] computeSize(String name) {
      ParamValue value = this.getParamValue(name);
      int length = value.getValue_2().length;
      if (length == 1) {
         return new int[]{1, 1};
      } else {
         return length < 4 ? new int[]{3, 1} : new int[]{3, 3};
      }
   }

   /**
    * Turns size into a spec through the element count: {3,3} gives 9 and a 3 by 3 MatrixSpec,
    * {3,1} gives 3 and a VectorSpec, and a count such as 4 throws. The existing string matrix is
    * stored again under the new spec, and the name must already exist.
    */
   MaterialModel setSize(String name, int[] size) {
      ParamSpec spec = this.createSpecForSize(size[0] * size[1]);
      String[][] values = this.getParamValue(name).getValue_2();
      this.getParamValue(name).set(values, spec);
      // Cached variants were built from the old layout, so they are dropped.
      this.paramValueCache.clear();
      return this;
   }

   public String getContainerID() {
      return "";
   }

   /**
    * Creates the parameter with its resolved spec when it is missing, so setting an unknown name
    * adds it rather than failing; the value is then stored under that spec.
    */
   MaterialModel setStringValue(String name, String value) {
      ParamValue paramValue;
      if (this.hasParam(name)) {
         paramValue = this.getParamValue(name);
      } else {
         paramValue = this.createParamValue(name, this.getSpec(name));
      }

      paramValue.set(value, this.getSpec(name));
      // Any cached expression variant may hold a copy of this parameter's old value, so the whole
      // cache is dropped rather than only the matching keys.
      this.paramValueCache.clear();
      return this;
   }

   MaterialModel setDoubleValue(String name, double value) {
      return this.setStringValue(name, ValueUtil.formatNumber(value));
   }

   /**
    * Same create-if-missing step as setStringValue, but stores a whole array.
    */
   MaterialModel setStringArrayValue(String name, String[] values) {
      ParamValue paramValue;
      if (this.hasParam(name)) {
         paramValue = this.getParamValue(name);
      } else {
         paramValue = this.createParamValue(name, this.getSpec(name));
      }

      paramValue.set(values, this.getSpec(name));
      this.paramValueCache.clear();
      return this;
   }

   MaterialModel setDoubleArrayValue(String name, double[] values) {
      return this.setStringArrayValue(name, ValueUtil.formatNumbers(values));
   }

   /**
    * Same create-if-missing step, then writes a single element of the stored value.
    */
   MaterialModel setIndexedString(String name, int index, String value) {
      ParamValue paramValue;
      if (this.hasParam(name)) {
         paramValue = this.getParamValue(name);
      } else {
         paramValue = this.createParamValue(name, this.getSpec(name));
      }

      // the public index is one-based
      paramValue.set(index - 1, value, this.getSpec(name));
      this.paramValueCache.clear();
      return this;
   }

   MaterialModel setIndexedDouble(String name, int index, double value) {
      return this.setIndexedString(name, index, ValueUtil.formatNumber(value));
   }

   /**
    * Collects the keys in the map's iteration order into a new array; an empty map yields a
    * zero-length array.
    */
   String[] paramNames() {
      EMap params = this.getParam();
      ArrayList names = new ArrayList(params.size());
      Iterator iterator = params.iterator();

      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         names.add((String)entry.getKey());
      }

      return (String[])names.toArray(new String[names.size()]);
   }

   String getStringValue(String name) {
      return this.getParamValue(name).getString();
   }

   /**
    * The spec resolved for name is passed along with the read of the stored value.
    */
   String[] getStringArrayValue(String name) {
      ParamValue value = this.getParamValue(name);
      String[] values = value.getStringArray(this.getSpec(name));
      return values;
   }

   /**
    * Equivalent to a call with no arguments; the cache key is then the bare name.
    */
   ParamValue getExprValue(String name) {
      return this.getExprWithArgs(name, new ArrayList(), new ArrayList());
   }

   ParamValue getExprWithArgs(String name, List<String> argNames, List<String> argValues) {
      return this.createExprVariant(name, argNames, argValues);
   }

   /**
    * Adding an input already in the list returns without change. If the container itself has a
    * container, the quantity must be among PhysicalQuantityManager.getAllModelInputs() or an
    * FlException is thrown; otherwise it is appended and variables are updated.
    */
   MaterialModel addInputQuantity(String quantity) {
      PhysicalQuantityManager.getID(quantity);
      if (!this.getInput().contains(quantity)) {
         if (this.getContainer() != null && this.getContainer().getContainer() != null && !ValueUtil.contains(PhysicalQuantityManager.getAllModelInputs(), quantity)) {
            throw new FlException("The_model_input_is_not_a_valid_model_input_quantity");
         } else {
            this.getInput().add(quantity);
            this.updateVariablesGuarded();
            return this;
         }
      } else {
         return this;
      }
   }

   /**
    * Removing a quantity not in the list leaves the list unchanged but still triggers a variable
    * update.
    */
   MaterialModel removeInputQuantity(String quantity) {
      PhysicalQuantityManager.getID(quantity);
      this.getInput().remove(quantity);
      this.updateVariablesGuarded();
      return this;
   }

   /**
    * As the db layer's removeParam: an output is refused (removeOutput removes those there); removing an absent
    * parameter is not an error.
    */
   MaterialModel removeLocalParam(String name) {
      // isOutput is true for every physical quantity ID, so those names are refused even when they
      // are not in the output list.
      if (this.isOutput(name)) {
         FlException exception = new FlException("Cannot_remove_output_properties_with_this_method_use_removeOutput_instead");
         exception.addParameterPair("Property", name);
         exception.addParameterPair("Property_group", this.getDisplayString());
         throw exception;
      }

      this.getParam().removeKey(name);
      return this;
   }

   Information getInfoEntry(String name) {
      return this.getInfo().get(name);
   }

   /**
    * After the inherited duplication, each parameter value of the duplicate has its matrix
    * replaced by the result of ValueUtil.copyMatrix applied to that matrix.
    */
   ModelEntity duplicate2() {
      MaterialModel model = (MaterialModel)super.duplicate2();
      Iterator iterator = model.getParam().values().iterator();

      while(iterator.hasNext()) {
         ParamValue value = (ParamValue)iterator.next();
         value.setValue(ValueUtil.copyMatrix(value.getValue_2()));
      }

      return model;
   }

   /**
    * Resolves in a fixed order: explicit specs from setOutput, then the spec of a physical
    * quantity ID, then output names through the application material model registered under this
    * group's tag, and finally a spec derived from the local value. Because isOutputQuantity is
    * true for IDs, the output branch is reached only for listed outputs that are neither
    * registered nor IDs.
    */
   ParamSpec resolveSpec(String name) {
      if (this.paramSpecs.containsKey(name)) {
         return this.paramSpecs.get(name);
      } else if (PhysicalQuantityManager.isID(name)) {
         IPhysicalQuantity quantity = PhysicalQuantityManager.getID(name);
         ParamSpec spec = quantity.spec();
         // The description is changed on a clone, not on the spec object the quantity returned.
         if (quantity.hasSameID(PhysicalQuantityID.PRESSURE)) {
            spec = spec.clone();
            spec.setDescr("Absolute_pressure");
         }

         return spec;
      } else if (this.isOutput(name)) {
         // An output with no registered application material model for this tag is an error rather
         // than a scalar default.
         MaterialModel applMaterialModel = PhysicalQuantityManager.getApplMaterialModel(this.tag());
         if (applMaterialModel == null) {
            throw new FlException("Unknown_material_group_X#" + this.tag());
         } else {
            return applMaterialModel.getSpec(name);
         }
      } else {
         Object unused = null;
         ParamSpec spec;
         // A local parameter's shape comes from its value's length(), so 3 gives a VectorSpec; a
         // name with no value becomes a scalar. In both cases the description is "#" followed by
         // the name.
         if (this.hasParam(name)) {
            spec = this.createSpecForSize(this.getParamValue(name).length());
            spec.setDescr("#" + name);
         } else {
            spec = new ScalarSpec("#" + name);
         }

         return spec;
      }
   }

   /**
    * Any physical quantity ID counts as an output, whether or not it appears in the output list.
    */
   boolean isOutputQuantity(String name) {
      if (PhysicalQuantityManager.isID(name)) {
         return true;
      } else {
         return this.getOutput().contains(name);
      }
   }

   /**
    * For a physical quantity ID, the caller's spec is replaced by the quantity's own before it is
    * registered. The name is then added to the outputs and given an empty string value through the
    * routed set, which creates the parameter if needed.
    */
   MaterialModel putOutputSpec(String name, ParamSpec spec) {
      if (PhysicalQuantityManager.isID(name)) {
         spec = PhysicalQuantityManager.getID(name).spec();
      }

      this.paramSpecs.put(name, spec);
      this.getOutput().add(name);
      this.set(name, "");
      return this;
   }

   /**
    * Values may have changed during loading, so cached variants are discarded.
    */
   void postLoadMigrateRecursive() {
      this.paramValueCache.clear();
   }

   /**
    * Maps an element count to a spec shape: 9 to a 3 by 3 matrix, 3 to a length-3 vector and 1 to
    * a scalar. Every other count, including 0, throws.
    */
   private ParamSpec createSpecForSize(int size) {
      switch(size) {
      case 9:
         return new MatrixSpec(3, 3, "");
      case 3:
         return new VectorSpec(3, "");
      case 1:
         return new ScalarSpec("");
      default:
         throw new FlException("Invalid_size_of_model_parameter");
      }
   }

   /**
    * Concatenates the element syntax of each function entry in list order; every entry is cast to
    * FunctionFeatureImpl, so the list must hold only that type.
    */
   public List<String> toElementSyntax() {
      Vector syntax = new Vector();
      Iterator iterator = this.func().iterator();

      while(iterator.hasNext()) {
         PropFeature feature = (PropFeature)iterator.next();
         FunctionFeatureImpl function = (FunctionFeatureImpl)feature;
         syntax.addAll(function.toElementSyntax());
      }

      return syntax;
   }

   /**
    * Registers a new value under name in the parameter map after initializing it with spec; an
    * existing entry with the same key is replaced.
    */
   private ParamValue createParamValue(String name, ParamSpec spec) {
      ParamValue value = ModelFactory.eINSTANCE.createParamValue();
      value.setTag(name);
      ((ParamValueImpl)value).initialize(spec);
      this.getParam().put(name, value);
      return value;
   }

   /**
    * Builds a ParamValue for parameter name with local argument names bound to argument values;
    * results are cached per name and argument list until a parameter is set or resized or
    * postLoadMigrateRecursive clears the cache.
    */
   ParamValue createExprVariant(String name, List<String> argNames, List<String> argValues) {
      // cache key: the parameter name followed by all argument names and values
      StringBuffer keyBuffer = new StringBuffer(name);
      // All names come before all values. For example, name "k" with names ["T","p"] and values
      // ["T0","p0"] gives "k|T|p|T0|p0"; the same pairs in another order give a different key.
      Iterator iterator = argNames.iterator();

      while(iterator.hasNext()) {
         String argName = (String)iterator.next();
         keyBuffer.append("|").append(argName);
      }

      iterator = argValues.iterator();

      while(iterator.hasNext()) {
         String argValue = (String)iterator.next();
         keyBuffer.append("|").append(argValue);
      }

      String key = keyBuffer.toString();
      if (this.paramValueCache.containsKey(key)) {
         return this.paramValueCache.get(key);
      } else {
         // The variant is tagged with this group's tag, not the parameter name. Its matrix is the
         // one returned by ValueUtil.copyMatrix from the stored value, and the edits below go to
         // that matrix.
         ParamValue value = ModelFactory.eINSTANCE.createParamValue();
         value.setTag(this.tag());
         value.setValue(ValueUtil.copyMatrix(this.getParamValue(name).getValue_2()));
         String[][] expressions = value.getValue_2();
         HashMap replacements = new HashMap();
         HashMap variables = new HashMap();
         HashMap localNames = new HashMap(argNames.size());
         // When the group sits inside a material, all of that material's variables are gathered
         // for the last renaming pass; otherwise that map stays empty.
         MaterialImpl material = this.getShortXmeshScopeDot();
         if (material != null) {
            MaterialUtil.collectAllVariables(EmfView.view(material, com.zentaria.model.dbimodel.Material.class), variables);
         }

         // Names and values are paired by position, so argValues needs at least as many entries as
         // argNames. An argument bound to itself is skipped; for name "T" and value "T0", the maps
         // get "local.T" to "T0" and "T" to "local.T".
         for(int index = 0; index < argNames.size(); ++index) {
            if (!argNames.get(index).equals(argValues.get(index))) {
               replacements.put("local." + argNames.get(index), argValues.get(index));
               localNames.put(argNames.get(index), "local." + argNames.get(index));
            }
         }

         String[] keys = (String[])replacements.keySet().toArray(new String[replacements.size()]);
         String[] values = (String[])replacements.values().toArray(new String[replacements.size()]);
         HashMap renamed = new HashMap();

         int row;
         for(row = 0; row < keys.length; ++row) {
            if (!keys[row].startsWith("local.")) {
               values[row] = ParseUtil.renameIdentifiers(values[row], renamed, localNames);
            }
         }

         // Each cell goes through three passes in order. First renameIdentifiers is given
         // localNames, then StringReplacer swaps each "local." key for its argument value, and
         // last renameIdentifiers is given the material variables. A cell reading "local.T" would
         // read "T0" after the replacement step.
         for(row = 0; row < expressions.length; ++row) {
            for(int column = 0; column < expressions[row].length; ++column) {
               expressions[row][column] = ParseUtil.renameIdentifiers(expressions[row][column], renamed, localNames);
               expressions[row][column] = StringReplacer.replace(expressions[row][column], keys, values);
               expressions[row][column] = ParseUtil.renameIdentifiers(expressions[row][column], variables, renamed);
            }
         }

         // The variant is cached even when no arguments are given, so repeated plain getExpr calls
         // return the same object until the cache is cleared.
         this.paramValueCache.put(key, value);
         return value;
      }
   }

   /**
    * Returns the grandparent entity only when it is a MaterialImpl, and null otherwise. Several
    * methods use a null result to skip variable updates and event registration.
    */
   MaterialImpl getShortXmeshScopeDot() {
      PrimitiveModelEntity container = this.getContainer() == null ? null : this.getContainer().getContainer();
      return container instanceof MaterialImpl ? (MaterialImpl)container : null;
   }

   /**
    * Builds the editing property set with three tables: outputs, model inputs and local
    * parameters. Outputs and inputs share one property group with the tree view, and the parameter
    * table has its own group. Each table property is linked to a temporary PropValue by
    * syncPropValue right after registration.
    */
   public ModelEntityPropSet createEntityPropSet() {
      ModelEntityPropSet propSet = new ModelEntityPropSet(this, "param", "property_group_prop");
      propSet.setUnitConverter(this.getConverter());
      // The group is read-only unless it can be retagged or is the default material resource.
      // Being read-only only withholds add and remove on the output table.
      boolean readOnly = !this.isRetagable() && !this.isDefaultMaterialRes();
      Vector groupProps = new Vector();
      ConditionalChoiceProp treeView = null;
      treeView = MaterialUtil.createTreeView(EmfView.view(this, com.zentaria.model.dbimodel.MaterialModel.class));
      groupProps.add(treeView.getName());
      MaterialUtil.ListType outputType = MaterialUtil.ListType.OUTPUT;
      Property outputProp = new StringMatrixProperty("mquantitymatrix", "Output_properties", MaterialUtil.getStringMatrix(outputType, this));
      // Six columns, the first being the key column at width zero. Only column 3, the expression,
      // is editable, and it also gets completion.
      PropAnnotationInfo.TableInfo outputTable = (new PropAnnotationInfo.TableInfo(new String[]{"Property", "Property", "Variable", "Expression", "Unit", "Size"})).preferredHeight(100);
      outputTable = outputTable.columnWidths(new int[]{0, 120, 60, 130, 60, 40}).keyColumns(new int[]{0}).expressionColumns(new int[]{3}).completionColumns(new int[]{3});
      // Between three and five rows are shown, and only the expression column resizes.
      outputTable.editableColumns(new boolean[]{false, false, false, true, false, false}).searchableColumns(new boolean[]{false, true, true, true, false, false}).resizableColumns(new int[]{3}).scrollable().minRows(3).maxRows(5);
      if (!readOnly) {
         outputTable.allowAdd().allowRemove();
      }

      outputProp.annotate().table(outputTable).description(outputProp.getDescription()).help(new HelpAnnotation().text(""));
      groupProps.add(outputProp.getName());
      propSet.registerEntityProp(outputProp, 18, new MaterialUtil.StringListGetSetHandler(this, outputType, outputProp));
      this.syncPropValue(outputProp);
      Property inputProp = new StringMatrixProperty("minputmatrix", "Model_inputs", MaterialUtil.getStringMatrix(MaterialUtil.ListType.INPUTS, this));
      // No column of the inputs table is editable, yet add and remove are always allowed, whatever
      // readOnly says.
      PropAnnotationInfo.TableInfo inputTable = (new PropAnnotationInfo.TableInfo(new String[]{"Physical_quantity", "Physical_quantity", "Variable"})).preferredHeight(100);
      inputTable = inputTable.columnWidths(new int[]{0, 200, 100}).keyColumns(new int[]{0}).editableColumns(new boolean[]{false, false, false});
      inputTable.allowAdd().allowRemove();
      inputProp.annotate().table(inputTable).description(inputProp.getDescription()).help(new HelpAnnotation().text(""));
      groupProps.add(inputProp.getName());
      propSet.registerEntityProp(inputProp, 20, new MaterialUtil.StringListGetSetHandler(this, MaterialUtil.ListType.INPUTS, inputProp));
      this.syncPropValue(inputProp);
      propSet.registerEntityProp(treeView, 0, new MaterialUtil.TreeGetSetHandler(EmfView.view(this.getShortXmeshScopeDot(), com.zentaria.model.dbimodel.Material.class)));
      propSet.registerPropertyGroup("matquantitygroup", "Output_properties_and_model_inputs", (String[])groupProps.toArray(new String[0]), true);
      // The parameter name and expression are editable and rows can be moved, but the unit column
      // is not editable; the unitColumns call pairs column 2 with column 1.
      Property paramProp = new StringMatrixProperty("mparammatrix", "Local_parameters", MaterialUtil.getStringMatrix(MaterialUtil.ListType.PARMETERS, this));
      PropAnnotationInfo.TableInfo paramTable = (new PropAnnotationInfo.TableInfo(new String[]{"Parameter", "Expression", "Unit"})).preferredHeight(150);
      paramTable = paramTable.columnWidths(new int[]{70, 250, 40}).keyColumns(new int[]{0}).expressionColumns(new int[]{1}).completionColumns(new int[]{1}).unitColumns(new int[]{2}, new int[]{1});
      paramTable.editableColumns(new boolean[]{true, true, false}).searchableColumns(new boolean[]{true, true, false}).allowMove().resizableColumns(new int[]{0, 1}).allowRemove();
      paramProp.annotate().table(paramTable);
      paramProp.annotate().help(new HelpAnnotation().text(paramProp.getDescription()));
      propSet.registerEntityProp(paramProp, 18, new MaterialUtil.ParamValueGetSetHandler(this, MaterialUtil.ListType.PARMETERS, paramProp));
      this.syncPropValue(paramProp);
      propSet.registerPropertyGroup(paramProp.getName(), paramProp.getDescription(), new String[]{paramProp.getName()}, true);
      return propSet;
   }

   /**
    * Reuses the temporary PropValue whose tag equals the property name, creating and appending one
    * if none exists, then links property and value both ways and syncs. The loop does not stop at
    * a match, so with duplicate tags the last one wins.
    */
   private void syncPropValue(Property property) {
      String name = property.getName();
      PropValue propValue = null;
      Iterator iterator = this.getTmpProps().iterator();

      while(iterator.hasNext()) {
         PropValue candidate = (PropValue)iterator.next();
         if (candidate.getTag().equals(name)) {
            propValue = candidate;
         }
      }

      if (propValue == null) {
         propValue = ModelFactory.eINSTANCE.createPropValue();
         propValue.setTag(name);
         this.getTmpProps().add(propValue);
      }

      ((PropValueImpl)propValue).setProperty(property);
      property.setPropValue(propValue);
      property.sync();
   }

   /**
    * True when this group's tag equals the name of MaterialDB.MatRes.def.
    */
   boolean isDefaultMaterialRes() {
      return this.tag().equals(MaterialDB.MatRes.def.name());
   }

   protected String doGetDefaultName() {
      return "Property_group";
   }

   /**
    * Combines the containing material's scope with the identifier, so scope S and identifier X
    * give "S.X"; a containing material is required here.
    */
   protected String getScope() {
      String scope = this.getShortXmeshScopeDot().getScope();
      return scope + "." + this.findContainingModel();
   }

   protected String getShortScope() {
      return this.getScopeDot();
   }

   /**
    * A tag known to PhysicalQuantityManager as an application material model uses the identifier
    * of the property group with that tag. Any other tag falls back to the name of
    * MaterialDB.MatRes.def. The result is that identifier prefixed with "material_".
    */
   protected String getOwnModel() {
      String tag = this.tag();
      Model model = this.getModel();
      String identifier;
      if (PhysicalQuantityManager.getApplMaterialModel(tag) != null) {
         identifier = model.physics().propertyGroup(tag).identifier();
      } else {
         identifier = MaterialDB.MatRes.def.name();
      }

      return "material_" + identifier;
   }

   /**
    * Lower-case alias that goes through addInput, so routing and logging are the same.
    */
   public MaterialModel addinput(String quantity) {
      return this.addInput(quantity);
   }

   public MaterialModel removeinput(String quantity) {
      return this.removeInput(quantity);
   }

   /**
    * After the inherited initialization, subscribes to parameter events when the group is inside a
    * material.
    */
   public void doInitialize() {
      super.doInitialize();
      this.registerParameterHandler();
   }

   /**
    * Variables are updated and the parameter handler is registered again only for a recursive
    * re-initialization; a non-recursive one does only the inherited work. This update does not go
    * through the updatingVariables guard.
    */
   public void reInitializeThis(boolean recursive) {
      super.reInitializeThis(recursive);
      if (recursive) {
         this.getModel().physics().getVarData().updateVariables(this, false, true);
         this.registerParameterHandler();
      }

   }

   /**
    * Updates variables after loading, whatever flag is passed, also without the guard or the
    * material check.
    */
   protected void postLoadSelf(boolean flag) {
      this.getModel().physics().getVarData().updateVariables(this, false, true);
   }

   /**
    * Subscribes this group to changes of any parameter under the tag "AnyParameterChanged", which
    * handleEvent matches; outside a material nothing is registered.
    */
   void registerParameterHandler() {
      if (this.getShortXmeshScopeDot() != null) {
         this.getModel().getModelEventManager().addParameterEventHandler(this, PARAMETER_EVENT_TYPES.ANYPARAMETER, this, "AnyParameterChanged", false);
      }
   }

   /**
    * Only events tagged "AnyParameterChanged" trigger the update here; all others go to the
    * inherited handler.
    */
   public void handleEvent(ParameterEvent event) {
      if ("AnyParameterChanged".equals(event.getTag())) {
         this.updateVariablesGuarded();
      } else {
         super.handleEvent(event);
      }

   }

   /**
    * Does nothing outside a material or while an update is already running. The finally block
    * clears the flag even if the update throws, so later updates are not blocked.
    */
   private void updateVariablesGuarded() {
      // the flag prevents re-entrant updates
      if (!this.updatingVariables && this.getShortXmeshScopeDot() != null) {
         try {
            this.updatingVariables = true;
            this.getModel().physics().getVarData().updateVariables(this, false, true);
         } finally {
            this.updatingVariables = false;
         }
      }

   }
}
