/*
 * Reacts to changes of the integer parameter ag on features of one feature id and keeps the
 * mode-level property value H in step with them. When the value turns to 1, H is written as "0"
 * unless it already reads "0". For any other new value, H becomes "1" only after a scan of the
 * mode's features finds none that blocks it. H is read and written through getModelApplProp on the
 * ApplMode passed to the constructor, not through the event.
 */
package com.zentaria.sme.modes.shell;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.events.FeatureParamEventHandler;
import com.zentaria.applapi.events.ParamEvent;
import com.zentaria.model.internal.ParamValue;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.ShellDB;
import com.zentaria.solid.util.SolidDB;

import java.util.Iterator;

public class LinearityEventHandler extends FeatureParamEventHandler {
    private ApplMode applMode;

    /**
     * Registers for parameter ag on features with the given id and keeps the mode for every later
     * read and write of H.
     */
    public LinearityEventHandler(ApplMode applMode, String featureId) {
        super(featureId, SolidDB.Res.ag.name(), "LinearityEventHandler");
        this.applMode = applMode;
    }

    protected void handle(ParamEvent event) {
        ParamValue newValue = event.getNewValue();
        ParamValue oldValue = event.getOldValue();
        // Events that leave the integer unchanged do nothing, so setting the same value again
        // never touches H.
        if(newValue.getInt() != oldValue.getInt()) {
            boolean skipUpdate;
            if(newValue.getInt() == 1) {
                // If H already reads "0" there is nothing to write, so the method returns early.
                skipUpdate = applMode.getModelApplProp(ShellDB.Var.H.name()).get(ShellDB.Var.H.name()).equals("0");
                if(skipUpdate) {
                    return;
                }

                applMode.getModelApplProp(ShellDB.Var.H.name()).set(ShellDB.Var.H.name(), "0");
            } else {
                // For any other value, H is set to "1" only if no active matching feature with a
                // nonempty selection in dimension 2 has the parameter active and set to 1.
                skipUpdate = false;
                // Raw iterator over every feature of the mode's model, and each element is cast to
                // PhysicsFeature.
                Iterator iterator = applMode.getModelApplMode().feature().iterator();

                while(true) {
                    PhysicsFeature feature;
                    // The two nested do-while loops skip inactive features and features whose
                    // application feature id is not au. The end-of-list test sits inside, so H is
                    // written only once the scan is exhausted.
                    do {
                        do {
                            if(!iterator.hasNext()) {
                                if(skipUpdate) {
                                    return;
                                }

                                applMode.getModelApplProp(ShellDB.Var.H.name()).set(ShellDB.Var.H.name(), "1");
                                return;
                            }

                            feature = (PhysicsFeature)iterator.next();
                        } while(!feature.isActive());
                    } while(!feature.getApplfeatureID().equals(SolidDB.Res.au.name()));

                    // Only features with at least one selected entity in dimension 2 count, so an
                    // active au feature with an empty selection cannot block. Example: a single
                    // active au feature with a selection but ag inactive leaves skipUpdate false,
                    // and after the loop H becomes "1".
                    if(feature.selection().entities(2).length != 0) {
                        skipUpdate |= feature.isActive(SolidDB.Res.ag.name()) && feature.getParamValue(SolidDB.Res.ag.name()).getInt() == 1;
                    }

                    // The scan stops at the first blocking feature and H is left untouched.
                    if(skipUpdate) {
                        return;
                    }
                }
            }
        }
    }
}
