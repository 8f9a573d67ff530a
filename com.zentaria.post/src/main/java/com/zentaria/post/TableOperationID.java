/*
 * Names the table operation IDs, each with a display string such as "Table". toString returns that
 * string, and allIdStrings gathers the strings into a new array in declaration order.
 */
package com.zentaria.post;

public enum TableOperationID {

    TABLE("Table")
    ;
    
    public static final String[] emptyIdStrings = {};
    private String idString;
    
    private TableOperationID(String id) {
        idString = id;
    }

    public String toString() {
        return idString;
    }
    
    public static final String[] allIdStrings() {
        TableOperationID[] ids = TableOperationID.values();
        String[] ss = new String[ids.length];
        int m = 0;
        for (int q=0; q<ss.length; q++) {
            // The indices m and q advance together, so every slot is filled exactly once.
            ss[m++] = ids[q].toString();
        }
        
        return ss;
    }
}
