/*
 * Adapts an internal solver feature to the public SolverFeature interface. Queries and setters for
 * named vectors, sparse matrices, error and warning flags and solution data pass straight through
 * to the wrapped object. Methods that return model objects convert the internal result to its
 * public form via ExternalUtil.returnObject; those returning a SolverFeature first check whether
 * the internal call returned the wrapped object itself and then hand back this wrapper, so chained
 * calls stay on one instance. The PropFeatureImplInternal base is given the same internal object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.SolverFeature;
import com.zentaria.model.SolverFeatureList;
import com.zentaria.model.SolverProblemFeature;
import com.zentaria.model.SolverProblemFeatureList;
import com.zentaria.model.XmeshInfo;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.impl.UnavailableApiMembers;

public class SolverFeatureImplInternal extends PropFeatureImplInternal implements SolverFeature, UnavailableApiMembers.SolverFeatureUnavailable {

	/**
	 * Same object as the one passed to the base, typed as the solver feature so the sparse matrix,
	 * vector and xmesh calls need no cast.
	 */
	private com.zentaria.model.dbimodel.SolverFeature internal;
	
	protected SolverFeatureImplInternal(	com.zentaria.model.dbimodel.SolverFeature internalObject) 
	{
		super(internalObject);
		this.internal = internalObject;
	}

	public void addSparseMatrixVal(String name, int[] i, int[] j, double[] val) {
		internal.addSparseMatrixVal(name,i,j,val);
	}

	public void addSparseMatrixValImag(String name, int[] i, int[] j, double[] val) {
		internal.addSparseMatrixValImag(name,i,j,val);
	}

	/**
	 * If the internal call returns itself, so does this method, keeping wrapper identity in chains
	 * such as f.clearXmesh().create(...); any other internal object is wrapped anew. create and
	 * feature(tag) below follow the same rule.
	 */
	public SolverFeature clearXmesh() {
		com.zentaria.model.dbimodel.SolverFeature tmp =
			internal.clearXmesh();
		if (tmp == internal)
			return this;
		else
			return (SolverFeature) ExternalUtil.returnObject(tmp,true);
	}

	public SolverFeature create(String tag, String type) {
		com.zentaria.model.dbimodel.SolverFeature tmp =
			internal.create(tag,type);
		if (tmp == internal)
			return this;
		else
			return (SolverFeature) ExternalUtil.returnObject(tmp,true);
	}

	/**
	 * All arguments pass through unchecked; this class keeps no record of the name, so later
	 * lookups by that name rely entirely on the internal object.
	 */
	public void createSparseMatrix(String name, int m, int n, int nnz, boolean realoruncompatible) {
		internal.createSparseMatrix(name,m,n,nnz,realoruncompatible);
	}

	public void createVector(String name, int m, boolean realoruncompatible) {
		internal.createVector(name,m,realoruncompatible);
	}

	/**
	 * Each call wraps the internal list again through ExternalUtil.returnObject; this class caches
	 * no wrapper.
	 */
	public SolverFeatureList feature() {
		return (SolverFeatureList) ExternalUtil.returnObject(internal.feature(),true);
	}

	public SolverFeature feature(String tag) {
		com.zentaria.model.dbimodel.SolverFeature tmp =
			internal.feature(tag);
		if (tmp == internal)
			return this;
		else
			return (SolverFeature) ExternalUtil.returnObject(tmp,true);
	}

	public int getM(String name) {
		return internal.getM(name);
	}

	public int getN(String name) {
		return internal.getN(name);
	}

	public int getNnz(String name) {
		return internal.getNnz(name);
	}

	public int[] getSparseMatrixCol(String name) {
		return internal.getSparseMatrixCol(name);
	}

	public int[] getSparseMatrixColBlock(String name, int i, int j) {
		return internal.getSparseMatrixColBlock(name, i, j);
	}

	public int[] getSparseMatrixRow(String name) {
		return internal.getSparseMatrixRow(name);
	}

	public int[] getSparseMatrixRowBlock(String name, int i, int j) {
		return internal.getSparseMatrixRowBlock(name, i, j);
	}

	public double[] getSparseMatrixVal(String name) {
		return internal.getSparseMatrixVal(name);
	}

	public double[] getSparseMatrixValBlock(String name, int i, int j) {
		return internal.getSparseMatrixValBlock(name, i, j);
	}

	public double[] getSparseMatrixValImag(String name) {
		return internal.getSparseMatrixValImag(name);
	}

	public double[] getSparseMatrixValImagBlock(String name, int i, int j) {
		return internal.getSparseMatrixValImagBlock(name, i, j);
	}

	public double[] getVector(String name) {
		return internal.getVector(name);
	}

	public double[] getVectorBlock(String name, int i, int j) {
		return internal.getVectorBlock(name, i, j);
	}

	public double[] getVectorImag(String name) {
		return internal.getVectorImag(name);
	}

	public double[] getVectorImagBlock(String name, int i, int j) {
		return internal.getVectorImagBlock(name, i, j);
	}

	public boolean hasError() {
		return internal.hasError();
	}

	public boolean hasProblem() {
		return internal.hasProblem();
	}

	public boolean hasWarning() {
		return internal.hasWarning();
	}

	public boolean isReal(String name) {
		return internal.isReal(name);
	}

	public SolverProblemFeatureList problem() {
		return (SolverProblemFeatureList) ExternalUtil.returnObject(internal.problem(),true);
	}

	/**
	 * Unlike feature(tag), no identity check is made: the internal result always goes through
	 * ExternalUtil.returnObject before the cast.
	 */
	public SolverProblemFeature problem(String name) {
		com.zentaria.model.dbimodel.SolverProblemFeature tmp =
			internal.problem(name);
		return (SolverProblemFeature) ExternalUtil.returnObject(tmp,true);
	}

	public void setVector(String name, double[] val) {
		internal.setVector(name,val);
	}

	public void setVectorBlock(String name, double[] val, int i) {
	   internal.setVectorBlock(name,val,i);
	}

	public void setVectorImag(String name, double[] val) {
	   internal.setVectorImag(name,val);
	}


	public void setVectorImagBlock(String name, double[] val, int i) {
	   internal.setVectorImagBlock(name,val,i);
	}

	public XmeshInfo xmeshInfo() {
		return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfo(),true);
	}

	public XmeshInfo xmeshInfo(String tag) {
		return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfo(tag),true);
	}

	/**
	 * Reuses the base lookup and only narrows its type; if the base returns some other kind of
	 * selection the cast throws ClassCastException, while a null result passes the cast as null.
	 */
	public LocalSelection selection(String tag) {
		// Selections of a solver feature are local selections.
		return (LocalSelection) super.selection(tag);
	}

	public void clearSolution() {
		internal.clearSolution();
	}

	public void clearSolutionData() {
		internal.clearSolutionData();
	}

	public void meshextend(String meshCase) {
		internal.meshextend(meshCase);
	}

	public XmeshInfo xmeshInfoNoInternalDofs() {
		return (XmeshInfo) ExternalUtil.returnObject(internal.xmeshInfoNoInternalDofs(), true);
	}
}
