package com.zentaria.physics.common;

import com.zentaria.model.applapi.IPhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantity;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.AbstractCommonFeatureOperation;
import com.zentaria.model.operations.ICommonFeatureBlock;
import com.zentaria.model.operations.operationID.CommonFeatureOperationID;
import com.zentaria.model.properties.PropBlock;
import com.zentaria.model.element.IElementSyntaxContributor;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The default model inputs (CommonInputDefault): one value for each physical quantity that a
 * physics feature may take as a model input, used where no other feature provides it.
 */
public class ModelInputDefaultOperation extends AbstractCommonFeatureOperation {

    public ModelInputDefaultOperation() {
        super(CommonFeatureOperationID.CommonModelInputDefault);
    }

    @Override
    protected List<ICommonFeatureBlock> defaultBlocks() {
        List<ICommonFeatureBlock> blocks = new ArrayList<ICommonFeatureBlock>();
        blocks.add(new DefaultsBlock());
        return blocks;
    }

    /** The quantities that are valid model inputs. */
    private static List<PhysicalQuantity> modelInputs() {
        List<PhysicalQuantity> out = new ArrayList<PhysicalQuantity>();
        for (PhysicalQuantity q : PhysicalQuantityManager.getID())
            if (q.isValidForModeInput())
                out.add(q);
        return out;
    }

    @Override
    public List<IElementSyntaxContributor> toElementSyntax() {
        return Collections.emptyList();
    }

    public boolean hasSelection() {
        return false;
    }

    public String[] getAllowedSubOperations() {
        return new String[0];
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    /** The defaults are read by the features that request a model input; nothing is announced here. */
    public LicenseType[][] multiphysics(StudyFeature sf, ModelEntity me, EVAL eval) {
        return new LicenseType[0][];
    }

    public LicenseType[][] multiphysics(com.zentaria.model.internal.StudyFeature sf, com.zentaria.model.internal.ModelEntity me,
            com.zentaria.model.internal.EVAL[] evals) {
        return new LicenseType[0][];
    }

    /** One property per model input, named by the quantity, holding its default value. */
    private static class DefaultsBlock extends PropBlock implements ICommonFeatureBlock {

        DefaultsBlock() {
            super("modelinputdefaults", "Default_model_inputs");
        }

        @Override
        public void collectProps(PropertySet props, PropFeature owner) {
            for (IPhysicalQuantity q : modelInputs()) {
                String[][] def = q.getDefaultValue();
                props.registerProp(new StringProp(q.fieldName(), q.descr(), def != null && def.length > 0 ? def[0][0] : "0"));
            }
        }
    }
}
