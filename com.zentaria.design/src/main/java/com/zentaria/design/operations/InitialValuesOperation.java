/*
 * Defines a singleton design operation that allows no sub-operations and builds two blocks: an
 * initial-values property block, then a code map block. The inner block registers three properties
 * on the registry. The first is a default expression whose text is formatted from the dims of the
 * nearest dependent-variable declaration ancestor. The second is an on/off choice that exposes a
 * second "_time" expression with the same default text when set to On. The third is a level string
 * limited to Inherit plus the domain levels.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.BuilderExpressionInfo;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.core.block.BlockBase;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class InitialValuesOperation extends AbstractDesignOperation
{
  protected InitialValuesOperation(String tag)
  {
    super(tag);
  }

  @Override
  public boolean isSingleton()
  {
    return true;
  }

  @Override
  protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature)
  {
    // The raw list holds both block kinds. The initial-values block is added before the code map.
    List blocks = new ArrayList();
    blocks.add(new InitialValuesBlock());

    blocks.add(new OperationProperties.CodeMap("Preferences"));
    return blocks;
  }

  /**
   * An empty array means no sub-operations may be added under this operation.
   */
  public String[] getAllowedSubOperations()
  {
    return new String[0];
  }

  private final class InitialValuesBlock extends OperationProperties.OperationBase
  {
    private InitialValuesBlock()
    {
      super("initialValuesBlock", "Initial_value_settings");
    }

    @Override
    protected void addProps(PropertySet registry, PropFeature feature)
    {
      // The dims come from the closest dependent-variable declaration above this feature, so the
      // default expression matches that declaration's shape.
      int[] dims2dep = DesignParameterUtil.getDims2(OperationID.findAncestor(feature, OperationID.DEPENDENT_VARIABLE_DECLARATION));
      // The same default text is used for both the plain and the "_time" expression.
      String dvVal = DesignPropertyFactory.formatIndexLabels(dims2dep, "0");
      StringProp dv = new StringProp(PropertyID.INIT_DEFAUTLT_EXPR.getName(), PropertyID.INIT_DEFAUTLT_EXPR.getDescription(), dvVal);

      // One annotation instance is shared by both expression properties, so both are tied to the
      // same feature.
      BuilderExpressionInfo displInfo = new BuilderExpressionInfo();
      displInfo.setFeature(feature);
      dv.annotate().add(displInfo);

      registry.registerProp(dv);
      // The choice defaults to Off, and its options are every value of the OnOff lookup.
      ChoiceProperty usedv1 = new ChoiceProperty(PropertyID.INIT_USE_TIME.getName(), PropertyID.INIT_USE_TIME.getDescription(), PropValues.OnOff.Off.getValue(), PropValues.OnOff.getLookup().getValues());

      // The "_time" suffix gives this property a name distinct from dv. Its description is the
      // same.
      StringProp dv1 = new StringProp(PropertyID.INIT_DEFAUTLT_EXPR.getName() + "_time", PropertyID.INIT_DEFAUTLT_EXPR.getDescription(), dvVal);

      dv1.annotate().add(displInfo);
      // dv1 is attached to the choice's On value instead of the registry, so it belongs to the
      // choice.
      usedv1.registerProp(PropValues.OnOff.On.getValue(), dv1);
      registry.registerProp(usedv1);
      // The levels list holds values and levelNames holds descriptions. Both are flattened with
      // Inherit first, so index 0 is always the Inherit
      // choice.
      String[] levels = ArrayUtil.flatten(new String[][] { { PropValues.SelectionDeclarations.Inherit.getValue() }, PropValues.DomainLevel.getValues() });

      String[] levelNames = ArrayUtil.flatten(new String[][] { { PropValues.SelectionDeclarations.Inherit.getDescr() }, PropValues.DomainLevel.getDescrs() });

      // The values and descriptions line up by index, so each level value shows its own
      // description.
      ChoiceOptions list = new ChoiceOptions(levels, levelNames);
      // The level property defaults to Inherit, the first entry in the options.
      registry.registerProp(new StringProp(PropertyID.INIT_FEATURE_LEVEL.getName(), PropertyID.INIT_FEATURE_LEVEL.getDescription(), PropValues.SelectionDeclarations.Inherit.getValue(), list));
    }
  }
}
