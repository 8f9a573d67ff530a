/*
 * Implements a property feature whose operation is an IBatchOperation and which holds a study
 * reference, an attached flag and a touched flag. The public commands run, attach, detach and
 * study share one pattern. When a client manager exists and the entity isn't writable, the work
 * runs inside the manager's modify and is logged to the history; otherwise it is applied directly.
 * run sends the job to a server when connected, submits a model copy to the cluster when
 * clustering is enabled, and otherwise executes the operation locally through currentTag. Events
 * go to the operation, except "batchfeature_touch", which toggles the touched flag of the
 * outermost batch feature.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchFeatureList;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.events.ModelEntityEvent;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.model.internal.events.PROPERTY_EVENT_TYPES;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IBatchOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.validation.ModelValidator;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.cluster.ClusterState;
import com.zentaria.util.methods.StringArrayMethods;

import org.eclipse.emf.ecore.EClass;

public class BatchFeatureImpl extends PropFeatureImpl implements BatchFeature {

	protected BatchFeatureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.BATCH_FEATURE;
	}

	@Override
	protected void postLoadRecursive(boolean isNested) {
		// After loading, a feature with no study whose grandparent is a BatchList receives the
		// model's first study. If the model has no studies, the study stays null.
		if ((getStudy() == null) && (getContainer() != null) && (getContainer().getContainer() instanceof BatchList)) {
			final String[] studyTags = getModel().study().tags();
			if (studyTags.length > 0) {
				setStudy(getModel().study(studyTags[0]));
			}
		}
	}

	public Study getStudy() {
		return (Study) eGet(ModelPackage.Literals.BATCH_FEATURE__STUDY, true);
	}

	public void setStudy(Study newStudy) {
		eSet(ModelPackage.Literals.BATCH_FEATURE__STUDY, newStudy);
	}

	public boolean isAttachedFlag() {
		return (Boolean) eGet(ModelPackage.Literals.BATCH_FEATURE__ATTACHED_FLAG, true);
	}

	public void setAttachedFlag(boolean newAttachedFlag) {
		eSet(ModelPackage.Literals.BATCH_FEATURE__ATTACHED_FLAG, newAttachedFlag);
	}

	public boolean isTouched() {
		return (Boolean) eGet(ModelPackage.Literals.BATCH_FEATURE__TOUCHED, true);
	}

	public void setTouched(boolean newTouched) {
		eSet(ModelPackage.Literals.BATCH_FEATURE__TOUCHED, newTouched);
	}

	@Override
	public void createReset(PropFeature input, boolean asProperty) {
		super.createReset(input, asProperty);
		// The nested feature list is reset from the input's list only when the operation allows
		// sub-operations.
		if (getOperation().getAllowedSubOperations().length > 0) {
			getFeature().createReset(input.getFeature(), asProperty);
		}

		if (!asProperty) {
			// For these three operation IDs, when not resetting as a property, a study still
			// listed in the model is re-applied to the input by tag. The input is re-attached if
			// this feature is attached, and a "run" call on the input is logged.
			if ("Batch".equals(getOperation().getID()) || "Cluster".equals(getOperation().getID()) || "Parametric".equals(getOperation().getID())) {
				final HistoryImpl h = (HistoryImpl) input.getModel().hist();
				final BatchFeature feat = (BatchFeature) input;
				final Study study = feat.getStudy();
				if ((study != null) && StringArrayMethods.contains(input.getModel().study().tags(), study.tag())) {
					if (!study.tag().equals(feat.study())) {
						feat.study(study.tag());
					}
					if (isAttached()) {
						feat.attach(study.tag());
					}
				}
				// log a run call for the reset feature
				h.log(new MethodCall(input, "run"));
			}
		}
	}

	public void run() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		// Validation runs only when the system property cs.validate is set. A failure logs a
		// warning and does not stop the run.
		if (System.getProperty("cs.validate") != null) {
			if (!ModelValidator.validate(this.getModel())) {
				CsPlugin.log(CsAbstractPlugin.LogLevel.WARNING, "Failed validation in BatchFeature.run()");
			}
		}
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<BatchFeatureImpl>() {
				public Object execute(BatchFeatureImpl feature) {
					History h = feature.getModel().hist();
					MethodCall call = null;
					if (h.shouldLog()) {
						call = new MethodCall(BatchFeatureImpl.this, "run");
					}

					// Inside the transaction the same three-way choice applies: server job, then
					// cluster, then local execution.
					if (manager.isConnected()) {
						manager.runServerJob(BatchFeatureImpl.this, "run", new Object[] {});
					} else if (ClusterState.isEnabled()) {
						Model model = getModel();
						// The cluster receives a copy of the model together with its save-point
						// models and tags, and the job is still executed locally afterwards. Any
						// throwable from that local run is handed to ClusterState.complete, or
						// null if there was none, instead of being thrown to the caller.
						ClusterState.submit(ModelInternalUtil.copyModel(model,
								model.getSavePointModels()), model.getSavePointTags(),
								BatchFeatureImpl.this, "run", new Object[] {});
						Throwable throwable = null;
						try {
							feature.currentTag();
						} catch (Throwable throwEll) {
							throwable = throwEll;
						}
						ClusterState.complete(throwable);
					} else {
						feature.currentTag();
					}

					// Logging happens only after execution returns. On the server and local paths
					// an exception propagates first, so a failed run is not logged there.
					if (h.shouldLog()) {
						((HistoryImpl) h).log(call);
					}

					return null;
				}
			});
		} else {
			// Here the manager may be null, so it is checked before isConnected is asked.
			if ((manager != null) && manager.isConnected()) {
				manager.runServerJob(this, "run", new Object[] {});
			} else if (ClusterState.isEnabled()) {
				Model model = getModel();
				ClusterState.submit(ModelInternalUtil.copyModel(model, model.getSavePointModels()),
						model.getSavePointTags(), this, "run", new Object[] {});
				Throwable throwable = null;
				try {
					currentTag();
				} catch (Throwable throwEll) {
					throwable = throwEll;
				}
				ClusterState.complete(throwable);
			} else {
				currentTag();
			}
		}
	}

	void currentTag() {
		// The state-key check is taken before execution. The key is saved afterwards, even if
		// execute throws, and only when it had not changed beforehand.
		boolean runAdditionally = isStateKeyChanged();
		try {
			// The model is prepared for the run only when there is no client manager.
			if (ClientServerUtil.getClientManager()==null) {
			  ((ModelImpl) getModel()).prepareRun();
			};
			((IBatchOperation) getOperation()).execute(this);
		} finally {
			if (!runAdditionally) {
				saveStateKey();
			}
		}
	}

	public BatchFeatureList feature() {
		return getXmeshScopeDot();
	}

	BatchFeatureList getXmeshScopeDot() {
		return (BatchFeatureList) getFeature();
	}

	public BatchFeature feature(String arg0) {
		return (getReferenceList(arg0));
	}

	public boolean isAttached() {
		return isRootAttached();
	}

	/**
	 * Both paths end in getReferenceContainer, which sets the attached flag and then calls
	 * study(tag), so the study lookup follows the same rules as the study command.
	 */
	public void attach(final String arg0) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final String tag = arg0;
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<BatchFeatureImpl>() {
				public Object execute(BatchFeatureImpl feature) {
					History h = feature.getModel().hist();
					MethodCall call = null;
					if (h.shouldLog()) {
						call = new MethodCall(BatchFeatureImpl.this, "attach", tag);
					}

					feature.getReferenceContainer(tag);

					if (h.shouldLog()) {
						((HistoryImpl) h).log(call);
					}

					return null;
				}
			});
		} else {
			getReferenceContainer(arg0);
		}
	}

	public void detach() {
		final ClientManager manager = ClientServerUtil.getClientManager();
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<BatchFeatureImpl>() {
				public Object execute(BatchFeatureImpl feature) {
					History h = feature.getModel().hist();
					MethodCall call = null;
					if (h.shouldLog()) {
						call = new MethodCall(BatchFeatureImpl.this, "detach");
					}

					feature.checkSelectionPresent();

					if (h.shouldLog()) {
						((HistoryImpl) h).log(call);
					}

					return null;
				}
			});
		} else {
			checkSelectionPresent();
		}

	}

	public void study(final String arg0) {
		final ClientManager manager = ClientServerUtil.getClientManager();
		final String tag = arg0;
		if ((manager != null) && !manager.isWritable(this)) {
			manager.modify(this, new ClientManager.TransactionalOperation<BatchFeatureImpl>() {
				public Object execute(BatchFeatureImpl feature) {
					History h = feature.getModel().hist();
					MethodCall call = null;
					if (h.shouldLog()) {
						call = new MethodCall(BatchFeatureImpl.this, "study", tag);
					}

					feature.hasPropertyDefined(tag);

					if (h.shouldLog()) {
						((HistoryImpl) h).log(call);
					}

					return null;
				}
			});
		} else {
			hasPropertyDefined(arg0);
		}
	}

	void hasPropertyDefined(final String arg0) {
		// Whatever the model's study lookup returns for the tag is stored, null included.
		setStudy(getModel().study(arg0));
	}

	public String study() {
		return collectChoiceDependents();
	}

	String collectChoiceDependents() {
		final Study study = getStudy();
		// With no study the result is the empty string, never null.
		return (study != null) ? study.tag() : "";
	}

	private void checkSelectionPresent() {
		setAttachedFlag(false);
	}

	private void getReferenceContainer(String arg0) {
		setAttachedFlag(true);
		study(arg0);
	}

	private boolean isRootAttached() {
		PrimitiveModelEntity root = this;
		// The walk climbs two containers at a time (the feature list, then its owner) while the
		// grandparent is a BatchFeature; the entity reached is cast, so it must be a BatchFeature.
		while ((root.getContainer() != null) && (root.getContainer().getContainer() instanceof BatchFeature)) {
			root = root.getContainer().getContainer();
		}
		// A feature that isn't nested reads its own flag; a nested one reads the flag of the
		// outermost batch feature reached by the walk.
		return ((BatchFeature) root).isAttachedFlag();
	}

	BatchFeature getReferenceList(String arg0) {
		return (BatchFeature) findFeature(arg0, "batch_feature");
	}

	protected PropFeatureList createFeatureList() {
		return ModelFactory.eINSTANCE.createBatchFeatureList();
	}

	@Override
	protected IOperation createOperation() {
		// The operation is stored before initialize, so initialize and any later getOperation()
		// calls see the same instance.
		IOperation operation = OperationManager.create(OperationType.BATCH, getOperationID());
		setOperation(operation);
		((IBatchOperation) operation).initialize(this);
		// a loaded job (of a study already) gets its operation when first asked: it follows its events as a new one
		// does once created, and its groups take their lists (a sweep's control: its study's steps)
		if (getStudy() != null)
			setupOperation();
		return operation;
	}

	@Override
	protected void setupOperation() {
		ModelEventManager manager = getModel().getModelEventManager();
		// This feature registers itself for changes to any property under the tag
		// "batchfeature_touch", which doHandleEvent recognises.
		manager.addPropertyEventHandler(this, PROPERTY_EVENT_TYPES.ANYPROPERTY, this, "batchfeature_touch", false);
		((IBatchOperation) getOperation()).addEventHandlers(manager, this);
	}

	@Override
	public final void doHandleEvent(ModelEntityListEvent event) {
		((IBatchOperation) getOperation()).handleEvent(event, this);
	}


	@Override
	public final void doHandleEvent(ModelEntityEvent event) {
		((IBatchOperation) getOperation()).handleEvent(event, this);
	}

	@Override
	public final void doHandleEvent(PropertyEvent event) {
		if ("batchfeature_touch".equals(event.getTag())) {
			PrimitiveModelEntity root = this;
			// The walk climbs two containers at a time to the outermost batch feature, and its
			// touched flag is inverted. Each event flips it, so the flag alternates and does not
			// count changes.
			while ((root != null) && (root.getContainer() != null) && (root.getContainer().getContainer()!= null) && (root.getContainer().getContainer() instanceof BatchFeature)) {
				root = root.getContainer().getContainer();
			}
			final boolean rootProps = ((BatchFeatureImpl) root).isTouched();
			((BatchFeatureImpl) root).setTouched(!rootProps);
		} else {
			((IBatchOperation) getOperation()).handleEvent(event, this);
		}
	}

	@Override
	protected void postInitialize() {
		((IBatchOperation) getOperation()).postCreateInit(this);
	}

	@Override
	public void disposeThis(boolean isNested) {
		if (!isNested) {
			// Only the top-level dispose clears the study reference; nested disposals keep it.
			setStudy(null);
		}
		super.disposeThis(isNested);
	}

	@Override
	protected String getOwnModel() {
		// For example, an operation ID of "Parametric" yields "batch_Parametric".
		return new StringBuilder("batch_").append(getOperationID()).toString();
	}
}
