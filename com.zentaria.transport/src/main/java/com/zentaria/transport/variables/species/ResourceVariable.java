package com.zentaria.transport.variables.species;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeUtil;
import com.zentaria.applapi.MathFeature;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.INameDescr;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * A variable of each species that a feature transports: the variable of the name table, named with
 * the species' dependent variable (D_c for the diffusion coefficient of the species c), given on
 * the feature's selection by the feature's parameter that the resource names.
 */
public class ResourceVariable implements VariableMaker, MathFeature {

    protected final VariableDataBase var;
    protected final PhysicalQuantityID quantityId;
    private final String param;

    public ResourceVariable(VariableDataBase var, PhysicalQuantityID quantityId, INameDescr res) {
        this.var = var;
        this.quantityId = quantityId;
        this.param = res.name();
    }

    /** The dependent variables of the species, one a species. */
    protected String[] species(ApplMode mode) {
        return ApplModeUtil.getVariableNames(mode, this.quantityId);
    }

    @Override
    public void defineVariables(Appl2Model model, ApplMode mode, PhysicsFeature feature) {
        if (feature == null || !feature.hasParam(this.param))
            return;
        String value = feature.getString(this.param);
        for (String species : species(mode)) {
            VariableInfo info = model.variableInfo().description(this.var.descr() + "#" + species);
            model.addVariable(this.var, "_" + species, new Expression(value), feature.selection(), new VariableInfo[] { info });
        }
    }
}
