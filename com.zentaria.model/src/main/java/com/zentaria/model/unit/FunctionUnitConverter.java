/*
 * Resolves units for a feature whose operation is a function. Any name that matches one of the
 * function's arguments gets the first derived dimensionless unit. Other names go to the
 * parameter-node lookup of root-scoped physical constants. Both getVarUnit and deduceUserVar
 * consult candidateVarNames before the inherited logic.
 */
package com.zentaria.model.unit;

import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.methods.FlStringUtil;

public class FunctionUnitConverter extends ParamNodeUnitConverter
{
    private final PropFeature feature;

    public FunctionUnitConverter(Model model, PropFeature feature)
    {
        super(model, feature.model(), model.param());
        this.feature = feature;
    }

    @Override
    protected Unit getVarUnit(String name, int index)
    {
        Unit unit = candidateVarNames(name);
        if(unit != null)
            return unit;

        return super.getVarUnit(name, index);
    }

    @Override
    public Unit deduceUserVar(UnitConverter me, FlStringList knownVars, String name, int index)
    {
        Unit u = candidateVarNames(name);
        // Expression variables are reset only on this path, after the inherited deduction has run.
        if(u == null) // try again
        {
            u = super.deduceUserVar(me, knownVars, name, index);
            resetExpressionVars();
        }

        return u;
    }

    protected Unit candidateVarNames(String name)
    {
        // Yields null while the feature is still initializing or when its operation is not a
        // function, so callers fall back to the inherited lookup.
        if ((feature == null) || feature.isInitializing() || !(feature.getOperation() instanceof IFunctionOperation))
            return null;

        String localName = FlStringUtil.getUnscopedName(name);
        String[][] labels = ((IFunctionOperation)feature.getOperation()).getFunctionArguments(feature);
        // Each entry is one group of argument labels; the first group containing the unscoped name
        // ends the search with the dimensionless unit.
        for (String[] strings : labels)
        {
            if(FlStringUtil.contains(strings, localName))
                return getFirstDerivedUnit(PhysicalQuantityID.DIMENSIONLESS.dimension(), PhysicalQuantityID.DIMENSIONLESS.fieldName());
        }

        return null;
    }
}
