/*
 * Backs a function feature in the model tree by wrapping a Node. It reads and writes settings such
 * as plotScope and funcname on that node and hands most behaviour to two collaborators: the
 * FunctionFeatureMethod from method() and the IFunctionOperation created for its operation ID. The
 * public actions that change data (import, export, discard, refresh, model, create and createPlot)
 * each open a history log through ModelDbUtil, run the work, complete the log and close the
 * handle, attaching any close failure to the original error as suppressed. Nested function
 * features live in a child node named feature. The operation is built by createOperation, wired to
 * events in afterInitialize and released in disposeThis without being built again.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.FunctionFeatureMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IFunctionOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;

import java.util.function.Consumer;

public class FunctionFeatureDb extends PropFeatureDb implements FunctionFeature, MultiphysicsContributorInternal {
	public FunctionFeatureDb(Node n) {
		super(n);
	}

	@Override
	public FunctionFeatureMethod method() {
		// resolveMethod's result is cast, so the resolved method object must be a
		// FunctionFeatureMethod or a ClassCastException follows.
		return (FunctionFeatureMethod)this.resolveMethod();
	}

	@Override
	public IFunctionOperation getOperation() {
		return (IFunctionOperation)super.getOperation();
	}

	@Override
	public ModelEntityImage image() {
		// The child node named image is fetched or created with type ModelEntityImage and the
		// operation ID that getEntityImageOperationID returns.
		return (ModelEntityImage)this.getOrCreateChildWithOperation("image", "ModelEntityImage", this.getEntityImageOperationID());
	}

	@Override
	public String getEntityImageOperationID() {
		return "Function";
	}

	@Override
	public LicenseRequirement[] multiphysics(StudyFeature sf, EVAL evalObject) {
		return this.method().multiphysics(sf, evalObject);
	}

	@Override
	public boolean muteMultiphysics() {
		// The interface default is checked first; because || short-circuits, the method object is
		// consulted only when the default does not already mute.
		return MultiphysicsContributorInternal.super.muteMultiphysics() || this.method().muteMultiphysics();
	}

	@Override
	public String getPlotScope() {
		// plotScope is kept on the node with the model data, and the cast assumes the stored value
		// is a String or null.
		return (String)this.node.dGet("plotScope");
	}

	@Override
	public void setPlotScope(String s) {
		this.node.dSet("plotScope", s);
	}

	@Override
	public void touch() {
		// Broadcasts a TOUCHED named event for this node through the root node's event manager; no
		// property is written here.
		this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.TOUCHED);
	}

	@Override
	public FunctionFeatureList<? extends FunctionFeature> feature() {
		return (FunctionFeatureList)this.getFeature();
	}

	@Override
	public FunctionFeature feature(String s) {
		// The tag is looked up under the function_feature kind and the result is cast to
		// FunctionFeature.
		return (FunctionFeature)this.findFeature(s, "function_feature");
	}
	
	@Override
	public void importData() {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			// The log is opened before the operation runs and completed only after importData
			// returns, so a failed import never reaches completeLog.
			methodHandle = ModelDbUtil.beginHistoryLog(this);

			try {
				this.getOperation().importData(this);
				methodHandle.completeLog();
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				// This mirrors try-with-resources: on failure a close exception is added as
				// suppressed so the import error is the one thrown, while on success a close
				// exception propagates on its own.
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public void exportData(String s) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			// The target argument s is recorded in the history log along with the call.
			methodHandle = ModelDbUtil.beginHistoryLog(this, s);

			try {
				this.getOperation().exportData(this, s);
				methodHandle.completeLog();
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public void clear() {
		// Unlike importData and discardData, clear goes straight to the method object and opens no
		// history log.
		this.method().clear();
	}

	@Override
	public double[][] getEvaluationPoints() {
		return this.getOperation().getEvaluationPoints(this);
	}

	@Override
	public void discardData() {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this);

			try {
				this.getOperation().discardData(this);
				methodHandle.completeLog();
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public boolean hasParametersInElements() {
		return this.method().hasParametersInElements();
	}

	@Override
	public void createReset(PropFeature feat, boolean copyFromPopulated, boolean resetValues) {
		// The fourth argument is fixed to false, so callers of this three-argument form can never
		// set it.
		this.method().createReset(feat, copyFromPopulated, resetValues, false);
	}

	@Override
	protected IOperation createOperation() {
		// setOperation stores the operation on this feature before initialize(this) runs, so the
		// feature already holds it during initialization; the cast assumes OperationManager
		// returns an IFunctionOperation for OperationType.FUNCTION.
		IOperation op = OperationManager.create(OperationType.FUNCTION, this.getOperationID());
		this.setOperation(op);
		((IFunctionOperation)op).initialize(this);
		return op;
	}

	@Override
	protected PropFeatureListDb getFeatureListDb() {
		// Nested function features are backed by the feature child node, and the cast requires
		// that node's entity to be a PropFeatureListDb.
		return (PropFeatureListDb)this.node.createNode("feature", "FunctionFeatureList").getObjectEntity();
	}

	@Override
	protected void afterInitialize() {
		// Once initialization has finished, the operation registers its event handlers through an
		// EventManagerWrapper around this feature.
		this.getOperation().addEventHandlers(new EventManagerWrapper(this), this);
	}

	@Override
	protected void disposeThis() {
		// getOperationNoCreate avoids building an operation only to dispose it; a null or
		// non-function operation is skipped, and super.disposeThis still runs.
		IOperation op = this.getOperationNoCreate();
		if (op instanceof IFunctionOperation) {
			((IFunctionOperation)op).disposeOperation(this);
		}

		super.disposeThis();
	}

	@Override
	public void doHandleEvent(NodeEvent nodeEvent) {
		super.doHandleEvent(nodeEvent);
		// The base class handles the event first, then the operation receives the same event
		// wrapped in an EventWrapper.
		this.getOperation().handleEvent(new EventWrapper(nodeEvent), this);
	}

	@Override
	protected void postInitialize2() {
		this.method().postCreateInit();
	}

	void handleRemove2() {
		// FunctionFeatureListDb.beforeRemove calls this package-private hook before the feature
		// leaves its list.
		this.method().handleRemove();
	}

	@Override
	protected String docMarkerText() {
		// The marker is func_ followed by the operation ID; for example, an ID of Foo gives
		// func_Foo.
		return "func_" + this.getOperationID();
	}

	@Override
	public FunctionFeature model(String locator) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this, locator);

			FunctionFeature feature;
			try {
				this.method().model(locator);
				// completeLog(this) returns the value recorded in the log, cast back so the call
				// can be chained.
				feature = (FunctionFeature)methodHandle.completeLog(this);
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

			return feature;
		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public String[] functionNames() {
		return this.getOperation().getFunctionNames(this);
	}

	@Override
	public FunctionFeature create(String tag, String type) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this, tag, type);

			FunctionFeature feature;
			try {
				// The new child is created in the nested feature list, not beside this feature,
				// and passed through completeLog so the log records the created feature.
				feature = methodHandle.completeLog(this.feature().create(tag, type));
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

			return feature;
		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public String getIdentifierName() {
		return this.method().getIdentifierName();
	}

	@Override
	public ModelEntity.IdentifierType getIdentifierType() {
		return this.method().getIdentifierType();
	}

	@Override
	public String accessGetIdentifier() {
		// The identifier is stored in the funcname property.
		return this.getString("funcname");
	}

	@Override
	public void accessSetIdentifier(String tag) {
		// Validation runs before the write, so if checkValidTag throws, funcname keeps its old
		// value.
		this.method().checkValidTag(tag);
		this.set("funcname", tag);
	}

	@Override
	public Property accessIdentifierProperty() {
		// Returns null rather than failing when this feature has no funcname property.
		return this.hasProperty("funcname") ? this.getProperty2("funcname") : null;
	}

	@Override
	public LicenseRequirement[] getRequiredLicenses(boolean includeExtraLicenses) {
		return this.method().getRequiredLicenses(includeExtraLicenses);
	}

	@Override
	void appendExtraKey(StringBuilder data) {
		this.method().addAdditionalKeyData(data);
	}

	@Override
	public void setContributionInternal(IContributionList contributionList) {
		// The contribution list is held in a field on this object, not on the node.
		this.contributionList = contributionList;
	}

	@Override
	public IContributionList getContributionInternal() {
		return this.contributionList;
	}

	@Override
	public void refresh() {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this);

			try {
				this.getOperation().refresh(this);
				methodHandle.completeLog();
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public ResultFeature createPlot(String tag) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this, tag);

			ResultFeature plotGroup;
			try {
				// A no-op consumer is passed, so the caller adds no customization, and the same
				// false flag is used as in the overload below.
				this.getOperation().plot(this, tag, (p) -> {
				}, false);
				// Success is judged by whether a result group with this tag now exists; if none
				// does, FlException is thrown and the log is closed without completing.
				if (!this.getModel().result().hasTag(tag)) {
					throw new FlException("Failed_to_create_plot_group");
				}

				plotGroup = methodHandle.completeLog(this.getModel().result(tag));
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

			return plotGroup;
		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public ResultFeature createPlot(String tag, Consumer<ResultFeature> plotFunc) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this, tag);

			ResultFeature plotGroup;
			try {
				this.getOperation().plot(this, tag, plotFunc, false);
				// Unlike the one-argument overload, a missing result tag is not an error here:
				// null is handed to completeLog instead of throwing.
				plotGroup = methodHandle.completeLog(this.getModel().result().hasTag(tag) ? this.getModel().result(tag) : null);
			} catch (Throwable thrown) {
				failure = thrown;
				throw thrown;
			} finally {
				if (methodHandle != null) {
					if (failure != null) {
						try {
							methodHandle.close();
						} catch (Throwable closeFailure) {
							failure.addSuppressed(closeFailure);
						}
					} else {
						methodHandle.close();
					}
				}

			}

			return plotGroup;
		} catch (Throwable error) {
			throw error;
		}
	}

	@Override
	public boolean isValidExternal() {
		// Only an existing operation is consulted; with none created yet the feature counts as
		// externally valid. The cast assumes any existing operation is an IFunctionOperation.
		IFunctionOperation iOp = (IFunctionOperation)this.getOperationNoCreate();
		if (iOp != null) {
			return iOp.isValidExternal(this);
		} else {
			return true;
		}
	}

	@Override
	public void refreshStatus() {
		String[] propNames;
		// The operation lists which properties hold function names, and each is re-evaluated
		// before checkValid so the check sees fresh values; an empty list goes straight to
		// checkValid.
		int count = (propNames = this.getOperation().getFunctionNameProperties()).length;

		for(int i = 0; i < count; ++i) {
			String propName = propNames[i];
			this.getPropValueInternal(propName).internalReEvaluate();
		}

		this.checkValid();
	}

	@Override
	public void notifyPropertyChanged(PropValueUtil.PropValueNotification note) {
		super.notifyPropertyChanged(note);
		// Base handling runs first, then the operation is told which property value changed
		// through note.pv.
		this.getOperation().notifyPropertyChanged(this, note.pv);
	}

    /**
     * Held only in memory on this object, unlike plotScope and funcname which are stored on the
     * node; null until setSourceFeaturePath is called.
     */
    private String sourceFeaturePath = null;
    @Override
    public void setSourceFeaturePath(String path) {
        this.sourceFeaturePath = path;
    }
    
    @Override
    public String getSourceFeaturePath() {
        return sourceFeaturePath;
    }
    @Override
    public boolean supportClipBoardCopy() {
    	return true;
    }
	@Override
	public boolean allowPasteConflictMessages(CopyPasteInfo copyPasteInfo) {
		// Paste conflict messages are allowed only when the paste comes from another model.
		return copyPasteInfo.isPastingFromAnotherModel();
	}

	private IContributionList contributionList;
}
