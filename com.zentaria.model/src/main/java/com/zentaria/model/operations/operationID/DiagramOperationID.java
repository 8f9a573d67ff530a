/*
 * Names the three diagram operations, pairing each model ID, which toString returns, with the
 * short name from getShortName.
 */
package com.zentaria.model.operations.operationID;

public enum DiagramOperationID
{
    DIAGRAM("Diagram","diagram"),
    DIAGRAMOBJECT("DiagramObject","block"),
    DIAGRAMCONNECTION("DiagramConnection","conn");
    
    private String idString;
    private String shortName;
    private DiagramOperationID(String idString, String shortName)
    {
    	this.idString = idString;
    	this.shortName = shortName;
    }
    public String getShortName(){return shortName;}
    public String toString()
    {
    	return idString;
    }
    
}
