/*
 * Refers to a model value as 'entityPath:attribute:index1:...', with a '/'-separated entity path
 * and indices stored 1-based but passed and returned 0-based. The string is split on ':' once, and
 * accessors read those segments. Resolution methods accept either a Model, in which the entity
 * path is looked up, or an entity directly, and then reach its property, parameter spec or
 * parameter container. For Physics entities, the attribute is mapped to a property group and an
 * attribute inside that group.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.Expression;
import com.zentaria.model.dbimodel.ExpressionBase;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativeutil.properties.ChoiceProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.Property.PropertyType;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.methods.FlStringUtil;

import java.util.regex.Pattern;

public class ModelPath {
  /**
   * Matches app builder features nested under a form, such as
   * '/FormFeatureList/f1/x/AppBuilderFeatureList/...'.
   */
  private static final Pattern APP_BUILDER_FEATURE_PATTERN = Pattern.compile("^\\/FormFeatureList\\/\\w+\\/\\w+\\/AppBuilderFeatureList\\/.+");
  /**
   * Matches paths with two AppBuilderFeatureList levels, either under a form or at the top level.
   */
  private static final Pattern FORM_LOCAL_FEATURE_PATTERN = Pattern.compile("^\\/FormFeatureList\\/\\w+\\/\\w+\\/AppBuilderFeatureList\\/.+\\/AppBuilderFeatureList\\/.+|^\\/AppBuilderFeatureList\\/.+\\/AppBuilderFeatureList\\/.+");
  private String path; // entityPath:attribute:index1:index2:... with 1-based indices
  private String segments[];
  
  public ModelPath(ModelEntity entityRef, String attribute) {
    this.path = (new StringBuilder()).append(ModelEntityUtil.getEntityPath(entityRef)).append(":").append(attribute).toString();
    this.segments = this.path.split(":");
  }
  
  /**
   * Each 0-based index is written plus one, so attribute 'x' with indices 0 and 2 on entity '/a/b'
   * gives '/a/b:x:1:3'; a negative index throws.
   */
  public ModelPath(ModelEntity entityRef, String attribute, int ... indices) {
    StringBuilder path = new StringBuilder();
    path.append(ModelEntityUtil.getEntityPath(entityRef));
    path.append(':');
    path.append(attribute);
    
    for (int idx : indices) {
      if (idx < 0)
        throw new RuntimeException("Negative index not allowed");
      path.append(':');
      path.append(idx + 1);
    } 
    this.path = path.toString();
    this.segments = this.path.split(":");
  }
  
  public ModelPath(String path) {
    this.path = path;
    this.segments = path.split(":");
  }
  
  /**
   * Replaces only the entity part and rebuilds the string from all segments.
   */
  public void setEntityRef(ModelEntity entityRef) {
    this.segments[0] = ModelEntityUtil.getEntityPath(entityRef);
    this.path = FlStringUtil.delimitedString(this.segments, ":");
  }
  
  public ModelEntity findEntity(Model m) {
    // Splitting '/a/b' yields an empty first element, so the lookup starts at index 1.
    return ModelEntityUtil.findEntity(null, m, this.segments[0].split("/"), 1);
  }
  
  public boolean hasAttribute() {
    return (this.segments.length > 1);
  }
  
  public String getAttribute() {
    return this.segments[1];
  }
  
  public void setAttribute(String newAttribute) {
    this.segments[1] = newAttribute;
  }
  
  public int numIndices() {
    // '/a/b:x:1:3' has four segments, so two indices; getIndexValue(1) parses '3' and returns 2.
    return this.segments.length - 2;
  }
  
  public int getIndexValue(int idx) {
    return Integer.parseInt(this.segments[2 + idx]) - 1;
  }
  
  public boolean isAppBuilderFeature() {
    return (this.path.startsWith("/AppBuilderFeatureList/") || APP_BUILDER_FEATURE_PATTERN.matcher(this.path).matches());
  }
  
  /**
   * A declaration is an app builder feature whose entity is a PropFeature of the DATA operation
   * type; a Model argument is resolved through findEntity.
   */
  public boolean isDeclaration(ModelEntity me) {
    if (!isAppBuilderFeature()) return false; 
    ModelEntity entity = me instanceof Model ? findEntity((Model)me) : me;
    return (entity instanceof PropFeature && AppOperationID.isOfType((PropFeature)entity, AppOperationID.DATA));
  }
  
  public boolean isFormLocalFeature() {
    return FORM_LOCAL_FEATURE_PATTERN.matcher(this.path).matches();
  }

  public Property getProperty(ModelEntity me) {
    if (!hasAttribute()) return null; 
    ModelEntity entity = me instanceof Model ? findEntity((Model)me) : me;
    if (!(entity instanceof PropFeature)) return null; 
    return ((PropFeature)entity).getOperation().getPropSet().getFromAllProperty(getAttribute());
  }
  
  public PropertyType getEquivalentType(ModelEntity me) {
    return getEquivalentType(me, false);
  }
  /**
   * Checks in order: a declaration's own operation type, then the named property (a ChoiceProp
   * becomes BOOLEAN when preferBoolean), then the parameter spec, where a boolean spec typed as
   * STRING becomes BOOLEAN when preferred; returns null if nothing applies.
   */
  public PropertyType getEquivalentType(ModelEntity me, boolean preferBoolean) {
    ModelEntity entity = me instanceof Model ? findEntity((Model)me) : me;
    if (hasAttribute() && isDeclaration(entity))
      return AppOperationID.fromID(((PropFeature)entity).getOperationID()).toPropertyType(false); 
    Property prop = getProperty(entity);
    if (preferBoolean && prop instanceof ChoiceProp) return PropertyType.BOOLEAN; 
    if (prop != null) return prop.getType(); 
    ParamSpec paramSpec = getParamSpec(entity);
    if (paramSpec != null) {
      PropertyType type = ModelDataAccessUtil.paramSpecToPropertyType(paramSpec);
      if (preferBoolean && type == PropertyType.STRING && paramSpec.isBoolean()) return PropertyType.BOOLEAN; 
      return type;
    } 
    return null;
  }
  
  public ParamSpec getParamSpec(ModelEntity me) {
    if (!hasAttribute()) return null; 
    ModelEntity entity = me instanceof Model ? findEntity((Model)me) : me;
    String attribute = getAttribute();
    ParameterContainer params = null;
    // For physics, the attribute is split into a property group and an attribute inside it, and
    // the spec is read from that group.
    if (entity instanceof Physics) {
      StringStringPair propAndAttr = ModelDataAccessUtil.getPhysicsProp((Physics)entity, attribute);
      params = ((Physics)entity).prop(propAndAttr.first);
      attribute = propAndAttr.second;
    } else if (entity instanceof ParameterContainer) {
      params = (ParameterContainer)entity;
    } else {
      return null;
    } 
    return params.getSpec(attribute);
  }

  public ParameterContainer getParameterContainer(ModelEntity me) {
    ModelEntity entity = me instanceof Model ? findEntity((Model)me) : me;
    if (entity instanceof Physics) {
      StringStringPair propAndAttr = ModelDataAccessUtil.getPhysicsProp((Physics)entity, getAttribute());
      return ((Physics)entity).prop(propAndAttr.first);
    } 
    if (entity instanceof ParameterContainer) return (ParameterContainer)entity; 
    return null;
  }
  
  public Expression getExpression(ExpressionBase m) {
    return m.getExpression(getAttribute());
  }
  
  public ModelPath getParent() {
    // 47 is '/'. The parent is everything before the last slash, so '/a/b:x' gives '/a' without
    // the attribute; '/a' has its only slash at position 0 and returns null.
    int idx = this.path.lastIndexOf(47);
    if (idx > 0) return new ModelPath(this.path.substring(0, idx)); 
    return null;
  }
  
  public String getString() {
    return this.path;
  }
  
  public String toString() {
    return getString();
  }
  
  public String getEntityString() {
    return this.segments[0];
  }
  
  public String getEntityTag() {
    // With no slash, lastIndexOf gives -1 and the whole entity string is returned.
    return this.segments[0].substring(this.segments[0].lastIndexOf("/") + 1);
  }
}
