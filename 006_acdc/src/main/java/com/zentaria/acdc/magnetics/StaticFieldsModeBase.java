package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.a_2;
import com.zentaria.applapi.ah;
import com.zentaria.maxwell.a.ai;
import com.zentaria.maxwell.a.al;
import com.zentaria.maxwell.a.au;
import com.zentaria.maxwell.a.bi;
import com.zentaria.maxwell.a.bo;
import com.zentaria.maxwell.a.bq;
import com.zentaria.maxwell.makers.ar;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StaticFieldsModeBase
extends com.zentaria.applapi.y
{
    /**
     * The order of this list is the order in which the modes are offered.
     */
    protected ah[] a(com.zentaria.applapi.e appl) {
        List modes = new ArrayList();
        modes.add(new com.zentaria.maxwell.a.aa(appl));
        modes.add(new ai(appl));
        modes.add(new bi(appl));
        modes.add(new bq(appl));
        modes.add(new com.zentaria.maxwell.a.r(appl));
        modes.add(new al(appl));
        modes.add(new bo(appl));
        modes.add(new com.zentaria.applapi.b.c(appl));
        modes.add(new com.zentaria.maxwell.a.v(appl));
        modes.add(new au(appl));
        // This entry wraps its own aa instance and declares license e as required.
        modes.add(new com.zentaria.physics.b.d(MaxwellDB.Var.aw, appl, new ah[]{ new com.zentaria.maxwell.a.aa(appl) }){

            public LicenseType[] licenseRequirements() {
                return new LicenseType[]{ LicenseType.e };
            }

            protected com.zentaria.physics.b.i.a f() {
                return new ar();
            }
        });
        return (ah[])modes.toArray(new ah[0]);
    }

    /**
     * The fixed entry always comes before the entries produced by the parent.
     */
    @Override
    protected ah[] a(com.zentaria.applapi.e applMode, HashSet<String> usedPhysName) {
        ah[] fixedModes = { new com.zentaria.physics.b.c(PhysicsDB.Res.v, applMode) };
        return (ah[])com.zentaria.util.methods.c.a(new ah[][]{ fixedModes, super.a(applMode, usedPhysName) });
    }

    /**
     * Only the top dimension with domain type c, or the next lower one with type f, yields a name;
     * any other dimension or type gives null.
     */
    protected String[] a(com.zentaria.applapi.e appl, DomainType domTypeMax, int dim) {
        a_2 domClass = appl.getDomainClassifier();
        // At the top dimension a failed classifier check falls through to null instead of testing
        // the boundary case.
        if (dim == appl.getSDimMax()) {
            if (domClass.a(domTypeMax, DomainType.c, dim)) {
                return new String[]{ MaxwellDB.Res.aS.name() };
            }
        } else if (dim == appl.getSDimMax() - 1 && domClass.a(domTypeMax, DomainType.f, dim)) {
            return new String[]{ MaxwellDB.Res.aU.name() };
        }
        return null;
    }

}
