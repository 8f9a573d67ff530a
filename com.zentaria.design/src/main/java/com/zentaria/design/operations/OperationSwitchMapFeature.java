/*
 * Builds the sub-operation ID list and the property building blocks for an operation whose ID or
 * feature picks which entries appear. addSubOperations appends to the parent's list by switching
 * on this operation's own ID, while createBuildingBlocks assembles ordered blocks for a given
 * feature.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;

import java.util.ArrayList;
import java.util.List;

public class OperationSwitchMapFeature extends PhysicsMakerLinkOperation {

  public OperationSwitchMapFeature(String opId) {
    super(opId);
  }

  @Override
  public void addSubOperations(List<String> opIds) {
    super.addSubOperations(opIds);
    // MULTIPHYSICS_FEATURE adds SUBFEATURE_LINK and then falls into default, so it gets all four
    // link IDs; PHYSICS_PAIR adds none; any other ID gets the three physics IDs.
    switch(OperationID.findById(getID())) {
      case MULTIPHYSICS_FEATURE:
        opIds.add(OperationID.SUBFEATURE_LINK.getId());

        // fall through to include the physics-related sub-operations
      default:
        opIds.add(OperationID.PHYSICS_FEATURE.getId());
        opIds.add(OperationID.DEVICE_MODEL_FEATURE.getId());
        opIds.add(OperationID.PHYSICS_FEATURE_LINK.getId());
        break;
      case PHYSICS_PAIR:
        break;
    }
    // Appended for every ID, after the parent's entries and any switch additions.
    opIds.add(OperationID.LICENSE.getId());
  }

  // Create the building blocks
  @Override
  protected List<BlockBase> createBuildingBlocks(PropFeature feature)
  {
    // Create a list of building blocks
    List<BlockBase> blocks = new ArrayList<BlockBase>();
    blocks.add( new OperationProperties.Identifiers() );
    // Multiphysics features get Settings; any other feature gets InheritRestrictions and
    // PairSettings instead.
    if (OperationID.MULTIPHYSICS_FEATURE.matches(feature)) {
       blocks.add( new OperationProperties.Settings() );
    } else {
      blocks.add( new OperationProperties.InheritRestrictions() );
      blocks.add( new OperationProperties.PairSettings() );
    }
    blocks.add( new OperationProperties.CoordinateSystemsDefinition() );
    // The check that follows casts the feature's container to PropFeatureList, so any other
    // container type throws ClassCastException.
    blocks.add( new OperationProperties.OperationCodeMap() );
    // Only added when the containing list belongs to a parent feature
    if (((PropFeatureList)feature.getContainer()).getFeature() != null)
      blocks.add( new OperationProperties.GuiOptions() );

    return blocks;
  }
}
