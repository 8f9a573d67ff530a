/*
 * Supplies plot defaults and result plots for the shell mode. Plot parameters start with the value
 * of at from the mode property, followed by rows filled by SolidPostUtil. The expression getters
 * pick a variable by dimension and pass it through getPlotExpression with the selected frame.
 * createResults checks the study for an eigenfrequency analysis and builds either a mode-shape
 * plot or stress plots. In 3D that means one group each for z = 1 and z = -1; in 2D it is a single
 * surface at z = 1 with height w.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.QuantityNames;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.IApplMode;
import com.zentaria.model.applapi.IApplPostInfo;
import com.zentaria.model.applapi.VariableDataBase;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.physics.util.SolidAnalysisOperationProvider;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.solid.util.SolidPostUtil;

public class ShellResults extends PostInfoMaker {

    public String[][] getPlotParameters(int sDim, IApplMode mode, PropFeature feature) {
        // Above dimension 2 no plot parameters are offered; the result is null, not an empty
        // array.
        if(sDim > 2) {
            return null;
        } else {
            // Four rows of name, expression and description. Row 0 is filled here, and rows from
            // index 1 on are filled by fillPlotParameters.
            String[][] parameters = new String[4][3];
            ApplMode applMode = (ApplMode)mode;
            VariableDataBase variable = ShellDB.Var.at;
            int[] dims = variable.spec().getDims(1);
            ParamValue paramValue = applMode.getModelApplProp(variable.name()).getParamValue(variable.name());
            // A SpaceDim of 3 is used whatever the sDim argument is.
            Expression expression = new Expression(new SpaceDim(3), null, paramValue.getMatrix(dims));
            // The name is the mode's scope prefix followed by at, trimmed together with the
            // expression below.
            String name = applMode.getModelApplMode().scopeDot() + variable.name();
            parameters[0] = new String[] {name.trim(), expression.toString().trim(), ShellDB.Var.at.descr()};
            SolidPostUtil.fillPlotParameters(applMode, parameters, 1);
            return parameters;
        }
    }

    public String getDisplacementExpression(int sDim, ApplMode applMode) {
        // Only dimension 2 gets a displacement expression, named after this mode's DISPLACEMENT
        // quantity.
        return sDim == 2?getPlotExpression(QuantityNames.nameOf(applMode, PhysicalQuantityID.DISPLACEMENT, new String[0]), applMode, applMode.getSelectedFrameType(), true, true):null;
    }

    public String getSurfaceExpression(int sDim, ApplMode applMode) {
        // Dimension 2 plots a, dimension 1 plots gv, and any other dimension returns null.
        return sDim == 2?getPlotExpression(ShellDB.Var.a.name(), applMode, applMode.getSelectedFrameType(), false, true):(sDim == 1?getPlotExpression(SolidDB.Var.gv.name(), applMode, applMode.getSelectedFrameType(), false, true):null);
    }

    public String getDefaultExpression(int sDim, ApplMode applMode) {
        // Dimensions 0 to 2 plot V; negative or larger values give null.
        return sDim <= 2 && sDim >= 0?getPlotExpression(SolidDB.Var.V.name(), applMode, applMode.getSelectedFrameType(), false, false):null;
    }

    public String[] getVectorExpressions(int sDim, ApplMode applMode) {
        return null;
    }

    @Override
    public IApplPostInfo.Principal[] getPrincipal(IApplMode mode, boolean option, int index, int sDim) {
        // Up to dimension 2 principal values come from SolidPostUtil, and above that from
        // PostInfoMaker.
        return sDim > 2?super.getPrincipal(mode, option, index, sDim):SolidPostUtil.getPrincipal(mode, option);
    }

    public void createResults(int sDim, ApplMode applMode, StudyFeature study, String tag) {
        // True when the study holds either the plain or the prestressed eigenfrequency analysis.
        boolean eigenStudy = PlotUtil.hasAnalysis(study, applMode, new AnalysisID[]{ComAnalysisID.Eigenfrequency, SolidAnalysisOperationProvider.SolidAnalysisID.EIGENFREQUENCY_PRESTRESSED});
        ResultFeature plotGroup;
        if(sDim == 3) {
            if(eigenStudy) {
                // The eigen branches plot V in 3D and w in 2D, each labelled Mode_shape.
                plotGroup = PlotUtil.createPlotGroup3D(applMode, tag, SolidDB.Var.V.name());
                PlotUtil.setPlotLabel(applMode, plotGroup, "Mode_shape", false);
                PlotUtil.addDeformation(plotGroup, applMode);
            } else {
                plotGroup = PlotUtil.createPlotGroup3D(applMode, tag, SolidDB.Var.dm.name());
                PlotUtil.setPlotLabel(applMode, plotGroup, "Stress_top", false);
                PlotUtil.addDeformation(plotGroup, applMode);
                // Setting z to 1 and then -1 separates the top and bottom stress groups, both
                // plotting dm with deformation.
                PlotUtil.setProperty(plotGroup, applMode, "z", "1");
                plotGroup = PlotUtil.createPlotGroup3D(applMode, tag, SolidDB.Var.dm.name());
                PlotUtil.setPlotLabel(applMode, plotGroup, "Stress_bottom", false);
                PlotUtil.addDeformation(plotGroup, applMode);
                PlotUtil.setProperty(plotGroup, applMode, "z", "-1");
            }
        } else if(sDim == 2) {
            if(eigenStudy) {
                String expression = "w";
                plotGroup = PlotUtil.createPlotGroup2D(applMode, tag, expression);
                PlotUtil.setPlotLabel(applMode, plotGroup, "Mode_shape", false);
                PlotUtil.addHeightExpression(plotGroup, applMode);
            } else {
                // Unlike the other branches, this one creates an empty group and adds the dm
                // surface itself, so the height expression w is attached to the surface. Any sDim
                // other than 2 or 3 creates nothing.
                plotGroup = PlotUtil.addPlotGroup(applMode, tag, sDim);
                PlotUtil.setPlotLabel(applMode, plotGroup, "Stress_top", false);
                ResultFeature surfacePlot = PlotUtil.addSurface(plotGroup, applMode, SolidDB.Var.dm.name());
                PlotUtil.setExpression(PlotUtil.addHeightExpression(surfacePlot, applMode), applMode, "w");
                PlotUtil.setProperty(surfacePlot, applMode, "z", "1");
            }
        }

    }
}
