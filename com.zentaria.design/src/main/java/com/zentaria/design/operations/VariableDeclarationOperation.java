/*
 * Serves both plain and dependent variable declarations, choosing property blocks, allowed child
 * operations and creation-time setup from the operation ID. createBuildingBlocks checks the
 * feature and its parent and records whether the parent is itself a dependent declaration.
 * getAllowedSubOperations reads that flag, so its answer for dependent declarations holds only
 * after blocks were built. postCreateInit gives a new dependent declaration an init child, and
 * compileFeature localizes description strings in the Resources pass after the superclass compile.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.PropertyLocalizer;
import com.zentaria.design.util.operations.DesignPropertyActions.InitExpressionDefaults;
import com.zentaria.design.util.operations.DesignPropertyActions.TouchToggler;
import com.zentaria.design.util.operations.OperationProperties.CodeMap;
import com.zentaria.design.util.operations.OperationProperties.Discretization;
import com.zentaria.design.util.operations.OperationProperties.OperationBase;
import com.zentaria.design.util.operations.OperationProperties.Advanced;
import com.zentaria.design.util.operations.OperationProperties.Discretization2;
import com.zentaria.design.util.DesignVariableFactory.ComponentSizeUpdater;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VariableDeclarationOperation extends VariableDefinitionOperation
{
  // True when the parent feature is itself a dependent variable declaration
  private boolean dependentVariableDeclared = false;
  
  public VariableDeclarationOperation(String id)
  {
    super(id);
  }

  /**
   * Block for plain declarations: base props labelled "Variable", a size choice whose changes run
   * ComponentSizeUpdater, and a unit choice.
   */
  private static BlockBase variableDeclaration = new OperationBase("Variable_declaration","Declaration")
  {
    @Override
    protected void addProps(PropertySet reg, PropFeature f)
    {
      DesignParameterUtil.registerBaseProps(reg, true, "Variable", "Description", f);
      ChoiceProperty size = DesignPropertyFactory.createSizeProperty(f, false);
      size.addSideEffect(new ComponentSizeUpdater(f));
      reg.registerProp(size);
      reg.registerProp(DesignPropertyFactory.createUnitProperty(f, true));
    }
  };

  /**
   * Block for dependent declarations; unlike the plain block it adds a field id, a TouchToggler on
   * the unit choice and InitExpressionDefaults on the size.
   */
  private static BlockBase dependentVariableDeclaration = new OperationBase("Variable_declaration","Declaration")
  {
    @Override
    protected void addProps(PropertySet reg, PropFeature f)
    {
      reg.registerProp(DesignPropertyFactory.createFieldIdProperty(f));
      ChoiceProperty unitProp = DesignPropertyFactory.createUnitProperty(f, true);
      unitProp.addSideEffect(new TouchToggler((DesignEntity)f));
      reg.registerProp(unitProp);
      DesignParameterUtil.registerBaseProps(reg, true, "Default_variable", "Description", f);
      ChoiceProperty size = DesignPropertyFactory.createSizeProperty(f, true);
      size.addSideEffect(new ComponentSizeUpdater(f));
      size.addSideEffect(new InitExpressionDefaults(f));
      // The custom-size field sits in the CUSTOM option's nested set, so it gets its own
      // InitExpressionDefaults and editing that value alone also triggers it.
      size.getPropSet(PropValues.VariableSize.CUSTOM.getValue()).getProperty(PropertyID.CUSTOM_SIZE.getName()).addSideEffect(new InitExpressionDefaults(f));
      reg.registerProp(size);
    }
  };

  @Override
  public String[] getAllowedSubOperations()
  {
    List<String> list = new ArrayList<String>();
    // A dependent declaration may hold an init feature and, only when its parent is not dependent,
    // one further dependent declaration, so nesting stops at two levels; a plain one holds
    // subdefinitions.
    switch (OperationID.findById(getID()))
    {
      case DEPENDENT_VARIABLE_DECLARATION:
        list.add(OperationID.INIT_FEATURE.getId());
        if (!dependentVariableDeclared) list.add(OperationID.DEPENDENT_VARIABLE_DECLARATION.getId());
        break;
      case VARIABLE_DECLARATION:
        list.add(OperationID.VARIABLE_SUBDEFINITION.getId());
        break;
      default:
        break;
    }
    // Component settings are allowed for every ID, including ones matching neither case.
    list.add(OperationID.COMPONENT_SETTING.getId());
    return list.toArray(new String[list.size()]);
  }

  @Override
  protected List<BlockBase> createBuildingBlocks(PropFeature f)
  {
    List<BlockBase> list = new ArrayList<BlockBase>();
    if (OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(f)) {
      list.add(dependentVariableDeclaration);
      // Example: a dependent declaration under a plain one sets the flag false and takes
      // Discretization2; under another dependent declaration it takes Discretization.
      dependentVariableDeclared = OperationID.DEPENDENT_VARIABLE_DECLARATION.matches(PropFeatureUtil.getParentFeature(f));
      if (dependentVariableDeclared) {
        list.add(new Discretization());
      } else {
        list.add(new Discretization2());
      }
    } else {
      list.add(variableDeclaration);
    }
    // Preferences code map and advanced blocks follow the type-specific blocks for both kinds.
    list.add(new CodeMap("Preferences"));
    list.add(new Advanced(true));
    return list;
  }

  @Override
  public void postCreateInit(PropFeature feature) {
    switch (OperationID.findById(getID())) {
      case DEPENDENT_VARIABLE_DECLARATION:
        // uniquetag yields a tag not already used among the feature's children, so creation does
        // not clash with an existing one.
        String tag = feature.getFeature().uniquetag(OperationID.INIT_FEATURE.getShortName());
        feature.getFeature().create(tag, OperationID.INIT_FEATURE.getId());
        break;
      default:
        break;
    }
  }
  
  @Override
  public void compileFeature(PropFeature feature, DeploymentFactory.Pass pass, Map p)
  {
    // Superclass compilation runs first for every pass; only Resources gets extra work here.
    super.compileFeature(feature, pass, p);
    switch (pass)
    {
    case Resources:
      // Localize string with resource keys
      if (feature.hasProperty(PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getName())) {
        PropertyLocalizer.localizeString(feature, PropertyID.DISCRETIZATION_PARAMETER_DESCRIPTION.getName(), p);
      }
      if (feature.hasProperty(PropertyID.LEVEL_DESCRIPTION.getName())) {
        PropertyLocalizer.localizeStringArray(feature, PropertyID.LEVEL_DESCRIPTION.getName(), p);
      }
      break;
    default:
      break;
    }
  }


}
