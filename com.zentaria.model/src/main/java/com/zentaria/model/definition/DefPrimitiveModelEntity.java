/*
 * Base contributor that builds a node's default attributes. getDefaults calls the overridable
 * hooks buildAttributes and buildTransientAttributes, in that order, and wraps both lists and the
 * isTransient flag in a NodeDefault. Subclasses override the hooks and start from super's list, so
 * attributes pile up down the class chain. getTypes derives a single type name from the class
 * name.
 */
package com.zentaria.model.definition;

import com.zentaria.model.data.IMetaModelContributor;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.data.NodeDefault.AttributeList;

public class DefPrimitiveModelEntity implements IMetaModelContributor {

  @Override
  public String getTypeKey(Node node, String type, String subtype) {
    // A subtype gives a slash-joined key: type ResultFeature with subtype X gives ResultFeature/X.
    // A null subtype gives the bare type.
    if (subtype != null)
      return type + "/" + subtype;
    else
      return type;
  }

  @Override
  public final NodeDefault getDefaults(Node node, String type, String subType) {
    try {
      AttributeList realAttributes = buildAttributes(node, type, subType); // default real attributes
      AttributeList idAttributes = buildTransientAttributes(node, type, subType); // default transient attributes
      return new NodeDefault(type, subType, realAttributes, idAttributes, isTransient(type, subType));
    } catch (IllegalArgumentException e) {
      // Argument errors from the hooks are rethrown with the subtype in the message.
      throw new IllegalArgumentException(String.format("Node %s: %s", subType, e.getMessage()));
    }
  }

  @Override
  public final String[] getTypes() {
    String className = this.getClass().getName();
    // The substring keeps the leading dot. For class DefResults it gives .DefResults, and cutting
    // four characters leaves Results.
    String typeName = className.substring(className.lastIndexOf("."));
    // Only classes whose simple name starts with Def map to a type.
    if (!typeName.startsWith(".Def"))
      throw new RuntimeException("Wrong class name");
    return new String[] {typeName.substring(4)}; // remove ".Def"
  }
  
  /** see {@link IMetaModelContributor#getDefaults(Node, String, String)} */
  protected AttributeList buildAttributes(Node node, String type, String subType) {
    // Empty by default; subclasses add to this list.
    return new AttributeList();
  }

  /** see {@link IMetaModelContributor#getDefaults(Node, String, String)} */
  protected AttributeList buildTransientAttributes(Node node, String type, String subType) {
    return new AttributeList();
  }

  /** see {@link IMetaModelContributor#getDefaults(Node, String, String)} */
  protected boolean isTransient(String type, String subType) {
    return false;
  }

}
