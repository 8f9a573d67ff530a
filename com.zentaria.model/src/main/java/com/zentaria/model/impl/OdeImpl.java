/*
 * Exposes an ODE model entity from the db layer, with getter and setter pairs for its descr, ode,
 * state, type, valueType and weak settings, plus a time derivative multiplier. Getters return the
 * db object's strings or arrays directly. Setters return an Ode so calls can be chained: when the
 * db object returns itself, the setter returns this wrapper, so a chain stays on one external
 * object. Any other returned db object is mapped through ExternalUtil.returnObject. Both field
 * overloads throw without touching the db object.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.Ode;
import java.security.AccessController;
import com.zentaria.util.classes.CsPermission;

import java.security.PrivilegedAction;

public class OdeImpl extends ModelEntityImpl implements com.zentaria.model.Ode  {

    /**
     * The same object passed to super, kept with its db Ode type so the ODE-specific calls and the
     * identity checks below can use it.
     */
    private com.zentaria.model.dbimodel.Ode internal;
    
    protected OdeImpl(com.zentaria.model.dbimodel.Ode internal) {
        super(internal);
        this.internal = internal;
    }
    
    /**
     * The one-argument descr and ode forms return a String, while their two-argument forms return
     * an Ode for chaining.
     */
    public String descr(String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn; 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.descr(name);
                }
            });           
    }
    
    public Ode descr(String nameIn, String typeIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn;
        final String type = typeIn; 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<Ode>() {
                @SuppressWarnings("unchecked")
                public Ode run() {
                    com.zentaria.model.dbimodel.Ode internalReturnObject = 
                        internal.descr(name, type);
                    // Comparing with == rather than equals asks whether the db object returned
                    // itself, and only then is the wrapper reused. OdeImpl.this is required here
                    // because a plain this inside the anonymous class would be the
                    // PrivilegedAction, not the wrapper.
                    if (internalReturnObject == internal)
                        return (Ode)OdeImpl.this;
                    else
                        return (Ode)com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject,false);
                }
            });           
    }

    public String ode(String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn; 
        return java.security.AccessController.doPrivileged(
            new PrivilegedAction<String>() {
                public String run() {
                    return internal.ode(name);
                }
            });           
    }
    
    public Ode ode(String nameIn, String typeIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn;
        final String type = typeIn;
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                com.zentaria.model.dbimodel.Ode internalReturnObject = internal.ode(name, type);
                // Same reuse rule as descr: in ode.ode("a", "b").type("c"), the second call lands
                // on the same OdeImpl as long as the db call returns its own receiver.
                if (internalReturnObject == internal)
                    return (Ode) OdeImpl.this;
                else 
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject, false);
                }});
    }
    
    public String[] state() 
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        return java.security.AccessController.doPrivileged(new PrivilegedAction<String[]>(){
            public String[] run() {                
                return internal.state();
            }});
    }

    public Ode state(String[] namesIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        // The names array is forwarded by reference, so a later change the caller makes to it
        // alters the array the db object received.
        final String[] names = namesIn;
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                com.zentaria.model.dbimodel.Ode internalReturnObject = internal.state(names);
                if (internalReturnObject == internal)
                    return (Ode) OdeImpl.this; 
                else
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject,false);
            }});
    }

    public Ode state(int indexIn, String nameIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        // index and name are forwarded as given; the db object defines which indices are valid.
        final int index = indexIn;
        final String name = nameIn;
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                com.zentaria.model.dbimodel.Ode internalReturnObject = internal.state(index, name);
                if (internalReturnObject == internal)
                    return (Ode) OdeImpl.this; 
                else
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject,false);
            }});
    }

    public String type() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        return java.security.AccessController.doPrivileged(new PrivilegedAction<String>(){
            public String run() {                
                return internal.type();
            }});
    }
    
    public Ode type(String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn; 
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                // rtnObject plays the same role as internalReturnObject in the other setters.
                com.zentaria.model.dbimodel.Ode rtnObject = internal.type(name);
                if (rtnObject == internal)
                    return (Ode) OdeImpl.this;  
                else
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(rtnObject,false);
            }});
        
    }

    public String valueType() 
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        return java.security.AccessController.doPrivileged(new PrivilegedAction<String>(){
            public String run() {                
                return internal.valueType();
            }});
    }

    public Ode valueType(String nameIn) {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String name = nameIn; 
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                com.zentaria.model.dbimodel.Ode internalReturnObject = internal.valueType(name);
                if (internalReturnObject == internal)
                    return (Ode) OdeImpl.this;  
                else
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject,false);
            }});
        
    }
    
    
    public String[] weak() 
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        // Returns the db object's array unchanged and uncopied, like state().
        return java.security.AccessController.doPrivileged(new PrivilegedAction<String[]>(){
            public String[] run() {                
                return internal.weak();
            }});
    }

    public Ode weak(String[] namesIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final String[] names = namesIn;
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                com.zentaria.model.dbimodel.Ode internalReturnObject = internal.weak(names);
                if (internalReturnObject == internal)
                    return (Ode) OdeImpl.this;
                else
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject,false);
            }});
    }

    public Ode weak(int indexIn, String nameIn)
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        final int index = indexIn;
        final String name = nameIn;
        return java.security.AccessController.doPrivileged(new PrivilegedAction<Ode>(){
            @SuppressWarnings("unchecked")
            public Ode run() {
                com.zentaria.model.dbimodel.Ode internalReturnObject = internal.weak(index, name);
                if (internalReturnObject == internal)
                    return (Ode) OdeImpl.this; 
                else
                    return (Ode) com.zentaria.model.util.ExternalUtil.returnObject(internalReturnObject,false);
            }});
    }
    

  /**
   * Members the db layer has no counterpart for: they fail with a message naming the member.
   */
  public String field() {
    // No permission check runs first; the exception is thrown unconditionally, before internal is
    // touched.
    throw new FlException("X_is_not_available#Ode.field");
  }

  public Ode field(final String fieldName) {
    // fieldName is never used; this overload throws with the same message as field().
    throw new FlException("X_is_not_available#Ode.field");
  }

    /**
     * Unlike the other setters, this ignores whatever internal.timeDerivativeMultiplier returns
     * and always returns this wrapper.
     */
    public Ode timeDerivativeMultiplier(final String multiplier) {
        CsPermission.checkPermission(CsPermission.MODEL_ACCESS);
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                internal.timeDerivativeMultiplier(multiplier);
                return null;
            }
        });
        return this;
    }
}
