/*
 * Exposes a dbimodel Weak through the public Weak API as pairs of reading and updating calls.
 * No-argument forms return what the internal object gives, a String or String array. Forms with
 * arguments pass them on and return a Weak. Every method checks CsPermission.API_ACCESS first,
 * then calls the internal object inside AccessController.doPrivileged. Updating calls compare the
 * returned internal object with the wrapped one by reference: a match returns this wrapper, and
 * any other object goes through ExternalUtil.returnObject with false. The deprecated lowercase
 * intrule methods call the internal intrule methods, which are separate from intRule.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Weak;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class WeakImpl extends SelectionEntityImpl
  implements Weak
{
  /**
   * Same object given to SelectionEntityImpl, kept with its Weak type for the calls below; the
   * updating methods compare against it by reference.
   */
  private com.zentaria.model.dbimodel.Weak internal;

  protected WeakImpl(com.zentaria.model.dbimodel.Weak internal)
  {
    super(internal);

    this.internal = internal;
  }

  public String condition()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    // Raw PrivilegedAction, so doPrivileged returns Object and the String cast is needed; a null
    // from the internal object passes through the cast unchanged.
    return (String)AccessController.doPrivileged(new PrivilegedAction()
    {
      public String run() {
        return WeakImpl.this.internal.condition();
      }
    });
  }

  public Weak condition(final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.condition(value);
        // Reference comparison: if the internal call returned its own receiver, the caller gets
        // this same wrapper back, so a chain of such calls keeps one wrapper object instead of a
        // new one from ExternalUtil.returnObject.
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  public String[] intRule()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<String[]>()
    {
      public String[] run() {
        // The array from the internal object is handed back as is, with no copy made here.
        return WeakImpl.this.internal.intRule();
      }
    });
  }

  public Weak intRule(final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.intRule(value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  /**
   * The whole array is forwarded; the parameter is declared final so the anonymous action can read
   * it without a local copy.
   */
  public Weak intRule(final String[] value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.intRule(value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  /**
   * The index and value are forwarded in that order; no range check on ind is made here.
   */
  public Weak intRule(final int ind, final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.intRule(ind, value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  /**
   * Calls the internal intrule(), a separate method from the internal intRule() used above.
   */
  @Deprecated
  public String[] intrule()
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<String[]>()
    {
      public String[] run() {
        return WeakImpl.this.internal.intrule();
      }
    });
  }

  @Deprecated
  public Weak intrule(final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.intrule(value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  @Deprecated
  public Weak intrule(final String[] value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.intrule(value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  @Deprecated
  public Weak intrule(final int ind, final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.intrule(ind, value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  /**
   * The only reading method here that returns a model object rather than strings, so its result
   * goes through ExternalUtil.returnObject with false.
   */
  @Override
  public XDLocalSelection selection() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);
    return (XDLocalSelection)AccessController.doPrivileged(new PrivilegedAction()
    {
      public XDLocalSelection run() {
        return (XDLocalSelection)ExternalUtil.returnObject(WeakImpl.this.internal.selection(), false);
      }
    }); }

  public String[] weak() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<String[]>()
    {
      public String[] run() {
        return WeakImpl.this.internal.weak();
      }
    });
  }

  public Weak weak(final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.weak(value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  public Weak weak(final String[] value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.weak(value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  public Weak weak(final int ind, final String value)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        // ind and value are forwarded in that order, followed by the same identity check used by
        // every updating method in this class.
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.weak(ind, value);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  /**
   * The xdIntRule overloads follow the same read and update pattern as weak and intRule; the
   * two-argument form forwards the int xd and the String dim2 in that order.
   */
  public String[] xdIntRule() {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return AccessController.doPrivileged(new PrivilegedAction<String[]>()
    {
      public String[] run() {
        return WeakImpl.this.internal.xdIntRule();
      }
    });
  }

  public Weak xdIntRule(final String sRule)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.xdIntRule(sRule);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  public Weak xdIntRule(final String[] sRule)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.xdIntRule(sRule);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }

  public Weak xdIntRule(final int xd, final String dim2)
  {
    CsPermission.checkPermission(CsPermission.API_ACCESS);

    return (Weak)AccessController.doPrivileged(new PrivilegedAction()
    {
      public Weak run() {
        com.zentaria.model.dbimodel.Weak ni = WeakImpl.this.internal.xdIntRule(xd, dim2);
        if (ni == WeakImpl.this.internal) {
          return WeakImpl.this;
        }
        return (Weak)ExternalUtil.returnObject(ni, false);
      }
    });
  }
}
