/*
 * Exposes a study through the public Study API: creating and listing its features, running it, and
 * reading or setting its run flags. Each method checks CsPermission.PERMISSION in the caller's
 * context, then calls the internal dbimodel study inside AccessController.doPrivileged so the call
 * runs with this class's privileges. Feature results are mapped through ExternalUtil.returnObject
 * to the public StudyFeature and StudyFeatureList types. Strings, arrays and flags come back as
 * the internal study returns them. The overloads run(boolean) and runNoGen(String) forward to the
 * forms without arguments and get their permission checks from them.
 */
package com.zentaria.model.impl;

import com.zentaria.model.Study;
import com.zentaria.model.StudyFeature;
import com.zentaria.model.StudyFeatureList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class StudyImpl extends ModelEntityImpl implements Study, UnavailableApiMembers.StudyUnavailable
{

  /**
   * This is the same object passed to ModelEntityImpl, kept typed as the internal Study so the
   * study calls need no casts.
   */
  private com.zentaria.model.dbimodel.Study internal;

  protected StudyImpl(com.zentaria.model.dbimodel.Study internal) {
    super(internal);
    this.internal = internal;
  }

  public void continueRun() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    // Void operations use PrivilegedAction<Object> and return null, because doPrivileged needs an
    // action with a result type.
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.continueRun();
        return null;
      }
    });

  }

  /**
   * Creates a feature in the internal study from a tag and a type, then maps the new internal
   * feature to the public StudyFeature.
   */
  public StudyFeature create(final String feattag, final String feattype) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        return (StudyFeature)ExternalUtil.returnObject(internal.create(feattag, feattype), false);
      }
    });

  }

  public void createAutoSequences(final String seqname) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.createAutoSequences(seqname);
        return null;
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

  public StudyFeature feature(final String feattag) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<StudyFeature>() {
      public StudyFeature run() {
        return (StudyFeature)ExternalUtil.returnObject(internal.feature(feattag), false);
      }
    });

  }

  /**
   * The action returns a boxed Long that longValue turns back into the primitive; a null from the
   * internal call would raise NullPointerException at this unboxing.
   */
  public long getLastComputationTime() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Long>() {
      public Long run() {
        return internal.getLastComputationTime();
      }
    }).longValue();

  }

  /**
   * This String overload returns the internal study's answer for name unchanged, while the form
   * without arguments returns a long.
   */
  public String getLastComputationTime(final String name) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String>() {
      public String run() {
        return internal.getLastComputationTime(name);
      }
    });

  }

  /**
   * The array from the internal study is handed to the caller as it is returned here.
   */
  public String[] getSolverSequences(final String seqname) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<String[]>() {
      public String[] run() {
        return internal.getSolverSequences(seqname);
      }
    });

  }

  /**
   * The is/set flag methods below each read or write one flag of the internal study; nothing is
   * cached in this class, so every read goes to the internal study.
   */
  public boolean isGenConv() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.isGenConv();
      }
    }).booleanValue();

  }

  public boolean isGenPlots() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.isGenPlots();
      }
    }).booleanValue();

  }

  public boolean isPlotUndefVals() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.isPlotUndefVals();
      }
    }).booleanValue();

  }

  public boolean isStoreSolution() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
      public Boolean run() {
        return internal.isStoreSolution();
      }
    }).booleanValue();

  }

  /**
   * Runs the study in the internal model; run(boolean) also lands here and passes through this
   * permission check.
   */
  public void run() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.run();
        return null;
      }
    });

  }

  /**
   * Reached both directly and through runNoGen(String).
   */
  public void runNoGen() {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.runNoGen();
        return null;
      }
    });

  }

  public void setGenConv(final boolean value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setGenConv(value);
        return null;
      }
    });

  }

  public void setGenPlots(final boolean value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setGenPlots(value);
        return null;
      }
    });

  }

  public void setPlotUndefVals(final boolean value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setPlotUndefVals(value);
        return null;
      }
    });

  }

  public void setStoreSolution(final boolean value) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.setStoreSolution(value);
        return null;
      }
    });

  }

  /**
   * Passes the sequence name on to the internal study; there is no result to return.
   */
  public void showAutoSequences(final String seqname) {
    CsPermission.checkPermission(CsPermission.PERMISSION);
    
    AccessController.doPrivileged(new PrivilegedAction<Object>() {
      public Object run() {
        internal.showAutoSequences(seqname);
        return null;
      }
    });

  }

  public void run(final boolean showProgress) {
    // Whether progress is shown is no matter of the model: the run is the same.
    run();
  }

  public void runNoGen(final String showProgress) {
    runNoGen();
  }
}
