package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FEATURE_STATUS;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.ISolverPropCollector;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayMethods;

import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {

	// Maps analysis type ordinals to switch cases.
	private static int[] analysisTypeSwitchMap;

	/**
	 * Each public getter validates the model when the cs.validate property is set (failure only
	 * logs a warning), then runs on the server when a client is connected, otherwise computes
	 * locally.
	 */
	public double[] getUDot(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDot()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUDot", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computeUDot(solnum);
		}
		return result;
	}

	private double[] computeUDot(final int solnum) {
		return this.computeTimeDerivative(solnum, true);
	}

	/**
	 * Only the analysis type mapped to case 6 stores a time derivative; its "Udot" entry is looked
	 * up in the real part's list, and the real flag selects real or imaginary values.
	 */
	private double[] computeTimeDerivative(final int solnum, final boolean real) {
		this.checkSolnumInRange(solnum);
		switch (analysisTypeSwitchTable()[this.getSolutionnative().getAnalysisType().ordinal()]) {
			case 6:
				return this.getSolutionUAt(this.getRealPart(solnum).indexOf("Udot"), real);
			default:
				throw new FlException("Time_derivative_not_supported_for_#" + this.getSolutionnative().getAnalysisType()); //$NON-NLS-1$
		}
	}

	public double[] getUImag() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray()});
		} else {
			result = this.computeUImag();
		}
		return result;
	}

	private double[] computeUImag() {
		return this.postLoadRecursive(false);
	}

	public double[] getUImag(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computeUImagAt(solnum);
		}
		return result;
	}

	private double[] computeUImagAt(final int solnum) {
		return this.getSolutionUAt(solnum, false);
	}

	public double[] getUImag(final int solnum, final String dof) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), solnum, dof});
		} else {
			result = this.computeUImagNamed(solnum, dof);
		}
		return result;
	}

	private double[] computeUImagNamed(final int solnum, final String dof) {
		return this.getUBlockDirect(solnum, dof, false);
	}

	public double[] getUImag(final int solnum, final String dofname, final int ind) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), ModelPackage.eINSTANCE.getString(), ModelPackage.eINSTANCE.getInt(), solnum, dofname, ind});
		} else {
			result = this.computeUImagNamedIndexed(solnum, dofname, ind);
		}
		return result;
	}

	private double[] computeUImagNamedIndexed(final int solnum, final String dofname, final int ind) {
		return this.getUByNameAndIndexAt(solnum, dofname, ind, false);
	}

	public double[] getPValsImag() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getPValsImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getPValsImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray()});
		} else {
			result = this.computePValsImag();
		}
		return result;
	}

	private double[] computePValsImag() {
		this.checkSolutionInitialized();
		return this.getSolutionnative().getTListImag();
	}

	public double[] getPValsImag(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getPValsImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getPValsImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computePValsImagAt(solnum);
		}
		return result;
	}

	/**
	 * Extracts the imaginary parameter values belonging to one solution number from the full list,
	 * after a range check.
	 */
	private double[] computePValsImagAt(final int solnum) {
		this.checkSolnumInRange(solnum);
		double[] testValues = this.computePValsImag();
		return this.extractBlock(solnum, testValues);
	}

	public double[] getUDotImag() {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUDotImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray()});
		} else {
			result = this.computeUDotImag();
		}
		return result;
	}

	private double[] computeUDotImag() {
		return this.getUDotForAnalysis(false);
	}

	public double[] getUDotImag(final int solnum) {
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.getUDotImag()"); //$NON-NLS-1$
			}
		}

		double[] result = null;
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && cm.isConnected()) {
			result = (double[]) cm.runServerJob(this, "getUDotImag", new Object[]{ModelPackage.eINSTANCE.getDoubleArray(), ModelPackage.eINSTANCE.getInt(), solnum});
		} else {
			result = this.computeUDotImagAt(solnum);
		}
		return result;
	}

	private double[] computeUDotImagAt(final int solnum) {
		return this.computeTimeDerivative(solnum, false);
	}

	public boolean isAttached() {
		return this.checkAttached();
	}
	
	private boolean checkAttached() {
		return this.isAttachedFlag();
	}

	public void attach(final String tag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			this.attachToStudy(tag);
		} else {
			final String captured0 = tag;
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, "attach", captured0); //$NON-NLS-1$
					}
					node.attachToStudy(captured0);
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}
	
	/**
	 * Joining a study detaches every sequence of that study, this one included, before the flag is
	 * set, so at most one sequence per study ends up attached.
	 */
	private void attachToStudy(final String tag) {
		this.study(tag);
		for (SolverSequence ddd : this.getStudy().getSolvers()) {
			ddd.detach();
		}
		this.setAttachedFlag(true);
	}

	public void detach() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			this.clearAttachedFlag();
		} else {
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, "detach"); //$NON-NLS-1$
					}
					node.clearAttachedFlag();
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}
	
	public void study(final String tag) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm == null || cm.isWritable(this)) {
			this.applyVersion(tag);
		} else {
			final String captured0 = tag;
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, "study", captured0); //$NON-NLS-1$
					}
					node.applyVersion(captured0);
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}

	void applyVersion(final String tag) {
		this.setStudy(this.getModel().study(tag));
	}

	public String study() {
		return this.getModifiedBy();
	}

	/**
	 * Returns the empty string, not null, when no study is set.
	 */
	String getModifiedBy() {
		Study ti1 = this.getStudy();
		return ti1 != null ? ti1.tag() : ""; //$NON-NLS-1$
	}
	
	private void clearAttachedFlag() {
		this.setAttachedFlag(false);
	}

	public void updateSolution() {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (System.getProperty("cs.validate") != null) { //$NON-NLS-1$
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in SolverSequence.updateSolution()"); //$NON-NLS-1$
			}
		}

		// Writable or no client manager: run locally, on the server if connected, or broadcast a
		// copy of the model to the cluster first. ClusterState.complete is always called, with the
		// caught error or null, so the cluster is not left waiting.
		if (cm == null || cm.isWritable(this)) {
			if (cm != null && cm.isConnected()) {
				cm.runServerJob(this, "updateSolution", new Object[0]);
			} else if (ClusterState.isActive()) {
				Model ppp = this.getModel();
				ClusterState.broadcast(ModelInternalUtil.copyModel(ppp, ppp.getSavePointModels()), ppp.getSavePointTags(), this, "updateSolution", new Object[0]); //$NON-NLS-1$
				Throwable exc = null;
				try {
					this.runSolution();
				} catch (Throwable e) {
					exc = e;
				}
				ClusterState.complete(exc);
			} else {
				this.runSolution();
			}
		} else {
			// Not writable: the same dispatch runs inside a client transaction, and the call is
			// recorded in the model history only when logging is on.
			final String captured0 = "updateSolution"; //$NON-NLS-1$
			cm.modify(this, new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
				public Object execute(final SolverSequenceImpl node) {
					History hist = node.getModel().hist();
					MethodCall mc = null;
					if (hist.shouldLog()) {
						mc = new MethodCall(SolverSequenceImpl.this, captured0);
					}
					if (cm.isConnected()) {
						cm.runServerJob(SolverSequenceImpl.this, "updateSolution", new Object[0]);
					} else if (ClusterState.isActive()) {
						Model ppp = SolverSequenceImpl.this.getModel();
						ClusterState.broadcast(ModelInternalUtil.copyModel(ppp, ppp.getSavePointModels()), ppp.getSavePointTags(), SolverSequenceImpl.this, "updateSolution", new Object[0]); //$NON-NLS-1$
						Throwable exc = null;
						try {
							node.runSolution();
						} catch (Throwable e) {
							exc = e;
						}
						ClusterState.complete(exc);
					} else {
						node.runSolution();
					}
					if (hist.shouldLog()) {
						((HistoryImpl)hist).log(mc);
					}
					return null;
				}
			});
		}
	}

	private SolverSequence runSolution() {
		Solution sol = this.getSolution();

		if (sol != null && sol.isValid()) {
			boolean needMeshUpdate = this.isMulti();

			// For multi sequences every generated mesh of the save point is touched first so the
			// meshes exist before the study step runs.
			if (needMeshUpdate) { 
				for(int ii = 0; ii < this.getSavePoint().getXmeshnativeGen().size(); ++ii) {
					// Only the call's side effect is needed here.
					this.getSavePoint().getXmesh(ii).getXmesh();
				}
			}
			String tagst = null;
			SolverFeature ssf1 = null;
			boolean ss_added = false;
			try {
				if (this.getSavePoint() != null) {
					if (this.getSavePoint().getStudy() != null) {
						tagst = this.feature().uniquetag(SolverOperationNames.Names.STUDYSTEP.getOpCode());
						ssf1 = (SolverFeature)this.feature().create(tagst, SolverOperationNames.Names.STUDYSTEP.getPrimaryName());
						String studyStepOldTag = this.getSavePoint().getStudy();
						// The saved study reference is expected as "study/step"; a value without a
						// slash throws ArrayIndexOutOfBoundsException here, and only the first two
						// segments are used.
						String[] ina = studyStepOldTag.split("/");
						String studyOldTag = ina[0];
						String stepOldTag = ina[1];
						ssf1.set("study", studyOldTag);
						ssf1.set("studystep", stepOldTag);
						ss_added = true;
					}
					// Without a saved study reference a non-SEQUENCE sequence falls back to the
					// last step of its own study.
					if (!ss_added && !SOLSEQ_TYPES.SEQUENCE.equals(this.getSolType())) {
						String step_tag;
						tagst = this.feature().uniquetag(SolverOperationNames.Names.STUDYSTEP.getOpCode());
						ssf1 = (SolverFeature)this.feature().create(tagst, SolverOperationNames.Names.STUDYSTEP.getPrimaryName());
						String studyTag = this.getStudy().tag();
						ssf1.set("study", studyTag);
						String[] tagIDList = this.getStudy().feature().tags();
						step_tag = tagIDList[(tagIDList.length - 1)];
						ssf1.set("studystep", step_tag);
						ss_added = true;
					}
				}

				// A plain SEQUENCE reuses the last StudyStep feature at or before the current
				// feature instead of creating a temporary one.
				if (!ss_added && SOLSEQ_TYPES.SEQUENCE.equals(this.getSolType())) {
					ssf1 = this.findStudyStepFeature(this.current(), this.getFeature().getFeatures().listIterator(), "Can_not_update_solution_without_study"); //$NON-NLS-1$
				}

				// Reached when the sequence has no save point and is not a SEQUENCE, or no study
				// step was found.
				if (ssf1 == null) {
					throw new FlException("Can_not_update_solution_without_study"); //$NON-NLS-1$
				}
				SolutionNative mnat = this.getSolutionnative();
				double[] oldParamVals = this.getParamVals();
				String[] oldParamNames = this.getParamNames();
				String oldParamToStr = this.getParamToString();
				SOLSEQ_TYPES oldType = this.getSolType();

				FlStringList disowned_solutions = new FlStringList();
				// Store-type sequences are detached from every dataset that points at them before
				// solving, presumably so results do not read the solution while it is being
				// replaced; the tags are kept so ownership can be handed back afterwards.
				if (SOLSEQ_TYPES.PARAMSTORE.equals(oldType) || SOLSEQ_TYPES.STORE.equals(oldType)) {
					for (PropFeature pf : this.getModel().result().dataset()) {
						if (pf.hasProperty("solution")) {
							if (this.tag().equals(pf.getString("solution"))) {
								disowned_solutions.add(pf.tag());
								pf.set("solution", "none");
							}
						}
					}
				}

				// Everything this method changes on the sequence (parameter values, names,
				// solution type, solver mode, dataset ownership) is put back both on failure and
				// on success, so the rerun leaves the sequence's own settings as they were.
				try {
					this.setSolverMode(SOLVER_MODE.RUNNING);
					ISolverPropCollector[] oo = new ISolverPropCollector[1];
					Map<String, String[]> stepOldParams = new HashMap<String, String[]>();
					// Stored parameter values are pushed into the model's global parameters only
					// for the duration of the study step; the finally block restores each existing
					// parameter with its old expression and description, and removes any that did
					// not exist before.
					try {
						if (oldParamNames != null) {
							Model mmm1 = this.getModel();	
							for (int ii1 = 0; ii1 < oldParamNames.length; ++ii1) {
								// Records the original expression and description before
								// overwriting, so the finally block can tell a pre-existing
								// parameter from one created just for this run.
								boolean agonizing = ArrayMethods.contains(mmm1.param().varnames(), oldParamNames[ii1]);
								if (agonizing) stepOldParams.put(oldParamNames[ii1], new String[]{mmm1.param().get(oldParamNames[ii1]), mmm1.param().descr(oldParamNames[ii1])});
								mmm1.param().set(oldParamNames[ii1], oldParamVals[ii1]);
							}
						}
						((ISolverOperation)ssf1.getOperation()).execute(this, ssf1, oo);
					} finally {
						if (oldParamNames != null) {
							Model mmm1 = this.getModel();	
							for (int ii1 = 0; ii1 < oldParamNames.length; ++ii1) {
								boolean agonizing = stepOldParams.containsKey(oldParamNames[ii1]);
								if (agonizing) {
									mmm1.param().set(oldParamNames[ii1], stepOldParams.get(oldParamNames[ii1])[0], stepOldParams.get(oldParamNames[ii1])[1]);
								} else {
									mmm1.param().remove(oldParamNames[ii1]);
								}
							}
						}
					}
					boolean saved = false;
					
					if (((ISolverOperation)ssf1.getOperation()).hasSolution()) {
						sol = ((ISolverOperation)ssf1.getOperation()).getSolution();
						if (!this.isMulti()) {
							this.applySolution(sol, SOLSEQ_TYPES.SEQUENCE);
							this.updateSolutionNativeInfo(mnat);
						} else {
							this.saveSolutionNative(mnat);
							saved = true;
						}
					}
					((ISolverOperation)ssf1.getOperation()).clear(oo);
					this.setCurrentFeature(ssf1);
					// After a rerun every solver feature is marked NEEDS_REBUILD and its solver
					// log cleared, since its previous results no longer match the solution.
					ListIterator<Map.Entry<String, PropFeature>> fi = (ListIterator<Map.Entry<String, PropFeature>>)this.getFeature().getFeatures().listIterator();
					while (fi.hasNext()) {
						Map.Entry< String, PropFeature > e = fi.next();
						SolverFeature sf = (SolverFeature)e.getValue();
						ISolverOperation iso_tmp = (ISolverOperation)sf.getOperation();
						if (iso_tmp.hasSolverLog()) {
							iso_tmp.clearSolverLog(sf);
						}
						sf.setStatus(FEATURE_STATUS.NEEDS_REBUILD);
					}
					// No property collector was filled by the step: an empty Solution is installed
					// only if there is no valid native solution yet, otherwise the existing one is
					// kept.
					if (!(oo[0] != null)) {
						if (this.getSolutionnative() == null || !this.getSolutionnative().getSolution().isValid()) {
							this.applySolution(new Solution(), SOLSEQ_TYPES.SEQUENCE);
						}
					} else {
						// With a multi (save point) sequence the native solution is written back
						// to the saved model instead of being applied; the saved flag keeps it
						// from being saved twice in one run.
						if (!this.isMulti()) {
							this.applySolution(sol, this.getSolType());
							this.updateSolutionNativeInfo(mnat);
						} else {
							if (!saved) {
								this.saveSolutionNative(mnat);
							}
						}
					}
				} catch (Throwable t) {
					this.setParamVals(oldParamVals);
					this.setParamNames(oldParamNames);
					this.setParamToString(oldParamToStr);
					this.setSolType(oldType);
					this.setSolverMode(SOLVER_MODE.DONE);
					for (String un : disowned_solutions.toArray()) {
						this.getModel().result().dataset(un).set("solution", this.tag());
					}
					throw t;
				}
				this.setParamVals(oldParamVals);
				this.setParamNames(oldParamNames);
				this.setParamToString(oldParamToStr);
				this.setSolType(oldType);
				this.setSolverMode(SOLVER_MODE.DONE);
				for (String un : disowned_solutions.toArray()) {
					this.getModel().result().dataset(un).set("solution", this.tag());
				}
			} finally {
				if (ssf1 != null) {
					if (ss_added) {
						String loc_tag = ssf1.tag();
						Object c_inst = null;
						if (ArrayMethods.contains(this.feature().tags(), loc_tag)) {
							this.feature().remove(loc_tag);
						}
					}
				}
			}
		}
		// After this sequence is updated, any Solution feature that references a store or
		// parameter-store sequence triggers an update of that sequence too, so copies stay in
		// step. This also runs when the solution was missing or invalid.
		for (PropFeature pf : this.feature()) {
			if (SolverOperationNames.Names.SOLUTION.getPrimaryName().equals(pf.getOperation().getID())) {
				String solution_ownership = pf.getString("sol");
				if (!"none".equals(solution_ownership)) {
					SolverSequence ss = (SolverSequence)pf.getReference("sol");
					SOLSEQ_TYPES stype = ss.getSolType();
					if (SOLSEQ_TYPES.PARAMSTORE.equals(stype) || SOLSEQ_TYPES.STORE.equals(stype)) {
						ss.updateSolution();
					}
				}
			}
		}
		return this;
	}
	
	/**
	 * Copies the native solution info, then stores a copy into the saved model under the owning
	 * sequence's tag; nothing is stored when that tag is null.
	 */
	private void saveSolutionNative(final SolutionNative mnat) {
		((SolutionNativeImpl)this.getSolutionnative()).updateInfo(mnat);
		SolverSequence sa = (SolverSequence)this.getSolutionnative().eContainer();
		String tagsa = sa.tag();
		if (tagsa != null) {
			this.getSavePoint().getSavedModel().sol(tagsa).setSolutionnative((SolutionNative)this.getSolutionnative().copy());
		}
	}

	private void updateSolutionNativeInfo(final SolutionNative mnat) {
		((SolutionNativeImpl)this.getSolutionnative()).updateInfo(mnat);
		this.getSolutionnative().updateInfo();
	}

	/**
	 * Walks features in order up to and including currentTag and keeps the last StudyStep seen;
	 * features after the current one are never considered. Throws with errorString when none is
	 * found.
	 */
	private SolverFeature findStudyStepFeature(final String currentTag, final ListIterator< Map.Entry< String, PropFeature > > fi, final String errorString) {
		SolverFeature co = null;
		while (fi.hasNext()) {
			Map.Entry< String, PropFeature > e = fi.next();
			SolverFeature sf = (SolverFeature)e.getValue();
			if (sf.getOperationID().equals("StudyStep")) {
				co = sf;
			}
			if (currentTag.equals(sf.tag())) break;
		}

		if (co == null) {
			throw new FlException(errorString);
		}
		return co;
	}

}
