/*
 * Wraps a model-layer solver feature so it can be used through the public API. Each method except
 * selection first checks the API access permission in the caller's context. It then makes its
 * delegate call inside AccessController.doPrivileged, so that call runs with this class's own
 * permissions. Model objects come back through ExternalUtil.returnObject and are cast to the
 * public interface type, while arrays, counts and flags pass straight through. The only state is
 * the delegate reference, which is set in the constructor, and no call order is enforced here.
 */
package com.zentaria.model.impl;

import com.zentaria.model.SolverFeature;
import com.zentaria.model.SolverFeatureList;
import com.zentaria.model.SolverProblemFeature;
import com.zentaria.model.SolverProblemFeatureList;
import com.zentaria.model.XmeshInfo;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.model.LocalSelection;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class SolverFeatureImpl extends PropFeatureImpl implements
		SolverFeature, UnavailableApiMembers.SolverFeatureUnavailable {
	/**
	 * The same delegate that is passed to the superclass constructor, kept here with its
	 * solver-specific type so the methods below can call it without a cast; it is assigned only in
	 * the constructor.
	 */
	private com.zentaria.model.dbimodel.SolverFeature internal;

	/**
	 * The constructor is protected, so instances come from this package or from subclasses; the
	 * superclass and this field both end up holding the same delegate.
	 */
	protected SolverFeatureImpl(com.zentaria.model.dbimodel.SolverFeature internal)
	{
		super(internal);
		this.internal = internal;
	}

	/**
	 * The parameters are copied into final locals so the anonymous action can read them; this
	 * wrapper makes no copy of the row, col or val arrays.
	 */
	public void addSparseMatrixVal(String key, int[] row, int[] col, double[] val)
	{
		final String capturedKey = key;
		final int[] capturedRow = row;
		final int[] capturedCol = col;
		final double[] capturedVal = val;
		// The permission check runs before any privilege is raised, so a denied caller gets the
		// exception and the delegate is never reached.
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		// The void delegate call is adapted to PrivilegedAction by returning null, and the value
		// returned by doPrivileged is discarded.
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.addSparseMatrixVal(capturedKey, capturedRow, capturedCol, capturedVal);
		return null;
			}
		});
	}

	/**
	 * Follows addSparseMatrixVal step for step (capture, check, privileged call) but forwards to
	 * addSparseMatrixValImag on the delegate.
	 */
	public void addSparseMatrixValImag(String key, int[] row, int[] col, double[] val)
	{
		final String capturedKey = key;
		final int[] capturedRow = row;
		final int[] capturedCol = col;
		final double[] capturedVal = val;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.addSparseMatrixValImag(capturedKey, capturedRow, capturedCol, capturedVal);
		return null;
			}
		});
	}

	/**
	 * When the delegate returns itself, this method returns this wrapper, so chained calls keep
	 * acting on the same API object; any other result is wrapped through returnObject.
	 */
	public SolverFeature clearXmesh()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverFeature>() {
			// The work sits in a separate perform method and run only forwards to it, so both run
			// inside the privileged block.
			public SolverFeature perform() {
		com.zentaria.model.dbimodel.SolverFeature result = internal.clearXmesh();
		// the wrapped feature itself maps back to this wrapper
		if (result == internal)
			return SolverFeatureImpl.this;
		// The cast throws ClassCastException if returnObject yields something that is not a
		// SolverFeature.
		return (SolverFeature) ExternalUtil.returnObject(result, false);
			}

			@Override
			public SolverFeature run() {
				return perform();
			}
		});
	}

	/**
	 * Uses the same identity check as clearXmesh: if the delegate answers with itself, this
	 * wrapper is returned rather than a second wrapper around the same object.
	 */
	public SolverFeature create(String name, String type)
	{
		final String capturedName = name;
		final String capturedType = type;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverFeature>() {
			public SolverFeature perform() {
		com.zentaria.model.dbimodel.SolverFeature result = internal.create(capturedName, capturedType);
		if (result == internal)
			return SolverFeatureImpl.this;
		return (SolverFeature) ExternalUtil.returnObject(result, false);
			}

			@Override
			public SolverFeature run() {
				return perform();
			}
		});
	}

	/**
	 * m, n, nnz and the unsymmetric flag are forwarded unchanged, and no range or sign check is
	 * made here, so a zero or negative size reaches the delegate as given.
	 */
	public void createSparseMatrix(String key, int m, int n, int nnz, boolean unsymmetric)
	{
		final String capturedKey = key;
		final int capturedM = m;
		final int capturedN = n;
		final int capturedNnz = nnz;
		final boolean capturedUnsymmetric = unsymmetric;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.createSparseMatrix(capturedKey, capturedM, capturedN, capturedNnz, capturedUnsymmetric);
		return null;
			}
		});
	}

	/**
	 * The size m and the column flag go to the delegate as given, with no validation in this
	 * wrapper.
	 */
	public void createVector(String key, int m, boolean column)
	{
		final String capturedKey = key;
		final int capturedM = m;
		final boolean capturedColumn = column;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.createVector(capturedKey, capturedM, capturedColumn);
		return null;
			}
		});
	}

	/**
	 * Unlike the single-feature methods, the list result is always wrapped through returnObject,
	 * with no identity shortcut.
	 */
	public SolverFeatureList feature()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverFeatureList>() {
			public SolverFeatureList perform() {
		return (SolverFeatureList) ExternalUtil.returnObject(internal.feature(), false);
			}

			@Override
			public SolverFeatureList run() {
				return perform();
			}
		});
	}

	/**
	 * Uses the same identity shortcut as create; the tag is passed through untouched, and what an
	 * unknown tag yields is decided by the delegate.
	 */
	public SolverFeature feature(String tag)
	{
		final String capturedTag = tag;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverFeature>() {
			public SolverFeature perform() {
		com.zentaria.model.dbimodel.SolverFeature result = internal.feature(capturedTag);
		if (result == internal)
			return SolverFeatureImpl.this;
		return (SolverFeature) ExternalUtil.returnObject(result, false);
			}

			@Override
			public SolverFeature run() {
				return perform();
			}
		});
	}

	/**
	 * The delegate result is boxed into an Integer for the PrivilegedAction and unboxed again with
	 * intValue(); getN and getNnz follow the same round trip.
	 */
	public int getM(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
			public Integer perform() {
		Integer result = internal.getM(capturedKey);
		return result;
			}

			@Override
			public Integer run() {
				return perform();
			}
		}).intValue();
	}

	/**
	 * Works the same way as getM, forwarding getN for the key.
	 */
	public int getN(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
			public Integer perform() {
		Integer result = internal.getN(capturedKey);
		return result;
			}

			@Override
			public Integer run() {
				return perform();
			}
		}).intValue();
	}

	/**
	 * Works the same way as getM, forwarding getNnz for the key.
	 */
	public int getNnz(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Integer>() {
			public Integer perform() {
		Integer result = internal.getNnz(capturedKey);
		return result;
			}

			@Override
			public Integer run() {
				return perform();
			}
		}).intValue();
	}

	/**
	 * The array from the delegate is returned as is; this wrapper makes no defensive copy.
	 */
	public int[] getSparseMatrixCol(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] perform() {
		int[] result = internal.getSparseMatrixCol(capturedKey);
		return result;
			}

			@Override
			public int[] run() {
				return perform();
			}
		});
	}

	/**
	 * indexStart and indexStop are forwarded unchanged; whether the bounds are inclusive, and any
	 * range check, are left to the delegate.
	 */
	public int[] getSparseMatrixColBlock(String key, int indexStart, int indexStop)
	{
		final String capturedKey = key;
		final int capturedIndexStart = indexStart;
		final int capturedIndexStop = indexStop;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] perform() {
		int[] result = internal.getSparseMatrixColBlock(capturedKey, capturedIndexStart, capturedIndexStop);
		return result;
			}

			@Override
			public int[] run() {
				return perform();
			}
		});
	}

	public int[] getSparseMatrixRow(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] perform() {
		int[] result = internal.getSparseMatrixRow(capturedKey);
		return result;
			}

			@Override
			public int[] run() {
				return perform();
			}
		});
	}

	/**
	 * The row counterpart of getSparseMatrixColBlock, passing the index bounds through in the same
	 * way.
	 */
	public int[] getSparseMatrixRowBlock(String key, int indexStart, int indexStop)
	{
		final String capturedKey = key;
		final int capturedIndexStart = indexStart;
		final int capturedIndexStop = indexStop;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<int[]>() {
			public int[] perform() {
		int[] result = internal.getSparseMatrixRowBlock(capturedKey, capturedIndexStart, capturedIndexStop);
		return result;
			}

			@Override
			public int[] run() {
				return perform();
			}
		});
	}

	/**
	 * Forwards to the delegate's getSparseMatrixVal; the getSparseMatrixValImag result comes from
	 * a separate call and is not merged in here.
	 */
	public double[] getSparseMatrixVal(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getSparseMatrixVal(capturedKey);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	/**
	 * Passes the block bounds through unchanged, as getSparseMatrixColBlock does.
	 */
	public double[] getSparseMatrixValBlock(String key, int indexStart, int indexStop)
	{
		final String capturedKey = key;
		final int capturedIndexStart = indexStart;
		final int capturedIndexStop = indexStop;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getSparseMatrixValBlock(capturedKey, capturedIndexStart, capturedIndexStop);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	public double[] getSparseMatrixValImag(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getSparseMatrixValImag(capturedKey);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	/**
	 * Forwards the key and both bounds to getSparseMatrixValImagBlock on the delegate without
	 * checking them.
	 */
	public double[] getSparseMatrixValImagBlock(String key, int indexStart, int indexStop)
	{
		final String capturedKey = key;
		final int capturedIndexStart = indexStart;
		final int capturedIndexStop = indexStop;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getSparseMatrixValImagBlock(capturedKey, capturedIndexStart, capturedIndexStop);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	/**
	 * The vector getters mirror the matrix getters: the full form and the Block form differ only
	 * in the index bounds passed through.
	 */
	public double[] getVector(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getVector(capturedKey);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	public double[] getVectorBlock(String key, int indexStart, int indexStop)
	{
		final String capturedKey = key;
		final int capturedIndexStart = indexStart;
		final int capturedIndexStop = indexStop;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getVectorBlock(capturedKey, capturedIndexStart, capturedIndexStop);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	public double[] getVectorImag(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getVectorImag(capturedKey);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	/**
	 * Both bounds reach the delegate unchanged, and the resulting array is returned without a
	 * copy.
	 */
	public double[] getVectorImagBlock(String key, int indexStart, int indexStop)
	{
		final String capturedKey = key;
		final int capturedIndexStart = indexStart;
		final int capturedIndexStop = indexStop;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<double[]>() {
			public double[] perform() {
		double[] result = internal.getVectorImagBlock(capturedKey, capturedIndexStart, capturedIndexStop);
		return result;
			}

			@Override
			public double[] run() {
				return perform();
			}
		});
	}

	/**
	 * The boxed Boolean is unboxed with booleanValue(); hasProblem and hasWarning use the same
	 * round trip.
	 */
	public boolean hasError()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean perform() {
		Boolean result = internal.hasError();
		return result;
			}

			@Override
			public Boolean run() {
				return perform();
			}
		}).booleanValue();
	}

	public boolean hasProblem()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean perform() {
		Boolean result = internal.hasProblem();
		return result;
			}

			@Override
			public Boolean run() {
				return perform();
			}
		}).booleanValue();
	}

	public boolean hasWarning()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean perform() {
		Boolean result = internal.hasWarning();
		return result;
			}

			@Override
			public Boolean run() {
				return perform();
			}
		}).booleanValue();
	}

	/**
	 * Reads a flag for one key from the delegate and unboxes it the same way as hasError.
	 */
	public boolean isReal(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<Boolean>() {
			public Boolean perform() {
		Boolean result = internal.isReal(capturedKey);
		return result;
			}

			@Override
			public Boolean run() {
				return perform();
			}
		}).booleanValue();
	}

	/**
	 * Wraps the delegate's problem list through returnObject and casts it to
	 * SolverProblemFeatureList.
	 */
	public SolverProblemFeatureList problem()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverProblemFeatureList>() {
			public SolverProblemFeatureList perform() {
		return (SolverProblemFeatureList) ExternalUtil.returnObject(internal.problem(), false);
			}

			@Override
			public SolverProblemFeatureList run() {
				return perform();
			}
		});
	}

	/**
	 * Unlike feature(tag), there is no identity shortcut here, so the result is always wrapped
	 * through returnObject.
	 */
	public SolverProblemFeature problem(String tag)
	{
		final String capturedTag = tag;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<SolverProblemFeature>() {
			public SolverProblemFeature perform() {
		return (SolverProblemFeature) ExternalUtil.returnObject(internal.problem(capturedTag), false);
			}

			@Override
			public SolverProblemFeature run() {
				return perform();
			}
		});
	}

	/**
	 * The value array is handed to the delegate by reference, and the void call is adapted to
	 * PrivilegedAction by returning null.
	 */
	public void setVector(String key, double[] value)
	{
		final String capturedKey = key;
		final double[] capturedValue = value;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.setVector(capturedKey, capturedValue);
		return null;
			}
		});
	}

	/**
	 * indexStart is forwarded unchanged; where value is written relative to it is decided by the
	 * delegate.
	 */
	public void setVectorBlock(String key, double[] value, int indexStart)
	{
		final String capturedKey = key;
		final double[] capturedValue = value;
		final int capturedIndexStart = indexStart;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.setVectorBlock(capturedKey, capturedValue, capturedIndexStart);
		return null;
			}
		});
	}

	public void setVectorImag(String key, double[] value)
	{
		final String capturedKey = key;
		final double[] capturedValue = value;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.setVectorImag(capturedKey, capturedValue);
		return null;
			}
		});
	}

	/**
	 * Works the same way as setVectorBlock but forwards to setVectorImagBlock on the delegate.
	 */
	public void setVectorImagBlock(String key, double[] value, int indexStart)
	{
		final String capturedKey = key;
		final double[] capturedValue = value;
		final int capturedIndexStart = indexStart;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
		internal.setVectorImagBlock(capturedKey, capturedValue, capturedIndexStart);
		return null;
			}
		});
	}

	/**
	 * The two xmeshInfo overloads differ only in the key passed to the delegate; both wrap the
	 * result through returnObject and cast it to XmeshInfo.
	 */
	public XmeshInfo xmeshInfo()
	{
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfo>() {
			public XmeshInfo perform() {
		return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfo(), false);
			}

			@Override
			public XmeshInfo run() {
				return perform();
			}
		});
	}

	public XmeshInfo xmeshInfo(String key)
	{
		final String capturedKey = key;
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfo>() {
			public XmeshInfo perform() {
		return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfo(capturedKey), false);
			}

			@Override
			public XmeshInfo run() {
				return perform();
			}
		});
	}

	/**
	 * No permission check or privileged block is used here, since the work is left to the
	 * superclass call; the cast throws ClassCastException if that call returns something other
	 * than a LocalSelection.
	 */
	public LocalSelection selection(final String tag) {
		// Selections of a solver feature are local selections.
		return (LocalSelection) super.selection(tag);
	}

	/**
	 * The action has no perform helper, but the order is the same as above: check the permission
	 * first, then make the privileged delegate call.
	 */
	public void clearSolution() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.clearSolution();
				return null;
			}
		});
	}

	public void clearSolutionData() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.clearSolutionData();
				return null;
			}
		});
	}

	/**
	 * The parameter is declared final, so the anonymous action reads it directly without a
	 * separate captured copy.
	 */
	public void meshextend(final String meshCase) {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				internal.meshextend(meshCase);
				return null;
			}
		});
	}

	/**
	 * Wraps the delegate's result through returnObject, as the two xmeshInfo overloads do.
	 */
	public XmeshInfo xmeshInfoNoInternalDofs() {
		CsPermission.checkPermission(CsPermission.API_ACCESS);
		return AccessController.doPrivileged(new PrivilegedAction<XmeshInfo>() {
			public XmeshInfo run() {
				return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfoNoInternalDofs(), false);
			}
		});
	}
}
