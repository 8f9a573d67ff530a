/*
 * Declares the contract for a parameters entity that merges multiphysics-contributor,
 * parameter-base and savepoint views into one type. Beyond the inherited members, it covers
 * parameter groups (creating, looking up, listing and moving parameters into them), string arrays
 * for optimization parameters and variables, and cluster updates by tag. The @MethodDoc and
 * @ParamDoc annotations attach documentation and an access kind to each method.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.savepoint.interfaces.IModelParam;

import java.util.List;

@TypeDoc("Parameters")
public interface ModelParam extends MultiphysicsContributor, ParamBase, IModelParam {

  boolean isArguments();

  boolean localParameters();

  /**
   * Has the same shape as createReset on ModelNode and ModelNodeList: a source entity of the same
   * type plus a reset flag.
   */
  void createReset(ModelParam js, boolean hasReset);


  void setOptimParam(String[] optParam);

  /**
   * Pairs with getOptimVar, as setOptimParam pairs with getOptimParam.
   */
  void setOptimVar(final String[] value);

  String[] getOptimVar();

  String[] getOptimParam();

  /**
   * Each of the four values is a plain string, unit included.
   */
  void doSetCluster(
    String tag,
    String property,
    String value,
    String unit
  );


  @MethodDoc(
    doc = "Creates a parameter group",
    ret = "Created parameter group",
    type = MethodType.WRITE
  )
  ModelParamGroup create(
    @ParamDoc(
      name ="tag",
      doc  ="Parameter group tag"
    )
    String tag
  );

  @MethodDoc(
    doc = "Moves a parameter to the parameter group with the given tag",
    ret = "Parameter group",
    type = MethodType.ACCESS
  )
  ModelParamGroup move(
    @ParamDoc(
      name ="parName",
      doc  ="Parameter name"
    )
    String parName,
    @ParamDoc(
      name ="newTag",
      doc  ="New parameter tag"
    )
    String newName
  );

  /**
   * Array form of the single-name move above, with the same documented names.
   */
  @MethodDoc(
    doc = "Moves parameters to the parameter group with the given tag",
    ret = "Parameter group",
    type = MethodType.ACCESS
  )
  ModelParamGroup move(
    @ParamDoc(
      name ="parNames",
      doc  ="Parameter names"
    )
    String[] parNames,
    @ParamDoc(
      name ="newTag",
      doc  ="New parameter tag"
    )
    String newName
  );

  /**
   * Returns all parameter groups in the parameters
   *
   * @return List of parameter groups
   */
  @MethodDoc(
    doc = "Returns all parameter groups in the parameters",
    ret = "List of parameter groups",
    type = MethodType.ACCESS
  )
  ModelParamGroupList<? extends ModelParamGroup> group();

  /**
   * Returns a parameter group with the given tag
   *
   * @return Parameter group
   */
  @MethodDoc(
    doc = "Returns a parameter group with the given tag",
    ret = "Parameter group",
    type = MethodType.ACCESS
  )
  ModelParamGroup group(
    @ParamDoc(
      name = "gTag",
      doc  = "Parameter group tag"
    )
    String gTag
  );
  
  ModelParamGroupList<? extends ModelParamGroup> getGroups();

  ModelParamGroupList<? extends ModelParamGroup> getGroupsGen();

  /**
   * Both flags are passed by the caller; the interface sets no defaults.
   */
  List<? extends Expression> getExpressionValues(boolean onlyCluster, boolean addArgument);

}
