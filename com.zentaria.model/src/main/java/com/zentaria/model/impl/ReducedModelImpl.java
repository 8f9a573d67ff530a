/*
 * Exposes a reduced model to API callers by forwarding each call to a dbimodel ReducedModel
 * delegate. Every method except getSolverSequence first runs CsPermission.checkPermission with
 * DEFAULT_PERMISSION in the caller's own access context. It then calls the delegate inside
 * AccessController.doPrivileged, so the delegate runs with this code's permissions rather than the
 * caller's. Primitive results are boxed into Integer or Boolean to fit PrivilegedAction's object
 * type and unboxed on return, while arrays and strings come back exactly as the delegate gives
 * them. The delegate is set once at construction and is the only field this class adds.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.SolverSequence;
import com.zentaria.model.ReducedModel;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ReducedModelImpl extends PropFeatureImpl implements ReducedModel
  {

    /**
     * Same object handed to the superclass, kept here under its specific type so the reduced-model
     * calls below can reach it without a cast.
     */
    private com.zentaria.model.dbimodel.ReducedModel internal; 
	
	  /**
	   * Protected, so instances come only from this package or subclasses; the argument is stored
	   * both here and by PropFeatureImpl.
	   */
	  protected ReducedModelImpl(com.zentaria.model.dbimodel.ReducedModel internal) {
		  super (internal);
	    this.internal = internal;
	  }

@Deprecated
	public String[] getControls() {
		// The check is made before doPrivileged so it sees the caller's access context; once
		// inside the privileged block, Java's access checks stop at this class's frame and no
		// longer include the caller.
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				// fetch is a plain helper on the anonymous action; only run belongs to
				// PrivilegedAction, and run just returns what fetch gives.
				public String[] fetch() {
					return internal.getControls();
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

@Deprecated
	public String[] getDescriptions(String[] names) {
		// Final copy so the anonymous class can capture the parameter; the array reference itself
		// is passed on, with no copy made here.
		final
		String[] capturedNames = names;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				public String[] fetch() {
					return internal.getDescriptions(capturedNames);
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

	public int getM(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      // Integer is used because PrivilegedAction needs an object type; intValue at the end
	      // unboxes it, so a delegate result of 42 goes in as Integer 42 and leaves getM as 42.
	      return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
				public Integer fetch() {
					return Integer.valueOf(internal.getM(capturedName));
	      }
	
	      public Integer run() {
	        return fetch();
	      }
	    }).intValue();
    
	}

@Deprecated
	public String[] getMatrices() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				public String[] fetch() {
					return internal.getMatrices();
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

	public int getN(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
				public Integer fetch() {
					return Integer.valueOf(internal.getN(capturedName));
	      }
	
	      public Integer run() {
	        return fetch();
	      }
	    }).intValue();
    
	}

	/**
	 * Same boxing pattern as getM and getN, here for the delegate's getNnz count.
	 */
	public int getNnz(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<Integer>doPrivileged(new PrivilegedAction<Integer>() {
				public Integer fetch() {
					return Integer.valueOf(internal.getNnz(capturedName));
	      }
	
	      public Integer run() {
	        return fetch();
	      }
	    }).intValue();
    
	}

@Deprecated
	public String[] getOutputs() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				public String[] fetch() {
					return internal.getOutputs();
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

@Deprecated
	public String[] getParameters() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				public String[] fetch() {
					return internal.getParameters();
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

	/**
	 * The Col, Row, Val and ValImag getters each pass the same name to the matching delegate
	 * method and return its array unchanged, so reading one sparse matrix takes four separate
	 * checked and privileged calls.
	 */
	public int[] getSparseMatrixCol(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<int[]>doPrivileged(new PrivilegedAction<int[]>() {
				public int[] fetch() {
					return internal.getSparseMatrixCol(capturedName);
	      }
	
	      public int[] run() {
	        return fetch();
	      }
	    });
    
	}

	public int[] getSparseMatrixRow(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<int[]>doPrivileged(new PrivilegedAction<int[]>() {
				public int[] fetch() {
					return internal.getSparseMatrixRow(capturedName);
	      }
	
	      public int[] run() {
	        return fetch();
	      }
	    });
    
	}

	public double[] getSparseMatrixVal(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<double[]>doPrivileged(new PrivilegedAction<double[]>() {
				public double[] fetch() {
					return internal.getSparseMatrixVal(capturedName);
	      }
	
	      public double[] run() {
	        return fetch();
	      }
	    });
    
	}

	public double[] getSparseMatrixValImag(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<double[]>doPrivileged(new PrivilegedAction<double[]>() {
				public double[] fetch() {
					return internal.getSparseMatrixValImag(capturedName);
	      }
	
	      public double[] run() {
	        return fetch();
	      }
	    });
    
	}

@Deprecated
	public String[] getValues(String[] names) {
		final
		String[] capturedNames = names;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				public String[] fetch() {
					return internal.getValues(capturedNames);
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

	public double[] getVector(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<double[]>doPrivileged(new PrivilegedAction<double[]>() {
				public double[] fetch() {
					return internal.getVector(capturedName);
	      }
	
	      public double[] run() {
	        return fetch();
	      }
	    });
    
	}

	public double[] getVectorImag(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<double[]>doPrivileged(new PrivilegedAction<double[]>() {
				public double[] fetch() {
					return internal.getVectorImag(capturedName);
	      }
	
	      public double[] run() {
	        return fetch();
	      }
	    });
    
	}

@Deprecated
	public String[] getVectors() {
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<String[]>doPrivileged(new PrivilegedAction<String[]>() {
				public String[] fetch() {
					return internal.getVectors();
	      }
	
	      public String[] run() {
	        return fetch();
	      }
	    });
    
	}

	public boolean isReal(String name) {
		final
		String capturedName = name;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
	      return AccessController.<Boolean>doPrivileged(new PrivilegedAction<Boolean>() {
				public Boolean fetch() {
					// Boolean.valueOf boxes the delegate's answer for the action; booleanValue
					// after doPrivileged turns it back into a primitive.
					return Boolean.valueOf(internal.isReal(capturedName));
	      }
	
	      public Boolean run() {
	        return fetch();
	      }
	    }).booleanValue();
    
	}

/**
 * Both names are captured as final copies and reach the delegate in the same order, old name
 * first.
 */
@Deprecated
	public void renameControl(String oldName, String newName) {
		final
		String capturedOldName = oldName;
		final
		String capturedNewName = newName;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		// PrivilegedAction needs a return value, so the action returns null and the result of
		// doPrivileged is discarded.
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.renameControl(capturedOldName,capturedNewName);
				return null;
			}
		});
	}

@Deprecated
	public void renameOutput(String oldName, String newName) {
		final
		String capturedOldName = oldName;
		final
		String capturedNewName = newName;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.renameOutput(capturedOldName,capturedNewName);
				return null;
			}
		});
	}

@Deprecated
	public void setControl(String name, String value) {
		final
		String capturedName = name;
		final
		String capturedValue = value;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.setControl(capturedName,capturedValue);
				return null;
			}
		});
	}

@Deprecated
	public void setParameter(String name, String value) {
		final
		String capturedName = name;
		final
		String capturedValue = value;
		CsPermission.checkPermission(CsPermission.DEFAULT_PERMISSION);
		
		AccessController.<Object>doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
		        internal.setParameter(capturedName,capturedValue);
				return null;
			}
		});
	}

  public SolverSequence getSolverSequence(final String solType) {
    // Always throws FlException with this message key, without a permission check or any call to
    // the delegate.
    throw new FlException("X_is_not_available#ReducedModel.getSolverSequence");
  }
}
