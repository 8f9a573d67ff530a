package com.zentaria.model.operations;

import com.zentaria.model.data.Primitives;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.StringPair;

import java.util.Collections;
import java.util.List;

/**
 * Base contract of every operation: identity, property set, allowed children, and the extra
 * attributes written into history serialization.
 */
public interface IOperation {

  /**
   * Identifier of the operation type.
   */
  String getID();
  
  /**
   * Human-readable description of the operation.
   */
  String getDescription();
  
  /**
   * Property set that holds this operation's parameters.
   */
  PropertySet getPropSet();

  /**
   * Whether features of this operation carry a selection.
   */
  boolean hasSelection();

  /**
   * Names of operations that may be added as children of this one.
   */
  String[] getAllowedSubOperations();

  /** Notify beaviour of attribute update. */
  boolean isAttributeOperation();

  /**
   * Whether at most one feature of this operation may exist in its container.
   */
  boolean isSingleton();
  
  /**
   * Updates the operations fields dependent on (last hit) class-matching fields in the properties.
   */
  void reInitializeThis(PropFeature feature);

  /**
   * The form that the features of the EMF layer call once all values are bound, for every operation;
   * one with no fields to update does nothing (as the design operations).
   */
  default void reInitializeThis() {
  }
  
  /**
   * Updates the operations fields dependent on (last hit) class-matching fields in the properties.
   */
  void postLoadInitializeThis();


  /**
   * Allows an operation to add custom attributes. Used to attach supplemental data to an operation's
   * history serialization. 
   *  
   * Each attribute will be serialized as a new key-value within the child feature node, which has
   * a named chain ending in the item's attribute name, and the attribute's event tag, if provided. For 
   * example, tag "myTag", attribute "foo" results in a method call "model.mychild.mytag.foo".
   * 
   * Attributes are set by invoking <tag>.set("foo", data), where "mychild" "myTag" is the child's name and tag, 
   * respectively.
   * 
   * @return list of tuples, defining the name and data of each attribute.
   */
  default List<StringPair<String, Primitives>> getExtraAttributes() {
    // Default is an immutable empty list, so callers must copy it before adding entries.
    return Collections.emptyList();
  }

  /**
   * Allows an operation to add transient custom attributes. Used to attach supplemental data to an operation's
   * history serialization. 
   *  
   * These attributes are not preserved when serializing the model.
   * 
   * @return list of tuples, defining the name and data of each attribute.
   */
  default List<StringPair<String, Primitives>> getExtraTransientAttributes() {
    // Immutable empty list by default; nothing transient is attached unless overridden.
    return Collections.emptyList();
  }

}
