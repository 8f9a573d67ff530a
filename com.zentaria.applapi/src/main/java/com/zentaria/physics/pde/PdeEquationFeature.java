package com.zentaria.physics.pde;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationSet;
import com.zentaria.applapi.base.EquationFeature;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.physics.util.PhysicsDB;

/**
 * The equation of a PDE interface on its domains, in the form the interface names it by (its
 * domains' feature name): coefficient form, general form, weak form, or one of the classical
 * equations (Laplace, Poisson, Helmholtz, wave, heat, convection-diffusion). Its parameters are the
 * form's coefficients.
 */
public class PdeEquationFeature extends EquationFeature {

    private final PhysicsDB.Res form;

    public PdeEquationFeature(ApplMode mode) {
        this(formOf(mode), mode);
    }

    private PdeEquationFeature(PhysicsDB.Res form, ApplMode mode) {
        super(form.name(), form.descr(), form.shortName(), mode);
        this.form = form;
    }

    /** The form the interface names its domains' feature by; the coefficient form when it names none. */
    private static PhysicsDB.Res formOf(ApplMode mode) {
        for (String name : mode.getDomainNames(DomainType.DOMAIN, mode.getSDimMax()))
            for (PhysicsDB.Res res : PhysicsDB.Res.values())
                if (res.name().equals(name))
                    return res;
        return PhysicsDB.Res.T;
    }

    /** The coefficients of the form, in the order they are shown. */
    private String[] coefficients() {
        switch (this.form) {
        case U:
            return new String[] { "ea", "da", "Ga", "f" };
        case V:
            return new String[] { "weak" };
        case X:
            return new String[] { "ea", "c", "f" };
        case Y:
            return new String[0];
        case Z:
            return new String[] { "c", "f" };
        case aa:
            return new String[] { "c", "a", "f" };
        case ac:
            return new String[] { "da", "c", "f" };
        case ad:
            return new String[] { "da", "c", "be", "f" };
        default:
            return new String[] { "ea", "da", "c", "al", "ga", "be", "a", "f" };
        }
    }

    /** The equation of the form: the left side in the coefficients, equal to the source f. */
    private String equation() {
        switch (this.form) {
        case U:
            return "e_a\\frac{\\partial^2u}{\\partial t^2}+d_a\\frac{\\partial u}{\\partial t}+\\nabla\\cdot\\mathbf{\\Gamma}=f";
        case V:
            return "0=\\mathrm{weak}";
        case X:
            return "e_a\\frac{\\partial^2u}{\\partial t^2}+\\nabla\\cdot(-c\\nabla u)=f";
        case Y:
            return "\\nabla\\cdot(-\\nabla u)=0";
        case Z:
            return "\\nabla\\cdot(-c\\nabla u)=f";
        case aa:
            return "\\nabla\\cdot(-c\\nabla u)+au=f";
        case ac:
            return "d_a\\frac{\\partial u}{\\partial t}+\\nabla\\cdot(-c\\nabla u)=f";
        case ad:
            return "d_a\\frac{\\partial u}{\\partial t}+\\nabla\\cdot(-c\\nabla u)+\\boldsymbol{\\beta}\\cdot\\nabla u=f";
        default:
            return "e_a\\frac{\\partial^2u}{\\partial t^2}+d_a\\frac{\\partial u}{\\partial t}"
                    + "+\\nabla\\cdot(-c\\nabla u-\\boldsymbol{\\alpha}u+\\boldsymbol{\\gamma})+\\boldsymbol{\\beta}\\cdot\\nabla u+au=f";
        }
    }

    /** Each coefficient is a parameter: the diffusion c and the mass coefficients 1, the others 0. */
    @Override
    protected void initSpecs(ApplMode mode) {
        for (String coefficient : coefficients()) {
            ScalarSpec spec = new ScalarSpec(coefficient);
            spec.setDefault(coefficient.equals("c") || coefficient.equals("ea") || coefficient.equals("da") ? "1" : "0");
            addSpec(coefficient, spec);
        }
    }

    @Override
    protected EquationSet createEquations(com.zentaria.model.internal.StudyFeature study,
            com.zentaria.model.internal.physics.PhysicsFeature feature, ApplMode mode) {
        EquationSet equations = new EquationSet();
        String[] fields = mode.getFieldTags();
        equations.add(fields.length > 0 ? equation().replaceAll("(?<![a-zA-Z\\\\])u(?![a-zA-Z])", mode.getFieldName(fields[0])) : equation());
        return equations;
    }
}
