/*
 * Edits a multiphysics mode's property list in place. It first drops every entry whose name equals
 * one of nine TransportDB names, among them go and iw from BaseTransportFeatureSet. It then
 * appends five properties in a fixed order, so the new entries follow whatever survived.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.transport.features.a.DensityCouplingProp;
import com.zentaria.transport.features.a.VelocityCouplingProp;
import com.zentaria.transport.features.a.InterfaceReactionModelProp;
import com.zentaria.transport.util.TransportDB;

import java.util.ArrayList;

public class FluidFeatureFilter extends MultiphysicsVariables {
    protected void addVariables(ArrayList<ApplProp> features, MultiphysicsMode mode) {
        // Collect the inherited features that this mode replaces
        ArrayList<ApplProp> removed = new ArrayList<>();

        // Matches are gathered and removed after the loop, because removing from an ArrayList
        // inside a for-each over it throws ConcurrentModificationException.
        for (ApplProp feature : features) {
            if (feature.getName().equals(TransportDB.Res.hX.name()) || feature.getName().equals(TransportDB.Res.go.name()) || feature.getName().equals(TransportDB.Res.ha.name()) || feature.getName().equals(TransportDB.Res.cs.name()) || feature.getName().equals(TransportDB.Res.hG.name()) || feature.getName().equals(TransportDB.Var.iw.name()) || feature.getName().equals(TransportDB.Res.fS.name()) || feature.getName().equals(TransportDB.Res.hi.name()) || feature.getName().equals(TransportDB.Res.hh.name())) {
                removed.add(feature);
            }
        }
        features.removeAll(removed);

        // The added entries go after the survivors. StokesFlowProp gets true as its third argument
        // here, where BaseTransportFeatureSet passes false, and InterfaceReactionModelProp gets
        // true where ReactionFeatureSet passes false.
        features.add(new com.zentaria.transport.features.a.StokesFlowProp(mode, false, true));
        features.add(new com.zentaria.transport.features.a.IncludeGravityProp(mode));
        features.add(new InterfaceReactionModelProp(mode, true));
        features.add(new DensityCouplingProp(mode));
        features.add(new VelocityCouplingProp(mode));
    }
}
