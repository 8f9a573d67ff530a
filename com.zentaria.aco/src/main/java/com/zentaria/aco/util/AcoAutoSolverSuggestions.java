/*
 * Suggests solver settings for a physics attached to a study step given as "study/step". It looks
 * up the step's operation and fills one suggestion based on it.
 */
package com.zentaria.aco.util;

import com.zentaria.model.analysis.ComAnalysisID;
import com.zentaria.model.automodeling.AutoSolverSuggestion;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.DoubleProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.nativeutil.properties.StringProperty;

public class AcoAutoSolverSuggestions {

    public static AutoSolverSuggestion[] getAutoSolverSuggestion(Physics physics, String attachedStudyStepPath) {
        AutoSolverSuggestion suggestion = new AutoSolverSuggestion();
        // The path must split into exactly two parts: "std1/eig" passes, while "std1" or "a/b/c"
        // returns null. "std1/" also returns null, because split drops the trailing empty string
        // and leaves one part.
        String[] studyStepPath = attachedStudyStepPath.split("/");
        
        if (studyStepPath.length != 2)
            return null;
        
        String studyStepOpID = physics.getModel().study(studyStepPath[0]).feature(studyStepPath[1]).getOperationID();
        // A transient step gets only time settings, with the method set to "genalpha".
        if(studyStepOpID.equals(ComAnalysisID.Transient.id()))
        {
            PropertySet timeSettings = new PropertySet("settings", "Settings");
            StringProperty timeMethod = new StringProperty("timemethod", "Time stepping method", "genalpha");
            timeSettings.registerProp(timeMethod);
            suggestion.setTimeSettings(timeSettings);
        }
        else
        {
            // Every step that is not transient gets complex functions turned on. Eigenfrequency
            // steps also get a linearization point of 100.0, and a frequency step, for example,
            // gets only the complex setting.
            PropertySet advanceSettings = new PropertySet("settings", "Settings");
            BooleanProp complexfun = new BooleanProp("complexfun", "Complex", true);
            advanceSettings.registerProp(complexfun);
            suggestion.setAdvancedSettings(advanceSettings);
            if(studyStepOpID.equals(ComAnalysisID.Eigenfrequency.id()))
            {
                PropertySet eigSettings = new PropertySet("settings", "Settings");
                DoubleProperty eigref = new DoubleProperty("eigref", "Eigenvalue linearization point", 100.0);
                eigSettings.registerProp(eigref);
                suggestion.setEigSettings(eigSettings);
            }
        }
        // Once the path is valid, the result always holds exactly one suggestion.
        return new AutoSolverSuggestion[]{suggestion};
    }
}
