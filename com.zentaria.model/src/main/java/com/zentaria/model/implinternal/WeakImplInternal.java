/*
 * Adapts a dbimodel Weak object to the public Weak interface by forwarding each call to the
 * wrapped object. Getters return its values directly. Setter-style overloads call the same-named
 * internal method. If that method hands back the wrapped object itself, this wrapper is returned
 * so chained calls stay on one instance; otherwise the result is passed through
 * ExternalUtil.returnObject and cast to Weak. SelectionEntityImplInternal receives the same object
 * and supplies the inherited members.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Weak;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;

/** Implementation of the Weak interface.
 */
public class WeakImplInternal 
    extends SelectionEntityImplInternal
    implements Weak
{
    /**
     * Holds the wrapped object under its narrow dbimodel Weak type, so the forwarding methods can
     * call its Weak members without casts. It is the same object that is passed to the superclass.
     */
    private com.zentaria.model.dbimodel.Weak internal;

    /**
     * Protected, so only this package or a subclass can create an instance.
     */
    protected WeakImplInternal(com.zentaria.model.dbimodel.Weak internal)
    {
      super(internal);
      this.internal = internal;
    }


    public String condition()
    {
        return internal.condition();
    }
    public Weak condition(String iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.condition(iarg);
        // The test uses identity, not equals. When the internal setter returns itself, this
        // wrapper is reused and ExternalUtil is not called.
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public String[] intRule()
    {
        return internal.intRule();
    }
    /**
     * The String, String[] and (int, String) overloads of intRule, intrule, weak and xdIntRule all
     * follow the same pattern as condition(String).
     */
    public Weak intRule(String iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.intRule(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public Weak intRule(String[] iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.intRule(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public Weak intRule(int iarg1, String iarg2)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.intRule(iarg1, iarg2);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    /**
     * These are the deprecated lowercase counterparts of intRule. Each one forwards to the
     * internal intrule method of the same shape.
     */
    @Deprecated()
    public String[] intrule()
    {
        return internal.intrule();
    }
    @Deprecated()
    public Weak intrule(String iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.intrule(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    @Deprecated()
    public Weak intrule(String[] iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.intrule(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    @Deprecated()
    public Weak intrule(int iarg1, String iarg2)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.intrule(iarg1, iarg2);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    @Override
    public XDLocalSelection selection()
    {
        // There is no identity check here because the result is a selection rather than this
        // object. It always goes through ExternalUtil.returnObject and is cast to
        // XDLocalSelection.
        return (XDLocalSelection) ExternalUtil.returnObject(internal.selection(),true);
    }
    public String[] weak()
    {
        return internal.weak();
    }
    public Weak weak(String iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.weak(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public Weak weak(String[] iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.weak(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public Weak weak(int iarg1, String iarg2)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.weak(iarg1, iarg2);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public String[] xdIntRule()
    {
        return internal.xdIntRule();
    }
    public Weak xdIntRule(String iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.xdIntRule(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public Weak xdIntRule(String[] iarg)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.xdIntRule(iarg);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
    public Weak xdIntRule(int iarg1, String iarg2)
    {
        com.zentaria.model.dbimodel.Weak _iret = internal.xdIntRule(iarg1, iarg2);
        if (_iret == internal)
            return this;
        return (Weak) ExternalUtil.returnObject(_iret,true);
    }
}
