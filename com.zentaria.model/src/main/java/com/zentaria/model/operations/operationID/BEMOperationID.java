package com.zentaria.model.operations.operationID;

import java.util.ArrayList;

/**
 * This class provides IDs for BEM operations.
 * They can be used for getting the name and for looking up an ID by its name.
 *
 */
public enum BEMOperationID
{
    EXPRDIFF("Manual"),
    COEFF("CoefficientPDE");
    
    private String name;
    
    private BEMOperationID(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    public static BEMOperationID get(String name)
    {
        // Null and empty names return null before the scan, so getName() is never compared against
        // them.
        if (name == null || name.length() == 0)
            return null;
        // Linear scan over the constants; the first constant whose name matches wins, so names
        // must stay unique.
        for (BEMOperationID op : values())
            if (op.getName().equals(name))
                return op;
        return null;
    }
    
    public static String[] getAllNames()
    {
        ArrayList<String> names = new ArrayList<>();
        for (BEMOperationID op : values())
            names.add(op.getName());
        
        // Order follows declaration order of the constants.
        return names.toArray(new String[0]);
    }
}
