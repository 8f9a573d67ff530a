/*
 * Builds the force on a particle for post-processing, along with a shared legend and default
 * particle parameters. Subclasses switch the two terms on through hasChargeTerm and
 * hasCurrentTerm. getParticleData adds the enabled terms into one vector, multiplies it by the
 * parameter partq, and returns it as a single ParticleForce named after ac. getPlotParameters
 * supplies the default for partq, which ties the two methods together through that parameter name.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.GlobalPostInfoMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.PropFeature;

public abstract class ParticleModeBase
extends GlobalPostInfoMaker
{
    /**
     * The object creates one LegendInfo and getDefaultGlobalLegend returns that same instance on
     * every call, so any change made to it is seen by all callers.
     */
    private IApplPostInfo.LegendInfo globalLegend = new IApplPostInfo.LegendInfo(true, true);

    protected boolean hasChargeTerm() {
        return false;
    }
    protected boolean hasCurrentTerm() {
        return false;
    }

    public IApplPostInfo.ParticleForce[] getParticleData(IApplMode element, String frame, String[] dependentVars) {
        SpaceDim sDim = ((ApplMode)element).getSDim(((ApplMode)element).getSelectedFrameType());
        String scopeDot = ((ApplMode)element).getModelApplMode().scopeDot();
        // The force starts as a zero vector. With neither term enabled it still has three
        // components, each zero times partq.
        Expression electricForce = new Expression(sDim, null, new String[]{ "0", "0", "0" }
        );
        if (this.hasChargeTerm()) {
            // When the charge term is on, this scoped Q vector replaces the zero start rather than
            // being added to it. scopeDot is put in front of the variable name.
            Expression emQExpr = new Expression(sDim, null, new StringBuilder(String.valueOf(scopeDot)).append(MaxwellDB.Var.Q.name()).toString(), Expression.VECTOR
            );
            electricForce = emQExpr;
        }
        if (this.hasCurrentTerm()) {
            Expression emBExpr = new Expression(sDim, null, new StringBuilder(String.valueOf(scopeDot)).append(MaxwellDB.Var.l.name()).toString(), Expression.VECTOR
            );
            // dependentVars is crossed with the scoped l vector, and the product is added to
            // whatever the force holds so far.
            Expression userCrossProdMatrix = new Expression(sDim, null, dependentVars);
            if (sDim.getType().equals(SDimType.AXI2D)) {
                // In axisymmetric geometry the second component is scaled by r
                userCrossProdMatrix = new Expression(sDim,
                null,
                new String[][]{{ "1", "0", "0" }, { "0", "r", "0" }, { "0", "0", "1" } }).times(userCrossProdMatrix);
            }
            Expression emCrossBExpr = userCrossProdMatrix.cross(emBExpr);
            electricForce = electricForce.plus(emCrossBExpr);
        }
        electricForce = electricForce.times(new Expression("partq")
        );
        // The code reads components 0, 1 and 2, so the force expression must have at least three
        // components.
        String[] components = { ExpressionUtil.components(electricForce)[0].toString(), ExpressionUtil.components(electricForce)[1].toString(), ExpressionUtil.components(electricForce)[2].toString() };
        IApplPostInfo.ParticleForce acForce = new IApplPostInfo.ParticleForce(components, MaxwellDB.Res.ac.name(),
        MaxwellDB.Res.ac.descr()
        );
        return new IApplPostInfo.ParticleForce[] { acForce };
    }

    public IApplPostInfo.LegendInfo getDefaultGlobalLegend() {
        return this.globalLegend;
    }

    @Override
    public String[][] getPlotParameters(int resultForm, IApplMode mode, PropFeature feat) {
        // Only the ParticleMass operation gets the partq row, given as name, default value and
        // description. Every other feature falls back to the superclass parameters.
        if (feat.getOperationID().equals("ParticleMass")) {
            return new String[][]{{ "partq", "-1.602e-19", MaxwellDB.Res.Q.descr() } };
        }
        return super.getPlotParameters(resultForm, mode, feat);
    }

    public String getDefaultParticleMass(IApplMode mode) {
        return "9.1095e-31";
    }
}
