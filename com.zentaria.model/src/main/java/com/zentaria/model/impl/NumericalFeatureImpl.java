/*
 * Exposes a numeric result feature from the db model layer to outside callers. It offers queries
 * for coordinates, element indices, real, imaginary and complex arrays and data counts, plus calls
 * that run the feature and set, append or compute its results. Apart from the permission check,
 * each method is a thin relay with no state of its own beyond the wrapped object, so its results,
 * argument handling and failures are whatever that object produces. Arrays pass through the
 * wrapper by reference in both directions. feature() is the one method returning a model object,
 * and it maps that object with ExternalUtil.returnObject before handing it out.
 */
package com.zentaria.model.impl;

import com.zentaria.model.NumericalFeature;
import com.zentaria.model.PropFeature;
import com.zentaria.model.PropFeatureList;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Public wrapper around a com.zentaria.model.dbimodel.NumericalFeature. Every public method here
 * follows one pattern: check MODEL_ACCESS against the caller first, then forward to the wrapped
 * object inside AccessController.doPrivileged.
 */
public class NumericalFeatureImpl extends NumericalBaseFeatureImpl implements NumericalFeature {

    /**
     * This is the same object handed to the superclass constructor, kept here with its specific db
     * type so the NumericalFeature-only calls below can reach it. Being private and assigned only
     * in the constructor, it keeps pointing at one db object for the wrapper's whole life.
     */
    private com.zentaria.model.dbimodel.NumericalFeature internal;
        
    /**
     * Protected, so only code in this package or a subclass can wrap a db object directly.
     */
    protected NumericalFeatureImpl(com.zentaria.model.dbimodel.NumericalFeature internal) {
        super(internal);
        this.internal = internal;
    }
            
    /**
     * Returns nothing to the caller; the privileged action returns null only because
     * PrivilegedAction must produce a value.
     */
    public void appendResult() {
        // The check runs before doPrivileged and outside the privileged frame, so a stack-based
        // check still includes the caller. The internal object is reached only if the check
        // returns normally.
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        java.security.AccessController.doPrivileged(new PrivilegedAction<Object>() {
                public Object run() {                    
                    internal.appendResult();
                    return null;
                }
            });
        
    }

    /**
     * Returns the array the db object produces without copying it here, so changes a caller makes
     * to it land in that same array.
     */
    public double[][][] computeResult() {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        PrivilegedAction<double[][][]> action = new PrivilegedAction<double[][][]>() {
            @Override
             public double[][][] run() { 
                return internal.computeResult();
            }
        };   

        // A runtime exception thrown by internal.computeResult passes out of doPrivileged
        // unchanged, so callers see the db layer's own exception types.
        return AccessController.doPrivileged(action);
    }
    
    public PropFeatureList<PropFeature> feature() {
        
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        return 
            java.security.AccessController.doPrivileged(new PrivilegedAction<PropFeatureList<PropFeature>>() {
                    @SuppressWarnings("unchecked") //suppress warning for cast with type parameters
                    public PropFeatureList<PropFeature> run() {
                        // returnObject maps the db list to the form callers receive. At run time
                        // the cast is checked only against PropFeatureList, because the
                        // PropFeature type argument is erased.
                        return (PropFeatureList<PropFeature>) com.zentaria.model.util.ExternalUtil.returnObject(internal.feature(), false);
                                               }
                });
    }
   
	/**
	 * The four getComplex overloads differ only in which arguments they forward; each one calls
	 * the matching db overload with the same argument list.
	 */
	public double[][][] getComplex() {
		com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][][]> action = 
			new java.security.PrivilegedAction<double[][][]>() {
				@Override
				public double[][][] run() {
					return internal.getComplex();
				}
			};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][][] getComplex(boolean flagIn) {
		// The copy into a final local is needed because anonymous classes could capture only final
		// locals before Java 8; the action reads flag, not flagIn.
		final boolean flag = flagIn;
		com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][][]> action = 
			new java.security.PrivilegedAction<double[][][]>() {
				@Override
				public double[][][] run() {
					return internal.getComplex(flag);
				}
			};
		return java.security.AccessController.doPrivileged(action);
	}

	/**
	 * With an int overload beside a boolean one, getComplex(0) resolves here and getComplex(true)
	 * to the boolean form, so the argument type alone picks the db call.
	 */
	public double[][][] getComplex(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][][]> action = 
			new java.security.PrivilegedAction<double[][][]>() {
				@Override
				public double[][][] run() {
					return internal.getComplex(index);
				}
			};
		return java.security.AccessController.doPrivileged(action);
	}

	/**
	 * Neither flag nor index is checked here, so an out-of-range index fails, if at all, inside
	 * the db object.
	 */
	public double[][][] getComplex(boolean flagIn, int indexIn) {
		final boolean flag = flagIn;
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][][]> action = 
			new java.security.PrivilegedAction<double[][][]>() {
				@Override
				public double[][][] run() {
					return internal.getComplex(flag, index);
				}
			};
		return java.security.AccessController.doPrivileged(action);
	}	
	
	
	/**
	 * The coordinate array is handed back as the db object returns it, with no copy or reshaping
	 * in this wrapper.
	 */
	public double[][] getCoordinates() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getCoordinates();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	/**
	 * getData() yields a three-level array, while getData(int) below yields a two-level one; both
	 * forward the db object's array reference unchanged.
	 */
	public double[][][] getData() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][][]> action = new java.security.PrivilegedAction<double[][][]>() {
			@Override
			public double[][][] run() {
				return internal.getData();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][] getData(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getData(index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}
	
	/**
	 * Element indices arrive as the db object's int[][] unchanged; this wrapper does no bounds or
	 * consistency checks on them.
	 */
	public int[][] getElements() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<int[][]> action = new java.security.PrivilegedAction<int[][]>() {
			@Override
			public int[][] run() {
				return internal.getElements();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	/**
	 * The getImag overloads mirror getReal but add a two-boolean form. Each one forwards to the db
	 * overload with the identical parameter list.
	 */
	public double[][] getImag() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getImag();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][] getImag(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getImag(index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	/**
	 * Both parameters are boolean, so the compiler cannot catch them being swapped. flag must stay
	 * first and second second to reach the db call in the order the caller meant.
	 */
	public double[][] getImag(boolean flagIn, boolean secondIn) {
		final boolean flag = flagIn;
		final boolean second = secondIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getImag(flag, second);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}
	
	public double[][] getImag(boolean flagIn, boolean secondIn, int indexIn) {		
		final boolean flag = flagIn;
		final boolean second = secondIn;
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getImag(flag, second, index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}
	
	/**
	 * Same pattern as getData: the no-argument form returns three levels, and the indexed form at
	 * the next method returns two.
	 */
	public double[][][] getImagData() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][][]> action = new java.security.PrivilegedAction<double[][][]>() {
			@Override
			public double[][][] run() {
				return internal.getImagData();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][] getImagData(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getImagData(index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}
	
	public int getNData() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		// PrivilegedAction needs a reference type, so the count travels as Integer and is unboxed
		// by the return statement of getNData.
		java.security.PrivilegedAction<Integer> action = new java.security.PrivilegedAction<Integer>() {
			@Override
			public Integer run() {
				return internal.getNData();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	/**
	 * index is forwarded unchecked; the db object decides which indices are valid.
	 */
	public int getNData(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<Integer> action = new java.security.PrivilegedAction<Integer>() {
			@Override
			public Integer run() {
				return internal.getNData(index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}
	
	/**
	 * The getReal overloads take the same argument shapes as getComplex (none, boolean, int, or
	 * both) but return a two-level array.
	 */
	public double[][] getReal() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getReal();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][] getReal(boolean flagIn) {
		final boolean flag = flagIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getReal(flag);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][] getReal(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getReal(index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public double[][] getReal(boolean flagIn, int indexIn) {
		final boolean flag = flagIn;
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<double[][]> action = new java.security.PrivilegedAction<double[][]>() {
			@Override
			public double[][] run() {
				return internal.getReal(flag, index);
			}
		};
		return java.security.AccessController.doPrivileged(action);

	}
	
	/**
	 * Returns a one-level int array, unlike the two-level array from getElements.
	 */
	public int[] getVertexElements()
	{
		com.zentaria.util.classes.CsPermission
			.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
			PrivilegedAction<int[]> action = 
				new PrivilegedAction<int[]>() {
					public int[] run() {
						return internal.getVertexElements();
					}
		};
		return AccessController.doPrivileged(action);
	}
	

	public boolean isComplex() {
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		// The result travels as Boolean inside the action and is unboxed when isComplex returns it
		// as a primitive.
		java.security.PrivilegedAction<Boolean> action = new java.security.PrivilegedAction<Boolean>() {
			@Override
			public Boolean run() {
				return internal.isComplex();
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}

	public boolean isComplex(int indexIn) {
		final int index = indexIn;
		com.zentaria.util.classes.CsPermission
				.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
		java.security.PrivilegedAction<Boolean> action = new java.security.PrivilegedAction<Boolean>() {
			@Override
			public Boolean run() {
				return internal.isComplex(index);
			}
		};
		return java.security.AccessController.doPrivileged(action);
	}
	
    /**
     * Inside the anonymous action, internal.run() calls the db object's run, not this method.
     * Likewise, the action's own run is a separate method, so nothing recurses.
     */
    public void run() { 
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS); 
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<Object>() {
                public Object run() {                    
                    internal.run();
                    return null;
                }
            });
    }
    
    /**
     * coordsIn is declared final so the action can capture it without a local copy. The array
     * reference goes on uncopied, so later edits by the caller reach the same array the db object
     * received.
     */
    public void setInterpolationCoordinates(final double[][] coordsIn) 
    {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<Object>() {
                public Object run() {                        
                    internal.setInterpolationCoordinates(coordsIn);
                    return null;
                 }
            });
        
    }

    /**
     * Takes no arguments; whatever setResult stores is decided entirely by the db object.
     */
    public void setResult() {
        com.zentaria.util.classes.CsPermission.checkPermission(com.zentaria.util.classes.CsPermission.MODEL_ACCESS);
        java.security.AccessController.doPrivileged(new java.security.PrivilegedAction<Object>() {
                public Object run() {                    
                    internal.setResult();
                    return null;
                }
            });
    }
                                 
}
