package com.zentaria.transport.equations;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.EquationSet;
import com.zentaria.model.internal.StudyFeature;

/**
 * The equations of a rotating domain's frame: the rotation of its coordinates and the velocity of
 * the frame, which the flow is stated relative to; with the centrifugal and Coriolis forces where
 * asked for.
 */
public class AuxiliaryEquations extends EquationSet {

    public AuxiliaryEquations(ApplMode mode, StudyFeature study, boolean rotatingFrameForces) {
        add("\\mathbf{x}=\\mathbf{R}(\\Omega t)\\mathbf{X}");
        add("\\mathbf{u}_{frame}=\\boldsymbol{\\Omega}\\times\\mathbf{r}");
        if (rotatingFrameForces)
            add("\\mathbf{F}_{rot}=-\\rho\\boldsymbol{\\Omega}\\times(\\boldsymbol{\\Omega}\\times\\mathbf{r})-2\\rho\\boldsymbol{\\Omega}\\times\\mathbf{u}");
    }
}
