package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.automodeling.AutoSolverProvider;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SOLSEQ_TYPES;
import com.zentaria.model.internal.SOLVER_MODE;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.SOL_TYPES;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolutionNative;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.cache.NativeCache;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativeutil.SolutionVectors;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.exceptions.FlException;
import java.util.Iterator;
import java.util.Locale;

public class SolverSequenceImpl extends ModelEntityImpl implements SolverSequence {

	/**
	 * Skip stages and run the sequence.
	 * 
	 * @param feat_tag the tag of the first feature to be computed
	 */

	public void runFrom(String feat_tag) {
		final ClientManager clientManager = ClientServerUtil
				.getClientManager();
		final String methodArg0 = feat_tag;

		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.runFrom()");

		// When this object is not writable by the current client, the work runs inside a modify
		// transaction. Only that path records a MethodCall in history. The object passed to
		// execute is the instance the operation should act on.
		if (clientManager != null && !(clientManager.isWritable(this))) {
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
								public Object execute(SolverSequenceImpl object) {
									History h = object.getModel().hist();

									MethodCall methodCall = null;
									// The MethodCall is built before the work runs and logged only
									// after it returns. A call that throws is therefore never
									// recorded.
									if (h.shouldLog()) {
										methodCall = new MethodCall(
												SolverSequenceImpl.this,
												"runFrom", methodArg0);
									}

									// A connected client delegates the whole operation to the
									// server. The leading null in the argument array is the
									// return-type slot, which is empty because runFrom returns
									// nothing, followed by the argument type and the value.
									if (clientManager.isConnected()) {
										clientManager
												.runServerJob(
														SolverSequenceImpl.this,
														"runFrom",
														new Object[] {
																null,
																ModelPackage.eINSTANCE
																		.getString(),
																methodArg0 });
									} else {
										// In cluster mode a copy of the model and its save points
										// is handed to startJob before the work runs locally.
										// finishJob always runs and receives any Throwable, which
										// is caught rather than rethrown to the caller.
										if (ClusterState.isActive()) {
											final Model m = SolverSequenceImpl.this.getModel();
											ClusterState
													.startJob(
															ModelInternalUtil
																	.copyModel(
																			m,
																			m.getSavePointModels()),
															m.getSavePointTags(),
															SolverSequenceImpl.this,
															"runFrom",
															new Object[] {
																	null,
																	ModelPackage.eINSTANCE
																			.getString(),
																	methodArg0 });
											Throwable t = null;
											try {
												object.executeRunFrom(methodArg0);
											} catch (Throwable t2) {
												t = t2;
											}
											ClusterState.finishJob(t);
										} else {
											object.executeRunFrom(methodArg0);
										}
									}

									if (h.shouldLog())
										((HistoryImpl) h).log(methodCall);

									return null;
								}

							});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager
						.runServerJob(
								this,
								"runFrom",
								new Object[] { null,
										ModelPackage.eINSTANCE.getString(),
										feat_tag });
			} else {
				// Same cluster protocol as in the transactional branch. The Throwable is passed to
				// finishJob and is not propagated.
				if (ClusterState.isActive()) {
					final Model m = this.getModel();
					ClusterState
							.startJob(
									ModelInternalUtil
											.copyModel(m, m.getSavePointModels()),
									m.getSavePointTags(),
									this,
									"runFrom",
									new Object[] { null,
											ModelPackage.eINSTANCE.getString(),
											feat_tag });
					Throwable t = null;
					try {
						executeRunFrom(feat_tag);
					} catch (Throwable t2) {
						t = t2;
					}
					ClusterState.finishJob(t);
				} else {
					executeRunFrom(feat_tag);
				}
			}
		}
	}

	private void executeRunFrom(String feat_tag) {
		// A null end tag means solving continues from feat_tag through to the end of the sequence.
		solveBetween(feat_tag, null);
	}

	/**
	 * Copies the solution from another sequence.
	 * 
	 * @param seqTag the other sequence from where to copy the solution
	 */

	public void copySolution(String seqTag) {
		final ClientManager clientManager = ClientServerUtil
				.getClientManager();
		final String methodArg0 = seqTag;

		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.copySolution()");

		// copySolution follows the same transaction, server and cluster dispatch as runFrom.
		if (clientManager != null && !(clientManager.isWritable(this))) {
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
								public Object execute(SolverSequenceImpl object) {
									History h = object.getModel().hist();

									MethodCall methodCall = null;
									if (h.shouldLog()) {
										methodCall = new MethodCall(
												SolverSequenceImpl.this,
												"copySolution", methodArg0);
									}

									if (clientManager.isConnected()) {
										clientManager
												.runServerJob(
														SolverSequenceImpl.this,
														"copySolution",
														new Object[] {
																null,
																ModelPackage.eINSTANCE
																		.getString(),
																methodArg0 });
									} else {
										if (ClusterState.isActive()) {
											final Model m = SolverSequenceImpl.this.getModel();
											ClusterState
													.startJob(
															ModelInternalUtil
																	.copyModel(
																			m,
																			m.getSavePointModels()),
															m.getSavePointTags(),
															SolverSequenceImpl.this,
															"copySolution",
															new Object[] {
																	null,
																	ModelPackage.eINSTANCE
																			.getString(),
																	methodArg0 });
											Throwable t = null;
											try {
												object.copySequence(methodArg0);
											} catch (Throwable t2) {
												t = t2;
											}
											ClusterState.finishJob(t);
										} else {
											object.copySequence(methodArg0);
										}
									}

									if (h.shouldLog())
										((HistoryImpl) h).log(methodCall);

									return null;
								}

							});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager
						.runServerJob(
								this,
								"copySolution",
								new Object[] { null,
										ModelPackage.eINSTANCE.getString(),
										seqTag });
			} else {
				if (ClusterState.isActive()) {
					final Model m = this.getModel();
					ClusterState
							.startJob(
									ModelInternalUtil
											.copyModel(m, m.getSavePointModels()),
									m.getSavePointTags(),
									this,
									"copySolution",
									new Object[] { null,
											ModelPackage.eINSTANCE.getString(),
											seqTag });
					Throwable t = null;
					try {
						copySequence(seqTag);
					} catch (Throwable t2) {
						t = t2;
					}
					ClusterState.finishJob(t);
				} else {
					copySequence(seqTag);
				}
			}
		}
	}

	/**
	 * Create sequences automatically for a given study type.
	 * 
	 * @param studyFeatureTag the Tag for the study feature
	 */

	public void createAutoSequence(String studyFeatureTag) {
		generateSequenceForStudy(studyFeatureTag);
	}

	/**
	 * Register an AutoSolverProvider with this SolutionSequence.
	 * 
	 * @param asp the AutoSolverProvider to be registered
	 */

	public void registerAutoModeler(AutoSolverProvider asp) {
		addAutoSolverProvider(asp);
	}

	private void addAutoSolverProvider(AutoSolverProvider asp) {
		getAutoSolverManager().registerProvider(asp);
	}

	/**
	 * Unregister an AutoSolverProvider from this SolutionSequence.
	 * 
	 * @param asp the AutoSolverProvider to be unregistered
	 */

	public void unregisterAutoModeler(AutoSolverProvider asp) {
		removeProvider(asp);
	}

	/**
	 * Clears all solution data of the sequence.
	 * 
	 */

	public void clearSolution() {
		final ClientManager clientManager = ClientServerUtil
				.getClientManager();

		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.clearSolution()");

		// clearSolution takes no arguments, so both the logged MethodCall and the server argument
		// array are empty.
		if (clientManager != null && !(clientManager.isWritable(this))) {
			clientManager
					.modify(
							this,
							new ClientManager.TransactionalOperation<SolverSequenceImpl>() {
								public Object execute(SolverSequenceImpl object) {
									History h = object.getModel().hist();

									MethodCall methodCall = null;
									if (h.shouldLog()) {
										methodCall = new MethodCall(
												SolverSequenceImpl.this,
												"clearSolution");
									}

									if (clientManager.isConnected()) {
										clientManager
												.runServerJob(
														SolverSequenceImpl.this,
														"clearSolution",
														new Object[] {});
									} else {
										if (ClusterState.isActive()) {
											final Model m = SolverSequenceImpl.this.getModel();
											ClusterState
													.startJob(
															ModelInternalUtil
																	.copyModel(
																			m,
																			m.getSavePointModels()),
															m.getSavePointTags(),
															SolverSequenceImpl.this,
															"clearSolution",
															new Object[] {});
											Throwable t = null;
											try {
												object.resetSolutionState();
											} catch (Throwable t2) {
												t = t2;
											}
											ClusterState.finishJob(t);
										} else {
											object.resetSolutionState();
										}
									}

									if (h.shouldLog())
										((HistoryImpl) h).log(methodCall);

									return null;
								}

							});
		} else {
			if (clientManager != null && clientManager.isConnected()) {
				clientManager.runServerJob(this, "clearSolution",
						new Object[] {});
			} else {
				if (ClusterState.isActive()) {
					final Model m = this.getModel();
					ClusterState
							.startJob(
									ModelInternalUtil
											.copyModel(m, m.getSavePointModels()),
									m.getSavePointTags(), this, "clearSolution",
									new Object[] {});
					Throwable t = null;
					try {
						resetSolutionState();
					} catch (Throwable t2) {
						t = t2;
					}
					ClusterState.finishJob(t);
				} else {
					resetSolutionState();
				}
			}
		}
	}

	// Local helper shared by the solution clear operation and the cluster replay callback.
	private void resetSolutionState() {
		// The finally block always returns the solver mode to DONE, even when disposal or a
		// feature clear throws. The sequence therefore never stays marked RUNNING.
		try {
			setSolverMode(SOLVER_MODE.RUNNING);
			SavePoint sp = this.getSavePoint();
			// The save-point dataset is prepared before the save-point model is disposed. After
			// that the reference is dropped so no stale tag remains.
			if (sp != null) {
				((ModelImpl) this.getModel()).prepareSavePointDataset(sp
						.getTag(), false);
				this.getModel().disposeSavePointModel(sp.getTag(), false);
			}
			this.setSavePoint(null);

			// Applying a null solution with type NONE detaches any current solution before each
			// feature's own data is cleared.
			Solution s = (Solution) null;
			this.applySolution(s, SOLSEQ_TYPES.NONE);

			Iterator it = this.getFeature().iterator();
			while (it.hasNext()) {
				Object nfIn = it.next();
				((SolverFeature) nfIn).clearSolution();
			}
			// Trimming the native cache to 0 bytes releases cached data that may still refer to
			// the cleared solution.
			NativeCache.getInstance().trimTo(0L);
		} finally {
			setSolverMode(SOLVER_MODE.DONE);
		}
	}

	/**
	 * Copy the solution reset info of this sequence to another solver sequence.
	 * 
	 * @param fromSequence the sequence that receives the solution state.
	 * @param copySolution If true, copy the solution data, else log a rerun
	 *        of the sequence in the history of the other model.
	 */

	public void createReset(SolverSequence fromSequence, boolean copySolution) {
		createResetCommon(fromSequence, copySolution);
		// The features are reset alongside the sequence-level state, passing through the same
		// copySolution flag.
		this.getFeature().createReset(fromSequence.getFeature(), copySolution);
		if (copySolution) {
			SolutionNativeImpl solnative = (SolutionNativeImpl) ModelFactory.eINSTANCE
					.createSolutionNative();
			solnative.setModelRef(fromSequence.getModel());
			solnative.updateInfo(this.getSolutionnative());
			(fromSequence.getModel()).hist().disable();
			try {
				fromSequence.setSolutionnative(solnative);
				fromSequence.setSolType(this.getSolType());

				String[] pnames = (String[]) this.getParamNames();
				fromSequence.setParamNames(pnames);

				double[] pvals = (double[]) this.getParamVals();
				fromSequence.setParamVals(pvals);

				fromSequence.setParamToString(this.getParamToString());
				fromSequence.getSolutioninfo().add(this.getSolutioninfo());
			} finally {
				(fromSequence.getModel()).hist().enable();
			}
		}
		// When data is not copied, the receiving model gets a logged runAll instead, so replaying
		// its history recomputes the solution. Parametric and store sequence types get no rerun
		// entry.
		if (!copySolution && this.getSolution() != null
				&& this.getSolution().hasSolution()) {
			SOLSEQ_TYPES solType = this.getSolType();
			HistoryImpl h = (HistoryImpl) fromSequence.getModel().hist();
			if (!SOLSEQ_TYPES.PARAM.equals(solType)
					&& !SOLSEQ_TYPES.PARAMSTORE.equals(solType)
					&& !SOLSEQ_TYPES.STORE.equals(solType)) {
				h.log(new MethodCall(fromSequence, "runAll"));
			}
		}

	}

	/**
	 * Returns an array with all solution names.
	 * 
	 * @return a string array with the solution names
	 */

	public String[] getPNames() {
		return fetchPNames();
	}

	private String[] fetchPNames() {
		// A missing native solution is an error. Having a native solution but no names yields an
		// empty array, not null.
		if (this.getSolutionnative() == null) {
			throw new FlException("Solution_not_initialized");
		} else {
			if (this.getSolutionnative().getPName() == null) {
				String[] o = new String[0];
				return o;
			}

			return this.getSolutionnative().getPName();
		}
	}

	/**
	 * Returns the analysis type of the sequence, with its first letter in
	 * upper case.
	 * 
	 * @return the type of the solution sequence expressed as a descriptive
	 *         string
	 */

	public String getType() {
		return getTypeName2();
	}

	private String getTypeName2() {
		String at = SOL_ANALYSIS_TYPES.NONE.getName();
		if (this.getSolutionnative() != null
				&& this.getSolutionnative().getAnalysisType() != null) {
			at = this.getSolutionnative().getAnalysisType().getName();
		}
		// Only the first character is upper-cased, so "stationary" becomes "Stationary". An empty
		// name is returned unchanged.
		if (at.length() > 0) {
			String ch = String.valueOf(at.charAt(0)).toUpperCase(Locale.ENGLISH);
			String rc = String.format("%s%s", ch, at.substring(1));
			return rc;
		}

		return at;
	}

	/**
	 * Returns length 2 array with current dof size in first position, and 
	 * number of solutions in second position.
	 */

	public int[] getSize() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getSize()");

		int[] __cs_re = (int[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			// Over a connection only the return type is sent, since getSize takes no arguments.
			__cs_re = (int[]) clientManager
					.runServerJob(this, "getSize",
							new Object[] { ModelPackage.eINSTANCE.getIntArray() });

		} else {
			__cs_re = fetchSize();
		}

		return __cs_re;
	}

	private int[] fetchSize() {
		this.checkSolutionInitialized();
		int[] info = new int[2];
		// Slot 0 holds the full global DOF count from the solution info and slot 1 holds the
		// number of stored solutions. Callers index the result by these fixed positions.
		info[0] = this.getSolution().getInfo().getInt("ngdofFull");
		info[1] = this.getSolution().getSolutionCount();

		return info;
	}

	/**
	 * Returns the number of degrees of freedom for the given solution type.
	 * 
	 * @param soltag the solution type
	 * @return the number of degrees of freedom for the solution
	 */

	public int getNU(String soltag) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getNU()");

		int __cs_re = 0;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = ((Integer) clientManager.runServerJob(this, "getNU",
					new Object[] { ModelPackage.eINSTANCE.getInt(),
							ModelPackage.eINSTANCE.getString(), soltag }))
					.intValue();

		} else {
			__cs_re = this.getNUForType(soltag);
		}

		return __cs_re;
	}

	private int getNUForType(String type) {
		this.checkSolutionInitialized();
		// Lower-casing with Locale.ENGLISH keeps lookups stable under locales whose case rules
		// differ, such as Turkish dotless i. A null type throws NullPointerException here.
		SOL_TYPES st = SOL_TYPES.getByName(type.toLowerCase(Locale.ENGLISH));
		if (st != null) {
			return this.getSolution().getDofCount(st.getValue());
		}
		// This is reached only when the name is not a known solution type.
		throw new FlException("Unknown_solution_type_#" + type);
	}

	/**
	 * Returns the solution array.
	 * 
	 * @return the solution in a double array.
	 */

	public double[] getU() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager
					.runServerJob(this, "getU",
							new Object[] { ModelPackage.eINSTANCE.getDoubleArray() });

		} else {
			__cs_re = fetchU();
		}

		return __cs_re;
	}

	private double[] fetchU() {
		return postLoadRecursive(true);
	}

	private double[] postLoadRecursive(boolean b) {
		this.checkSolutionInitialized();
		return takeRealValues(
				this.getSolution().getCurrent().getVectors().getVector("U"), b);

	}

	/**
	 * Returns the solution array for solution solnum.
	 * 
	 * @param solnum the solution number
	 * @return the solution in a double array.
	 */

	public double[] getU(int solnum) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getU",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							solnum });

		} else {
			__cs_re = getUAt(solnum);
		}

		return __cs_re;
	}

	private double[] getUAt(int solnum) {
		return getSolutionUAt(solnum, true);
	}

	private double[] getSolutionUAt(int solnum, boolean b) {
		// The range check runs before any vector access, and getSolutionData relies on it.
		this.checkSolnumInRange(solnum);
		return takeRealValues(
				getSolutionData(solnum).getVector("U"), b);
	}

	private SolutionVectors getSolutionData(int solnum) {
		SolutionNative solNat = this.getSolutionnative();
		// This returns null rather than throwing. Callers that dereference the result immediately
		// rely on checkSolnumInRange having already rejected the case where no native solution
		// exists.
		if (solNat == null) {
			return null;
		}

		// solnum is 1-based while getISol takes a 0-based index. The returned pair holds the index
		// into getSolutionGen in [0] and the position within that Solution in [1].
		int[] isol = solNat.getISol(solnum - 1);
		Solution sol = (Solution) solNat.getSolutionGen().get(isol[0]);

		return sol.getSolutionAt(isol[1]).getVectors();
	}

	/**
	 * Returns the selected part of solution solnum.
	 * 
	 * @param solnum the solution number
	 * @param solmode a string naming which part of the solution to get
	 * @return an array with the requested solution part
	 */

	public double[] getU(int solnum, String solmode) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getU",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							ModelPackage.eINSTANCE.getString(),
							solnum,
							solmode });

		} else {
			__cs_re = getUByName(solnum, solmode);
		}

		return __cs_re;
	}

	private double[] getUByName(int solnum, String solmode) {
		return getUByNameAt(solnum, solmode, true);
	}

	private double[] getUByNameAt(int solnum, String solmode, boolean b) {
		this.checkSolnumInRange(solnum);

		Object data = null;
		Object itt = null;
		SOL_TYPES slt = SOL_TYPES.getByName(solmode.toLowerCase(Locale.ENGLISH));
		// If getByName finds no match for solmode, slt is null and the switch throws
		// NullPointerException before the default branch is reached. The FlException there only
		// covers known types that are not listed.
		switch (slt) {
		case SOL:
			return takeRealValues(getSolutionData(solnum).getVector("U"), b);
		case UT:
		case UTT:
		case EXTRA1:
		case EXTRA2:
			// Vector keys are the upper-case form of solmode, so "ut" reads vector "UT". SOL is
			// the exception and maps to "U".
			return takeRealValues(getSolutionData(solnum).getVector(
					solmode.toUpperCase(Locale.ENGLISH)), b);
		case SOLSCALING:
			// The scaling data is a vector set rather than a single vector, so only its first
			// member is returned.
			return selectPart(getSolutionData(solnum).getVectorSet(
					solmode.toUpperCase(Locale.ENGLISH)), 0, b);
		default:
			throw new FlException("Unknown_solution_type_#" + solmode);
		}
	}

	/**
	 * Returns the selected part of the solution for solution solnum.
	 * 
	 * @param solnum the solution number
	 * @param solmode a string naming which part of the solution to get
	 * @param arg the solution argument
	 * @return an array with the requested solution part
	 */

	public double[] getU(int solnum, String solmode, int arg) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getU()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getU",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							ModelPackage.eINSTANCE.getString(),
							ModelPackage.eINSTANCE.getInt(),
							solnum, solmode, arg });

		} else {
			__cs_re = getUByNameAndIndex(solnum, solmode, arg);
		}

		return __cs_re;
	}

	private double[] getUByNameAndIndex(int solnum, String solmode, int arg) {
		return getUByNameAndIndexAt(solnum, solmode, arg, true);
	}

	private double[] getUByNameAndIndexAt(int solnum, String solmode, int arg,
			boolean b) {
		this.checkSolnumInRange(solnum);
		Object data = null;
		Object itt = null;

		SOL_TYPES slt = SOL_TYPES.getByName(solmode.toLowerCase(Locale.ENGLISH));
		switch (slt) {
		case SOL:
			return takeRealValues(getSolutionData(solnum).getVector("U"), b);
		case UT:
		case UTT:
		case EXTRA1:
		case EXTRA2:
			return takeRealValues(getSolutionData(solnum).getVector(
					solmode.toUpperCase(Locale.ENGLISH)), b);
		case SOLSCALING:
			return selectPart(getSolutionData(solnum).getVectorSet(
					solmode.toUpperCase(Locale.ENGLISH)), arg - 1, b);
		default:
			throw new FlException("Unknown_solution_type_#" + solmode);
		}
	}

	/**
	 * Returns an array with all values of the continuation parameter.
	 * 
	 * @return a double array with the solution values
	 */

	public double[] getPVals() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getPVals()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager
					.runServerJob(this, "getPVals",
							new Object[] { ModelPackage.eINSTANCE.getDoubleArray() });

		} else {
			__cs_re = fetchPVals();
		}

		return __cs_re;
	}

	private double[] fetchPVals() {
		this.checkSolutionInitialized();
		return this.getSolutionnative().getTListReal();
	}

	/**
	 * Returns the solution parameter value for indexSolution.
	 * 
	 * @param indexSolution the solution index
	 * @return the solution parameter value for indexSolution
	 */

	public double[] getPVals(int indexSolution) {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getPVals()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager.runServerJob(
					this,
					"getPVals",
					new Object[] {
							ModelPackage.eINSTANCE.getDoubleArray(),
							ModelPackage.eINSTANCE.getInt(),
							indexSolution });

		} else {
			__cs_re = getPValsAt(indexSolution);
		}

		return __cs_re;
	}

	private double[] getPValsAt(int indexSolution) {
		this.checkSolnumInRange(indexSolution);
		return extractBlock(indexSolution, fetchPVals());
	}

	/**
	 * Reads one solution's slice out of a flat array that holds an equal-sized block per solution.
	 * The block size is data.length divided by the length of the TList. With 12 values and 4 TList
	 * entries, each block has 3 values, and indexSolution 2 returns data[3..5]. indexSolution is
	 * 1-based. A TList of length 0 makes the division throw ArithmeticException.
	 */
	private double[] extractBlock(int indexSolution, double[] data) {
		int nTList = this.getSolutionnative().getTListReal().length;
		int nString = data.length / nTList;
		double[] result = new double[nString];
		for (int i = 0; i < result.length; ++i) {
			result[i] = data[(indexSolution - 1) * nString + i];
		}
		return result;
	}

	/**
	 * Returns the solution array of time derivatives.
	 * 
	 * @return the time derivative of the solution
	 */

	public double[] getUDot() {
		if (System.getProperty("cs.validate") != null
				&& !ModelValidator.isValid(getModel()))
			CsPlugin
					.log(CsAbstractPlugin.LogLevel.WARNING,
							"Failed validation in SolverSequence.getUDot()");

		double[] __cs_re = (double[]) null;

		ClientManager clientManager = ClientServerUtil.getClientManager();
		if (clientManager != null && clientManager.isConnected()) {
			__cs_re = (double[]) clientManager
					.runServerJob(this, "getUDot",
							new Object[] { ModelPackage.eINSTANCE.getDoubleArray() });

		} else {
			__cs_re = fetchUDot();
		}

		return __cs_re;
	}

	private double[] fetchUDot() {
		return getUDotForAnalysis(true);
	}

	private double[] getUDotForAnalysis(boolean b) {
		this.checkSolutionInitialized();

		// Check analysis type!
		switch (this.getSolutionnative().getAnalysisType()) {
		case TRANS:
			return takeRealValues(getSolution().getCurrent().getVectors().getVector("Udot"), b);
		default:
			throw new FlException("Time_derivative_not_supported_for_#"
					+ this.getSolutionnative().getAnalysisType());
		}
	}

}
