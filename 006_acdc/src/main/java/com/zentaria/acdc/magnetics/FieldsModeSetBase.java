package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.ak;
import com.zentaria.applapi.conditions.PeriodicCondition;
import com.zentaria.maxwell.a.aj;
import com.zentaria.maxwell.a.am;
import com.zentaria.maxwell.a.at;
import com.zentaria.maxwell.a.au;
import com.zentaria.maxwell.a.ax;
import com.zentaria.maxwell.a.az;
import com.zentaria.maxwell.a.b_2;
import com.zentaria.maxwell.a.bb;
import com.zentaria.maxwell.a.bd;
import com.zentaria.maxwell.a.bx;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class FieldsModeSetBase
extends FeatureFactory
{
    /**
     * The overrides returning an empty array give those entries no sub-modes of their own.
     */
    protected ApplFeature[] createPhysicsFeatures(ApplMode appl) throws FlException {
        ApplFeature[] modes = { new com.zentaria.maxwell.a.af(appl), new bb(appl, MaxwellDB.Var.bx, MaxwellDB.Var.v){

            public ApplFeature[] a(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new com.zentaria.maxwell.a.j(appl, MaxwellDB.Var.bx, MaxwellDB.Var.v){

            public ApplFeature[] a(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new az(appl), new at(appl), new bd(appl), new aj(appl), new ax(appl), new com.zentaria.maxwell.a.m(appl, true){

            public ApplFeature[] a(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new am(appl, MaxwellDB.Res.bt, MaxwellDB.Var.cw), new com.zentaria.maxwell.a.g(appl, MaxwellDB.Res.aI, MaxwellDB.Var.ct), new com.zentaria.maxwell.a.u(appl), new com.zentaria.maxwell.a.ag(appl), new com.zentaria.maxwell.a.s(MaxwellDB.Res.cH, appl, MaxwellDB.Var.bx), new bx(appl), new PeriodicCondition(appl), new au(appl), new b_2(appl), new com.zentaria.maxwell.a.y(appl, true){

            public ApplFeature[] a(ApplMode applMode) {
                return new ApplFeature[0];
            }
        }, new com.zentaria.physics.b.a(appl, new ApplFeature[]{ new com.zentaria.maxwell.a.af(appl) }){

            public LicenseType[] licenseRequirements() {
                return new LicenseType[]{ LicenseType.e, LicenseType.n, LicenseType.r };
            }
        } };
        return modes;
    }

    /**
     * The two wrapped entries are always placed ahead of the parent's list, in this order.
     */
    @Override
    protected ApplFeature[] createExcludedFeatures(ApplMode applMode, HashSet<String> usedPhysName) {
        ArrayList modes = new ArrayList();
        modes.add(new ak(applMode, new com.zentaria.maxwell.a.m(applMode, true), null));
        modes.add(new ak(applMode, new com.zentaria.maxwell.a.s(MaxwellDB.Res.cH, applMode, MaxwellDB.Var.bx), null));
        modes.addAll(Arrays.asList(super.createExcludedFeatures(applMode, usedPhysName)));
        return (ApplFeature[])modes.toArray(new ApplFeature[modes.size()]);
    }

    /**
     * Top-dimension domains of type c map to i, and boundary dimension domains of type f map to
     * cH; all other cases return null.
     */
    protected String[] getDomainNames(ApplMode appl, DomainType domTypeMax, int dim) {
        DomainClassifier domClass = appl.getDomainClassifier();
        if (dim == appl.getSDimMax() && domClass.matches(domTypeMax, DomainType.c, dim)) {
            return new String[]{ MaxwellDB.Res.i.name() };
        }
        if (dim == appl.getSDimMax() - 1 && domClass.matches(domTypeMax, DomainType.f, dim)) {
            return new String[]{ MaxwellDB.Res.cH.name() };
        }
        return null;
    }

}
