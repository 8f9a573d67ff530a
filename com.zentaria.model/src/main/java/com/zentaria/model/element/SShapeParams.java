/*
 * Plain holder of shape settings passed between callers, made of public fields only and no
 * behavior.
 */
package com.zentaria.model.element;

/**
 * A class to send shape parameters.
 */
public class SShapeParams {
    public String frameType;
    public String refFrameID;
    public int sOrder;
    public String shapeType;
    public String[] coordDofs;
    public String[] coordExprs;
    
    public String sizeName="";
    public String sizeInscribedName="";
    public String qualNames[]=new String[0];
    public String dvolName="";
    
    public String meshTypeName="";
    public String meshElemName="";
    
    public String emetric2Name="";
    public String tremetricName="";
    public String emetricInvName="";
    
    public String meshvolName="";
    public String detjacName="";
    public String reldetjacName="";
    public String reldetjacminName="";
    
    /**
     * Sets the remaining fields to empty arrays, empty strings and an order of -1; the name fields
     * already start as empty strings and qualNames as an empty array.
     */
    public SShapeParams() {
        this.coordDofs = new String[0];
        this.coordExprs = new String[0];
        this.frameType = "";
        this.refFrameID = "";
        this.shapeType = "";
        this.sOrder = -1;
    }
}
