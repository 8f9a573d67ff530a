/*
 * Reacts to the activation of a property by setting the feature's eigunit and the expected
 * dimension of the eigenvalue solver properties. The activated property's string is turned into
 * its description and looked up in the operation's eigdefunits list. On a match, the next entry is
 * the unit, and its dimension is set on each DimCheck inside the MultiCheck of every listed solver
 * property. With no match, the unit is cleared and the dimension becomes dimensionless. The
 * control property is read first and written back last.
 */
package com.zentaria.model.util;

import com.zentaria.model.applapi.PhysicalQuantityID;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.nativeutil.properties.DimCheck;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.MultiCheck;
import com.zentaria.util.methods.BaseDimensions;
import com.zentaria.util.methods.FlStringUtil;

public class EigUnitSideEffect implements PropertyActivationListener
{

    private final PropFeature feature;

    public EigUnitSideEffect(PropFeature feature)
    {
        this.feature = feature;
    }

    /**
     * Solver properties whose dimension checks follow the chosen eigenvalue unit.
     */
    private static final String[] solverProps = new String[] {"shift", "eigsr", "eiglr", "eigsi", "eigli"};

    public void activateFromSolver(Property p)
    {
        // Forwards to activate only when control exists and equals user.
        if (feature.hasProperty("control") && feature.getString("control").equals("user"))
        {
            activate(p);
        }
    }

    @Override
    public void activate(Property p)
    {
        boolean hasControl = feature.hasProperty("control");

        String control = "";

        if (hasControl)
        {
            control = feature.getString("control");
        }

        String[] options = feature.getOperation().getPropSet().getStringArray("eigdefunits");
        int optpos = FlStringUtil.indexOf(options, p.getCheck().getDescription(p.getString()));

        if (optpos > -1 && options.length>optpos)
        {
            // The entry after the matched description is taken as its unit.
            String unit = options[optpos + 1];

            feature.set("eigunit", unit);

            int[] dim = BaseDimensions.dimensionless();

            // An empty unit keeps the dimensionless default; otherwise the dimension comes from
            // parsing the expression 1[unit].
            if (!"".equals(unit))
            {
                dim = feature.getConverter().getDimension("1[" + unit + "]", 0);
            }

            for (String prop : solverProps)
            {
                MultiCheck allCheck = (MultiCheck)feature.getOperation().getPropSet().getFromAllProperty(prop).getCheck();

                for (PropCheck subCheck : allCheck.getChecks())
                {
                    // Only DimCheck entries are changed, and each is marked unchecked; other
                    // checks in the MultiCheck are left as they are.
                    if (subCheck instanceof DimCheck)
                    {
                        ((DimCheck)subCheck).setDim(dim);
                        ((DimCheck)subCheck).setChecked(false);
                    }
                }
            }
        }
        else
        {
            feature.set("eigunit", "");

            for (String prop : solverProps)
            {
                MultiCheck allCheck = (MultiCheck)feature.getOperation().getPropSet().getFromAllProperty(prop).getCheck();

                for (PropCheck subCheck : allCheck.getChecks())
                {
                    if (subCheck instanceof DimCheck)
                    {
                        ((DimCheck)subCheck).setDim(PhysicalQuantityID.DIMENSIONLESS.dimension());
                        ((DimCheck)subCheck).setChecked(false);
                    }
                }
            }
        }

        if (hasControl)
        {
            // Writes back the control value read at the start, undoing any change the preceding
            // feature.set calls made to it.
            feature.set("control", control);
        }

    }

}
