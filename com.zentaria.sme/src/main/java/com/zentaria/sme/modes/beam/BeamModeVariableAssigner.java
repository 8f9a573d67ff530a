/*
 * Registers the section variables that a beam feature needs in the model. One call to
 * defineVariables picks a single branch from the feature's settings. The generic branch registers
 * values kept on the feature itself. Each of the seven shape branches reads the shape's
 * dimensions, builds expressions from them, and registers each result on the feature's selection.
 * Variables guarded by nsdim == 3 are added only in three dimensions, and nothing is stored
 * between calls.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.solid.util.BeamDB;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.util.ExpressionUtil;

/**
 * Stateless implementation of VariableMaker, so one instance can serve any number of features; all
 * work happens inside defineVariables.
 */
public class BeamModeVariableAssigner implements VariableMaker {

    /**
     * Registers variables on appl2model for currentfeature. If neither the generic test nor any
     * shape flag matches, the method returns without defining anything.
     */
    @Override
    public void defineVariables(final Appl2Model appl2model, final ApplMode appl2evaluator, final PhysicsFeature currentfeature) {

        // Only the values 2 and 3 are tested below. Any other count skips every dimension-specific
        // block and keeps only the variables defined unconditionally in the chosen branch.
        final int nsdim = appl2evaluator.getNSDims();

        // Fetched once and passed to most definitions so they share one info group. The four-entry
        // point coordinates in 3D pass Appl2Model.VarAssign.NO_INFO instead.
        final VariableInfo group = appl2model.variableInfo().group(SolidDB.Res.em.name());

        // The first test compares a parameter's string value, while every later test uses
        // isActive. The branches are tried in order and the first match wins, so a feature whose
        // value matches here never reaches the shape branches.
        if (currentfeature.getParamValue(BeamDB.Res.d.name()).get().equals(BeamDB.Res.l.name())) {
            // Generic cross section

            appl2model.defineVariable(SolidDB.Var.i.name(), currentfeature, group);
            // These names are registered through the name-and-feature overload, the same one the
            // shape branches use to read their dimensions. No formula is built in this branch.
            appl2model.defineVariable(SolidDB.Var.cy.name(), currentfeature, group);
            // Three dimensions add four more registered names. The 2D set here is i, cy and gS
            // only.
            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.bb.name(), currentfeature, group);
                appl2model.defineVariable(SolidDB.Var.cx.name(), currentfeature, group);
                appl2model.defineVariable(SolidDB.Var.ba.name(), currentfeature, group);
                appl2model.defineVariable(SolidDB.Var.cB.name(), currentfeature, group);
            }

            appl2model.defineVariable(SolidDB.Var.gS.name(), currentfeature, group);
            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.gT.name(), currentfeature, group);
                appl2model.defineVariable(SolidDB.Var.hk.name(), currentfeature, group);
            }
            
            // Chooses between coordinates entered on the feature and coordinates derived from a
            // size entry. The two paths define the same names hs and, in 3D, hv.
            if (currentfeature.isActive(SolidDB.Res.w.name())) {
                // Point coordinates given by the user
            
                final String hsybStr = SolidDB.Var.hs.name();
                final ParamSpec specHsyb = currentfeature.getApplfeature().getSpec(hsybStr);
                // The parameter's spec converts the stored value to a string array, and
                // SpaceDim(nsdim) ties the resulting expression to the current dimension count.
                final Expression hsyb = new Expression(new SpaceDim(nsdim), null, currentfeature.getParamValue(hsybStr).getStringArray(specHsyb));
                appl2model.defineVariable(SolidDB.Var.hs, hsyb, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
                // hv exists only in three dimensions, matching the 3D-only guard used for it in
                // every other branch.
                if (nsdim == 3) {
                    final String hsizStr = SolidDB.Var.hv.name();
                    final ParamSpec specHsiz = currentfeature.getApplfeature().getSpec(hsizStr);
                    final Expression hsiz = new Expression(new SpaceDim(nsdim), null, currentfeature.getParamValue(hsizStr).getStringArray(specHsiz));
                    appl2model.defineVariable(SolidDB.Var.hv, hsiz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
                }
                
            } else {// Point coordinates from half the section size
                final String unameStr = SolidDB.Var.bN.name();
                final ParamSpec specUname = currentfeature.getApplfeature().getSpec(unameStr);
                // Only the first entry a[0][0] is used. The matrix must have at least one row and
                // one column, or the index throws ArrayIndexOutOfBoundsException.
                final double[][] a = currentfeature.getParamValue(unameStr).getDoubleMatrix(specUname);
            
                // Half of the entered size. For example, a[0][0] = 0.3 gives ab = 0.15, so the 2D
                // coordinates below become {0.15, -0.15}.
                Expression ab = new Expression(a[0][0]).divide("2");
            
                Expression hsyb;
                // In 3D, hs is {+ab, +ab, -ab, -ab}. Read index by index with hv {+ac, -ac, +ac,
                // -ac}, this gives all four sign combinations of (±ab, ±ac).
                if (nsdim == 3) {
                    hsyb = new Expression(new SpaceDim(nsdim), null,
                                 new String[]{ab.getValues()[0], ab.getValues()[0], ab.negate().getValues()[0], ab.negate().getValues()[0]});
                } else {
                    hsyb = new Expression(new SpaceDim(nsdim), null,
                                 new String[]{ab.getValues()[0], ab.negate().getValues()[0]});
                }
                appl2model.defineVariable(SolidDB.Var.hs, hsyb, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            
                // Same steps as for bN, applied to bO. Its first entry is halved and spread with
                // alternating signs so that it pairs with hs entry by entry.
                if (nsdim == 3) {
                    final String vnameStr = SolidDB.Var.bO.name();
                    final ParamSpec specVname = currentfeature.getApplfeature().getSpec(vnameStr);
                    final double[][] a2 = currentfeature.getParamValue(vnameStr).getDoubleMatrix(specVname);
            
                    Expression ac = new Expression(a2[0][0]).divide("2");
            
                    Expression hsiz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{ac.getValues()[0], ac.negate().getValues()[0], ac.getValues()[0], ac.negate().getValues()[0]});
                    appl2model.defineVariable(SolidDB.Var.hv, hsiz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
                }
            }

        } else if (currentfeature.isActive(BeamDB.Res.h.name())) {
            // Rectangle

            final Expression a = appl2model.defineVariable(BeamDB.Var.h.name(), currentfeature, group);
            // Each call both registers the dimension and returns its expression, here a from h and
            // A from i. All later formulas in this branch use these two returned values.
            final Expression A = appl2model.defineVariable(BeamDB.Var.i.name(), currentfeature, group);

            // Constant expressions reused by the torsion formulas below. pi is passed as a name,
            // not a numeric literal.
            final Expression pi = new Expression("pi");
            final Expression one = new Expression("1");
            final Expression three = new Expression("3");
            final Expression eight = new Expression("8");
            final Expression zero = new Expression("0");
            
            // Cross-sectional area
            final Expression A1b = a.times(A);
            // Product of the two sides. For example, a = 0.2 and A = 0.1 give 0.02.
            appl2model.defineVariable(SolidDB.Var.i, A1b, currentfeature.selection(), group);

            // Second moment of area
            final Expression b0b = a.pow("3").times(A).divide("12");
            // a³·A/12. With a = 0.2 and A = 0.1 this is 0.008·0.1/12 ≈ 6.667e-5.
            appl2model.defineVariable(SolidDB.Var.cy, b0b, currentfeature.selection(), group);

            // Shear stress factor
            final Expression j11b = new Expression("1.5");
            // A fixed 1.5, independent of the dimensions; the same value is reused for gT in 3D.
            appl2model.defineVariable(SolidDB.Var.gS, j11b, currentfeature.selection(), group);

            // Two entries, -a/2 and a/2, spanning the full side a symmetrically about zero.
            if (nsdim == 2) {
                // Point coordinates
                final Expression hsyc = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{a.negate().divide("2").toString(), a.divide("2").toString()});
    
                appl2model.defineVariable(SolidDB.Var.hs, hsyc, currentfeature.selection(), group);
            }

            if (nsdim == 3) {
                // bb and ba are both set to zero here, as they are in the box, H-profile and
                // circle branches.
                appl2model.defineVariable(SolidDB.Var.bb, zero, currentfeature.selection(), group);
                // Second moment of area
                final Expression b0c = A.pow("3").times(a).divide("12");
                // Same formula as cy with the roles swapped, A³·a/12. With a = 0.2 and A = 0.1
                // this is 0.001·0.2/12 ≈ 1.667e-5.
                appl2model.defineVariable(SolidDB.Var.cx, b0c, currentfeature.selection(), group);

                appl2model.defineVariable(SolidDB.Var.ba, zero, currentfeature.selection(), group);
                // Torsional constant from the shorter and the longer side
                final Expression a1 = com.zentaria.applapi.util.ExpressionUtil.function("min", new Expression[]{a, A});
                // a1 is the smaller side and a2 the larger, so the series below gives the same
                // result whichever side the user entered first.
                final Expression a2 = com.zentaria.applapi.util.ExpressionUtil.function("max", new Expression[]{a, A});
                // (a1³·a2/3)·(1 − 192a1/(π⁵a2)·tanh(πa2/(2a1)) − 192a1/(3⁵π⁵a2)·tanh(3πa2/(2a1))).
                // For a square with a1 = a2 = 1: 1 − 0.5754 − 0.0026 = 0.4220, and 0.4220/3 ≈
                // 0.1407.
                final Expression kappa2 = a1.pow("3").times(a2).divide("3").
                                 times( one.minus(a1.times("192").divide(a2).divide(pi.pow("5")).times(a2.divide(a1).divide("2").times(pi).wrap("tanh"))).
                                    minus((a1.times("192").divide(a2).divide(pi.pow("5")).divide(three.pow("5")).times(a2.divide(a1).divide("2").times("3").times(pi).wrap("tanh")))));
                appl2model.defineVariable(SolidDB.Var.cB, kappa2, currentfeature.selection(), group);

                // Shear stress factor
                final Expression b0d = new Expression("1.5");
                appl2model.defineVariable(SolidDB.Var.gT, b0d, currentfeature.selection(), group);

                // Torsional section modulus
                final Expression beta0 = kappa2.divide(a1.times(one.minus(eight.divide(pi.pow("2")).divide(a2.divide(a1).divide("2").times(pi).wrap("cosh"))).
                                             minus(eight.divide(pi.pow("2")).divide(three.pow("2")).divide(a2.divide(a1).divide("2").times("3").times(pi).wrap("cosh")))));
                // kappa2 divided by a1 times a cosh-based series, so kappa2 must be built first.
                // For the unit square, the divisor is 1 − 0.3230 − 0.0016 ≈ 0.6753, giving ≈
                // 0.1407/0.6753 ≈ 0.2083.
                appl2model.defineVariable(SolidDB.Var.hk, beta0, currentfeature.selection(), group);

                // hs {-a/2, a/2, a/2, -a/2} and hv {-A/2, -A/2, A/2, A/2}, paired by index, give
                // the four corners (±a/2, ±A/2) in order around the rectangle.
                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{a.negate().divide("2").toString(), a.divide("2").toString(), a.divide("2").toString(), a.negate().divide("2").toString()});
                // In 3D these coordinates use NO_INFO rather than group, unlike the 2D hs above,
                // which is registered with group.
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{A.negate().divide("2").toString(), A.negate().divide("2").toString(), A.divide("2").toString(), A.divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }

        } else if (currentfeature.isActive(BeamDB.Res.a.name())) {
            // Box

            final Expression a = appl2model.defineVariable(BeamDB.Var.d.name(), currentfeature, group);
            // Dimensions read in this order: a from d, b from e, c from n, d from o. The Java
            // letters do not match the parameter names, so the formulas below must be read with
            // this mapping.
            final Expression b = appl2model.defineVariable(BeamDB.Var.e.name(), currentfeature, group);
            final Expression c = appl2model.defineVariable(BeamDB.Var.n.name(), currentfeature, group);
            final Expression d = appl2model.defineVariable(BeamDB.Var.o.name(), currentfeature, group);

            // Constants for the box formulas. zero is registered as bb and ba in 3D.
            final Expression zero = new Expression("0");
            final Expression two = new Expression("2");
            final Expression four = new Expression("4");
            final Expression sixteen = new Expression("16");

            // Cross-sectional area
            final Expression ab = two.times(a.times(d).plus(b.times(c))).minus(four.times(c).times(d));
            // 2(ad + bc) − 4cd. For example, a = 0.2, b = 0.1, c = d = 0.01 gives 2·0.003 − 0.0004
            // = 0.0056, the same as 0.2·0.1 − 0.18·0.08.
            appl2model.defineVariable(SolidDB.Var.i, ab, currentfeature.selection(), group);

            // Second moment of area
            final Expression gamma = a.pow("3").times(d).plus(c.pow("3").times(b.minus(two.times(d)))).divide("6").
                            plus(c.times(b.minus(two.times(d))).times(a.minus(c).pow("2")).divide("2"));
            // (a³d + c³(b−2d))/6 + c(b−2d)(a−c)²/2. With the same numbers: 1.3347e-5 + 1.444e-5 ≈
            // 2.779e-5, matching (0.1·0.2³ − 0.08·0.18³)/12.
            appl2model.defineVariable(SolidDB.Var.cy, gamma, currentfeature.selection(), group);

            // Shear stress factor
            final Expression dxx = a.pow("2").times(b).minus(a.minus(two.times(c)).pow("2").times(b.minus(two.times(d)))).times(ab).divide(sixteen.times(d).times(gamma));
            // Built from ab and gamma, so both must exist first. It divides by 16·d·gamma, so d
            // must be non-zero.
            appl2model.defineVariable(SolidDB.Var.gS, dxx, currentfeature.selection(), group);

            // In 2D only the two coordinates ±a/2 along a are registered.
            if (nsdim == 2) {
                // Point coordinates
                final Expression hsyc = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{a.negate().divide("2").toString(), a.divide("2").toString()});
                
                appl2model.defineVariable(SolidDB.Var.hs, hsyc, currentfeature.selection(), group);
            }

            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.bb, zero, currentfeature.selection(), group);
                // Second moment of area
                final Expression b0c = b.pow("3").times(c).plus(d.pow("3").times(a.minus(two.times(c)))).divide("6").
                              plus(d.times(a.minus(two.times(c))).times(b.minus(d).pow("2")).divide("2"));
                // Mirror of gamma with a↔b and c↔d swapped. dyy below divides by it, so it must be
                // built first.
                appl2model.defineVariable(SolidDB.Var.cx, b0c, currentfeature.selection(), group);

                appl2model.defineVariable(SolidDB.Var.ba, zero, currentfeature.selection(), group);
                // Torsional constant
                final Expression J2b = two.times(a.minus(c).pow("2")).times(b.minus(d).pow("2")).divide(a.minus(c).divide(d).plus(b.minus(d).divide(c)));
                // 2(a−c)²(b−d)²/((a−c)/d + (b−d)/c). With a = 0.2, b = 0.1, c = d = 0.01:
                // 5.848e-4/(19 + 9) ≈ 2.089e-5.
                appl2model.defineVariable(SolidDB.Var.cB, J2b, currentfeature.selection(), group);

                // Shear stress factor
                final Expression dyy = b.pow("2").times(a).minus(b.minus(two.times(d)).pow("2").times(a.minus(two.times(c)))).times(ab).divide(sixteen.times(c).times(b0c));
                // Same shape as dxx with the axes swapped: it uses b0c in place of gamma and c in
                // place of d in the divisor.
                appl2model.defineVariable(SolidDB.Var.gT, dyy, currentfeature.selection(), group);
                // Torsional section modulus
                final Expression hsizb = two.times(a.minus(c)).times(b.minus(d)).times(com.zentaria.applapi.util.ExpressionUtil.function("min", new Expression[]{c, d}));
                // 2(a−c)(b−d)·min(c, d). With the numbers above: 2·0.19·0.09·0.01 = 3.42e-4.
                appl2model.defineVariable(SolidDB.Var.hk, hsizb, currentfeature.selection(), group);

                // Same corner layout as the rectangle: (±a/2, ±b/2) taken index by index with hv
                // below.
                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{a.negate().divide("2").toString(), a.divide("2").toString(), a.divide("2").toString(), a.negate().divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{b.negate().divide("2").toString(), b.negate().divide("2").toString(), b.divide("2").toString(), b.divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }

        } else if (currentfeature.isActive(BeamDB.Res.b.name())) {
            // Circle

            final Expression a = appl2model.defineVariable(BeamDB.Var.a.name(), currentfeature, group);

            final Expression pi = new Expression("pi");
            final Expression zero = new Expression("0");
            final Expression four = new Expression("4");

            // Cross-sectional area
            final Expression Aa = pi.times(a.pow("2")).divide("4");
            // πa²/4. For example, a = 0.1 gives ≈ 7.854e-3.
            appl2model.defineVariable(SolidDB.Var.i, Aa, currentfeature.selection(), group);

            // Second moment of area
            final Expression dxx = pi.times(a.pow("4")).divide("64");
            // πa⁴/64, ≈ 4.909e-6 for a = 0.1. The same object is registered again as cx in 3D.
            appl2model.defineVariable(SolidDB.Var.cy, dxx, currentfeature.selection(), group);

            // Shear stress factor
            final Expression hsizc = four.divide("3");
            // The constant 4/3, registered as gS here and reused unchanged as gT in 3D.
            appl2model.defineVariable(SolidDB.Var.gS, hsizc, currentfeature.selection(), group);

            if (nsdim == 2) {
                // Point coordinates
                final Expression hsyd = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{a.negate().divide("2").toString(), a.divide("2").toString()});
                
                appl2model.defineVariable(SolidDB.Var.hs, hsyd, currentfeature.selection(), group);
            }

            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.bb, zero, currentfeature.selection(), group);
                // cx reuses dxx because the formula has no direction; cy and cx are equal for this
                // shape.
                appl2model.defineVariable(SolidDB.Var.cx, dxx, currentfeature.selection(), group);

                appl2model.defineVariable(SolidDB.Var.ba, zero, currentfeature.selection(), group);
                // Torsional constant
                final Expression JD = pi.times(a.pow("4")).divide("32");
                // πa⁴/32, exactly twice dxx, ≈ 9.817e-6 for a = 0.1.
                appl2model.defineVariable(SolidDB.Var.cB, JD, currentfeature.selection(), group);

                appl2model.defineVariable(SolidDB.Var.gT, hsizc, currentfeature.selection(), group);
                // Torsional section modulus
                final Expression hsizd = pi.times(a.pow("3")).divide("16");
                // πa³/16, ≈ 1.963e-4 for a = 0.1.
                appl2model.defineVariable(SolidDB.Var.hk, hsizd, currentfeature.selection(), group);

                // hs {-a/2, 0, a/2, 0} paired with hv {0, -a/2, 0, a/2} gives four points on the
                // two axes at radius a/2.
                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{a.negate().divide("2").toString(), zero.toString(), a.divide("2").toString(), zero.toString()});
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{zero.toString(), a.negate().divide("2").toString(), zero.toString(), a.divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }

        } else if (currentfeature.isActive(BeamDB.Res.g.name())) {
            // Pipe

            final Expression a = appl2model.defineVariable(BeamDB.Var.b.name(), currentfeature, group);
            // a and b enter the formulas as a² − b² and a⁴ − b⁴, so a must exceed b for positive
            // results.
            final Expression b = appl2model.defineVariable(BeamDB.Var.c.name(), currentfeature, group);

            final Expression pi = new Expression("pi");
            final Expression zero = new Expression("0");
            final Expression four = new Expression("4");

            // Cross-sectional area
            final Expression Ab = pi.times(a.pow("2").minus(b.pow("2"))).divide("4");
            // π(a² − b²)/4. With a = 0.1 and b = 0.08 this is π·0.0036/4 ≈ 2.827e-3.
            appl2model.defineVariable(SolidDB.Var.i, Ab, currentfeature.selection(), group);

            // Second moment of area
            final Expression dxx = pi.times(a.pow("4").minus(b.pow("4"))).divide("64");
            // π(a⁴ − b⁴)/64, ≈ 2.898e-6 for the same numbers. It is reused as cx in 3D.
            appl2model.defineVariable(SolidDB.Var.cy, dxx, currentfeature.selection(), group);

            // Shear stress factor
            final Expression hsyd = Ab.times(a.pow("3").minus(b.pow("3"))).divide("12").divide(dxx).divide(a.minus(b));
            // Ab·(a³ − b³)/12/dxx/(a − b). With a = 0.1 and b = 0.08:
            // 2.827e-3·4.88e-4/12/2.898e-6/0.02 ≈ 1.98. If a equals b, the divisors a − b and dxx
            // are both zero.
            appl2model.defineVariable(SolidDB.Var.gS, hsyd, currentfeature.selection(), group);

            if (nsdim == 2) {
                // Point coordinates
                final Expression hsye = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{a.negate().divide("2").toString(), a.divide("2").toString()});
                
                appl2model.defineVariable(SolidDB.Var.hs, hsye, currentfeature.selection(), group);
            }

            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.bb, zero, currentfeature.selection(), group);
                appl2model.defineVariable(SolidDB.Var.cx, dxx, currentfeature.selection(), group);

                appl2model.defineVariable(SolidDB.Var.ba, zero, currentfeature.selection(), group);
                // Torsional constant
                final Expression JD = pi.times(a.pow("4").minus(b.pow("4"))).divide("32");
                appl2model.defineVariable(SolidDB.Var.cB, JD, currentfeature.selection(), group);

                // The same hsyd is registered as gT, so both directions share one value.
                appl2model.defineVariable(SolidDB.Var.gT, hsyd, currentfeature.selection(), group);
                // Torsional section modulus
                final Expression hsyf = pi.times(a.pow("4").minus(b.pow("4"))).divide("16").divide(a);
                // π(a⁴ − b⁴)/16/a, which equals twice JD divided by a.
                appl2model.defineVariable(SolidDB.Var.hk, hsyf, currentfeature.selection(), group);

                // Same four axis points as the circle at radius a/2. The value b does not enter
                // the coordinates.
                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{a.negate().divide("2").toString(), zero.toString(), a.divide("2").toString(), zero.toString()});
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{zero.toString(), a.negate().divide("2").toString(), zero.toString(), a.divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }

        } else if (currentfeature.isActive(BeamDB.Res.f.name())) {
            // H-profile

            final Expression a = appl2model.defineVariable(BeamDB.Var.f.name(), currentfeature, group);
            // Dimensions read in this order: a from f, b from g, c from p, d from q.
            final Expression b = appl2model.defineVariable(BeamDB.Var.g.name(), currentfeature, group);
            final Expression c = appl2model.defineVariable(BeamDB.Var.p.name(), currentfeature, group);
            final Expression d = appl2model.defineVariable(BeamDB.Var.q.name(), currentfeature, group);

            final Expression zero = new Expression("0");
            final Expression two = new Expression("2");
            final Expression four = new Expression("4");

            // Cross-sectional area
            final Expression Af = two.times(b.times(c)).plus(d.times(a.minus(two.times(c))));
            // 2bc + d(a − 2c). For example, a = 0.2, b = 0.1, c = 0.01, d = 0.006 gives 0.002 +
            // 0.00108 = 0.00308.
            appl2model.defineVariable(SolidDB.Var.i, Af, currentfeature.selection(), group);

            // Second moment of area
            final Expression gamma = two.times(b).times(c.pow("3")).plus(d.times(a.minus(two.times(c)).pow("3"))).divide("12").
                            plus(b.times(c).times(a.minus(c).pow("2")).divide("2"));
            // (2bc³ + d(a−2c)³)/12 + bc(a−c)²/2, combining the terms for c and for a − 2c.
            appl2model.defineVariable(SolidDB.Var.cy, gamma, currentfeature.selection(), group);

            // Shear stress factor
            final Expression dxx = four.times(b).times(c).times(a.minus(c)).plus(d.times(a.minus(two.times(c)).pow("2"))).times(Af).divide("8").divide(d).divide(gamma);
            // (4bc(a−c) + d(a−2c)²)·Af/(8·d·gamma). It needs Af and gamma first and d non-zero.
            appl2model.defineVariable(SolidDB.Var.gS, dxx, currentfeature.selection(), group);

            if (nsdim == 2) {
                // Point coordinates
                final Expression hsyg = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{a.negate().divide("2").toString(), a.divide("2").toString()});
                
                appl2model.defineVariable(SolidDB.Var.hs, hsyg, currentfeature.selection(), group);
            }

            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.bb, zero, currentfeature.selection(), group);
                // Second moment of area
                final Expression b0c = two.times(c).times(b.pow("3")).plus(d.pow("3").times(a.minus(two.times(c)))).divide("12");
                // (2cb³ + d³(a − 2c))/12: the b³ and d³ counterparts of the terms in gamma.
                appl2model.defineVariable(SolidDB.Var.cx, b0c, currentfeature.selection(), group);

                appl2model.defineVariable(SolidDB.Var.ba, zero, currentfeature.selection(), group);
                // Torsional constant
                final Expression JD = two.times(b).times(c.pow("3")).plus(d.pow("3").times(a.minus(two.times(c)))).divide("3");
                // (2bc³ + d³(a − 2c))/3. With the numbers above: (2e-7 + 3.888e-8)/3 ≈ 7.963e-8.
                appl2model.defineVariable(SolidDB.Var.cB, JD, currentfeature.selection(), group);

                // Af(b² − d²)/8/b0c, so b0c must be built first.
                final Expression dyy = Af.times(b.pow("2").minus(d.pow("2"))).divide("8").divide(b0c);
                appl2model.defineVariable(SolidDB.Var.gT, dyy, currentfeature.selection(), group);
                // JD divided by the larger of c and d. With c = 0.01 and d = 0.006 this is
                // 7.963e-8/0.01 ≈ 7.963e-6.
                final Expression hsizg = JD.divide(com.zentaria.applapi.util.ExpressionUtil.function("max", new Expression[]{c, d}));
                appl2model.defineVariable(SolidDB.Var.hk, hsizg, currentfeature.selection(), group);

                // Corners (±a/2, ±b/2) in the same order as the rectangle and box branches.
                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{a.negate().divide("2").toString(), a.divide("2").toString(), a.divide("2").toString(), a.negate().divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{b.negate().divide("2").toString(), b.negate().divide("2").toString(), b.divide("2").toString(), b.divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }

        } else if (currentfeature.isActive(BeamDB.Res.k.name())) {
            // U-profile

            final Expression a = appl2model.defineVariable(BeamDB.Var.l.name(), currentfeature, group);
            // Dimensions read in this order: a from l, b from m, c from t, d from u.
            final Expression b = appl2model.defineVariable(BeamDB.Var.m.name(), currentfeature, group);
            final Expression c = appl2model.defineVariable(BeamDB.Var.t.name(), currentfeature, group);
            final Expression d = appl2model.defineVariable(BeamDB.Var.u.name(), currentfeature, group);

            final Expression zero = new Expression("0");
            final Expression two = new Expression("2");
            final Expression eight = new Expression("8");
            final Expression three = new Expression("3");

            // Cross-sectional area
            final Expression Ag = a.times(d).plus(c.times(b.minus(d)).times("2"));
            // ad + 2c(b − d). For example, a = 0.2, b = 0.1, c = d = 0.01 gives 0.002 + 0.0018 =
            // 0.0038.
            appl2model.defineVariable(SolidDB.Var.i, Ag, currentfeature.selection(), group);

            // Second moment of area
            final Expression gamma = d.times(a.pow("3")).plus(two.times(c.pow("3")).times(b.minus(d))).divide("12").
                            plus(c.times(b.minus(d)).times(a.minus(c).pow("2")).divide("2"));
            // d·a³/12 + 2c³(b−d)/12 + c(b−d)(a−c)²/2, the same grouping as the H-profile gamma
            // with the roles of b and d changed.
            appl2model.defineVariable(SolidDB.Var.cy, gamma, currentfeature.selection(), group);

            // Shear stress factor
            final Expression hsyi = b.times(a.pow("2")).minus(b.minus(d).times(a.minus(two.times(c)).pow("2"))).times(Ag).divide("8").divide(d).divide(gamma);
            // (b·a² − (b−d)(a−2c)²)·Ag/(8·d·gamma), so Ag and gamma must be defined first.
            appl2model.defineVariable(SolidDB.Var.gS, hsyi, currentfeature.selection(), group);

            if (nsdim == 2) {
                // Point coordinates
                final Expression hsyj = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{a.negate().divide("2").toString(), a.divide("2").toString()});
                
                // Only ±a/2 in 2D. Ix is not computed on this path.
                appl2model.defineVariable(SolidDB.Var.hs, hsyj, currentfeature.selection(), group);
            }

            if (nsdim == 3) {
                // Centroid position
                final Expression Ix = d.times(a).times(two.times(b).minus(d)).plus(two.times(c).times(b.minus(d).pow("2"))).divide("2").divide(Ag);
                // (da(2b−d) + 2c(b−d)²)/(2·Ag). With the numbers above: 5.42e-4/2/0.0038 ≈ 0.0713.
                // It is registered under BeamDB.Var.w and reused by bb, cx, gT and hv, so it must
                // come first.
                appl2model.defineVariable(BeamDB.Var.w, Ix, currentfeature.selection(), group);

                // Shear center offset
                final Expression hsxj = b.minus(d.divide("2")).plus(c.times(two.times(b).minus(d).pow("2")).times(a.minus(c).pow("2")).divide("16").divide(gamma)).minus(Ix);
                // b − d/2 + c(2b−d)²(a−c)²/(16·gamma) − Ix. The result is measured from Ix like
                // the hv coordinates below.
                appl2model.defineVariable(SolidDB.Var.bb, hsxj, currentfeature.selection(), group);

                // Second moment of area
                final Expression b0d = eight.times(c).times(b.pow("3")).plus(d.pow("3").times(a.minus(two.times(c)))).
                              plus(three.times(d).times(a.minus(two.times(c))).times(two.times(b).minus(d).pow("2"))).divide("12").minus(Ag.times(Ix.pow("2")));
                // Sums the b-direction terms over 12 and then subtracts Ag·Ix². This moves the
                // reference of the sum to Ix.
                appl2model.defineVariable(SolidDB.Var.cx, b0d, currentfeature.selection(), group);

                // Only ba is zero here; bb received the expression above.
                appl2model.defineVariable(SolidDB.Var.ba, zero, currentfeature.selection(), group);
                // Torsional constant
                final Expression JD = two.times(b).times(c.pow("3")).plus(d.pow("3").times(a.minus(two.times(c)))).divide("3");
                appl2model.defineVariable(SolidDB.Var.cB, JD, currentfeature.selection(), group);

                // Ix²·Ag/b0d/2, so Ix and b0d must exist first.
                final Expression dyy = Ix.pow("2").times(Ag).divide(b0d).divide("2");
                appl2model.defineVariable(SolidDB.Var.gT, dyy, currentfeature.selection(), group);
                // JD divided by the larger of c and d, the same form as in the H-profile and
                // T-profile branches.
                final Expression hsxk = JD.divide(com.zentaria.applapi.util.ExpressionUtil.function("max", new Expression[]{c, d}));
                appl2model.defineVariable(SolidDB.Var.hk, hsxk, currentfeature.selection(), group);

                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{a.negate().divide("2").toString(), a.divide("2").toString(), a.divide("2").toString(), a.negate().divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{Ix.negate().toString(), Ix.negate().toString(), b.minus(Ix).toString(), b.minus(Ix).toString()});
                // hv runs from −Ix to b − Ix rather than ±b/2. For Ix ≈ 0.0713 and b = 0.1 this is
                // {−0.0713, −0.0713, 0.0287, 0.0287}, still spanning b.
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }

        } else if (currentfeature.isActive(BeamDB.Res.j.name())) {
            // T-profile

            final Expression a = appl2model.defineVariable(BeamDB.Var.j.name(), currentfeature, group);
            // Dimensions read in this order: a from j, b from k, c from r, d from s.
            final Expression b = appl2model.defineVariable(BeamDB.Var.k.name(), currentfeature, group);
            final Expression c = appl2model.defineVariable(BeamDB.Var.r.name(), currentfeature, group);
            final Expression d = appl2model.defineVariable(BeamDB.Var.s.name(), currentfeature, group);

            
            final Expression zero = new Expression("0");
            final Expression two = new Expression("2");
            final Expression three = new Expression("3");
            final Expression four = new Expression("4");

            // Cross-sectional area
            final Expression Am = b.times(c).plus(d.times(a.minus(c)));
            // bc + d(a − c). For example, a = 0.2, b = 0.1, c = 0.01, d = 0.008 gives 0.001 +
            // 0.00152 = 0.00252.
            appl2model.defineVariable(SolidDB.Var.i, Am, currentfeature.selection(), group);

            // Centroid position
            final Expression za = d.times(a.minus(c).pow("2")).plus(c.times(b).times(two.times(a).minus(c))).divide("2").divide(Am);
            // (d(a−c)² + cb(2a−c))/(2·Am), ≈ 6.788e-4/2/0.00252 ≈ 0.1347 for those numbers. It is
            // computed before the dimension split because both the 2D and 3D coordinates use it.
            appl2model.defineVariable(BeamDB.Var.v, za, currentfeature.selection(), group);
            
            // Second moment of area
            final Expression dxx = four.times(d).times(a.minus(c).pow("3")).plus(b.times(c.pow("3"))).plus(three.times(c).times(b).times(two.times(a).minus(c).pow("2"))).divide("12").minus(za.pow("2").times(Am));
            // (4d(a−c)³ + bc³ + 3cb(2a−c)²)/12 − za²·Am. The subtraction moves the sum's reference
            // to za.
            appl2model.defineVariable(SolidDB.Var.cy, dxx, currentfeature.selection(), group);

            // Shear stress factor
            final Expression hsym = za.pow("2").times(Am).divide("2").divide(dxx);
            // za²·Am/(2·dxx), so dxx must be built before this line.
            appl2model.defineVariable(SolidDB.Var.gS, hsym, currentfeature.selection(), group);

            if (nsdim == 2) {
                // Point coordinates
                final Expression hsyk = new Expression(new SpaceDim(nsdim), null,
                                     new String[]{za.negate().toString(), a.minus(za).toString()});

                // {−za, a − za}, which spans a but is offset by za. With the numbers above this is
                // {−0.1347, 0.0653}.
                appl2model.defineVariable(SolidDB.Var.hs, hsyk, currentfeature.selection(), group);
            }
            if (nsdim == 3) {
                appl2model.defineVariable(SolidDB.Var.bb, zero, currentfeature.selection(), group);
                // Second moment of area
                final Expression b0c = c.times(b.pow("3")).plus(d.pow("3").times(a.minus(c))).divide("12");
                // (cb³ + d³(a − c))/12, the b³ and d³ counterpart terms with no offset subtracted.
                appl2model.defineVariable(SolidDB.Var.cx, b0c, currentfeature.selection(), group);

                // Shear center offset
                final Expression hsxl = a.minus(c.divide("2")).minus(za);
                // a − c/2 − za. With the numbers above this is 0.2 − 0.005 − 0.1347 ≈ 0.0603.
                // Unlike the other branches, here ba is non-zero and bb is zero.
                appl2model.defineVariable(SolidDB.Var.ba, hsxl, currentfeature.selection(), group);
                // Torsional constant
                final Expression JD = b.times(c.pow("3")).plus(d.pow("3").times(a.minus(c))).divide("3");
                // (bc³ + d³(a − c))/3. With the example numbers: (1e-7 + 9.728e-8)/3 ≈ 6.576e-8.
                appl2model.defineVariable(SolidDB.Var.cB, JD, currentfeature.selection(), group);
                
                // (b² − d²)·Am/8/b0c, so b0c must be defined first.
                final Expression dyy = b.pow("2").minus(d.pow("2")).times(Am).divide("8").divide(b0c);
                appl2model.defineVariable(SolidDB.Var.gT, dyy, currentfeature.selection(), group);
                
                // JD divided by the larger of c and d. With c = 0.01 and d = 0.008 this is ≈
                // 6.576e-6.
                final Expression hsxm = JD.divide(com.zentaria.applapi.util.ExpressionUtil.function("max", new Expression[]{c, d}));
                appl2model.defineVariable(SolidDB.Var.hk, hsxm, currentfeature.selection(), group);

                // Along a the coordinates alternate between −za and a − za, reusing the offset
                // from the 2D case.
                final Expression ks = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{za.negate().toString(), a.minus(za).toString(), a.minus(za).toString(), za.negate().toString()});
                appl2model.defineVariable(SolidDB.Var.hs, ks, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);

                // hv {−d/2, −b/2, b/2, d/2} mixes both widths. Paired with hs, the points at −za
                // use ±d/2 and those at a − za use ±b/2.
                final Expression kz = new Expression(new SpaceDim(nsdim), null,
                                   new String[]{d.negate().divide("2").toString(), b.negate().divide("2").toString(), b.divide("2").toString(), d.divide("2").toString()});
                appl2model.defineVariable(SolidDB.Var.hv, kz, currentfeature.selection(), Appl2Model.VarAssign.NO_INFO);
            }
        }
    }
}
