/*
 * Stores two variable names under the keys numberofdofsname and istimesteppingname. Each setter
 * builds a new string field and replaces any earlier value under its key.
 */
package com.zentaria.model.element;

public class ElGlobal extends Element
{
    public ElGlobal() {
        super("elglobal");
    }
    
    public void setNumDofsName(String varName) {
       ElemStringField varId = new ElemStringField();
       varId.setVal(varName);
       set("numberofdofsname", varId);
    }
    
    public void setIsTimeSteppingName(String varName) {
       ElemStringField varId = new ElemStringField();
       varId.setVal(varName);
       set("istimesteppingname", varId);
    }
}
