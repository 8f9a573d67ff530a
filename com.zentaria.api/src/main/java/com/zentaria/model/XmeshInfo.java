/*
 * Gives extended mesh information: field names with dof counts per field, mesh types and cases,
 * the total dof count, geometries, and node, element and dof views, some of them chosen by a
 * String.
 */
package com.zentaria.model;

/**
 * XmeshInfo
 */
public interface XmeshInfo extends PrimitiveModelEntity {
    public String[] fieldNames();
    public int[] fieldNDofs(); 
    public String[] meshTypes();
    public String[] meshTypes(String str);
    public String[] meshCases();
    public int nDofs();
    public String[] geoms();
    public XmeshInfoNodes nodes();
    public XmeshInfoNodes nodes(String str);
    public XmeshInfoElements elements(String str);
    public XmeshInfoElements elements(String str1, String str2);
    public XmeshInfoDofs dofs();
    
}
