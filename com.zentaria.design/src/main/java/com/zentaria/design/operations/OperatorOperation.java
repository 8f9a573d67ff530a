/*
 * Builds the ordered property blocks for an operator feature: a name block, a selection block,
 * then one advanced block picked by the operation's ID. The feature's identifier is its "opname"
 * string.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * This subclass of {@link AbstractDesignOperation} represents operator
 * features.
 * The building blocks of an operator consist of three properties:
 * <ul><li>Operator Name</li>
 * <li>Selection</li>
 * <li>Advanced settings, depending on the operator type</li></ul>
 */

public class OperatorOperation extends AbstractDesignOperation {

  protected OperatorOperation(String id) {
    super(id);
  }

  /**
   * An empty array means no sub-operation kind may be placed under an operator.
   */
  public String[] getAllowedSubOperations() {
    return new String[] {};
  }

  @Override
  public String getIdentifier(PropFeature pf) {
    String opname = pf.getString("opname");
    return opname;
  }

  @Override
  protected List<? extends BlockBase> createBuildingBlocks(PropFeature pf) {
    List<BlockBase> buildingBlocks = new ArrayList<BlockBase>();

    // The ID given at construction picks the advanced block below; the name and selection blocks
    // come first.
    String id = getID();
    OperationProperties.OperatorName oper = new OperationProperties.OperatorName();
    buildingBlocks.add(oper);

    BlockBase sel = new OperationProperties.SelectionDeclaration();
    buildingBlocks.add(sel);

    // OPERATOR_MINIMUM and OPERATOR_MAXIMUM share the Advanced block, while average and
    // integration each get their own type, so every returned list holds exactly three blocks.
    switch (OperationID.findById(id)) {
    case OPERATOR_MINIMUM:
    case OPERATOR_MAXIMUM:
      BlockBase advop = new OperationProperties.Advanced();
      buildingBlocks.add(advop);
      break;
    case OPERATOR_AVERAGE:
      advop = new OperationProperties.AdvancedSettings();
      buildingBlocks.add(advop);
      break;
    case OPERATOR_INTEGRATION:
      advop = new OperationProperties.AdvancedProperties();
      buildingBlocks.add(advop);
      break;
    default:
      // Any ID other than the four operator cases ends here instead of yielding a shorter list.
      throw new RuntimeException("Internal design error.");
    }

    return buildingBlocks;
  }

}
