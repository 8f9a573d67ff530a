/*
 * Builds the feature lists for a PDE mode from one PDEForm and the mode's dimensions. Standard
 * features start with the equation feature and an optional zero-flux feature, followed by fixed
 * constraint, contribution and auxiliary entries. Physics features are gated on the mode's maximum
 * dimension and on whether it equals the space dimension count. Domain names are picked per form
 * for the top dimension, with one shared name for boundaries one dimension below the space.
 */
package com.zentaria.mph.modes;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.base.EquationFeature;
import com.zentaria.applapi.stdfeatures.AuxiliaryFeature;
import com.zentaria.applapi.stdfeatures.ConstraintFeature;
import com.zentaria.applapi.stdfeatures.GlobalEquationsFeature;
import com.zentaria.applapi.stdfeatures.PairFeature;
import com.zentaria.applapi.stdfeatures.PeriodicConditionFeature;
import com.zentaria.applapi.stdfeatures.PointwiseConstraintFeature;
import com.zentaria.applapi.stdfeatures.WeakConstraintFeature;
import com.zentaria.applapi.stdfeatures.WeakContributionFeature;
import com.zentaria.physics.pde.PdeBoundaryConstraintFeature;
import com.zentaria.physics.pde.PdeBoundaryDirichletFeature;
import com.zentaria.physics.pde.PdeBoundaryPeriodicFeature;
import com.zentaria.physics.pde.PdeBoundarySourceFeature;
import com.zentaria.physics.pde.PdeDirichletFeature;
import com.zentaria.physics.pde.PdeEquationFeature;
import com.zentaria.physics.pde.PdeFluxFeature;
import com.zentaria.physics.pde.PdeSourceFeature;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates features for any PDE interface 
 */
public class PdeFeatureFactory extends FeatureFactory {

    /**
     * Only getDomainNames reads the form; the feature lists do not depend on it.
     */
    private PDEMode.PDEForm form;

    public PdeFeatureFactory(PDEMode.PDEForm form) {
        this.form = form;
    }

    protected ApplFeature[] createStdFeatures(ApplMode ia) {
        // The order is fixed: equation feature, the zero-flux feature when present, then periodic,
        // constraint, weak contribution, global equations, pointwise constraint and auxiliary.
        // That gives 8 entries when the maximum dimension is above 0 and 7 otherwise.
        List<ApplFeature> list = new ArrayList<ApplFeature>();
        list.add(createBaseFeature(ia));
        // A null from the optional hook is skipped, so the array never holds a null entry.
        ApplFeature opt = createOptionalFeature(ia);
        if (opt != null) {
            list.add(opt);
        }
        list.add(new PeriodicConditionFeature(ia) {
            public boolean isRestricted() {
                return false;
            }
        });
        list.add(new ConstraintFeature(ia) {
            public boolean isRestricted() {
                return false;
            }
        });
        list.add(new WeakContributionFeature(ia) {
            public boolean isRestricted() {
                return false;
            }
        });
        list.add(new GlobalEquationsFeature(ia) {
            public boolean isRestricted() {
                return false;
            }
        });
        list.add(new PointwiseConstraintFeature(ia) {
            public boolean isRestricted() {
                return false;
            }
        });
        // Like the base and optional features, this goes through an overridable hook, so a
        // subclass can replace it while it keeps the last position.
        list.add(createAuxFeature(ia));
        return list.toArray(new ApplFeature[list.size()]);
    }

    protected ApplFeature createAuxFeature(ApplMode ia) {
        return new AuxiliaryFeature(ia) {
            @Override
            public boolean isRestricted() {
                return false;
            }
        };
    }

    protected ApplFeature createNoFeature(ApplMode ia) {
        return null;
    }

    protected ApplFeature createOptionalFeature(ApplMode ia) {
        // Only modes whose maximum dimension is at least 1 get the zero-flux feature; with a 0D
        // maximum, null is returned and createStdFeatures leaves it out.
        if (ia.getSDimMax() > 0) {
            return new com.zentaria.physics.pde.PdeZeroFluxFeature(ia);
        }
        return null;
    }

    protected ApplFeature[] createPhysicsFeatures(ApplMode ia) throws FlException {
        // Counts follow from the gates below. With maximum and space dimension both 3, the list
        // holds 6 domain, 3 always-present, 6 boundary, 1 point-source, 1 edge-source and 2
        // closing features, 19 in all. With both 0, only 6 + 3 + 2 = 11 remain. With maximum 2 in
        // a 3D space, the domain group is skipped, giving 3 + 6 + 1 + 2 = 12.
        ArrayList<ApplFeature> list = new ArrayList<ApplFeature>();
        if (ia.getSDimMax() == ia.getNSDims()) {
            list.add(new PdeSourceFeature(ia));
            list.add(new PdeFluxFeature(ia));
            list.add(new PdeDirichletFeature(ia));
            list.add(new com.zentaria.physics.pde.PdeConstraintFeature(ia));
            list.add(new com.zentaria.physics.pde.PdePeriodicFeature(ia));
            list.add(new com.zentaria.physics.pde.PdeContinuityFeature(ia));
        }
        list.add(new com.zentaria.physics.pde.PdeWeakFeature(ia));
        list.add(new com.zentaria.physics.pde.PdeGlobalFeature(ia));
        list.add(new com.zentaria.physics.pde.PdeSettingsFeature(ia));
        // If the dimension is larger than zero
        if (ia.getSDimMax() > 0) {
            list.add(new PdeBoundarySourceFeature(ia));
            list.add(new com.zentaria.physics.pde.PdeBoundaryFluxFeature(ia));
            list.add(new PdeBoundaryConstraintFeature(ia));
            list.add(new com.zentaria.physics.pde.PdeBoundaryWeakFeature(ia));
            list.add(new PdeBoundaryDirichletFeature(ia));
            list.add(new PdeBoundaryPeriodicFeature(ia));
        }
        // Point sources are added from a maximum of 2 upward, and edge sources only at 3.
        if (ia.getSDimMax() > 1) {
            list.add(new com.zentaria.physics.pde.PdePointSourceFeature(ia));
        }
        if (ia.getSDimMax() > 2) {
            list.add(new com.zentaria.physics.pde.PdeEdgeSourceFeature(ia));
        }

        list.add(new PairFeature(ia) {
            @Override
            public boolean isRestricted() {
                return false;
            }
        });
        list.add(new WeakConstraintFeature(ia) {
            public boolean isRestricted() {
                return false;
            }
        });
        return list.toArray(new ApplFeature[0]);
    }

    /**
     * Overridable hook for the first standard feature; its return type requires a replacement to
     * stay an EquationFeature.
     */
    protected EquationFeature createBaseFeature(ApplMode ia) {
        return new PdeEquationFeature(ia);
    }

    protected String[] getDomainNames(ApplMode mode, DomainType type, int sDim) {
        // d0 holds for the top dimension when the classifier matches DOMAIN. none holds one below
        // the space dimension count when it matches BOUNDARY. d0 is tested first, so it wins when
        // both hold.
        DomainClassifier dc = mode.getDomainClassifier();
        boolean d0 = sDim == mode.getSDimMax() && dc.matches(type, DomainType.DOMAIN, sDim);
        boolean none = sDim == mode.getNSDims() - 1 && dc.matches(type, DomainType.BOUNDARY, sDim);

        if (d0) {
            // Forms without a case here, the four ODE forms and Schrodinger, leave the switch and
            // reach the final return of null. With maximum and space dimension both 3, a
            // Coefficient mode gets the Res.T name for sDim 3 as DOMAIN, the Res.I name for sDim 2
            // as BOUNDARY, and null for sDim 1.
            switch (form) {
            case ConvectionDiffustion:
                return new String[] { PhysicsDB.Res.ad.name() };
            case CoefficientPoint:
            case CoefficientEdge:
            case CoefficientBoundary:
            case Coefficient:
                return new String[] { PhysicsDB.Res.T.name() };
            case GeneralPoint:
            case GeneralEdge:
            case GeneralBoundary:
            case General:
                return new String[] { PhysicsDB.Res.U.name() };
            case WeakPoint:
            case WeakEdge:
            case WeakBoundary:
            case Weak:
                return new String[] { PhysicsDB.Res.V.name() };
            case Laplace:
                return new String[] { PhysicsDB.Res.Y.name() };
            case Poisson:
                return new String[] { PhysicsDB.Res.Z.name() };
            case Helmholtz:
                return new String[] { PhysicsDB.Res.aa.name() };
            case Wave:
                return new String[] { PhysicsDB.Res.X.name() };
            case Heat:
                return new String[] { PhysicsDB.Res.ac.name() };
            }

        } else if (none) {
            return new String[] { PhysicsDB.Res.I.name() };
        }

        return null;
    }
}
