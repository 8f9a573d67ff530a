/*
 * Defines an operation whose feature is edited through a material list block followed by an
 * annotation divider, and which allows only input-activator sub-operations. Its identifier is the
 * feature's name property. When compiled, the base class handles every pass first, and in the
 * Resources pass the feature's extra-items string matrix is then localized into the shared context
 * map.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.design.util.operations.PropertyLocalizer;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.DeploymentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * BlockBase for extra items.
 */
public class ExtraItemsOperation extends AbstractDesignOperation {

    protected ExtraItemsOperation(String id) {
        super(id);
    }

    public String[] getAllowedSubOperations() {
        return new String[] {
                OperationID.INPUT_ACTIVATOR.getId()
        };
    }

    @Override protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
        List<BlockBase> blocks = new ArrayList<BlockBase>();
        blocks.add(new OperationProperties.MaterialList());
        blocks.add(new OperationProperties.AnnotationDivider());
        return blocks;
    }

    @Override
    public String getIdentifier(PropFeature feature) {
        // The identifier is the raw NAME string, so two features with the same name get the same
        // identifier.
        return feature.getString(PropertyID.NAME.getName());
    }

    @Override
    public void compileFeature(PropFeature feature, DeploymentFactory.Pass pass, @SuppressWarnings("rawtypes") Map context) {
        // The base compile runs for every pass before the localization below; any pass other than
        // Resources adds nothing here.
        super.compileFeature(feature, pass, context);
        switch (pass) {
        case Resources:
          PropertyLocalizer.localizeStringMatrix(feature, PropertyID.EXTRA_ITEMS.getName(), context);
          break;
        default:
        }
    }

}
