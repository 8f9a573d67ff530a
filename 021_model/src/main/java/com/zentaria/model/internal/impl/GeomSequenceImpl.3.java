package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.GeomObject;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import java.util.List;

public class GeomSequenceImpl extends GeomContainerImpl implements GeomSequence {

	private boolean selectionDeactivated;

	@Override
	public boolean isEmpty() {
		return isEmptyGeom();
	}

	@Override
	public boolean isMainGeometry() {
		return isBasicType();
	}

	@Override
	public boolean isParticle() {
		return isParticle2();
	}

	@Override
	public boolean isWorkPlane() {
		return isWorkPlane2();
	}

	@Override
	public String lengthUnit() {
		return getLengthUnitTag();
	}

	@Override
	public GeomSequence lengthUnit(final String unit) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		// A non-writable object in client-server mode must be changed through manager.modify,
		// which runs the operation on a writable sequence; otherwise the change is applied
		// directly and nothing is logged.
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						// The MethodCall is built before the change but logged only after it, so
						// the recorded return value is the one the change produced.
						call = new MethodCall(GeomSequenceImpl.this, "lengthUnit", unit);
					}
					
					GeomSequence out = sequence.withLengthUnit(unit);
					
					// shouldLog is asked a second time; call stays null if the first answer was
					// false, so both checks must agree for this to run without a null pointer.
					if (h.shouldLog()){
						call.setReturn(out);
						((HistoryImpl) h).log(call);
					}
					
					return out;
				}
			});
		} else {
			result = withLengthUnit(unit);
		}
		return result;
	}

	@Override
	public double lengthUnitValue() {
		return getLengthUnitValue();
	}

	@Override
	public void logInsertFile(final String file1, final String file2) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					sequence.logInsertFile2(file1, file2);
					return null;
				}
			});
		} else {
			logInsertFile2(file1, file2);
		}
	}

	@Override
	public String makeCADDesktopSequence() {
		String result = null;
		final ClientManager manager = ClientServerUtil.getClientManager();
		// The validation check runs only when the cs.validate system property is set, and a
		// failure is only logged as a warning; the export still proceeds.
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin
				.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.makeCADDesktopSequence()");
		}
		if (manager != null && !manager.isWritable(this)) {
			result = (String) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					String histResult = null;
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "makeCADDesktopSequence");
					}
					
					// Inside the transaction, a connected manager sends the export to the server
					// as a job; otherwise it runs locally, or on the cluster when one is active.
					if (manager.isConnected()) {
						// The arguments sent to the server are the model package string only; the
						// server-side method is looked up by the name given here, so that name
						// must stay in step with this method's name.
						histResult = (String) manager.runServerJob(GeomSequenceImpl.this, 
																   "makeCADDesktopSequence", 
																   new Object[] { ModelPackage.eINSTANCE.getString() });
					} else {
						if (ClusterState.isActive()) {
							// Start the same call on the cluster, run it here and pass on any error
							Model m = getModel();
							// The cluster job is started on a copy of the model with its
							// save-point models, before the local export, so the other nodes work
							// from the same state as this host.
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"makeCADDesktopSequence",new Object[] { ModelPackage.eINSTANCE.getString() });
							// Any error from the local export is caught and handed to finishJob
							// rather than thrown here, so the cluster job is always closed; what
							// happens to that error afterwards is decided by finishJob.
							Throwable errOnHost = null;
							try {
								histResult = sequence.exportToCad();
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							histResult = sequence.exportToCad();
						}
					}
					
					// The history entry is logged only after the export has produced its result,
					// so a failing export is never recorded; call is non-null here because
					// shouldLog was checked the same way above.
					if (h.shouldLog()){
						call.setReturn(histResult);
						((HistoryImpl) h).log(call);
					}
					
					return histResult;
				}
			});
		} else if (manager != null && manager.isConnected()) {
			result = (String) manager.runServerJob(this, "makeCADDesktopSequence", new Object[] { ModelPackage.eINSTANCE.getString() });
		} else {
			if (ClusterState.isActive()) {
				Model m = getModel();
				ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"makeCADDesktopSequence",new Object[] { ModelPackage.eINSTANCE.getString() });
				Throwable errOnHost = null;
				try {
					result = exportToCad();
				} catch (Throwable err) {
					errOnHost = err;
				}
				ClusterState.finishJob(errOnHost);
			} else {
				result = exportToCad();
			}
		}
		
		
		return result;
	}

	@Override
	public boolean needsBuildFinal() {
		return needsRebuild();
	}

	@Override
	public GeomObject object(String label) {
		return findObject(label);
	}

	@Override
	public String[] objectNames() {
		return listObjectNames();
	}

	@Override
	public String[] objectNamesCAD() {
		return listObjectNamesCad();
	}

	@Override
	public void preExecute(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "preExecute", cmd);
					}
					
					sequence.executePre(cmd);
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			executePre(cmd);
		}
	}

	@Override
	public void removeDeadReferences(int opt) {
		doRemoveDeadReferences(opt);
	}

	@Override
	public double repairTol() {
		return getRepairTolerance();
	}

	@Override
	public void repairTol(final double tol) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "repairTol", tol);
					}
					
					sequence.withRepairtol(tol);
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			withRepairtol(tol);
		}
	}

	@Override
	public GeomObject resolveObjectName(String name, boolean selectionWanted, int type) {
		return findObjectByName(name, selectionWanted, type);
	}

	@Override
	public List<ModelEntity> resolveObjectNames(String[] names, boolean selectionWanted, int type) {
		return findObjectsByName(names, selectionWanted, type);
	}

	/**
	 * run() with no argument only resets the current feature; it does not build anything.
	 */
	public void run() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl seq) {
					History h = seq.getModel().hist();
					MethodCall call=null;
					
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "run");
					}
					
					seq.resetCurrentFeature();
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			resetCurrentFeature();
		}
	}

	@Override
	public GeomSequence run(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence out;
		if (manager != null && !manager.isWritable(this)) {
			out = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "run", cmd);
					}
					
					// buildTo builds through the named feature, while runPre's buildUpTo stops
					// before it, and runAll builds to the final feature.
					GeomSequence out = sequence.buildTo(cmd);
					
					if (h.shouldLog()){
						call.setReturn(out);
						((HistoryImpl) h).log(call);
					}
					
					return out;
				}
			});
		} else {
			out = buildTo(cmd);
		}
		return out;
	}

	public GeomSequence runAll() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl seq) {
					History h = seq.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "runAll");
					}
					
					GeomSequence res = seq.buildToFinal();
					
					if (h.shouldLog()){
						call.setReturn(res);
						((HistoryImpl) h).log(call);
					}
					
					return res;
				}
			});
		} else {
			result = buildToFinal();
		}
		return result;
	}

	@Override
	public GeomSequence runCurrent() {
		return runToCurrent();
	}

	@Override
	public GeomSequence runPre(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "runPre", cmd);
					}
					
					GeomSequence res = sequence.buildUpTo(cmd);
					
					if (h.shouldLog()){
						call.setReturn(res);
						((HistoryImpl) h).log(call);
					}
										
					return res;
				}
			});
		} else {
			result = buildUpTo(cmd);
		}
		return result;
	}

	@Override
	public void runPreInsertion(boolean inInsertMode) {
		preInsertion(inInsertMode);
	}

	@Override
	public boolean scaleUnitValue() {
		return scaleUnitsOn();
	}

	private boolean scaleUnitsOn() {
		return this.isScaleUnits();
	}

	@Override
	public GeomSequence scaleUnitValue(final boolean scaleUnitTag) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final GeomSequence result;
		if (manager != null && !manager.isWritable(this)) {
			result = (GeomSequence) manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "scaleUnitValue", scaleUnitTag);
					}
					
					GeomSequence out = sequence.withScaleUnits(scaleUnitTag);
					
					if (h.shouldLog()){
						call.setReturn(out);
						((HistoryImpl) h).log(call);
					}
										
					return out;
				}
			});
		} else {
			result = withScaleUnits(scaleUnitTag);
		}
		return result;
	}

	/**
	 * Returns this sequence so the setter can be chained and logged as a return value.
	 */
	protected GeomSequence withScaleUnits(boolean scaleUnitsTag) {
		this.setScaleUnits(scaleUnitsTag);
		return this;
	}

	/**
	 * serverBuild rebuilds from the given feature; the server and cluster arguments start with a
	 * null placeholder, followed by the package string and the feature name.
	 */
	public void serverBuild(final String cmd) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.serverBuild()");
		}
		
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "serverBuild", cmd);
					}
					
					if (manager.isConnected()) {
						manager.runServerJob(GeomSequenceImpl.this, "serverBuild", 
								             new Object[] { null, ModelPackage.eINSTANCE.getString(), cmd });
					} else {
						if (ClusterState.isActive()) {
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"serverBuild",new Object[] { null, ModelPackage.eINSTANCE.getString(), cmd });
							Throwable errOnHost = null;
							try {
								// rebuildFrom runs on the sequence handed to the transaction, not
								// on this object, so the change lands on the writable copy.
								sequence.rebuildFrom(cmd);
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							sequence.rebuildFrom(cmd);
						}
					}
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			if (manager != null && manager.isConnected()) {
				manager.runServerJob(this, "serverBuild", new Object[] { null,ModelPackage.eINSTANCE.getString(), cmd });
			} else {
				if (ClusterState.isActive()) {
					Model m = getModel();
					ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"serverBuild",new Object[] { null, ModelPackage.eINSTANCE.getString(), cmd });
					Throwable errOnHost = null;
					try {
						rebuildFrom(cmd);
					} catch (Throwable err) {
						errOnHost = err;
					}
					ClusterState.finishJob(errOnHost);
				} else {
					rebuildFrom(cmd);
				}
			}
		}
	}

	@Override
	public void setGeom(final String filename) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.setGeom()");
		}
		
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "setGeom", filename);
					}
					
					if (manager.isConnected()) {
						manager.runServerJob(GeomSequenceImpl.this, "setGeom", 
								             new Object[] { null,ModelPackage.eINSTANCE.getString(), filename });
					} else {
						if (ClusterState.isActive()) {
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"setGeom",new Object[] { null, ModelPackage.eINSTANCE.getString(), filename });
							Throwable errOnHost = null;
							try {
								sequence.importGeomFile(filename);
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							sequence.importGeomFile(filename);
						}
					}
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			if (manager != null && manager.isConnected()) {
				manager.runServerJob(this, "setGeom", new Object[] { null,ModelPackage.eINSTANCE.getString(), filename });
			} else {
				if (ClusterState.isActive()) {
					Model m = getModel();
					ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"setGeom",new Object[] { null,ModelPackage.eINSTANCE.getString(), filename });
					Throwable errOnHost = null;
					try {
						importGeomFile(filename);
					} catch (Throwable err) {
						errOnHost = err;
					}
					ClusterState.finishJob(errOnHost);
				} else {
					importGeomFile(filename);
				}
			}
		}
	}

	@Override
	public void setGeom(final Geom g, final int[] idList) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					
					MethodCall call=null;
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "setGeom", g, idList);
					}
					
					sequence.setGeomAndAssoc(g, idList);
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			setGeomAndAssoc(g, idList);
		}
	}

	@Override
	public void setGeomFromLastActiveFeature() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		
		if (System.getProperty("cs.validate") != null && !ModelValidator.validate(getModel()) ) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in GeomSequence.setGeomFromLastActiveFeature()");
		}
		
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					History h = sequence.getModel().hist();
					MethodCall call=null;
					
					if (h.shouldLog()){
						call = new MethodCall(GeomSequenceImpl.this, "setGeomFromLastActiveFeature");
					}
					
					if (manager.isConnected()) {
						manager.runServerJob(GeomSequenceImpl.this, "setGeomFromLastActiveFeature", new Object[] {});
					} else {
						if (ClusterState.isActive()) {
							Model m = getModel();
							ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),
									   m.getSavePointTags(), GeomSequenceImpl.this,"setGeomFromLastActiveFeature",new Object[] {});
							Throwable errOnHost = null;
							try {
								sequence.applyLastActiveFeature();
							} catch (Throwable err) {
								errOnHost = err;
							}
							ClusterState.finishJob(errOnHost);
						} else {
							sequence.applyLastActiveFeature();
						}
					}
					
					if (h.shouldLog()){
						((HistoryImpl) h).log(call);
					}
					return null;
				}
			});
		} else {
			if (manager != null && manager.isConnected()) {
				manager.runServerJob(this, "setGeomFromLastActiveFeature", new Object[] {});
			} else {
				if (ClusterState.isActive()) {
					Model m = getModel();
					ClusterState.startJob(ModelInternalUtil.copyModel(m, m.getSavePointModels()),m.getSavePointTags(),this,"setGeomFromLastActiveFeature",new Object[] {});
					Throwable errOnHost = null;
					try {
						applyLastActiveFeature();
					} catch (Throwable err) {
						errOnHost = err;
					}
					ClusterState.finishJob(errOnHost);
				} else {
					applyLastActiveFeature();
				}
			}
		}
	}

	@Override
	public void setUnits(final String source, final String target) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if (manager != null && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<GeomSequenceImpl>() {
				@Override
				public Object execute(GeomSequenceImpl sequence) {
					sequence.applyUnits(source, target);
					return null;
				}
			});
		} else {
			applyUnits(source, target);
		}
	}

}
