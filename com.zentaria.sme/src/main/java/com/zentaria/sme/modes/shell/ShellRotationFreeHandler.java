/*
 * Watches the mode property H. When H changes to any value other than "1", it finds the physics
 * feature built from the bound ShellDisplacementFeature2. If that feature's parameter i is j and
 * all of its an components are "0", i is set to aN. An unchanged value, a missing bound feature, a
 * type other than j or any nonzero component each end the handler without a change.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.events.ParamEvent;
import com.zentaria.applapi.events.PropEventHandler;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.sme.modes.shell.features.ShellDisplacementFeature2;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;

import java.util.Iterator;

public class ShellRotationFreeHandler extends PropEventHandler {
    /**
     * The application feature whose physics instance is searched for, matched with equals against
     * each feature's application feature.
     */
    private ShellDisplacementFeature2 boundFeature;

    public ShellRotationFreeHandler(ShellDisplacementFeature2 boundFeature) {
        super(ShellDB.Var.H.name(), "SetRotFreeEventHandler");
        this.boundFeature = boundFeature;
    }

    protected void handle(ParamEvent event) {
        Physics physics = event.getPhysics();
        String newValue = event.getNewValue().get();
        // The values are compared as strings, so only a real change passes.
        if(event.getOldValue().get().equals(newValue)) {
            return;
        } else if(newValue.equals("1")) {
            return;
        } else {
            PhysicsFeature boundPhysicsFeature = null;
            // The loop breaks at the first feature built from the bound feature, so later matches
            // are ignored.
            Iterator iterator = physics.getFeature().iterator();

            while(iterator.hasNext()) {
                PhysicsFeature feature = (PhysicsFeature)iterator.next();
                if(feature.getApplfeature().equals(this.boundFeature)) {
                    boundPhysicsFeature = feature;
                    break;
                }
            }

            if(boundPhysicsFeature == null) {
                return;
            } else {
                ParamValue typeValue = boundPhysicsFeature.getParamValue(ShellDB.Res.i.name());
                // The type parameter is expected to hold one entry; this is checked only when
                // assertions are enabled.
                assert typeValue.length() == 1;

                if(!typeValue.get().equals(ShellDB.Res.j.name())) {
                    return;
                } else {
                    ParamValue componentValues = boundPhysicsFeature.getParamValue(SolidDB.Res.an.name());
                    boolean allZero = true;
                    int index = 0;

                    // Every entry of an is checked, even after a nonzero one. Example: values "0",
                    // "0", "1" leave allZero false, so nothing is changed.
                    while(true) {
                        if(index < componentValues.length()) {
                            allZero &= componentValues.get(index).equals("0");
                            ++index;
                            continue;
                        }

                        if(!allZero) {
                            return;
                        }

                        // aN is written using the bound feature's spec for i.
                        typeValue.set(SolidDB.Res.aN.name(), this.boundFeature.getSpec(ShellDB.Res.i.name()));
                        return;
                    }
                }
            }
        }
    }
}
