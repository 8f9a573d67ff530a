/*
 * Provides a unit converter bound to one set of parameter expressions, which getParamExpressions
 * hands back to the inherited unit deduction. Its own getVarUnit knows only physical constants,
 * addressed by their root-scoped name, and returns null for anything else. The dimension deduction
 * hooks leave dimensions unchanged and supply an empty expression.
 */
package com.zentaria.model.unit;

import com.zentaria.model.applapi.IUnitConverterDelegate;
import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.applapi.PhysicalConstant;
import com.zentaria.model.applapi.PhysicalQuantityManager;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.dbimodel.ParamBase;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.savepoint.interfaces.IExpressionBase;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.util.classes.FlStringList;

/**
 * Unit converter for a parameter node. Resolves the units of physical
 * constants in the root scope.
 */
public class ParamNodeUnitConverter extends UnitConverter
{
    /**
     * Set once from the constructor's parameter node and never replaced.
     */
    private final IExpressionBase expressions;

    public ParamNodeUnitConverter(IModel model, String tag, ParamBase params)
    {
        // Builds the converter without a delegate by passing null to the four-argument
        // constructor.
        this(model, tag, params, null);
    }

    public ParamNodeUnitConverter(IModel model, String tag, IExpressionBase paramNode, IUnitConverterDelegate delegate)
    {
        super(model, tag, delegate);
        this.expressions = paramNode;
    }

    @Override
    public boolean isParamNode()
    {
        return true;
    }

    @Override
    protected IExpressionBase getParamExpressions()
    {
        return expressions;
    }

    @Override
    protected void hashBuiltInVariables()
    {
    }

    @Override
    protected Unit getVarUnit(String name, int index)
    {
        IVariableData varData = model.physics().getVarData();

        // For a constant whose variable name is c, only the name "root.c" matches, and its unit
        // comes from the model's variable data at the given index.
        for(PhysicalConstant var: PhysicalQuantityManager.getPhysConstants())
        {
            if(name.equals("root." + var.getVarName()))
                return varData.getUnit("root." + var.getVarName(), this, index);
        }

        // Any name that is not a root-scoped physical constant has no unit here, including the
        // parameters held in expressions.
        return null;
    }

    @Override
    protected ExprAndEdim deduceDimFromExpressions(UnitConverter me, FlStringList knownVars, String name)
    {
        return new ExprAndEdim();
    }

    @Override
    protected int[] deduceMeshVarDim(String name, int[] dim)
    {
        return dim;
    }

    /**
     * Returns the given dimension unchanged instead of throwing.
     */
    @Override
    public int[] deduceTIMEvarOrThrow(FlStringList knownVars, String name, int index, int[] dim)
    {
        return dim;
    }

}
