/*
 * Exposes one wrapped solver-sequence object through the public model API, with a permission check
 * in front of each call. Nearly every method takes the same two steps. First it calls
 * CsPermission.checkPermission with API_PERMISSION. Then it runs an AccessController.doPrivileged
 * block that passes the arguments unchanged to the object held in internal and returns that
 * object's result. Model-object results (features, the feature list, solution info, mesh info) go
 * through ExternalUtil.returnObject and are cast to the public type, while strings, arrays and
 * primitives are returned directly. The three overloads with a show flag drop the flag and reuse
 * the checked methods, and getSavePointTag is the only method that reads a nested object and
 * handles its absence.
 */
package com.zentaria.model.impl;

import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Adapter from the internal solver sequence to the public SolverSequence interface. Its only state
 * is the reference passed to the constructor, so each query reads the wrapped object's current
 * state at the time of the call and never a value cached here.
 */
@SuppressWarnings("all")
public class SolverSequenceImpl extends ModelEntityImpl
implements com.zentaria.model.SolverSequence, UnavailableApiMembers.SolverSequenceUnavailable {
	/**
	 * The same object handed to the superclass constructor, kept here with its specific type so
	 * the forwarding methods can call solver-sequence operations on it without a cast. It is
	 * assigned only in the constructor, and every forwarding method reads it inside its privileged
	 * block.
	 */
	private com.zentaria.model.dbimodel.SolverSequence internal;

	/**
	 * Protected, so instances are created from this package or from subclasses. If super accepts a
	 * null argument, internal is null as well, and the first forwarding call then throws
	 * NullPointerException when it dereferences internal.
	 */
	protected SolverSequenceImpl(com.zentaria.model.dbimodel.SolverSequence mphsolversequence) {
		super(mphsolversequence);
		internal = mphsolversequence;
	}

	public String adaptationStudyFeature() {
		// The permission check runs before the privileged block and outside it. Moved inside
		// doPrivileged, any access-control check it makes would be judged with this class's
		// privileges instead of the calling code's. Every forwarding method below keeps this same
		// order: check first, then privileged delegation.
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		// doPrivileged runs the anonymous action on the calling thread and returns exactly what
		// its run returns, so the string passes straight through. An unchecked exception thrown by
		// internal also reaches the caller unchanged.
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.adaptationStudyFeature();
						return returnArg;
					}
				});
	}

	/**
	 * Setter overload sharing the getter's name. The parameter is declared final because the
	 * anonymous action captures it, and captured variables must be final or effectively final.
	 */
	public void adaptationStudyFeature(final String af) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		// Void operations use PrivilegedAction<Object> and return null from run. doPrivileged
		// passes that null back, and this method discards it.
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.adaptationStudyFeature(af);
						return null;
					}
				});
	}

	/**
	 * Passes the study name on as given. Whether the sequence counts as attached afterwards can be
	 * read through isAttached, which asks the same wrapped object.
	 */
	public void attach(final String study) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.attach(study);
						return null;
					}
				});
	}

	/**
	 * Deprecated for callers but still working: it runs the usual check and forwards to
	 * internal.clearSolution, which is a different internal method from the one clearSolutionData
	 * calls.
	 */
	@Deprecated
	public void clearSolution() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.clearSolution();
						return null;
					}
				});
	}

	/**
	 * Reaches internal.clearSolutionData, not internal.clearSolution. Moving a caller off the
	 * deprecated method therefore changes which internal operation runs.
	 */
	public void clearSolutionData() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.clearSolutionData();
						return null;
					}
				});
	}

	/**
	 * Takes no arguments and keeps no local state, so whatever decides where the run continues is
	 * held by the wrapped object.
	 */
	public void continueRun() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.continueRun();
						return null;
					}
				});
	}

	/**
	 * The solution argument is forwarded without a null or empty check here, so any validation of
	 * it happens in the wrapped object.
	 */
	public void copySolution(final String solution) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.copySolution(solution);
						return null;
					}
				});
	}

	/**
	 * Arguments go on in the order tag, then type. Both are String, so swapping them at a call
	 * site would still compile but would pass the wrong values.
	 */
	public com.zentaria.model.SolverFeature create(final String tag, final String type) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.SolverFeature>() {
					public com.zentaria.model.SolverFeature run() {
						// The internal result goes through ExternalUtil.returnObject with false
						// and is then cast to the public SolverFeature type. If returnObject
						// yields another type, the cast throws ClassCastException inside the
						// privileged block, and that exception reaches the caller.
						final com.zentaria.model.SolverFeature returnArg = (com.zentaria.model.SolverFeature) (ExternalUtil.returnObject(internal.create(tag, type), false));
						return returnArg;
					}
				});
	}

	/**
	 * One-argument form. It calls internal's one-argument overload instead of supplying a default
	 * for the flag, so any default is chosen by the wrapped object.
	 */
	public void createAutoSequence(final String study) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.createAutoSequence(study);
						return null;
					}
				});
	}

	/**
	 * Two-argument form that forwards the boolean flag unchanged, in second position after study.
	 */
	public void createAutoSequence(final String study, final boolean createSolversAndOldSolVarModel) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.createAutoSequence(study, createSolversAndOldSolVarModel);
						return null;
					}
				});
	}

	/**
	 * Forwards with no arguments. Nothing here checks whether a solution already exists; that is
	 * left to the wrapped object.
	 */
	public void createSolution() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.createSolution();
						return null;
					}
				});
	}

	/**
	 * Counterpart of attach. Because no local state changes, isAttached afterwards reports
	 * whatever the wrapped object now holds.
	 */
	public void detach() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.detach();
						return null;
					}
				});
	}

	/**
	 * The no-argument form returns the whole feature list. It is cast to SolverFeatureList after
	 * returnObject, in the same way that single features are cast to SolverFeature.
	 */
	public com.zentaria.model.SolverFeatureList feature() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.SolverFeatureList>() {
					public com.zentaria.model.SolverFeatureList run() {
						final com.zentaria.model.SolverFeatureList returnArg = (com.zentaria.model.SolverFeatureList) (ExternalUtil.returnObject(internal.feature(), false));
						return returnArg;
					}
				});
	}

	/**
	 * Looks up one feature by tag. Its cast target is SolverFeature while feature() casts to
	 * SolverFeatureList, so the two overloads must keep their own casts when either is edited.
	 */
	public com.zentaria.model.SolverFeature feature(final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.SolverFeature>() {
					public com.zentaria.model.SolverFeature run() {
						final com.zentaria.model.SolverFeature returnArg = (com.zentaria.model.SolverFeature) (ExternalUtil.returnObject(internal.feature(tag), false));
						return returnArg;
					}
				});
	}

	/**
	 * Getter matching setClusterStorage; both pass a plain string straight through.
	 */
	public String getClusterStorage() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getClusterStorage();
						return returnArg;
					}
				});
	}

	/**
	 * The type argument is Integer because PrivilegedAction needs a reference type. The value is
	 * boxed in run and unboxed when returned as int, and unboxing a null Integer would throw
	 * NullPointerException.
	 */
	public int getDefaultSolnum() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Integer>() {
					public java.lang.Integer run() {
						final java.lang.Integer returnArg = internal.getDefaultSolnum();
						return returnArg;
					}
				});
	}

	/**
	 * Read from internal on each call and never stored here, so repeated calls follow changes in
	 * the wrapped object, such as those made by a run.
	 */
	public String getErrorMessage() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getErrorMessage();
						return returnArg;
					}
				});
	}

	/**
	 * Tag-only form. It calls internal's one-argument getMesh instead of passing a default index.
	 */
	public String getMesh(final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getMesh(tag);
						return returnArg;
					}
				});
	}

	/**
	 * Adds pIndex, forwarded after tag in the same order as the internal overload.
	 */
	public String getMesh(final String tag, final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getMesh(tag, pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Int result for a given tag, boxed in run and unboxed on return in the same way as
	 * getDefaultSolnum.
	 */
	public int getNU(final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Integer>() {
					public java.lang.Integer run() {
						final java.lang.Integer returnArg = internal.getNU(tag);
						return returnArg;
					}
				});
	}

	/**
	 * This method neither builds nor changes the array; it returns the reference internal hands
	 * back.
	 */
	public String[] getPNames() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String[]>() {
					public java.lang.String[] run() {
						final java.lang.String[] returnArg = internal.getPNames();
						return returnArg;
					}
				});
	}

	/**
	 * Real-valued counterpart of getPValsImag. Both have a no-argument form and a pIndex form, and
	 * each form calls the matching internal overload.
	 */
	public double[] getPVals() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getPVals();
						return returnArg;
					}
				});
	}

	/**
	 * pIndex is forwarded with no range check here, so an out-of-range index is handled, or
	 * rejected, by the wrapped object.
	 */
	public double[] getPVals(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getPVals(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Same shape as getPVals, but it reaches internal.getPValsImag.
	 */
	public double[] getPValsImag() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getPValsImag();
						return returnArg;
					}
				});
	}

	/**
	 * Index form of the imaginary-part getter; pIndex again passes through unchecked.
	 */
	public double[] getPValsImag(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getPValsImag(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * A separate internal call from getPNames. The two are not aliases in this class: each reaches
	 * its own method on internal.
	 */
	public String[] getParamNames() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String[]>() {
					public java.lang.String[] run() {
						final java.lang.String[] returnArg = internal.getParamNames();
						return returnArg;
					}
				});
	}

	/**
	 * Unlike getPVals, this getter has no pIndex overload; it only forwards the no-argument call.
	 */
	public double[] getParamVals() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getParamVals();
						return returnArg;
					}
				});
	}

	/**
	 * Distinct from getType further down, which calls internal.getType; each returns its own
	 * string.
	 */
	public String getSequenceType() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getSequenceType();
						return returnArg;
					}
				});
	}

	/**
	 * Returns the int array exactly as internal produced it, with no length or content check here.
	 */
	public int[] getSize() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
					public int[] run() {
						final int[] returnArg = internal.getSize();
						return returnArg;
					}
				});
	}

	/**
	 * Index form of getSize; the int argument goes straight to internal.getSize(int).
	 */
	public int[] getSize(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
					public int[] run() {
						final int[] returnArg = internal.getSize(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Calls internal.getSizeMulti, a different method from both getSize overloads.
	 */
	public int[] getSizeMulti() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
					public int[] run() {
						final int[] returnArg = internal.getSizeMulti();
						return returnArg;
					}
				});
	}

	/**
	 * Object result, so it takes the returnObject-and-cast path, with SolutionInfo as the target
	 * type.
	 */
	public com.zentaria.model.SolutionInfo getSolutioninfo() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.SolutionInfo>() {
					public com.zentaria.model.SolutionInfo run() {
						final com.zentaria.model.SolutionInfo returnArg = (com.zentaria.model.SolutionInfo) (ExternalUtil.returnObject(internal.getSolutioninfo(), false));
						return returnArg;
					}
				});
	}

	/**
	 * Reads internal.getType; see getSequenceType for the other type string.
	 */
	public String getType() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getType();
						return returnArg;
					}
				});
	}

	/**
	 * Base of an overload family (no argument; pIndex; pIndex and tag; pIndex, tag and m). Each
	 * member maps one to one onto the internal overload with the same parameter list.
	 */
	public double[] getU() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getU();
						return returnArg;
					}
				});
	}

	public double[] getU(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getU(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Adds tag after pIndex, keeping internal's argument order.
	 */
	public double[] getU(final int pIndex, final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getU(pIndex, tag);
						return returnArg;
					}
				});
	}

	/**
	 * Full form. The trailing int m follows tag, so it cannot be confused with pIndex by position.
	 */
	public double[] getU(final int pIndex, final String tag, final int m) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getU(pIndex, tag, m);
						return returnArg;
					}
				});
	}

	/**
	 * Every block overload ends with log10n_rBlockMax and maxItBlockGmres. Both are ints passed
	 * straight through, so their meaning and valid range are decided by the wrapped object.
	 */
	public double[] getUBlock(final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUBlock(log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Three int parameters in a row: swapping pIndex with either trailing int would still compile,
	 * so the order must match internal.getUBlock exactly.
	 */
	public double[] getUBlock(final int pIndex, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUBlock(pIndex, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Inserts tag after pIndex and keeps the two trailing ints last.
	 */
	public double[] getUBlock(final int pIndex, final String tag, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUBlock(pIndex, tag, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Five-argument form with ints on both sides of tag. A misordered int would compile silently,
	 * so keep pIndex, tag, m, log10n_rBlockMax, maxItBlockGmres in this order.
	 */
	public double[] getUBlock(final int pIndex, final String tag, final int m, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUBlock(pIndex, tag, m, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Only no-argument and pIndex forms exist for this getter, unlike getU, which also takes tag
	 * and m.
	 */
	public double[] getUDot() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDot();
						return returnArg;
					}
				});
	}

	/**
	 * pIndex is forwarded unchanged to internal.getUDot(int).
	 */
	public double[] getUDot(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDot(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Block form with only the two trailing ints; there is no tag overload here.
	 */
	public double[] getUDotBlock(final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDotBlock(log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Adds pIndex in front of the two block parameters.
	 */
	public double[] getUDotBlock(final int pIndex, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDotBlock(pIndex, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Imaginary counterpart of getUDot, again offered only in no-argument and pIndex forms.
	 */
	public double[] getUDotImag() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDotImag();
						return returnArg;
					}
				});
	}

	/**
	 * Forwards pIndex to internal.getUDotImag(int).
	 */
	public double[] getUDotImag(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDotImag(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Block variant of getUDotImag, with the same trailing-int order as the other block getters.
	 */
	public double[] getUDotImagBlock(final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDotImagBlock(log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * pIndex first, then the two block ints, as in getUDotBlock.
	 */
	public double[] getUDotImagBlock(final int pIndex, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUDotImagBlock(pIndex, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Mirrors the getU overload set one for one, reaching the internal getUImag methods.
	 */
	public double[] getUImag() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImag();
						return returnArg;
					}
				});
	}

	public double[] getUImag(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImag(pIndex);
						return returnArg;
					}
				});
	}

	/**
	 * Adds tag after pIndex, matching getU(int, String).
	 */
	public double[] getUImag(final int pIndex, final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImag(pIndex, tag);
						return returnArg;
					}
				});
	}

	/**
	 * Full form, with m after tag as in getU.
	 */
	public double[] getUImag(final int pIndex, final String tag, final int m) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImag(pIndex, tag, m);
						return returnArg;
					}
				});
	}

	/**
	 * Imaginary block getter. The trailing ints are in the same order as in getUBlock.
	 */
	public double[] getUImagBlock(final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImagBlock(log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	public double[] getUImagBlock(final int pIndex, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImagBlock(pIndex, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Tag form of the imaginary block getter.
	 */
	public double[] getUImagBlock(final int pIndex, final String tag, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImagBlock(pIndex, tag, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Five-argument form. As with getUBlock, the int positions must line up exactly with
	 * internal's.
	 */
	public double[] getUImagBlock(final int pIndex, final String tag, final int m, final int log10n_rBlockMax, final int maxItBlockGmres) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
					public double[] run() {
						final double[] returnArg = internal.getUImagBlock(pIndex, tag, m, log10n_rBlockMax, maxItBlockGmres);
						return returnArg;
					}
				});
	}

	/**
	 * Read directly from internal in the same way as getErrorMessage, so it follows the wrapped
	 * object's current state.
	 */
	public String getWarningMessage() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.getWarningMessage();
						return returnArg;
					}
				});
	}

	/**
	 * Boolean results are boxed to Boolean inside run and unboxed on return, in the same way as
	 * the int getters.
	 */
	public boolean hasProblems() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.hasProblems();
						return returnArg;
					}
				});
	}

	/**
	 * Query paired with attach and detach; it holds no flag of its own.
	 */
	public boolean isAttached() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isAttached();
						return returnArg;
					}
				});
	}

	/**
	 * Reports internal.isEmpty as is, with nothing added or cached here.
	 */
	public boolean isEmpty() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isEmpty();
						return returnArg;
					}
				});
	}

	public boolean isInitialized() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isInitialized();
						return returnArg;
					}
				});
	}

	/**
	 * Boolean query that stands next to getPVals and getPValsImag and, like them, has no pIndex
	 * form beyond the base call.
	 */
	public boolean isRealPVals() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealPVals();
						return returnArg;
					}
				});
	}

	/**
	 * Overload set that mirrors getU: no argument; pIndex; pIndex and tag; pIndex, tag and m.
	 */
	public boolean isRealU() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealU();
						return returnArg;
					}
				});
	}

	public boolean isRealU(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealU(pIndex);
						return returnArg;
					}
				});
	}

	public boolean isRealU(final int pIndex, final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealU(pIndex, tag);
						return returnArg;
					}
				});
	}

	/**
	 * Full form, forwarded in the order pIndex, tag, m.
	 */
	public boolean isRealU(final int pIndex, final String tag, final int m) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealU(pIndex, tag, m);
						return returnArg;
					}
				});
	}

	/**
	 * Matches the two getUDot overloads: only no-argument and pIndex forms.
	 */
	public boolean isRealUDot() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealUDot();
						return returnArg;
					}
				});
	}

	public boolean isRealUDot(final int pIndex) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.Boolean>() {
					public java.lang.Boolean run() {
						final java.lang.Boolean returnArg = internal.isRealUDot(pIndex);
						return returnArg;
					}
				});
	}

	public void run() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						// Inside the anonymous action a bare run() would call the action's own run
						// and recurse without end. Writing internal.run() is what reaches the
						// wrapped object.
						internal.run();
						return null;
					}
				});
	}

	public void run(final String solutionFeature) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						// An unqualified run(solutionFeature) here would not compile: name lookup
						// stops at the anonymous class's own zero-argument run, so the internal
						// prefix is required.
						internal.run(solutionFeature);
						return null;
					}
				});
	}

	/**
	 * Forwards with no arguments; the run overloads that take a flag route through this method.
	 */
	public void runAll() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.runAll();
						return null;
					}
				});
	}

	/**
	 * Single tag passed through. Compare runFromTo, which takes a second tag as the end point.
	 */
	public void runFrom(final String tag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.runFrom(tag);
						return null;
					}
				});
	}

	/**
	 * Both tags are Strings, so reversing fromTag and toTag at a call site compiles but passes a
	 * different range.
	 */
	public void runFromTo(final String fromTag, final String toTag) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.runFromTo(fromTag, toTag);
						return null;
					}
				});
	}

	/**
	 * The storage string is forwarded unchanged, with no format check in this method.
	 */
	public void setClusterStorage(final String mem) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setClusterStorage(mem);
						return null;
					}
				});
	}

	/**
	 * The array reference goes to internal as received; nothing here checks its length against
	 * setPVals.
	 */
	public void setPNames(final String[] pNames) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setPNames(pNames);
						return null;
					}
				});
	}

	/**
	 * Values-only form; the two-argument overload adds a leading int.
	 */
	public void setPVals(final double[] pVals) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setPVals(pVals);
						return null;
					}
				});
	}

	/**
	 * Here the index parameter is named nSol instead of pIndex, but it sits first just as pIndex
	 * does elsewhere.
	 */
	public void setPVals(final int nSol, final double[] pVals) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setPVals(nSol, pVals);
						return null;
					}
				});
	}

	/**
	 * Imaginary counterpart of setPVals, offered in the same two forms.
	 */
	public void setPValsImag(final double[] pVals) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setPValsImag(pVals);
						return null;
					}
				});
	}

	/**
	 * nSol comes first, then the values, as in setPVals(int, double[]).
	 */
	public void setPValsImag(final int nSol, final double[] pVals) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setPValsImag(nSol, pVals);
						return null;
					}
				});
	}

	/**
	 * Values-only form; setU(int, double[]) adds the index in front.
	 */
	public void setU(final double[] u) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setU(u);
						return null;
					}
				});
	}

	/**
	 * pIndex first, then u, matching internal.setU's two-argument overload.
	 */
	public void setU(final int pIndex, final double[] u) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setU(pIndex, u);
						return null;
					}
				});
	}

	/**
	 * Takes the values and then solmax. Unlike the getters, the block setters have no tag or m
	 * forms.
	 */
	public void setUBlock(final double[] u_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUBlock(u_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * Adds pIndex ahead of the array and solmax.
	 */
	public void setUBlock(final int pIndex, final double[] u_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUBlock(pIndex, u_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * Values-only form; the index form below names its index nSol.
	 */
	public void setUDot(final double[] uDot) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDot(uDot);
						return null;
					}
				});
	}

	/**
	 * nSol first, then the values.
	 */
	public void setUDot(final int nSol, final double[] uDot) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDot(nSol, uDot);
						return null;
					}
				});
	}

	/**
	 * Block setter taking the array and solmax, in the same order as setUBlock.
	 */
	public void setUDotBlock(final double[] uDot_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDotBlock(uDot_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * pIndex, array, solmax: the same order as setUBlock(int, double[], int).
	 */
	public void setUDotBlock(final int pIndex, final double[] uDot_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDotBlock(pIndex, uDot_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * The parameter is named uDot here as well, but it is passed to internal.setUDotImag.
	 */
	public void setUDotImag(final double[] uDot) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDotImag(uDot);
						return null;
					}
				});
	}

	/**
	 * nSol first, then the values, reaching internal.setUDotImag(int, double[]).
	 */
	public void setUDotImag(final int nSol, final double[] uDot) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDotImag(nSol, uDot);
						return null;
					}
				});
	}

	/**
	 * Imaginary block setter; solmax follows the array as in the other block setters.
	 */
	public void setUDotImagBlock(final double[] uDotImag_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDotImagBlock(uDotImag_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * Index form of setUDotImagBlock.
	 */
	public void setUDotImagBlock(final int pIndex, final double[] uDotImag_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUDotImagBlock(pIndex, uDotImag_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * Imaginary counterpart of setU, in the same two forms.
	 */
	public void setUImag(final double[] u) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUImag(u);
						return null;
					}
				});
	}

	/**
	 * pIndex first, then the values.
	 */
	public void setUImag(final int pIndex, final double[] u) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUImag(pIndex, u);
						return null;
					}
				});
	}

	/**
	 * Block form taking the array and solmax.
	 */
	public void setUImagBlock(final double[] u_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUImagBlock(u_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * pIndex, array, solmax, as in setUBlock.
	 */
	public void setUImagBlock(final int pIndex, final double[] u_solLIST, final int solmax) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.setUImagBlock(pIndex, u_solLIST, solmax);
						return null;
					}
				});
	}

	/**
	 * Getter half of a same-named pair; the setter below takes the study name.
	 */
	public String study() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
					public java.lang.String run() {
						final java.lang.String returnArg = internal.study();
						return returnArg;
					}
				});
	}

	/**
	 * Forwards the new study name unchanged; study() then reads it back from internal.
	 */
	public void study(final String study) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.study(study);
						return null;
					}
				});
	}

	/**
	 * Forwards with no arguments. Like createSolution, it checks nothing locally.
	 */
	public void updateSolution() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
					public Object run() {
						internal.updateSolution();
						return null;
					}
				});
	}

	/**
	 * One of three overloads selecting by nothing, by solution name, or by int nSol. The compiler
	 * picks among them from the argument type, so passing a String instead of an int calls a
	 * different internal method.
	 */
	public com.zentaria.model.XmeshInfo xmeshInfo() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.XmeshInfo>() {
					public com.zentaria.model.XmeshInfo run() {
						final com.zentaria.model.XmeshInfo returnArg = (com.zentaria.model.XmeshInfo) (ExternalUtil.returnObject(internal.xmeshInfo(), false));
						return returnArg;
					}
				});
	}

	/**
	 * String form; it casts to XmeshInfo after returnObject, like the other two forms.
	 */
	public com.zentaria.model.XmeshInfo xmeshInfo(final String solution) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.XmeshInfo>() {
					public com.zentaria.model.XmeshInfo run() {
						final com.zentaria.model.XmeshInfo returnArg = (com.zentaria.model.XmeshInfo) (ExternalUtil.returnObject(internal.xmeshInfo(solution), false));
						return returnArg;
					}
				});
	}

	/**
	 * Int form, forwarding nSol.
	 */
	public com.zentaria.model.XmeshInfo xmeshInfo(final int nSol) {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<com.zentaria.model.XmeshInfo>() {
					public com.zentaria.model.XmeshInfo run() {
						final com.zentaria.model.XmeshInfo returnArg = (com.zentaria.model.XmeshInfo) (ExternalUtil.returnObject(internal.xmeshInfo(nSol), false));
						return returnArg;
					}
				});
	}

	/**
	 * Unlike the other getters, it reads a nested SavePoint and takes its tag inside the
	 * privileged block, so both internal calls run with the same privileges.
	 */
	public String getSavePointTag() {
		CsPermission.checkPermission(CsPermission.API_PERMISSION);
		return AccessController.doPrivileged(new PrivilegedAction<java.lang.String>() {
			public java.lang.String run() {
				final com.zentaria.model.dbimodel.SavePoint savePoint = internal.getSavePoint();
				// A missing save point gives a null tag instead of an exception. With no save
				// point the method returns null, and with one tagged "sp1" it returns "sp1".
				return savePoint != null ? savePoint.getTag() : null;
			}
		});
	}

	/**
	 * The flag is dropped and the public run() is called, so the permission check and privileged
	 * block of that method still apply once.
	 */
	public void run(final boolean show) {
		// Whether progress is shown is no matter of the model: the run is the same.
		run();
	}

	public void run(final String tag, final boolean show) {
		// A String argument resolves to run(String), not run(boolean). The call goes to this
		// object's checked method, not straight to internal.
		run(tag);
	}

	/**
	 * Same pattern for runAll: show is dropped and the checked runAll() is reused, so no separate
	 * permission call is needed here.
	 */
	public void runAll(final boolean show) {
		runAll();
	}
}
