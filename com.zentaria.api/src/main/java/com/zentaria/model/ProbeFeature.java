/*
 * A PropFeature that nests its own ProbeFeatureList of child probes, exports plots and images, and
 * acts as an EquationViewParent. genResult takes a result type string.
 */
package com.zentaria.model;

import com.zentaria.model.physics.EquationViewParent;

public interface ProbeFeature extends IPlotAndImageExport,
                                      PropFeature, EquationViewParent
{
    ProbeFeatureList feature();

    ProbeFeature feature(String name);

    ProbeFeature create(String name, String type);

    /**
     * Narrows the AbstractSelection return type of PropFeature.selection(String) to
     * LocalSelection.
     */
    @Override
    LocalSelection selection(String ident);

    void genResult(String type);
}
