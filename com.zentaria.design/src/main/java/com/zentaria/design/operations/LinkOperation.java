/*
 * Defines a link operation that is edited through a single material-property block and allows no
 * sub-operations. Its identifier is the material parameter tag that MaterialLinks derives from the
 * feature.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.link.MaterialLinks;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.core.block.BlockBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Operation for a link.
 *
 */
public class LinkOperation extends AbstractDesignOperation {

    protected LinkOperation(String id) {
        super(id);
    }

    @Override
    protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
        // The one material-property block is the only editable input this operation offers.
        List<BlockBase> blocks = new ArrayList<BlockBase>();
        blocks.add(new OperationProperties.MaterialProperty());
        return blocks;
    }

    @Override
    public String getIdentifier(PropFeature feature) {
        return MaterialLinks.getMaterialParamTag(feature);
    }

    public String[] getAllowedSubOperations() {
        return new String[0];
    }

}
