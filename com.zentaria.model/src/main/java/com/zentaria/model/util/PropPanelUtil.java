package com.zentaria.model.util;

import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ConditionalChoiceProp;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Utility class for simplifying the creation of property panels.
 */
public class PropPanelUtil
{
    /**
     * Determine if the specified conditional choice list can be visualized as an on/off panel.
     *
     * @param prop The property list
     * @return The result
     */
    public static boolean isOnOffPanel(ConditionalChoiceProp prop)
    {
        String[] conditional = prop.getCheck().getAllowedValues();
        // Only a two-value choice containing both "on" and "off" qualifies, and the "off" choice
        // must have no dependent properties.
        if (conditional != null && conditional.length == 2) 
        {
            boolean isSpecialCase1 = FlStringUtil.contains(conditional, BooleanProp.OnOff.on.name());
            boolean isSpecialCase2 = FlStringUtil.contains(conditional, BooleanProp.OnOff.off.name());
            return (isSpecialCase1 && isSpecialCase2) && prop.getNames(BooleanProp.OnOff.off.name()).length == 0;
        }
        return false;
    }
}
