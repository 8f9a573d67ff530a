package com.zentaria.solid.features.sme;

import com.zentaria.applapi.ApplMode;
import com.zentaria.model.internal.Pair;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.features.NamedFeature;
import com.zentaria.solid.util.ContactDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact between the two sides of identity or contact pairs: the source and destination
 * boundaries do not penetrate each other, and carry the contact pressure.
 */
public class ContactFeature extends NamedFeature {

    /** The parameter that names the pairs the feature applies on. */
    public static final String PAIRS = "pairs";

    public ContactFeature(ApplMode mode) {
        super(ContactDB.Res.b, mode, Type.CONTRIBUTING, BOUNDARIES);
        equations("g\\geq0,\\quad T_n\\geq0,\\quad g\\,T_n=0");
    }

    @Override
    public boolean isPairFeature() {
        return true;
    }

    /** The model's pairs the feature applies on. */
    public Pair[] getPairs(PhysicsFeature feature) {
        List<Pair> pairs = new ArrayList<Pair>();
        if (feature.hasParam(PAIRS))
            for (String tag : feature.getStringArray(PAIRS)) {
                Pair pair = feature.getModel().pair(tag);
                if (pair != null)
                    pairs.add(pair);
            }
        return pairs.toArray(new Pair[pairs.size()]);
    }
}
