/*
 * Exposes a study feature through the public StudyFeature API by forwarding each call to the
 * internal dbimodel feature held in internal. Every forwarding method first runs
 * CsPermission.checkPermission in the caller's context, then makes the internal call inside
 * AccessController.doPrivileged so that it runs with this class's own privileges. Results that are
 * model objects are passed through ExternalUtil.returnObject and cast to the public types. The
 * setters return this wrapper when the internal call hands back the same feature, so chained calls
 * stay on one object. solveFor and setSolveFor reach the internal feature only through the two
 * activate methods.
 */
package com.zentaria.model.impl;

import com.zentaria.model.LocalSelection;
import com.zentaria.model.MultigridLevel;
import com.zentaria.model.MultigridLevelList;
import com.zentaria.model.StudyFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.model.StudyFeatureList;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class StudyFeatureImpl extends PropFeatureImpl implements StudyFeature, UnavailableApiMembers.StudyFeatureUnavailable
{
  
  /**
   * This is the same object handed to the superclass, kept with its specific dbimodel type so the
   * study-feature calls below need no casts.
   */
  private com.zentaria.model.dbimodel.StudyFeature internal;

  protected StudyFeatureImpl(com.zentaria.model.dbimodel.StudyFeature internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * The privileged action boxes the internal result into a Boolean, and booleanValue turns it back
   * into the primitive return value.
   */
  public boolean activate(final String mpname) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.activate(mpname);
      }
    }).booleanValue();

  }

  /**
   * Returns this wrapper when the internal call gives back internal itself, compared by identity,
   * so a chain such as activate("a", true).mesh("m", "v") keeps using this object. Any other
   * result is mapped to a public StudyFeature through ExternalUtil.returnObject.
   */
  public StudyFeature activate(final String name, final boolean value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        com.zentaria.model.dbimodel.StudyFeature ret = internal.activate(name, value);
        if(ret == internal) {
          return StudyFeatureImpl.this;
        } else {
          return (StudyFeature)ExternalUtil.returnObject(ret, false);
        }
      }
    });

  }

  public String discretization(final String name) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String run() {
        return internal.discretization(name);
      }
    });

  }

  /**
   * Follows the same identity rule for its return value as activate(String, boolean).
   */
  public StudyFeature discretization(final String name, final String value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        com.zentaria.model.dbimodel.StudyFeature ret = internal.discretization(name, value);
        if(ret == internal) {
          return StudyFeatureImpl.this;
        } else {
          return (StudyFeature)ExternalUtil.returnObject(ret, false);
        }
      }
    });

  }

  public boolean loadFile(final String filename) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.loadFile(filename);
      }
    }).booleanValue();

  }

  public String mesh(final String name) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String run() {
        return internal.mesh(name);
      }
    });

  }

  /**
   * Same return rule as the other two-argument setters: this wrapper if the internal call returned
   * internal itself, otherwise the mapped result.
   */
  public StudyFeature mesh(final String name, final String value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        com.zentaria.model.dbimodel.StudyFeature ret = internal.mesh(name, value);
        if(ret == internal) {
          return StudyFeatureImpl.this;
        } else {
          return (StudyFeature)ExternalUtil.returnObject(ret, false);
        }
      }
    });

  }

  /**
   * The internal level list is cast to the public MultigridLevelList after
   * ExternalUtil.returnObject; the single-level overload below does the same for one level looked
   * up by name.
   */
  public MultigridLevelList mglevel() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<MultigridLevelList>() {
      public MultigridLevelList run() {
        return (MultigridLevelList)ExternalUtil.returnObject(internal.mglevel(), false);
      }
    });

  }

  public MultigridLevel mglevel(final String name) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<MultigridLevel>() {
      public MultigridLevel run() {
        return (MultigridLevel)ExternalUtil.returnObject(internal.mglevel(name), false);
      }
    });

  }

  public boolean saveFile(final String filename) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.saveFile(filename);
      }
    }).booleanValue();

  }

  /**
   * The geometry tag is passed through unchanged, and the internal selection is mapped to the
   * public LocalSelection type.
   */
  @Override
  public LocalSelection selection(final String geom) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<LocalSelection>() {
      public LocalSelection run() {
        return (LocalSelection)ExternalUtil.returnObject(internal.selection(geom), false);
      }
    });

  }

  public String type() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String run() {
        return internal.type();
      }
    });

  }

  public StudyFeatureList feature() {
    CsPermission.checkPermission(CsPermission.PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<StudyFeatureList>() {
      public StudyFeatureList run() {
        return (StudyFeatureList)ExternalUtil.returnObject(internal.feature(), false);
      }
    });
  }

  /**
   * Looks up a sub-feature by tag and maps it to the public type; what an unknown tag yields is
   * left to the internal feature and ExternalUtil.returnObject.
   */
  public StudyFeature feature(final String str) {
    CsPermission.checkPermission(CsPermission.PERMISSION);

    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        return (StudyFeature)ExternalUtil.returnObject(internal.feature(str), false);
      }
    });
  }

  public boolean solveFor(final String str) {
    // Solving for a physics interface in a study step is its activation in the step.
    return activate(str);
  }

  /**
   * Sets the activation first and then reads it back through activate(String), so the boolean
   * returned is the state after the change; the feature returned by the setter is dropped. Each of
   * the two calls does its own permission check.
   */
  public boolean setSolveFor(final String str, final boolean solveFor) {
    activate(str, solveFor);
    return activate(str);
  }
}
