/*
 * Builds defaults for features backed by an operation's property set. Each property becomes a
 * p:-prefixed PROPVALUE attribute that holds its default. Persistent properties go into the real
 * attributes. Non-persistent ones, together with the operation's extra transient attributes, are
 * staged in transientAttributes by addOperationAttributes. getDefaults runs buildAttributes before
 * buildTransientAttributes, so the second hook merges the staged list and then clears it.
 * FeatureOperationContext walks up a node's containers to find a parent context of an allowed
 * type.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault.AttributeList;
import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.IOperationContext;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

import java.util.function.Predicate;

public class DefPropFeature extends DefSelectionEntity {
  
  /**
   * Carries staged attributes from one build hook to the other within a single getDefaults call.
   * Because it is instance state, the two hooks must run back to back on this instance.
   */
  private AttributeList transientAttributes = null;

  @Override
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    final AttributeList attributes = super.buildAttributes(node, type, subType);
    // Add primitive key    
    attributes.add("key", Primitives.STRING, "", "Key containing all property values");
    attributes.add("valid", Primitives.BOOLEAN, true, "Specifies a valid property");
    return attributes;
  }

  AttributeList addAllProperties(PropertySet propSet, AttributeList attributes) {
    // Takes persistent properties only. Non-persistent ones are added to the transient list later,
    // by addOperationAttributes.
    return addFilteredProperties(propSet, attributes, p -> p.getAnnotations().isPersistent());
  }

  AttributeList addFilteredProperties(PropertySet propSet, AttributeList attributes, Predicate<Property> filter) {
    // Read once, so every property in the loop is checked under the same mode.
    boolean isDevelop = SystemUtil.isDevelop();
    PropValuePrim primitive;
    
    for (Property property : propSet.getAllProperties()) {
      if (!filter.test(property))
        continue;
      
      // Names are checked only in develop mode; otherwise any name is accepted.
      validatePropertyName(property, isDevelop);
        
      try {
        // Scalar and vector types use getDefault, array types use getDefaultMatrix, and any other
        // type gets a primitive with no value.
        switch (property.getType()) {
        case PROPERTY_SCALAR_DOUBLE:
        case PROPERTY_SCALAR_INT:
        case PROPERTY_SCALAR_INTEGER:
        case PROPERTY_SCALAR_STRING:
        case PROPERTY_VECTOR_INT:
        case PROPERTY_VECTOR_INTEGER:
        case PROPERTY_VECTOR_INTENTITY:
          primitive = new PropValuePrim(property.getDefault(), true);
          break;
        case PROPERTY_ARRAY_DOUBLE:
        case PROPERTY_ARRAY_INT:
        case PROPERTY_ARRAY_INTEGER:
        case PROPERTY_ARRAY_INTEGER_2D:
        case PROPERTY_ARRAY_INTEGER_OFFSET:
        case PROPERTY_ARRAY_STRING:
        case PROPERTY_ARRAY_STRING_1D:
          primitive = new PropValuePrim(property.getDefaultMatrix(), true);
          break;
        default:
          primitive = new PropValuePrim(true);
          break;
        }
      } catch (FlException e) {
        // If reading the default fails, the property falls back to a primitive with no value, and
        // the loop goes on to the remaining properties.
        primitive = new PropValuePrim(true);
      }
        
      String sDescription = property.getDescription();
      // The description is treated as a resource key when an English resource exists for it;
      // otherwise the raw text is kept.
      if (sDescription != null && FlLocale.hasEnglishResource(sDescription)) {
        sDescription = FlLocale.getEnglishString(sDescription);
      }
      // The p: prefix marks property attributes: a property named width becomes p:width.
      attributes.add("p:" + property.getName(), Primitives.PROPVALUE, primitive, sDescription);
    }
    
    return attributes;
  }
  
  /**
   * Throws for a name that is null, empty, contains a blank or contains $ (for example a b or
   * a$b), so a bad name fails when defaults are built.
   */
  private static void validatePropertyName(Property property, boolean isDevelop) {
    if (property == null || !isDevelop) {
      return;
    }
    String name = property.getName();
    if (name == null) {
      throw new RuntimeException("Illegal property name detected: null");
    } else if (name.isEmpty()) {
        throw new RuntimeException("Illegal property name detected: empty");
    } else if (name.contains(" ")) {
      throw new RuntimeException("Illegal property name detected: contains blank: " + name);
    } else if (name.contains("$")) {
      throw new RuntimeException("Illegal property name detected: contains $: " + name);
    }
  }
  
  /**
   * Extra attributes go straight into the real list. The transient list is replaced, not appended
   * to, so only the entries from the latest call stay staged.
   */
  protected final void addOperationAttributes(AttributeList attributes, IOperation op, PropertySet propSet) {
    for (StringPair extraAttr : op.getExtraAttributes())
      attributes.add((String) extraAttr.a, (Primitives) extraAttr.b);
    transientAttributes = new AttributeList();
    for (StringPair extraTransientAttr : op.getExtraTransientAttributes()) {
      transientAttributes.add((String) extraTransientAttr.a, (Primitives) extraTransientAttr.b);
    }
    // A null set skips the non-persistent properties but still stages the extra transient
    // attributes.
    if (propSet != null) {
      addFilteredProperties(propSet, transientAttributes, p -> !p.getAnnotations().isPersistent());
    }
  }

  protected final void initTransientAttributes() {
    // Stages an empty list, so the next buildTransientAttributes call adds no staged entries.
    this.transientAttributes = new AttributeList();
  }

  @Override
  protected AttributeList buildTransientAttributes(Node node, String type, String subType) {
    AttributeList attrList = super.buildTransientAttributes(node, type, subType);
    // Merges the staged list and then clears it, so each staged list serves one getDefaults call.
    attrList.addAll(transientAttributes);
    transientAttributes = null;
    return attrList;
  }

  /**
   * Operation context bound to a node and an operation id; it has no feature of its own.
   */
  static class FeatureOperationContext extends OperationIDUtil.AbstractOperationContext {

    private final Node node;
    private final String operationId;

    public FeatureOperationContext(Node node, String operationId) {
      this.node = node;
      this.operationId = operationId;
    }

    @Override
    public IOperationContext getParentContext(IOperationID... allowedTypes) {
      IOperationContext context = null;

      // If this context matches an allowed type, it returns itself; otherwise the search moves to
      // the container.
      if (allowedTypes != null && isOfType(allowedTypes))
        return this;
      else {
        Node parent = node.getContainer();
        // Only a container with a subtype becomes a context; otherwise null is returned.
        if (parent != null && parent.getSubType() != null)
          context = new OperationIDUtil.NodeOperationContext(parent);

        // Without a type filter, the immediate parent context is returned; with one, the search
        // recurses upward from that parent.
        if (allowedTypes == null || context == null)
          return context;
        else
          return context.getParentContext(allowedTypes);
      }
    }

    @Override
    public boolean isClipboardCopy() {
      return node.isClipboardCopy();
    }

    @Override
    public CopyPasteInfo getPasteInfo() {
      // Expects the root to have a copyPasteInfo child whose object entity is a CopyPasteInfo.
      return (CopyPasteInfo) node.getRoot().getChild(
          "copyPasteInfo").getObjectEntity();
    }

    @Override
    public String getID() {
      return operationId;
    }

    @Override
    public PropFeature getFeature() {
      // Always null, since no PropFeature sits behind this context.
      return null;
    }
  }
}
