/*
 * Declares a design operation whose property block registers two string properties, name and type,
 * each with default checks. One static block is shared by every instance and handed back from
 * createBuildingBlocks. getAllowedSubOperations looks up the operation's id through OperationID
 * and lists three child operation ids only for DEVICE.
 */
package com.zentaria.design.operations;

import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties.OperationBase;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.List;

public class DeviceOperation extends AbstractDesignOperation {

  /**
   * Define the property block for this Device operation
   */
  static BlockBase deviceBlock = new OperationBase("Device", "Device") {

    @Override
    protected void addProps( PropertySet reg, PropFeature feature ) {
      reg.registerProp( new StringProp( PropertyID.NAME.getName(), PropertyID.NAME.getDescription(), "name",
          Checks.getDefault() ) );
      reg.registerProp( new StringProp( PropertyID.TYPE.getName(), PropertyID.TYPE.getDescription(), "type",
          Checks.getDefault() ) );
    }
  };

  protected DeviceOperation( String id ) {
    super(id);
  }

  @Override
  protected List<? extends BlockBase> createBuildingBlocks( PropFeature feature ) {
    // A new list is built on each call, but it holds the one shared block.
    List blocks = new ArrayList<>();
    blocks.add( deviceBlock );
    return blocks;
  }

  public String[] getAllowedSubOperations() {
    // Any constant other than DEVICE gets an empty array rather than null.
    switch ( OperationID.findById( getID() ) ) {
      case DEVICE:
        return new String[] { OperationID.INPUT_MODIFIERS.getId(), OperationID.PORT_CONNECTIONS.getId(), OperationID.DEVICE_CONDITION.getId() };
      default:
        return new String[0];
    }
  }
}
