/*
 * Wraps an internal unit so that outside callers can read and change its aliases, dimension,
 * offset, quantity, scale and symbol, or define it as a product of other units raised to
 * exponents. Getters check the API permission and return the internal value from a privileged
 * block. Setters do the same and then map the internal return value to a public Unit. If the
 * internal object returned itself, this wrapper is returned, so chained setter calls keep the same
 * wrapper; otherwise the returned object is converted by ExternalUtil.returnObject.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Unit;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class UnitImpl extends ModelEntityImpl implements Unit {

  /**
   * Same object as the one given to the superclass; it is kept here with the unit type so that
   * unit-specific calls need no cast.
   */
  private com.zentaria.model.dbimodel.Unit internal;

  protected UnitImpl(com.zentaria.model.dbimodel.Unit internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * Returns whatever array the internal unit gives back; no copy is made here.
   */
  public String[] aliases() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {

      public String[] call() {
        return internal.aliases();
      }

      @Override
      public String[] run() {
        return call();
      }
    });

  }

  /**
   * Fluent setter. For example, u.aliases(a).symbol(s) works on u throughout if the internal unit
   * returns itself: the reference check at intU == internal returns UnitImpl.this rather than a
   * fresh wrapper.
   */
  public Unit aliases(final String[] aliases) {

    final String[] capturedAliases = aliases;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Unit>() {

      public Unit call() {
        com.zentaria.model.dbimodel.Unit intU = internal.aliases(capturedAliases);

        Unit retVal;
        // The comparison is by identity, not equals, so only the very same internal instance maps
        // back to this wrapper.
        if (intU == internal) {
          retVal = UnitImpl.this;
        } else {
          retVal = (Unit) ExternalUtil.returnObject(intU, false);
        }

        return retVal;
      }

      @Override
      public Unit run() {
        return call();
      }
    });

  }

  /**
   * units and exponents are parallel arrays, with the exponent at index i applying to the unit
   * name at index i; they are forwarded as a pair without length checks here.
   */
  public Unit definition(final String[] units,
      final int[] exponents) {

    final String[] capturedUnits = units;
    final int[] capturedExponents = exponents;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Unit>() {

      public Unit call() {
        com.zentaria.model.dbimodel.Unit intU = internal.definition(capturedUnits, capturedExponents);

        Unit retVal;
        if (intU == internal) {
          retVal = UnitImpl.this;
        } else {
          retVal = (Unit) ExternalUtil.returnObject(intU, false);
        }

        return retVal;
      }

      @Override
      public Unit run() {
        return call();
      }
    });

  }

  /**
   * Returns the internal dimension array unchanged.
   */
  public int[] dimension() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<int[]>() {

      public int[] call() {
        return internal.dimension();
      }

      @Override
      public int[] run() {
        return call();
      }
    });

  }

  /**
   * The action is typed as Double, so the internal value is boxed inside the privileged block and
   * unboxed again with doubleValue on return.
   */
  public double offset() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Double>() {

      public Double call() {
        return internal.offset();
      }

      @Override
      public Double run() {
        return call();
      }
    }).doubleValue();

  }

  /**
   * Uses the same identity mapping as aliases(String[]) to decide whether to return this wrapper
   * or a converted object.
   */
  public Unit offset(final double offset) {

    final double capturedOffset = offset;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Unit>() {

      public Unit call() {
        com.zentaria.model.dbimodel.Unit intU = internal.offset(capturedOffset);

        Unit retVal;
        if (intU == internal) {
          retVal = UnitImpl.this;
        } else {
          retVal = (Unit) ExternalUtil.returnObject(intU, false);
        }

        return retVal;
      }

      @Override
      public Unit run() {
        return call();
      }
    });

  }

  public String quantity() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<String>() {

      public String call() {
        return internal.quantity();
      }

      @Override
      public String run() {
        return call();
      }
    });

  }

  /**
   * Sets the quantity string and returns this wrapper when the internal unit returns itself.
   */
  public Unit quantity(final String quantity) {

    final String capturedQuantity = quantity;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Unit>() {

      public Unit call() {
        com.zentaria.model.dbimodel.Unit intU = internal.quantity(capturedQuantity);

        Unit retVal;
        if (intU == internal) {
          retVal = UnitImpl.this;
        } else {
          retVal = (Unit) ExternalUtil.returnObject(intU, false);
        }

        return retVal;
      }

      @Override
      public Unit run() {
        return call();
      }
    });

  }

  /**
   * Boxed through Double in the same way as offset().
   */
  public double scale() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Double>() {

      public Double call() {
        return internal.scale();
      }

      @Override
      public Double run() {
        return call();
      }
    }).doubleValue();

  }

  /**
   * Fluent scale setter that maps its result the same way as the other setters.
   */
  public Unit scale(final double scale) {

    final double capturedScale = scale;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Unit>() {

      public Unit call() {
        com.zentaria.model.dbimodel.Unit intU = internal.scale(capturedScale);

        Unit retVal;
        if (intU == internal) {
          retVal = UnitImpl.this;
        } else {
          retVal = (Unit) ExternalUtil.returnObject(intU, false);
        }

        return retVal;
      }

      @Override
      public Unit run() {
        return call();
      }
    });

  }

  public String symbol() {

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<String>() {

      public String call() {
        return internal.symbol();
      }

      @Override
      public String run() {
        return call();
      }
    });

  }

  /**
   * Symbol setter, the last of the fluent setters, which all share the same result mapping.
   */
  public Unit symbol(final String symbol) {

    final String capturedSymbol = symbol;

    CsPermission.checkPermission(CsPermission.API_PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<Unit>() {

      public Unit call() {
        com.zentaria.model.dbimodel.Unit intU = internal.symbol(capturedSymbol);

        Unit retVal;
        if (intU == internal) {
          retVal = UnitImpl.this;
        } else {
          retVal = (Unit) ExternalUtil.returnObject(intU, false);
        }

        return retVal;
      }

      @Override
      public Unit run() {
        return call();
      }
    });

  }

}
