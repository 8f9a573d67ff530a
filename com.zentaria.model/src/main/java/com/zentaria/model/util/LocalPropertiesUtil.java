/*
 * Copies local property values between a PropFeature and a PropertySet for a given list of keys,
 * picking the conversion from each property's reset type. initLocalPropset loads feature values
 * into the properties. storeLocalProperties writes property values back into the feature while
 * model history is disabled. getSetJavaCode turns each value that differs from its default into a
 * "set" MethodCall and exports those calls as one string. A property holding an external value is
 * rejected everywhere except in getMethodCall called with allowExternal true.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.ViewFeatureMethod;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LocalPropertiesUtil {
  /**
   * For each key, reads the feature's value stored under that key into the property of the same
   * name. An external value throws IllegalStateException, and an unhandled reset type throws
   * FlException; keys processed before the failing one keep their new values.
   */
  public static void initLocalPropset(PropFeature f, PropertySet propset, String[] keys) {
    for (String key : keys) {
      Property prop = propset.getFromAllProperty(key);
      if (prop.hasExternalValue()) {
        throw new IllegalStateException("Can't have local property with external value. Property: " + key);
      }

      // Muted so the set below fires no change handling; finally unmutes even when a branch
      // throws.
      prop.mute();
      try {
      if (prop.getResetType() == Property.ResetType.STRING_MATRIX) {
        prop.set(f.getStringMatrix(key));
      } else if (prop.getResetType() == Property.ResetType.STRING_ARRAY) {
        prop.set(f.getStringArray(key));
      } else if (prop.getResetType() == Property.ResetType.VECTOR ||
                 prop.getResetType() == Property.ResetType.ROW_VECTOR) {
        // Vector and row-vector properties hold a single row, so only row 0 of the stored matrix
        // is used.
        prop.set(f.getStringMatrix(key)[0]);
      } else if (prop.getResetType() == Property.ResetType.STRING) {
        prop.set(f.getString(key));
      } else if (prop.getResetType() == Property.ResetType.BOOLEAN) {
        // Booleans are kept as strings: only "on" gives true, and any other text, such as "off",
        // gives false.
        prop.set(f.getString(key).equals("on"));
      } else {
        throw new FlException("Failed to initalize local property");
      }
      } finally {
        prop.unmute();
      }
    }
  }

  /**
   * History is disabled before the sync and re-enabled in finally, so it is switched back on even
   * when the sync throws.
   */
  public static void storeLocalProperties(PropFeature f, PropertySet propset, String[] k, boolean alwaysUpdate) {
    f.getModel().hist().disable();
    try{
      syncLocalProperties(f, propset, k, alwaysUpdate);
    } finally {
      f.getModel().hist().enable();
    }
  }

  /**
   * Writes a key to the feature only when its current string key differs from the last one seen;
   * alwaysUpdate forces every key to be written on the first pass. If that pass finds no change,
   * the loop ends after one pass; otherwise passes run up to five in all, picking up keys whose
   * value moved again after an earlier write.
   */
  private static void syncLocalProperties(PropFeature f, PropertySet propset, String[] k, boolean alwaysUpdate)
  {
    // Seeds the comparison from the feature's stored PropValues, keyed by property name, so
    // unchanged properties are skipped on the first pass.
    HashMap<String, String> oldStringKeys = new HashMap<>();
    for (PropValue pv : f.getPropValues()) {
      oldStringKeys.put(pv.getProperty().getName(), pv.getStringKey());
    }

    final int MAX_ITERATIONS = 5;
    // Once any change has been seen, passes repeat until MAX_ITERATIONS is reached
    int i = 0, propChanged = 0;
    do {
      for (String name : k) {
        try {
          Property prop = propset.getFromAllProperty(name);
          String old = oldStringKeys.get(name);
          // The wrapper lets PropValueUtil derive a string key from the live property, and that
          // key is compared with the stored one.
          String current = PropValueUtil.getPropertyStringKey(new ViewFeatureMethod.LocalPropValueWrapper(prop));

          if (!current.equals(old) || (alwaysUpdate && i == 0)) {
            // Records the written key, so later passes write this name again only if its value
            // changes once more.
            oldStringKeys.put(name, current);
            propChanged = 1;

            if (prop.hasExternalValue()) {
              throw new IllegalStateException("Can't have local property with external value. Property: " + name);
            }

            if (prop.getResetType() == Property.ResetType.STRING_MATRIX) {
              f.set(name, prop.getStringMatrix());
            } else if (prop.getResetType() == Property.ResetType.STRING_ARRAY) {
              f.set(name, prop.getStringArray());
            } else if (prop.getResetType() == Property.ResetType.VECTOR ||
                       prop.getResetType() == Property.ResetType.ROW_VECTOR) {
              f.set(name, prop.getStringMatrix()[0]);
            } else if (prop.getResetType() == Property.ResetType.STRING) {
              f.set(name, prop.getString());
            } else if (prop.getResetType() == Property.ResetType.BOOLEAN) {
              f.set(name, prop.getString().equals("on"));
            } else {
              throw new FlException("Failed to store view properties");
            }
          }
        } catch (FlException ex) {
          // A failing key does not stop the other keys in the pass and counts as a change, forcing
          // another pass; the exception is not rethrown.
          propChanged = 1;
        }
      }
    } while (propChanged != 0 && ++i < MAX_ITERATIONS);
  }

  /**
   * Keys excluded from code or equal to their default add nothing. Keys with external values throw
   * here, since allowExternal is passed as false.
   */
  public static String getSetJavaCode(PropFeature f, boolean useWithBody, PropertySet propset, String[] keys) {
    List<String> method_traces = new ArrayList<>();
    for (String key : keys) {
      MethodCall trace = getMethodCall(f, propset, key, false);
      if (trace != null) {
        method_traces.add(trace.toString());
      }
    }
    Export.ExportContext ctx = new Export.ExportContext(true, useWithBody);
    return Export.exportToString(f.getModel(), method_traces, ctx, ApplicationUtil.getShortcutMap(f.getModel()));
  }

  // allowExternal defines if this function is allowed to handle externalvalues
  public static MethodCall getMethodCall(PropFeature f, PropertySet propset, String key, boolean allowExternal)
  {
    // A null result means the property is excluded from code or still equals its default.
    Property prop = propset.getFromAllProperty(key);

    if (prop.getAnnotations().isExcludedFromCode()) {
      return null;
    }

    if (prop.hasExternalValue() && !allowExternal) {
      throw new IllegalStateException("Can't have local property with external value. Property: " + key);
    }

    if (prop.getResetType() == Property.ResetType.STRING_MATRIX) {
      String[][] values = prop.getStringMatrix();
      // deepEquals compares row by row, so a matrix with the same contents as the default yields
      // no call.
      if (!Arrays.deepEquals(values, prop.getDefaultMatrix())) {
        return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, values });
      }
    } else if (prop.getResetType() == Property.ResetType.STRING_ARRAY) {
      // The comparison uses the matrix form, but the call carries the flat string array.
      if (!Arrays.deepEquals(prop.getStringMatrix(), prop.getDefaultMatrix())) {
        return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, prop.getStringArray() });
      }
    } else if (prop.getResetType() == Property.ResetType.VECTOR ||
               prop.getResetType() == Property.ResetType.ROW_VECTOR ||
               prop.getType() == Property.PropertyType.DOUBLE_ARRAY
    ) {
      // This branch also takes any DOUBLE_ARRAY-typed property, whatever its reset type.
      String[][] values = prop.getStringMatrix();
      if (!Arrays.deepEquals(values, prop.getDefaultMatrix())) {
        // Row {"1","2"} on an INT_ARRAY or DOUBLE_ARRAY property becomes an int array. Row
        // {"1.5","2"} on a DOUBLE_ARRAY property becomes a double array. Any other row stays
        // strings.
        if ((prop.getType() == Property.PropertyType.INT_ARRAY || prop.getType() == Property.PropertyType.DOUBLE_ARRAY) && PropertySetUtil.isIntArray(values[0])) {
          return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, PropertySetUtil.stringToIntArray(values[0])});
        } else if (prop.getType() == Property.PropertyType.DOUBLE_ARRAY && PropertySetUtil.isDoubleArray(values[0])) {
          return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, PropertySetUtil.stringToDoubleArray(values[0])});
        } else {
          return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, values[0] });
        }
      }
    } else if (prop.getResetType() == Property.ResetType.STRING) {
      // An external value reaches here only with allowExternal true, and is then read from the
      // feature instead of the property.
      String s = prop.hasExternalValue() ? f.getString(key) : prop.getString();
      if (!FlStringUtil.equals(s, prop.getDefault())) {
        // Only integers should be saved as int and not double
        if ((prop.getType() == Property.PropertyType.INT || prop.getType() == Property.PropertyType.DOUBLE) && PropertySetUtil.isInt(s)) {
          // For example, "4" on an INT or DOUBLE property gives the int 4, "4.5" gives a double
          // only for DOUBLE, and other text stays a String.
          return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, PropertySetUtil.stringToInt(s)});
        } else if (prop.getType() == Property.PropertyType.DOUBLE && PropertySetUtil.isDouble(s)) {
          return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, PropertySetUtil.stringToDouble(s)});
        } else {
          return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, s });
        }
      }
    } else if (prop.getResetType() == Property.ResetType.BOOLEAN) {
      String s = prop.getString();
      if (!FlStringUtil.equals(s, prop.getDefault())) {
        return new MethodCall((PrimitiveModelEntity) f, "set", new Object[]{ key, s.equals("on") });
      }
    } else {
      throw new FlException("Failed to get Java properties");
    }
    return null;
  }
}
