/*
 * Bridges a Property to an entity's getter and setter through reflection. A read calls the named
 * getter on the target, copies the result into the property and lets the property format it. A
 * write first stores the value in the property (unless the property has an external value), then
 * passes the property's typed value to the named setter. The property's type decides both how the
 * getter result is cast and which parameter type is used to find the setter. A conditional choice
 * whose allowed values are exactly "on" and "off", with no names under "off", is held on the
 * entity as a boolean.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.BooleanProp.OnOff;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.lang.reflect.InvocationTargetException;

public class ModelEntityGetSetHandler extends AbstractModelEntityGetSetHandler {

  /**
   * Parses and formats values; every read overwrites its value with the getter's result, so it
   * also acts as shared scratch state between calls.
   */
  protected Property property;
  protected String getterName;
  protected String setterName;
  /**
   * Object the getter and setter are invoked on; the two-argument ModelEntity constructor uses the
   * entity itself, while the five-argument one lets it differ from the entity passed to the
   * superclass.
   */
  protected Object entityTarget;

  public ModelEntityGetSetHandler(ModelEntity obj, Property property, String getterName,
      String setterName) {
    this(obj, obj, property, getterName, setterName);
  }

  /**
   * A handler for an entity of the EMF layer, which is also the reflection target.
   */
  public ModelEntityGetSetHandler(com.zentaria.model.internal.PrimitiveModelEntity obj, Property property, String getterName,
      String setterName) {
    super(obj);
    this.entityTarget = obj;
    this.property = property;
    this.getterName = getterName;
    this.setterName = setterName;
  }

  public ModelEntityGetSetHandler(ModelEntity obj, Object entityTarget, Property property, String getterName,
      String setterName) {
    super(obj);
    this.entityTarget = entityTarget;
    this.property = property;
    this.getterName = getterName;
    this.setterName = setterName;
  }

  @Override
  public String getString() {
    // STRING and TEXT return the getter's result as it is; every other type goes through
    // property.set so the property's own formatting produces the text.
    Object o = invokeGetter();
    switch (this.property.getType()) {
      case STRING:
      case TEXT:
        return (String) o;
      case DOUBLE:
        property.set((Double)o);
        return property.getString();
      case INT:
      case INTEGER:
        property.set((Integer)o);
        return property.getString();
      case STRING_ARRAY:
        property.set((String[])o);
        return property.getString();
      case INT_ARRAY:
        property.set((int[]) o);
        return property.getString();
      case BOOLEAN:
        property.set((Boolean)o);
        return property.getString();
      // The on/off form requires exactly two allowed values, both "on" and "off" among them, and
      // no names registered under "off"; then the getter result is cast to Boolean, so true gives
      // "on". Otherwise only a String result is returned, and any other result falls into default
      // and throws.
      case CONDITIONAL_CHOICE:
        String[] allowedValues = property.getCheck().getAllowedValues();
        if (allowedValues != null && allowedValues.length == 2
            && FlStringUtil.contains(allowedValues, OnOff.on.name())
            && FlStringUtil.contains(allowedValues, OnOff.off.name())
            && ((ConditionalChoiceProp)this.property).getNames(OnOff.off.name()).length == 0
            ) {
          //allowedValues.length == 2 means ON/OFF
          property.set((Boolean)o ? OnOff.on.name() : OnOff.off.name());
          return property.getString();
        } else {
          if (o != null && o instanceof String) {
            return (String) o;
          }
        }
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }


  @Override
  public String getDisplayString() {
    Object o = invokeGetter();
    switch (this.property.getType()) {
      case STRING:
      case TEXT:
        // Unlike getString, string values also pass through the property so that its display
        // formatting applies.
        property.set((String) o);
        return property.getDisplayString();
      case DOUBLE:
        property.set((Double)o);
        return property.getDisplayString();
      case INT:
      case INTEGER:
        property.set((Integer)o);
        return property.getDisplayString();
      case STRING_ARRAY:
        property.set((String[])o);
        return property.getDisplayString();
      case INT_ARRAY:
        property.set((int[]) o);
        return property.getDisplayString();
      case BOOLEAN:
        property.set((Boolean)o);
        return property.getDisplayString();
      case CONDITIONAL_CHOICE:
        String[] allowedValues = property.getCheck().getAllowedValues();
        if (allowedValues != null && allowedValues.length == 2
            && FlStringUtil.contains(allowedValues, OnOff.on.name())
            && FlStringUtil.contains(allowedValues, OnOff.off.name())
            && ((ConditionalChoiceProp)this.property).getNames(OnOff.off.name()).length == 0
            ) {
          //allowedValues.length == 2 means ON/OFF
          property.set((Boolean)o ? OnOff.on.name() : OnOff.off.name());
          // The on/off branch returns the property's plain string, the same value getString gives
          // for this case.
          return property.getString();
        } else {
          // Assume everything else is a string
          if (o != null && o instanceof String) {
            return (String) o;
          }
        }
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }

  @Override
  public void set(String v) {
    // When the property has an external value it is not overwritten; STRING and TEXT still pass v
    // itself, while the other types pass whatever the property currently holds.
    if (!this.property.hasExternalValue())
      property.set(v);

    switch (this.property.getType()) {
      case STRING:
      case TEXT:
        invokeSetter(String.class, v);
        break;
      case DOUBLE:
        // getMethod is called with primitive double, so the entity must declare a setter taking
        // double; one taking Double is not found and ends in FlException. The same holds for int
        // and boolean below.
        invokeSetter(double.class, property.getDouble());
        break;
      case INT:
      case INTEGER:
        invokeSetter(int.class, property.getInt());
        break;
      case STRING_ARRAY:
        invokeSetter(String[].class, property.getStringArray());
        break;
      case INT_ARRAY:
        invokeSetter(int[].class, property.getIntArray());
        break;
      case BOOLEAN:
        invokeSetter(boolean.class, property.getBoolean());
        break;
      case CONDITIONAL_CHOICE:
        String[] allowedValues = property.getCheck().getAllowedValues();
        if (allowedValues != null && allowedValues.length == 2
            && FlStringUtil.contains(allowedValues, OnOff.on.name())
            && FlStringUtil.contains(allowedValues, OnOff.off.name())
            && ((ConditionalChoiceProp)this.property).getNames(OnOff.off.name()).length == 0
            ) {
          //allowedValues.length == 2 means ON/OFF
          boolean b = v.equals(OnOff.on.name());
          invokeSetter(boolean.class, b);
          property.set(v);
        } else if (allowedValues != null && ArrayUtil.contains(allowedValues, v)) {
          invokeSetter(String.class, v);
        } else {
          throw new RuntimeException("Unsupported property type.");  
        }
        break;
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }

  @Override
  public String getString(int index) {
    // The getter returns the whole array; it is loaded into the property, which then yields the
    // element at index.
    Object o = invokeGetter();
    switch (this.property.getType()) {
      case STRING_ARRAY:
        this.property.set((String[])o);
        return this.property.getString(index);
      case INT_ARRAY:
        this.property.set((int[]) o);
        return this.property.getString(index);
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }
  
  @Override
  public String getDisplayString(int index) {
    Object o = invokeGetter();
    switch (this.property.getType()) {
      case STRING_ARRAY:
        this.property.set((String[])o);
        return this.property.getDisplayString(index);
      case INT_ARRAY:
        this.property.set((int[]) o);
        return this.property.getDisplayString(index);
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }

  @Override
  public void setIndex(String v, int index) {
    // The property is updated first so that an INT_ARRAY element is parsed before it is read back.
    // The setter receives a one-based position: index 0 calls the setter with 1 and the value.
    this.property.setIndex(v, index);
    
    switch (this.property.getType()) {
      case STRING_ARRAY:
        invokeIndexedSetter(String.class, index + 1, v);
        break;
      case INT_ARRAY:
        invokeIndexedSetter(int.class, index + 1, this.property.getIntArray()[index]);
        break;
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }
  
  protected Object invokeGetter()  {
    try {
      // getMethod finds only public methods, inherited ones included, and the lookup is repeated
      // on every call.
      return entityTarget.getClass().getMethod(getterName).invoke(entityTarget);
    } catch (NoSuchMethodException e) {
      throw new FlException(e);
    } catch (IllegalArgumentException e) {
      throw new FlException(e);
    } catch (IllegalAccessException e) {
      throw new FlException(e);
    } catch (InvocationTargetException e) {
      // A runtime exception thrown by the getter itself is unwrapped and rethrown unchanged;
      // checked causes and reflection failures become FlException.
      Throwable cause = e.getTargetException();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException)cause;
      }
      throw new FlException(e);
    }
  }
  
  protected void invokeSetter(Class<?> type, Object o) {
    try {
      entityTarget.getClass().getMethod(setterName, type).invoke(entityTarget, o);
    } catch (NoSuchMethodException e) {
      throw new FlException(e);
    } catch (IllegalArgumentException e) {
      throw new FlException(e);
    } catch (IllegalAccessException e) {
      throw new FlException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException)cause;
      }
      throw new FlException(e);
    }
  }
  
  protected void invokeIndexedSetter(Class<?> type, int index, Object o) {
    try {
      // The indexed setter is looked up with the signature (int, type) under the same setterName
      // as the plain setter.
      entityTarget.getClass().getMethod(setterName, new Class<?>[] {int.class, type}).invoke(entityTarget, index, o);
    } catch (NoSuchMethodException e) {
      throw new FlException(e);
    } catch (IllegalArgumentException e) {
      throw new FlException(e);
    } catch (IllegalAccessException e) {
      throw new FlException(e);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if (cause instanceof RuntimeException) {
        throw (RuntimeException)cause;
      }
      throw new FlException(e);      
    }
  }
  
  @Override
  public int getInt() {
    Object o = invokeGetter();
    switch (this.property.getType()) {
      case INT:
      case INTEGER:
        this.property.set((Integer)o);
        // Also refreshes the property with the value read, so later reads of the property see it.
        return (Integer) o;
      default:
        throw new RuntimeException("Unsupported property type.");
    }
  }

  @Override
  public void set(int v) {
    // Same flow as set(String) but limited to INT and INTEGER; every other type throws after the
    // property has been updated.
    if (!this.property.hasExternalValue())
      property.set(v);

    switch (this.property.getType()) {
      case INT:
      case INTEGER:
        invokeSetter(int.class, property.getInt());
        break;
      default:
        throw new RuntimeException("Unsupported property type.");      
    }
  }
  
}
