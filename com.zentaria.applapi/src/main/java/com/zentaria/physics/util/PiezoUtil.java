package com.zentaria.physics.util;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.PlotUtil;
import com.zentaria.applapi.util.CoordinateTransform;
import com.zentaria.applapi.util.PropertyDescriptor;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;

/**
 * Helpers of the piezoelectric material model's contributions.
 */
public final class PiezoUtil {

    private PiezoUtil() {
    }

    /** The property's value for the feature, as the model builder reads it. */
    public static Expression resolveProperty(Appl2Model model, PropertyDescriptor descriptor, PhysicsFeature feature, VariableInfo info) {
        return model.getProperty(descriptor, feature, info);
    }

    /** Whether the study step is in the frequency domain (where the losses apply). */
    public static boolean isFrequencyDomain(Appl2Model model) {
        return PlotUtil.hasAnalysis(model.getStudy(), model.getApplMode(), new AnalysisID[] { ComAnalysisID.Frequency });
    }

    /** The transform into the material's axes: the interface's frame's own (the identity). */
    public static CoordinateTransform coordinateTransform(Appl2Model model) {
        return new CoordinateTransform(new Expression(model.getSDim(), null,
                new String[][] { { "1", "0", "0" }, { "0", "1", "0" }, { "0", "0", "1" } }));
    }
}
