/*
 * Exposes a solution-information object by forwarding each query to a wrapped lower-level object
 * from the dbimodel package that has the same interface name. Each public method first calls
 * CsPermission.a with CsPermission.a. It then makes one delegate call inside
 * AccessController.doPrivileged, so the delegate runs with this class's protection-domain
 * permissions rather than being limited by every caller on the stack. The class keeps no state
 * besides the wrapped object and passes arguments and results through unchanged, so its methods
 * can be called in any order.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolutionInfo;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SolutionInfoImpl extends ModelEntityImpl implements
		SolutionInfo {
	/**
	 * The delegate that every method forwards to. It is set in the constructor, nothing shown
	 * reassigns it, and the same object is also handed to the superclass, so both layers work on
	 * one instance.
	 */
	private com.zentaria.model.dbimodel.SolutionInfo internal;

	/**
	 * Protected, so instances are made only by subclasses or by code in this package. The wrapped
	 * object goes to ModelEntityImpl first because Java requires the super call to come before any
	 * other statement.
	 */
	protected SolutionInfoImpl(com.zentaria.model.dbimodel.SolutionInfo internal) {
		super(internal);
		this.internal = internal;
	}

	@Override
	public int getISol(final int pvalIdx, final double value) {
		// This call comes before doPrivileged, so it runs under the caller's own access context;
		// if it throws, the delegate is never reached.
		CsPermission.a(CsPermission.a);
		// PrivilegedAction is used raw, so doPrivileged returns Object. The int from run() is
		// autoboxed to Integer, cast back here and unboxed by intValue(); a delegate result of 3
		// reaches the caller as 3.
		return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
			// The parameters are declared final so this anonymous class can capture them.
			public Integer run() {
				return internal.getISol(pvalIdx, value);
			}
		})).intValue();
	}

	@Override
	public int[] getISol(final int pvalIdx, final int rowind) {
		CsPermission.a(CsPermission.a);
		// For array results the Object is cast straight to int[]; no copy is made here, so the
		// caller receives whatever array the delegate returned.
		return (int[]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[] run() {
				return internal.getISol(pvalIdx, rowind);
			}
		});
	}

	@Override
	public int[] getIndices(final int solnumIdx, final int[] solnums) {
		CsPermission.a(CsPermission.a);
		return (int[]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[] run() {
				return internal.getIndices(solnumIdx, solnums);
			}
		});
	}

	@Override
	@Deprecated
	public int[] getIndicies(final int solnumIdx, final int[] solnums) {
		CsPermission.a(CsPermission.a);
		return (int[]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[] run() {
				return internal.getIndicies(solnumIdx, solnums);
			}
		});
	}

	@Override
	public String getLevelDescription(final int levelIdx) {
		CsPermission.a(CsPermission.a);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {
			public String run() {
				return internal.getLevelDescription(levelIdx);
			}
		});
	}

	@Override
	public String[] getLevelNames() {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getLevelNames();
			}
		});
	}

	@Override
	public int getLevels() {
		CsPermission.a(CsPermission.a);
		// Same boxing path as the first getISol: Integer from run(), cast, then intValue().
		return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
			public Integer run() {
				return internal.getLevels();
			}
		})).intValue();
	}

	@Override
	public int getMaxInner(final int[] outerSolnum) {
		CsPermission.a(CsPermission.a);
		// The outerSolnum array is handed to the delegate by reference, so any change the delegate
		// makes to it is visible to the caller.
		return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
			public Integer run() {
				return internal.getMaxInner(outerSolnum);
			}
		})).intValue();
	}

	@Override
	public int getMaxLevels() {
		CsPermission.a(CsPermission.a);
		return ((Integer) AccessController.doPrivileged(new PrivilegedAction() {
			public Integer run() {
				return internal.getMaxLevels();
			}
		})).intValue();
	}

	@Override
	public String getName(final int index) {
		CsPermission.a(CsPermission.a);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {
			public String run() {
				return internal.getName(index);
			}
		});
	}

	@Override
	public int[] getOuterSolnum() {
		CsPermission.a(CsPermission.a);
		return (int[]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[] run() {
				return internal.getOuterSolnum();
			}
		});
	}

	@Override
	public String[][] getPNames(final int[][] levelsAndOuterIndices) {
		CsPermission.a(CsPermission.a);
		// The two-dimensional array is passed through as is; its shape is whatever the delegate
		// expects.
		return (String[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[][] run() {
				return internal.getPNames(levelsAndOuterIndices);
			}
		});
	}

	@Override
	public String[] getPNamesOuter() {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getPNamesOuter();
			}
		});
	}

	@Override
	public String[] getPUnitsOuter() {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getPUnitsOuter();
			}
		});
	}

	@Override
	public double[][] getPvals(final int[][] levelsAndOuterIndices) {
		CsPermission.a(CsPermission.a);
		// Real parts come from here and imaginary parts from getPvalsImag. A caller that needs
		// both makes two calls, and each call runs its own permission check and privileged block.
		return (double[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public double[][] run() {
				return internal.getPvals(levelsAndOuterIndices);
			}
		});
	}

	@Override
	public double[][] getPvalsImag(final int[][] levelsAndOuterIndices) {
		CsPermission.a(CsPermission.a);
		return (double[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public double[][] run() {
				return internal.getPvalsImag(levelsAndOuterIndices);
			}
		});
	}

	@Override
	public String getSol(final int solnum) {
		CsPermission.a(CsPermission.a);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {
			public String run() {
				return internal.getSol(solnum);
			}
		});
	}

	@Override
	public String[] getSolDescriptions(final int soltag, final int[] levels,
			final boolean showsolnum, final boolean showname) {
		CsPermission.a(CsPermission.a);
		// All four parameters are captured by the anonymous class and forwarded in the same order.
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getSolDescriptions(soltag, levels, showsolnum,
						showname);
			}
		});
	}

	@Override
	public int[] getSolnum(final int soltag, final boolean outer) {
		CsPermission.a(CsPermission.a);
		return (int[]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[] run() {
				return internal.getSolnum(soltag, outer);
			}
		});
	}

	@Override
	public int[][] getSolnums(final String[] values) {
		CsPermission.a(CsPermission.a);
		return (int[][]) AccessController.doPrivileged(new PrivilegedAction() {
			// The String array goes to the delegate unchanged, and the int[][] it returns is cast
			// back from Object.
			public int[][] run() {
				return internal.getSolnums(values);
			}
		});
	}

	@Override
	public String getSolverSequence(final int solnum) {
		CsPermission.a(CsPermission.a);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {
			public String run() {
				return internal.getSolverSequence(solnum);
			}
		});
	}

	@Override
	public String[] getSplitLevelDescriptions() {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getSplitLevelDescriptions();
			}
		});
	}

	@Override
	public String[] getSplitLevelNames() {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getSplitLevelNames();
			}
		});
	}

	@Override
	public String[] getSplitLevelUnits() {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getSplitLevelUnits();
			}
		});
	}

	@Override
	public String[] getSplitName(final int level) {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getSplitName(level);
			}
		});
	}

	@Override
	public String[] getSplitUnit(final int level) {
		CsPermission.a(CsPermission.a);
		return (String[]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[] run() {
				return internal.getSplitUnit(level);
			}
		});
	}

	@Override
	public double[] getUniquePvals(final String group,
			final int[][] levelsAndOuterIndices) {
		CsPermission.a(CsPermission.a);
		// The group string and the index array are both forwarded unchanged; this class adds no
		// filtering or de-duplication of its own.
		return (double[]) AccessController.doPrivileged(new PrivilegedAction() {
			public double[] run() {
				return internal.getUniquePvals(group, levelsAndOuterIndices);
			}
		});
	}

	@Override
	public double[] getUniquePvalsImag(final String group,
			final int[][] levelsAndOuterIndices) {
		CsPermission.a(CsPermission.a);
		// The imaginary-part counterpart of getUniquePvals, taking the same arguments.
		return (double[]) AccessController.doPrivileged(new PrivilegedAction() {
			public double[] run() {
				return internal.getUniquePvalsImag(group, levelsAndOuterIndices);
			}
		});
	}

	@Override
	public String getUnit(final String value) {
		CsPermission.a(CsPermission.a);
		return (String) AccessController.doPrivileged(new PrivilegedAction() {
			public String run() {
				return internal.getUnit(value);
			}
		});
	}

	@Override
	public String[][] getUnits(final int[][] levelsAndOuterIndices) {
		CsPermission.a(CsPermission.a);
		return (String[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public String[][] run() {
				return internal.getUnits(levelsAndOuterIndices);
			}
		});
	}

	@Override
	public double[][] getVals(final int level, final int[] outerIndices) {
		CsPermission.a(CsPermission.a);
		return (double[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public double[][] run() {
				return internal.getVals(level, outerIndices);
			}
		});
	}

	@Override
	public double[][] getValsImag(final int level, final int[] outerIndices) {
		CsPermission.a(CsPermission.a);
		return (double[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public double[][] run() {
				return internal.getValsImag(level, outerIndices);
			}
		});
	}

	@Override
	public boolean isStructured() {
		CsPermission.a(CsPermission.a);
		// run() autoboxes the boolean to Boolean, and booleanValue() unboxes it after the cast.
		return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
			public Boolean run() {
				return internal.isStructured();
			}
		})).booleanValue();
	}

	@Override
	public boolean isValid() {
		CsPermission.a(CsPermission.a);
		return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
			public Boolean run() {
				return internal.isValid();
			}
		})).booleanValue();
	}

	/**
	 * This overload forwards the forced flag unchanged to the delegate's isValid(boolean); the
	 * no-argument form above calls the delegate's no-argument isValid.
	 */
	@Override
	public boolean isValid(final boolean forced) {
		CsPermission.a(CsPermission.a);
		return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
			public Boolean run() {
				return internal.isValid(forced);
			}
		})).booleanValue();
	}

	@Override
	public int[][] mapToLevel(final int[] levels, final int[] outerInds,
			final boolean outerOrder) {
		CsPermission.a(CsPermission.a);
		// This three-argument overload calls the delegate's three-argument mapToLevel and does not
		// pass a nocheck value.
		return (int[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[][] run() {
				return internal.mapToLevel(levels, outerInds, outerOrder);
			}
		});
	}

	@Override
	public int[][] mapToLevel(final int[] levels, final int[] outerInds,
			final boolean nocheck, final boolean outerOrder) {
		CsPermission.a(CsPermission.a);
		// The four-argument overload keeps the delegate's argument order: levels, outerInds,
		// nocheck, outerOrder.
		return (int[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[][] run() {
				return internal.mapToLevel(levels, outerInds, nocheck,
						outerOrder);
			}
		});
	}

	@Override
	public int[][] mapToSolnum(final int[][] levelsAndOuterIndices,
			final boolean outerOrder) {
		CsPermission.a(CsPermission.a);
		// Like every method here, it returns the delegate's result without changing it; the
		// int[][] is cast back from the Object that doPrivileged returns.
		return (int[][]) AccessController.doPrivileged(new PrivilegedAction() {
			public int[][] run() {
				return internal.mapToSolnum(levelsAndOuterIndices, outerOrder);
			}
		});
	}
}
