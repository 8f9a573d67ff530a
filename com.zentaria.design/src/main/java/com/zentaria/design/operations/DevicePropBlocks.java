/*
 * Supplies the property blocks for device design operations, picking one by the operation ID of
 * the feature given to createBuildingBlocks. Each block is a shared static anonymous OperationBase
 * whose addProps builds string-array properties, attaches a table annotation to the name property
 * and registers them on the given PropertySet. Most blocks use annotateProperties for a two-column
 * layout, while device variables under a port-model parent build their own table.
 */
package com.zentaria.design.operations;

import com.zentaria.nativeutil.properties.ExpressionCheck;
import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropValues;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.StringArrayProp;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.Property;

import java.util.ArrayList;
import java.util.List;

public class DevicePropBlocks extends AbstractDesignOperation
{
  protected DevicePropBlocks(String tag) {
    super(tag);
  }

  /**
   * An empty array means this operation accepts no sub-operations.
   */
  public String[] getAllowedSubOperations() {
    return new String[0];
  }

  /**
   * Registers a name, a hidden on/off flow flag defaulting to Off, and a hidden expression, with
   * the table choice depending on the parent feature.
   */
  static BlockBase deviceVariableBlock = new OperationProperties.OperationBase("DeviceVariable", "Device_variable")
  {
    @Override
    protected void addProps(PropertySet propertyRegistry, PropFeature propFeature) {
      Property property1 = new StringArrayProp(PropertyID.NAME
        .getName(), PropertyID.NAME
        .getDescription(), new String[0], "name", 
        Checks.getDefault()); Property property2 = new StringArrayProp(PropertyID.IS_FLOW
        .getName(), PropertyID.IS_FLOW
        .getDescription(), new String[0], PropValues.OnOff.Off
        .getValue(), PropValues.OnOff.getLookup()
        .toAllowedValues()); property2.annotate().hide();
      Property property3 = new StringArrayProp(PropertyID.VARIABLE_EXPRESSION
        .getName(), PropertyID.VARIABLE_EXPRESSION
        .getDescription(), new String[0], "", 
        ExpressionCheck.getInstance()); property3.annotate().hide();
      // Under a port-model parent the table pairs name with the flow flag instead of the
      // expression.
      if (OperationID.PORT_MODEL.matches(PropFeatureUtil.getParentFeature(propFeature))) {
        PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(new String[] { property1.getDescription(), property2
          .getDescription() });
        // The column widths 100 and 50 add up to the table width of 150.
        table.layout().columnWidths(new int[] { 100, 50 }).width(150).resizableColumns(new boolean[] { true, true });
        // Only the flow column can be edited; new int[1] holds {0}, so the name column is the key.
        table.setEditableColumns(new boolean[] { false, true }).keyColumns(new int[1]);
        table.mapProperty(property1.getName(), new int[] { 0 });
        table.mapProperty(property2.getName(), new int[] { 1 });
        property1.annotate().setTable(table);
      } else {
        // In any other parent the name is paired with the expression through the shared layout.
        DevicePropBlocks.annotateProperties(property1, property3);
      }

      propertyRegistry.registerProp(property1);
      propertyRegistry.registerProp(property2);
      propertyRegistry.registerProp(property3);
    }
  };

  /**
   * Pairs a name with an expression defaulting to empty; the expression is registered before the
   * name.
   */
  static BlockBase deviceInputBlock = new OperationProperties.OperationBase("DeviceInput", "Device_inputs")
  {
    @Override
    protected void addProps(PropertySet propertyRegistry, PropFeature propFeature) {
      StringArrayProp nameProperty = new StringArrayProp(PropertyID.NAME
        .getName(), PropertyID.NAME
        .getDescription(), new String[0], "name", 
        Checks.getDefault());
      StringArrayProp expressionProperty = new StringArrayProp(PropertyID.VARIABLE_EXPRESSION
        .getName(), PropertyID.VARIABLE_EXPRESSION
        .getDescription(), new String[0], "", 
        ExpressionCheck.getInstance());
      DevicePropBlocks.annotateProperties(nameProperty, expressionProperty);
      propertyRegistry.registerProp(expressionProperty);
      propertyRegistry.registerProp(nameProperty);
    }
  };

  /**
   * Shares the "DeviceInput" key with deviceInputBlock but holds a default value starting at "0"
   * instead of an expression; it is still the block returned for DEVICE_INPUTS.
   */
  @Deprecated
  static BlockBase deviceDefaultInputBlock = new OperationProperties.OperationBase("DeviceInput", "Device_inputs")
  {
    @Override
    protected void addProps(PropertySet propertyRegistry, PropFeature propFeature)
    {
      StringArrayProp nameProperty = new StringArrayProp(PropertyID.NAME
        .getName(), PropertyID.NAME
        .getDescription(), new String[0], "name", 
        Checks.getDefault());
      StringArrayProp defaultValueProperty = new StringArrayProp(PropertyID.DEFAULT_VALUE
        .getName(), PropertyID.DEFAULT_VALUE
        .getDescription(), new String[0], "0", 
        ExpressionCheck.getInstance());
      DevicePropBlocks.annotateProperties(nameProperty, defaultValueProperty);
      propertyRegistry.registerProp(defaultValueProperty);
      propertyRegistry.registerProp(nameProperty);
    }
  };

  @Override
	protected List<? extends BlockBase> createBuildingBlocks(PropFeature propFeature) {    
    // A new list is built on each call, but it holds the shared static blocks; an unmatched ID
    // returns it empty.
    List<BlockBase> _ops = new ArrayList<BlockBase>();

    switch (OperationID.idOf(propFeature)) {
      case DEVICE_VARIABLES:
        _ops.add(deviceVariableBlock);
        break;
      case DEVICE_INPUTS:
        _ops.add(deviceDefaultInputBlock);
        break;
      case DEVICE_CONSTANTS:
      // Falls through, so constants and input modifiers both get deviceInputBlock.
      case INPUT_MODIFIERS:
        _ops.add(deviceInputBlock);
        break;
      default:
        break;
    } 

    return _ops;
  }


  // Shows both properties as two columns of one table attached to the first property.
  private static void annotateProperties(Property property1, Property property2)
  {
    PropAnnotationInfo.TableInfo table = new PropAnnotationInfo.TableInfo(new String[] { property1.getDescription(), property2
      .getDescription() });
    // Stretch lets the table fill its space, with a name column of 100 and a value column of 150.
    table.layout().stretch().columnWidths(new int[] { 100, 150 }).width(150).resizableColumns(new boolean[] { true, true });
    table.mapProperty(property1.getName(), new int[] { 0 })
      .mapProperty(property2.getName(), new int[] { 1 });
    // new int[1] is {0}, marking the first, name, column as the key.
    table.keyColumns(new int[1]);
    // The second property is hidden on its own and appears only as the table's second column.
    property2.annotate().hide();
    property1.annotate().setTable(table);
  }
}
