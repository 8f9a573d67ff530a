/*
 * Holds a model entity's named parameters in an EMF map keyed by tag, and reads and writes them
 * through a version-specific compatibility layer before falling back to the stored ParamValue.
 * Each read tries the compatibility layer in FEATURE form with the parent id, then in FIELD form
 * with the field ids, and only then uses the map. Public setters check the ClientManager: a
 * non-writable entity is changed inside a transactional operation that can log the call to
 * history, while a writable one is changed directly. Double inputs are formatted to text and
 * passed to the string, string-array or string-matrix setters. The inner IndexedApiSetGet carries
 * optional 1-based indices, using -1 for none, and sends the compatibility layer's callbacks back
 * into these methods.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.ParameterEntity;
import com.zentaria.model.internal.events.PostInitEventHook;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.impl.PhysicsFeatureImpl;
import com.zentaria.model.internal.physics.impl.PhysicsFeatureListImpl;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.util.api.ApiSetGet;
import com.zentaria.util.api.CompatibilitySetGet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.DoubleFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

/**
 * Subclasses must supply lookupSpec and getContainerID. They can override defaultId,
 * defaultParentId and defaultFieldIds to give the compatibility layer real identifiers, and
 * checkActive to limit which parameters count as active.
 */
public abstract class ParameterEntityImpl extends SelectionEntityImpl implements ParameterEntity {
   protected ParameterEntityImpl() { }

   /**
    * Runs the subclass step first so that hooks see an initialized entity. Then each queued
    * PostInitEventHook runs in list order.
    */
   public final void doInitialize() {
      this.doParamEntityInitialize();
      Iterator it = this.getEventHooks().iterator();

      while(it.hasNext()) {
         PostInitEventHook h = (PostInitEventHook)it.next();
         h.doHook();
      }

      // Emptying the list means a hook runs at most once per registration, even if doInitialize is
      // called again.
      this.getEventHooks().clear();
   }

   /**
    * Empty extension point that doInitialize runs before any post-init hook.
    */
   public void doParamEntityInitialize() {
   }

   protected EClass eStaticClass() {
      return ModelPackage.Literals.PARAMETER_ENTITY;
   }

   /**
    * Map from tag to stored value, read with proxy resolution turned on. Every fallback read and
    * write in this class ends up here.
    */
   public EMap<String, ParamValue> getParam() {
      return (EMap)this.eGet(ModelPackage.Literals.PARAMETER_ENTITY__PARAM, true);
   }

   /**
    * Hooks queued to run once at the end of doInitialize.
    */
   public EList<PostInitEventHook> getEventHooks() {
      return (EList)this.eGet(ModelPackage.Literals.PARAMETER_ENTITY__EVENT_HOOKS, true);
   }

   public String getString(String tag) {
      return this.lookupString(tag);
   }

   public String[] getStringArray(String tag) {
      return this.lookupStringArray(tag);
   }

   public String[][] getDblStringArray(String tag) {
      return this.lookupDblStringArray(tag);
   }

   public String[][] getStringMatrix(String tag) {
      return this.lookupStringMatrix(tag);
   }

   /**
    * Returns exactly what lookupDblStringArray returns, so getStringMatrix and getDblStringArray
    * give the same data.
    */
   String[][] lookupStringMatrix(String tag) {
      return this.lookupDblStringArray(tag);
   }

   public double[] getDoubleArray(String tag) {
      return this.lookupDoubleArray(tag);
   }

   public double[][] getDoubleMatrix(String tag) {
      return this.lookupDoubleMatrix(tag);
   }

   /**
    * Numeric array read with the same three-stage order as the string reads. The ApiSetGet handed
    * over has no indices, so any write the compatibility layer makes through it goes to the
    * whole-value setters.
    */
   double[] lookupDoubleArray(String tag) {
      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(-1);
      String val = compatibilitySetGet.getString(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag);
      // A null from the FEATURE form means that path did not handle the tag, so the FIELD form
      // with this entity's field ids is tried next.
      if(val == null) {
         val = compatibilitySetGet.getString(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag);
      }

      if(val != null) {
         // The compatibility layer returns the value as one string, so it is wrapped in braces to
         // make a single array literal for ParseUtil. For example, a value v is parsed as "{v}"
         // using this entity's converter.
         return ParseUtil.parseDoubleArray("{" + val + "}", tag, this.getConverter());
      } else {
         ParamValue pv = this.getParamValue(tag);
         // Stored fallback: the spec for the tag gives the shape, and the ParamValueImpl result is
         // converted to a primitive array. An unknown tag throws FlException from findParamValue.
         return ArrayUtil.toDoubleArray(((ParamValueImpl)pv).getDoubleArray(this.getSpec(tag)));
      }
   }

   /**
    * Matrix form of lookupDoubleArray, where the compatibility layer gives one string per row.
    */
   double[][] lookupDoubleMatrix(String tag) {
      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(-1);
      String[] val = compatibilitySetGet.getStringArray(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag);
      if(val == null) {
         val = compatibilitySetGet.getStringArray(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag);
      }

      if(val != null) {
         // Only the outer array is sized here. Each row comes from its own parse, so rows can
         // differ in length.
         double[][] matres = new double[val.length][];

         for(int i = 0; i < matres.length; ++i) {
            // Each row is braced and parsed on its own. For example, the rows {"a","b"} are parsed
            // as "{a}" and then "{b}".
            matres[i] = ParseUtil.parseDoubleArray("{" + val[i] + "}", tag, this.getConverter());
         }

         return matres;
      } else {
         ParamValue pv = this.getParamValue(tag);
         // Stored fallback, shaped by the tag's spec like the array case.
         return ArrayUtil.toDoubleMatrix(((ParamValueImpl)pv).getDoubleMatrix(this.getSpec(tag)));
      }
   }

   /**
    * Every public set overload follows this pattern. With no client manager, or a writable entity,
    * the value is written at once and nothing is logged. Otherwise clientManager.modify runs the
    * operation on the model instance it passes in, and the result becomes the return value.
    */
   public ParameterEntity set(final String tag, final String val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            // History comes from the model passed to execute, and the MethodCall names the outer
            // entity as its target.
            History h = model.getModel().hist();
            MethodCall mc = null;
            // The call is recorded with its arguments before the write, but it is logged only
            // after the write returns. If setStringValue throws, nothing is logged.
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, val});
            }

            // The write goes through the instance passed to execute rather than through this, so
            // it applies to whatever object the client manager supplies.
            ParameterEntity res = model.setStringValue(tag, val);
            // shouldLog is asked again here, and the MethodCall gets the result before it is
            // appended to the history.
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setStringValue(tag, val));
   }

   /**
    * Same pattern as set(String, String). The double is boxed for the log, and setDoubleValue
    * formats it to text before storing.
    */
   public ParameterEntity set(final String tag, final double val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Double.valueOf(val)});
            }

            ParameterEntity res = model.setDoubleValue(tag, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setDoubleValue(tag, val));
   }

   /**
    * Whole string-array write. A null array becomes an empty array further down, in
    * setStringArrayValue.
    */
   public ParameterEntity set(final String tag, final String[] val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, val});
            }

            ParameterEntity res = model.setStringArrayValue(tag, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setStringArrayValue(tag, val));
   }

   /**
    * Double array write. Each element is formatted to text and stored as a string array.
    */
   public ParameterEntity set(final String tag, final double[] val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, val});
            }

            ParameterEntity res = model.setDoubleArrayValue(tag, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setDoubleArrayValue(tag, val));
   }

   /**
    * String matrix write. Unlike the scalar and array paths, a null matrix is not replaced before
    * storing.
    */
   public ParameterEntity set(final String tag, final String[][] val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, val});
            }

            ParameterEntity res = model.setStringMatrixValue(tag, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setStringMatrixValue(tag, val));
   }

   /**
    * Double matrix write. It is formatted to a string matrix, then goes through
    * setStringMatrixValue.
    */
   public ParameterEntity set(final String tag, final double[][] val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, val});
            }

            ParameterEntity res = model.setDoubleMatrixValue(tag, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setDoubleMatrixValue(tag, val));
   }

   /**
    * Writes one element, where elem is 1-based. For example, elem 1 reaches the stored value as
    * index 0.
    */
   public ParameterEntity set(final String tag, final int elem, final String val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               // The index is boxed into the logged arguments so the history records which element
               // changed.
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Integer.valueOf(elem), val});
            }

            ParameterEntity res = model.setIndexedStringValue(tag, elem, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setIndexedStringValue(tag, elem, val));
   }

   /**
    * Indexed scalar double write. The value is formatted to text, then follows the indexed string
    * path with elem still 1-based.
    */
   public ParameterEntity set(final String tag, final int elem, final double val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Integer.valueOf(elem), Double.valueOf(val)});
            }

            ParameterEntity res = model.setIndexedDoubleValue(tag, elem, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setIndexedDoubleValue(tag, elem, val));
   }

   /**
    * Replaces the element at 1-based position elem with a string array. A null array becomes
    * empty.
    */
   public ParameterEntity set(final String tag, final int elem, final String[] val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Integer.valueOf(elem), val});
            }

            ParameterEntity res = model.setIndexedStringArrayValue(tag, elem, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setIndexedStringArrayValue(tag, elem, val));
   }

   /**
    * Indexed double array write. The array is formatted to strings, then stored at 1-based
    * position elem.
    */
   public ParameterEntity set(final String tag, final int elem, final double[] val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Integer.valueOf(elem), val});
            }

            ParameterEntity res = model.setIndexedDoubleArrayValue(tag, elem, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setIndexedDoubleArrayValue(tag, elem, val));
   }

   /**
    * Writes one cell at 1-based row and col. For example, (2, 3) is stored at (1, 2) in the
    * ParamValue.
    */
   public ParameterEntity set(final String tag, final int row, final int col, final String val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Integer.valueOf(row), Integer.valueOf(col), val});
            }

            ParameterEntity res = model.setDoubleIndexedStringValue(tag, row, col, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setDoubleIndexedStringValue(tag, row, col, val));
   }

   /**
    * Cell write for a double. The value is formatted to text and follows the row/col string path.
    */
   public ParameterEntity set(final String tag, final int row, final int col, final double val) {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "set", new Object[]{tag, Integer.valueOf(row), Integer.valueOf(col), Double.valueOf(val)});
            }

            ParameterEntity res = model.setDoubleIndexedDoubleValue(tag, row, col, val);
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.setDoubleIndexedDoubleValue(tag, row, col, val));
   }

   /**
    * Tags in the map's entry order. See paramNames.
    */
   public String[] params() {
      return this.paramNames();
   }

   public String getValueType(String tag) {
      return this.lookupValueType(tag);
   }

   /**
    * Derives a type label from the spec's dimensions. For double specs, a first entry of
    * getDims(1) equal to 1 gives "DoubleArray", and anything else gives "DoubleMatrix". A spec
    * must exist for the tag.
    */
   String lookupValueType(String tag) {
      ParamSpec spec = this.getSpec(tag);
      if(spec.isDoubleArray()) {
         if(spec.getDims(1)[0] == 1) {
            return "DoubleArray";
         } else {
            return "DoubleMatrix";
         }
      } else {
         int dims[] = spec.getDims(1);
         int dims2[] = spec.getDims(2);
         // If getDims(2) is 1x1 and getDims(1) is also {1,1}, the result is "String". With
         // getDims(1) {1,3}, it is "StringArray". Any other getDims(2) gives "StringMatrix".
         if(dims2[0] == 1 && dims2[1] == 1) {
            return dims[0] == 1 && dims[1] == 1?"String":"StringArray";
         } else {
            return "StringMatrix";
         }
      }
   }

   /**
    * Returns the first non-null result in this order: the FEATURE form, the FIELD form, then the
    * stored value's string.
    */
   String lookupString(String tag) {
      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(-1);
      String val = compatibilitySetGet.getString(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag);
      if(val != null) {
         return val;
      } else {
         val = compatibilitySetGet.getString(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag);
         // The stored fallback runs only when both compatibility forms return null, and it throws
         // for an unknown tag.
         return val != null?val:this.getParamValue(tag).getString();
      }
   }

   /**
    * Same three-stage order as lookupString, for a one-dimensional string value.
    */
   String[] lookupStringArray(String tag) {
      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(-1);
      String[] val = compatibilitySetGet.getStringArray(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag);
      if(val != null) {
         return val;
      } else {
         val = compatibilitySetGet.getStringArray(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag);
         if(val != null) {
            return val;
         } else {
            ParamValue pv = this.getParamValue(tag);
            // The spec is looked up by the stored value's own tag. It matches the argument because
            // addParameter stores each value under its own tag.
            return pv.getStringArray(this.getSpec(pv.getTag()));
         }
      }
   }

   /**
    * Same three-stage order, returning a two-dimensional string value. lookupStringMatrix and
    * IndexedApiSetGet.getMatrix both use it.
    */
   String[][] lookupDblStringArray(String tag) {
      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(-1);
      String[][] res = compatibilitySetGet.getMatrix(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag);
      if(res != null) {
         return res;
      } else {
         res = compatibilitySetGet.getMatrix(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag);
         if(res != null) {
            return res;
         } else {
            ParamValue pv = this.getParamValue(tag);
            return pv.getDblStringArray(this.getSpec(pv.getTag()));
         }
      }
   }

   /**
    * Every stored-value path goes through here, so an unknown tag fails the same way for reads and
    * writes.
    */
   protected ParamValue findParamValue(String tag) {
      ParamValue value = this.getParam().get(tag);
      if(value != null) {
         return value;
      } else {
         // The message key is followed by "#" and the tag.
         FlException e = new FlException("Unknown_parameter_X#" + tag);
         // The "Feature" context is added only when both the container and its container exist. It
         // shows the outer container's display string.
         if(this.getContainer() != null && this.getContainer().getContainer() != null) {
            e.addParameterPair("Feature", this.getContainer().getContainer().getDisplayString());
         }

         throw e;
      }
   }

   public abstract String getContainerID();

   public ParamSpec getSpec(String tag) {
      return this.lookupSpec(tag);
   }

   /**
    * Null becomes "", so the stored value never receives null. The write handler is the no-index
    * ApiSetGet.
    */
   ParameterEntity setStringValue(String tag, String value) {
      if(value == null) {
         value = "";
      }

      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetDefault();
      // The compatibility set returns true when it handled the write itself. In that case the
      // stored value is left alone.
      boolean ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag, value);
      if(!ok) {
         ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag, value);
      }

      if(!ok) {
         // Direct storage is used only when neither compatibility form handled the tag.
         ParamValue pv = this.getParamValue(tag);
         pv.set(value, this.getSpec(pv.getTag()));
      }

      // Returns this so calls can be chained.
      return this;
   }

   ParameterEntity setDoubleValue(String tag, double value) {
      // The double is stored as its DoubleFormat text, so later reads parse it back.
      return this.setStringValue(tag, DoubleFormat.format(value));
   }

   /**
    * Same FEATURE, FIELD, then stored order as setStringValue. A null array becomes a zero-length
    * array.
    */
   ParameterEntity setStringArrayValue(String tag, String[] value) {
      if(value == null) {
         value = new String[0];
      }

      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetDefault();
      boolean ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag, value);
      if(!ok) {
         ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag, value);
      }

      if(!ok) {
         ParamValue pv = this.getParamValue(tag);
         pv.set(value, this.getSpec(pv.getTag()));
      }

      return this;
   }

   ParameterEntity setDoubleArrayValue(String tag, double[] value) {
      return this.setStringArrayValue(tag, DoubleFormat.formatArray(value));
   }

   /**
    * Whole-matrix write with the same three-stage order. The value is passed through as given,
    * including null.
    */
   ParameterEntity setStringMatrixValue(String tag, String[][] value) {
      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetDefault();
      boolean ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag, value);
      if(!ok) {
         ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag, value);
      }

      if(!ok) {
         ParamValue pv = this.getParamValue(tag);
         pv.set(value, this.getSpec(pv.getTag()));
      }

      return this;
   }

   ParameterEntity setDoubleMatrixValue(String tag, double[][] value) {
      // Each cell is formatted to text before the string-matrix write.
      return this.setStringMatrixValue(tag, DoubleFormat.format(value));
   }

   /**
    * Indexed write. ind is 1-based and is also put into the ApiSetGet, so a compatibility handler
    * that writes back through it reaches setIndexedStringArrayValue or this method again.
    */
   ParameterEntity setIndexedStringValue(String tag, int ind, String value) {
      if(value == null) {
         value = "";
      }

      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(ind);
      boolean ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag, value);
      if(!ok) {
         ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag, value);
      }

      if(!ok) {
         ParamValue pv = this.getParamValue(tag);
         // Shifts ind to 0-based for storage. For example, ind 3 writes element 2.
         pv.set(ind - 1, value, this.getSpec(pv.getTag()));
      }

      return this;
   }

   ParameterEntity setIndexedDoubleValue(String tag, int ind, double value) {
      // Formats the double, then follows the 1-based indexed string path.
      return this.setIndexedStringValue(tag, ind, DoubleFormat.format(value));
   }

   /**
    * Indexed array write, 1-based like setIndexedStringValue. A null array becomes empty.
    */
   ParameterEntity setIndexedStringArrayValue(String tag, int ind, String[] value) {
      if(value == null) {
         value = new String[0];
      }

      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGetFirst(ind);
      boolean ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag, value);
      if(!ok) {
         ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag, value);
      }

      if(!ok) {
         ParamValue pv = this.getParamValue(tag);
         // Element ind - 1 of the stored value is replaced by the array.
         pv.set(ind - 1, value, this.getSpec(pv.getTag()));
      }

      return this;
   }

   ParameterEntity setIndexedDoubleArrayValue(String tag, int ind, double[] value) {
      // Formats each element, then follows the indexed string-array path.
      return this.setIndexedStringArrayValue(tag, ind, DoubleFormat.formatArray(value));
   }

   /**
    * Cell write with 1-based row and col. Both indices go into the ApiSetGet so a compatibility
    * callback can target the same cell.
    */
   ParameterEntity setDoubleIndexedStringValue(String tag, int row, int col, String value) {
      if(value == null) {
         value = "";
      }

      CompatibilitySetGet compatibilitySetGet = CompatibilitySetGet.forVersion(this.getApiVersion());
      ApiSetGet oldSetGet = this.getApiSetGet(row, col);
      boolean ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FEATURE, new String[]{this.defaultParentId()}, this.defaultId(), tag, value);
      if(!ok) {
         ok = compatibilitySetGet.set(oldSetGet, IApiMigrator.ModelFeature.FIELD, this.defaultFieldIds(), this.defaultId(), tag, value);
      }

      if(!ok) {
         ParamValue pv = this.getParamValue(tag);
         // Both indices are shifted to 0-based. For example, row 1 and col 1 map to (0, 0).
         pv.set(row - 1, col - 1, value, this.getSpec(pv.getTag()));
      }

      return this;
   }

   ParameterEntity setDoubleIndexedDoubleValue(String tag, int row, int col, double val) {
      // Formats the value, then follows the row/col string path.
      return this.setDoubleIndexedStringValue(tag, row, col, DoubleFormat.format(val));
   }

   /**
    * Collects the map keys in entry order into a new array sized to the map. An empty map gives a
    * zero-length array.
    */
   String[] paramNames() {
      EMap<String, ParamValue> params = this.getParam();
      ArrayList<String> names = new ArrayList(params.size());
      Iterator it = params.iterator();

      while(it.hasNext()) {
         Map.Entry<String, ParamValue> entry = (Map.Entry)it.next();
         names.add(entry.getKey());
      }

      return names.toArray(new String[names.size()]);
   }

   public boolean hasParam(String tag) {
      return this.containsParam(tag);
   }

   /**
    * Same client-manager and history pattern as the set overloads. It logs "updateParams" with no
    * arguments.
    */
   public ParameterEntity updateParams() {
      ClientManager clientManager = ClientServerUtil.getClientManager();
      return (clientManager != null && !clientManager.isWritable(this)?(ParameterEntity)clientManager.modify(this, new ClientManager.TransactionalOperation<ParameterEntityImpl>() {
         public Object execute(ParameterEntityImpl model) {
            History h = model.getModel().hist();
            MethodCall mc = null;
            if(h.shouldLog()) {
               mc = new MethodCall(ParameterEntityImpl.this, "updateParams", new Object[0]);
            }

            ParameterEntity res = model.doUpdateParams();
            if(h.shouldLog()) {
               mc.setReturn(res);
               ((HistoryImpl)h).log(mc);
            }

            return res;
         }
      }):this.doUpdateParams());
   }

   /**
    * The order is fixed: selection reset first, then the parameter copy, then the common reset.
    * The copy happens only when clone is false, and with duplicate false, so any FlException
    * reaches the caller.
    */
   public void createReset(ParameterEntity opNew, boolean clone) {
      this.createResetSel(opNew, clone);
      if(!clone) {
         this.copyParams(opNew, false);
      }

      this.createResetCommon(opNew, clone);
   }

   /**
    * Copies this entity's parameters onto newEntity, skipping specs whose annotations exclude them
    * from copying. Writes go through the public set overloads, so client-manager and history
    * handling apply.
    */
   private void copyParams(ParameterEntity newEntity, boolean duplicate) {
      EMap<String, ParamValue> otherParams = newEntity.getParam();
      Iterator it = this.getParam().iterator();

      while(it.hasNext()) {
         Map.Entry<String, ParamValue> entry = (Map.Entry)it.next();
         ParamValue pv = entry.getValue();

         try {
            ParamSpec spec = this.getSpec(pv.getTag());
            if(!spec.getAnnotations().isExcludedFromCopy()) {
               String[][] value = pv.getValue_2();
               String[][] valueOther = (String[][])null;
               // If newEntity lacks the tag, valueOther stays null. The compare then differs and
               // the set is attempted, which throws FlException for an unknown tag.
               ParamValue pvOther = otherParams.get(pv.getTag());
               if(pvOther != null) {
                  valueOther = pvOther.getValue_2();
               }

               // Only values that differ are written, so equal parameters create no writes or
               // history entries.
               if(!Arrays.deepEquals(value, valueOther)) {
                  // One row holding one element is written as a plain string. Every other shape is
                  // written as a string matrix.
                  if(pv.length() == 1 && pv.length(0) == 1) {
                     newEntity.set(pv.getTag(), pv.getString());
                  } else {
                     newEntity.set(pv.getTag(), pv.getValue_2());
                  }
               }
            }
         } catch (FlException e) {
            // For duplicates, a failing parameter is skipped and the loop goes on. Otherwise the
            // first failure stops the copy.
            if(!duplicate) {
               throw e;
            }
         }
      }

   }

   /**
    * Runs the superclass step first, then copyParams with orig as the other entity and duplicate
    * set to true.
    */
   public void doCreateDuplicate(ModelEntity orig) {
      super.doCreateDuplicate(orig);
      this.copyParams((ParameterEntity)orig, true);
   }

   public ParamValue getParamValue(String tag) {
      return this.findParamValue(tag);
   }

   /**
    * Asks checkActive at level 0.
    */
   public boolean isActive(String tag) {
      return this.isActiveDefault(tag);
   }

   public boolean isActive(String tag, int level) {
      return this.checkActive(tag, level);
   }

   protected boolean isActiveDefault(String tag) {
      return this.checkActive(tag, 0);
   }

   /**
    * Every tag counts as active at every level here. Subclasses can narrow this.
    */
   protected boolean checkActive(String tag, int level) {
      return true;
   }

   /**
    * Checks only the stored map. Tags handled by the compatibility layer alone are not included.
    */
   boolean containsParam(String tag) {
      return this.getParam().containsKey(tag);
   }

   /**
    * Refreshes each stored value against its current spec and drops values whose tag no longer has
    * a spec.
    */
   public ParameterEntity doUpdateParams() {
      // Removal waits until after the loop so the map is not changed while its values are being
      // iterated.
      Vector toRemove = new Vector();
      Iterator it = this.getParam().values().iterator();

      while(it.hasNext()) {
         ParamValue pv = (ParamValue)it.next();
         ParamSpec spec = this.getSpec(pv.getTag());
         if(spec != null) {
            // A value whose spec still exists is updated in place to match that spec.
            pv.updateValue(spec);
         } else {
            toRemove.add(pv);
         }
      }

      it = toRemove.iterator();

      while(it.hasNext()) {
         ParamValue pv = (ParamValue)it.next();
         // Removed by tag, which is also the map key because addParameter stores each value under
         // its own tag.
         this.getParam().removeKey(pv.getTag());
      }

      return this;
   }

   protected abstract ParamSpec lookupSpec(String tag);

   /**
    * Creates a value, sets its tag, initializes it from the spec, and stores it under the tag. An
    * existing value for that tag is replaced. Returns the new value.
    */
   public ParamValue addParameter(String tag, ParamSpec spec) {
      ParamValue pv = ModelFactory.eINSTANCE.createParamValue();
      pv.setTag(tag);
      ((ParamValueImpl)pv).initialize(spec);
      this.getParam().put(tag, pv);
      return pv;
   }

   /**
    * Default id given to the compatibility layer when a subclass does not override it.
    */
   protected String defaultId() {
      return "None";
   }

   protected String defaultParentId() {
      return "None";
   }

   /**
    * Returns a new one-element array on each call.
    */
   protected String[] defaultFieldIds() {
      return new String[]{"None"};
   }

   /**
    * Handler with only a first index. The value -1 means whole-value access.
    */
   private ApiSetGet getApiSetGetFirst(int ind) {
      return new ParameterEntityImpl.IndexedApiSetGet(ind, -1);
   }

   /**
    * Handler for a cell. Also used when creating child or sibling handlers so the indices carry
    * over.
    */
   public ApiSetGet getApiSetGet(int ind0, int ind1) {
      return new ParameterEntityImpl.IndexedApiSetGet(ind0, ind1);
   }

   /**
    * Handler with no indices, used for whole-value writes.
    */
   private ApiSetGet getApiSetGetDefault() {
      return new ParameterEntityImpl.IndexedApiSetGet(-1, -1);
   }

   protected String doGetDefaultName() {
      return "Parameters";
   }

   /**
    * Adapter given to CompatibilitySetGet. Its reads go back to the unindexed lookups, and its
    * writes pick a setter from the stored indices, where -1 means unset. Indices are 1-based, as
    * in the indexed setters.
    */
   private class IndexedApiSetGet implements ApiSetGet {
      private int firstIndex;
      private int secondIndex;

      public IndexedApiSetGet(int firstIndex, int secondIndex) {
         this.firstIndex = firstIndex;
         this.secondIndex = secondIndex;
      }

      public String[] getArray(String tag) {
         return ParameterEntityImpl.this.lookupStringArray(tag);
      }

      public String[][] getMatrix(String tag) {
         return ParameterEntityImpl.this.lookupDblStringArray(tag);
      }

      public String getString(String tag) {
         return ParameterEntityImpl.this.lookupString(tag);
      }

      /**
       * Only firstIndex is checked, so for an array write the second index has no effect.
       */
      public ApiSetGet set(String tag, String[] val) {
         if(this.firstIndex != -1) {
            ParameterEntityImpl.this.setIndexedStringArrayValue(tag, this.firstIndex, val);
         } else {
            ParameterEntityImpl.this.setStringArrayValue(tag, val);
         }

         return this;
      }

      /**
       * A matrix write always replaces the whole value, whatever the indices.
       */
      public ApiSetGet set(String tag, String[][] val) {
         ParameterEntityImpl.this.setStringMatrixValue(tag, val);
         return this;
      }

      /**
       * secondIndex is checked first. A cell write needs both indices, a single index gives an
       * element write, and no index gives a whole-value write.
       */
      public ApiSetGet set(String tag, String val) {
         if(this.secondIndex != -1) {
            ParameterEntityImpl.this.setDoubleIndexedStringValue(tag, this.firstIndex, this.secondIndex, val);
         } else if(this.firstIndex != -1) {
            ParameterEntityImpl.this.setIndexedStringValue(tag, this.firstIndex, val);
         } else {
            ParameterEntityImpl.this.setStringValue(tag, val);
         }

         return this;
      }

      public String getId() {
         return ParameterEntityImpl.this.defaultId();
      }

      public String getParentId() {
         return ParameterEntityImpl.this.defaultParentId();
      }

      public String[] getFieldId() {
         // Field ids come from the physics application only when this entity is a PhysicsFeature.
         // Otherwise the array is empty.
         return ParameterEntityImpl.this instanceof PhysicsFeature?((PhysicsFeature)ParameterEntityImpl.this).getApplmode().getApp().getFieldIDs():new String[0];
      }

      public int getFirstIndex() {
         return this.firstIndex;
      }

      public int getSecondIndex() {
         return this.secondIndex;
      }

      /**
       * The explicit index i is used in place of the stored firstIndex and is 1-based.
       */
      public ApiSetGet set(String tag, int i, String value) {
         ParameterEntityImpl.this.setIndexedStringValue(tag, i, value);
         return this;
      }

      public ApiSetGet getSpecial(String tag) {
         throw new RuntimeException("Not implemented");
      }

      public int getSDim() {
         // Space dimension of the parent model's geometry, or -1 when there is no parent model or
         // no geometry.
         return ParameterEntityImpl.this.getParentModel() != null && ParameterEntityImpl.this.getParentModel().getGeom() != null?ParameterEntityImpl.this.getParentModel().getGeom().getSdim():-1;
      }

      public ApiSetGet getChild(String tag) {
         // Gets the child feature with that tag and returns its handler with the same indices.
         // Returns null when this entity is not a PhysicsFeature.
         return !(ParameterEntityImpl.this instanceof PhysicsFeature)?null:((ParameterEntityImpl)((PhysicsFeature)ParameterEntityImpl.this).feature(tag)).getApiSetGet(this.firstIndex, this.secondIndex);
      }

      /**
       * Creates a feature of the given type in this feature's child list, or in its sibling list
       * for the "../" form. Returns a handler for the new feature with the same indices, or null
       * when this entity is not a PhysicsFeature.
       */
      public ApiSetGet createOtherFeature(String type, String tag) {
         if(!(ParameterEntityImpl.this instanceof PhysicsFeature)) {
            return null;
         } else {
            PhysicsFeature parent = (PhysicsFeature)ParameterEntityImpl.this;
            PhysicsFeatureList fl;
            // Integer.MAX_VALUE means append, because it is never less than the list size, so no
            // move happens.
            int pos = Integer.MAX_VALUE;
            // A "../" prefix places the new feature in the parent's own list, right after the parent
            if(type.startsWith("../")) {
               type = type.substring(3);
               fl = (PhysicsFeatureList)parent.getContainer();
               // For example, a parent at index 2 in a five-item list gives pos 3.
               pos = fl.index(parent.tag()) + 1;
            } else {
               fl = parent.feature();
            }

            // A tag already in use is swapped for one from uniquetag. The later move therefore
            // refers to the feature just created.
            if(fl.index(tag) >= 0) {
               tag = fl.uniquetag(tag);
            }

            // The new feature takes the parent's dimension. A negative dimension skips copying the
            // selection.
            int dim = parent.getEdim();
            PhysicsFeature feat = fl.create(tag, type, dim);
            if(dim >= 0) {
               // A named selection is shared by reference to the name. Otherwise the parent's
               // unfiltered entities at that dimension are copied.
               if(parent.selection().getNamedSelection() != null) {
                  feat.selection().named(parent.selection().named());
               } else {
                  feat.selection().set(parent.selection().unfilteredEntities(dim));
               }
            }

            // Continuing the example, the list grows to six items and pos 3 is less than 6. The
            // new feature moves to index 3, right after the parent.
            if(pos < fl.size()) {
               fl.move(tag, pos);
            }

            return ((PhysicsFeatureImpl)feat).getApiSetGet(this.firstIndex, this.secondIndex);
         }
      }

      /**
       * Finds the first feature whose application feature id equals name, in the child list or,
       * for "../", among the siblings after this one. Returns its handler with the same indices,
       * or null if there is no match or this entity is not a PhysicsFeature.
       */
      public ApiSetGet getOtherFeature(String name) {
         if(!(ParameterEntityImpl.this instanceof PhysicsFeature)) {
            return null;
         } else {
            PhysicsFeature parent = (PhysicsFeature)ParameterEntityImpl.this;
            PhysicsFeatureListImpl fl;
            int startPos = 0;
            // A "../" prefix searches the parent's own list, starting after the parent
            if(name.startsWith("../")) {
               name = name.substring(3);
               fl = (PhysicsFeatureListImpl)parent.getContainer();
               startPos = fl.index(parent.tag()) + 1;
            } else {
               fl = (PhysicsFeatureListImpl)parent.feature();
            }

            // A linear scan where the first match wins. For example, with "../X" and the parent at
            // index 1, the scan starts at index 2.
            for(int i = startPos; i < fl.size(); ++i) {
               PhysicsFeature f = (PhysicsFeature)((Map.Entry)fl.getList().get(i)).getValue();
               if(f.getApplfeatureID().equals(name)) {
                  return ((PhysicsFeatureImpl)f).getApiSetGet(this.firstIndex, this.secondIndex);
               }
            }

            return null;
         }
      }
   }
}
