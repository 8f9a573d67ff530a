package com.zentaria.model.operations;

import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.VariableTreeFilter;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.util.classes.FlHashMap;

/**
 * Expression metadata attached to a property. setFeature must be called before any lookup that
 * depends on the feature.
 */
public interface IPropExpressionInfo extends PropAnnotationInfo.ExpressionAnnotation {
 
  

  /**
   * Mut be set before use, to fetch unit etc when needed. Should be set late on construction.
   */
  void setFeature(PropFeature pFeature);  

  /**
   * Feature set by setFeature; may be unset until then.
   */
  PropFeature getFeature();  
  
  /**
   * Model the expression resolves against.
   */
  IModel resolveModel();
  
  /**
   * Geometry sequence the expression resolves against.
   */
  IGeomSequence resolveGeom();
  
  /**
   * Entity dimension the expression is evaluated on.
   */
  int resolveEdim();
  
  /**
   * Set before use in creating a propset, but can also be cleared by calls coming from the observer delegate.
   */
  void setDescription(String descr);
  
  /**
  * Sets multiple expression descriptions.
  */
  void setDescription(String[] descr);
  
  /**
   * Single description; multiple expressions use getMultipleDescription.
   */
  String getDescription();
  
  /**
   * For multiple expressions.
   */
  String[] getMultipleDescription();
  
  /**
   * One unit per expression component.
   */
  String[] getUnit();
  
  /**
   * One unit per expression component, matching getUnit.
   */
  void setUnit(String[] unit);
  
  /**
   * No signature yet- instead defined by listening field. Does not change during session! Will not be localized
   */
  String[][] getParameters();
  
  /**
   * Get default particle force for this expression.
   */
  IApplPostInfo.ParticleForce getDefaultParticleForce();
  
  /**
   * Get variables for particle forces. Feels wrong to expose such details, but possibly without exposing an
   * even nastier shortcut naming trick.
   */
  FlHashMap<String, IApplPostInfo.ParticleForce[]> getParticleForces();    

  /**
   * Scope prefix used to qualify expressions.
   */
  String getScope();

  /**
   * Short expression, which can be parsed by the compiler or presented in the GUI 
   */
  String getShortExpr(String expr);

  /**
   * Array form of getShortExpr, one entry per input.
   */
  String[] getShortExprs(String... expr);

  /**
   * Shortens the expression against the given model, joining parts with separator.
   */
  String getShortExpr(String expr, String separator, IModel hModel);

  /**
   * Matrix form of getShortExpr.
   */
  String getShortMatrixExpr(String expr);

  /**
   * Qualifies the expression with the scope, the reverse of shortening.
   */
  String getScopedExpr(String expr);

  /**
   * Array form of getScopedExpr.
   */
  String[] getScopedExprs(String... exprs);
  
  /**
   * Matrix form of getScopedExpr.
   */
  String getScopedMatrixExpr(String expr);

  /**
   * Kind of expression represented.
   */
  ExpressionInfo.ExprType getExprType();

  /** 
   * Does the container expression info instance represent a button? 
   */
  boolean isButton();

  /** 
   * Get extra information to memphy for variable tree view 
   */
  VariableTreeFilter getVariableTreeFilter();
    
  /**
   * Assigns this expression to a named group with a description.
   */
  void setExprGroup(String group, String groupDescr);

  /**
   * Whether the expression is shown.
   */
  boolean isExpressionVisible();

  /**
   * Whether result parameters such as time are offered as variables.
   */
  boolean isIncludeResultParameters();

  /** 
   * When the expression info instance represents a button, the top of sections
   * will show the corresponding buttons in a section toolbar. This flag specifies
   * if a section toolbar is required even if there are entries after this
   * button that require a section toolbar anyway.
   * 
   * The primary use case is for the initial condition button of links. 
   * 
   * @return Always true for expressions and false for buttons without the extra option.
   *   True for buttons representing secondary actions; false buttons representing
   *   primary actions.
   */
  boolean includeSectionToolBar();

  /**
   * @return Number of arrays. 1 in most cases, for example 3 in case of
   *  three coords etc. Must be 0 for expressionInfos representing buttons.
   */
  int getNArrayComponents();

  /**
   * Blocks from  using predifined functions where last argument may be an expression referring to non
   * initial values.
   */
  boolean allowFunctions();

  /**
   * Block use of predefined functions that need expressions as parameter.
   */
  boolean allowPropFunctions();

  /**
   * Whether both input and local parameters are present.
   */
  boolean hasInputAndLocalParams();
  
  /**
   * Whether the resolved model is a save point.
   */
  boolean isResolvedModelSavePoint();
}
