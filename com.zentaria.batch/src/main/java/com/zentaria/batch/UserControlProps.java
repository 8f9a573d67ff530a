package com.zentaria.batch;

import com.zentaria.core.ControlReferenceCheck;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ChoiceProperty;

/**
 * Common methods for handling the control property.
 *
 */
public class UserControlProps {
    /**
     * Creates the user control property.
     * @param pf Node feature the property belongs to.
     * @return Generated control proprty.
     */
    static public CompositeProperty createUserControl(PropFeature pf, String[] nodNames) {
        // A fixed "user" choice and a reference to controlling nodes share the name "control" in
        // one composite. The value is therefore either "user" or a node reference.
        ChoiceProperty cp = new ChoiceProperty("control", "Defined_by_study_step", "user", new ChoiceOptions(new String[] { "user" }, new String[] { "User_defined" }));
        CompositeProperty cpg = new CompositeProperty(cp);
        ControlReferenceCheck solcontrol = new ControlReferenceCheck(pf, (String)null, "user", nodNames);
        ReferenceProperty rp = new ReferenceProperty("control", "Defined_by_study_step", solcontrol);
        cpg.annotate().markAsControl();
        cpg.addProperty(rp);
        return cpg;
    }
    /**
     * Creates a condition that holds when the control property is not set to
     * user.
     */
    public static PropAnnotationInfo.Condition userControlCheck(final PropFeature pf) {
        return new PropAnnotationInfo.Condition() {
            public boolean evaluate() {
                String seq = pf.getString("control");
                // The condition is true for any value other than "user", including null, because
                // equals is called on the literal.
                return !"user".equals(seq);
            }
        };
    }
    public static void addAnnotation(Property p, PropAnnotationInfo.Condition pa) {
        p.annotate().addCondition(pa);
        // The allowed values of the annotated property are recomputed whenever "control" changes.
        p.getCheck().setAllowedValuesDependProps(new String[] { "control" });
    }
}
