/*
 * Holds the list of function features under a node and creates each member as a FunctionFeature
 * node with the requested operation ID. Queries for allowed operations and files, and pre-solve
 * updates, go to the FunctionFeatureListMethod. move is wrapped in a history log, and removal
 * first lets the member FunctionFeatureDb clean up through handleRemove2.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.definitions.FunctionDefinitions;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.method.FunctionFeatureListMethod;
import com.zentaria.model.operations.OperationType;

public class FunctionFeatureListDb extends PropFeatureListDb<FunctionFeature> implements FunctionFeatureList<FunctionFeature> {
	protected FunctionFeatureListDb(Node node) {
		super(node);
	}

	@Override
	public FunctionFeatureListMethod method() {
		return (FunctionFeatureListMethod)this.resolveMethod();
	}

	@Override
	public String[] getAllowedOperations() {
		return this.method().getAllowedOperations();
	}
	
	@Override
	protected OperationType getListOperationType() {
		return OperationType.FUNCTION;
	}
	
	@Override
	protected String docMarkerText() {
		return "FunctionFeatureList";
	}

	@Override
	public String[] files() {
		return this.method().files();
	}
	
	@Override
	public void updateBeforeSolve() {
		this.method().updateBeforeSolve();
	}

	@Override
	public FunctionFeature createPropFeatureInstance(String tag, String operationID) {
		// New members are child nodes named by tag with node type FunctionFeature, and the entity
		// behind the node is cast to FunctionFeature.
		return (FunctionFeature)this.node.createNode(tag, "FunctionFeature", operationID).getObjectEntity();
	}

	@Override
	public void move(String tag, int position) {
		ModelDbUtil.MethodHandle methodHandle;
		Throwable failure = null;

		try {
			methodHandle = ModelDbUtil.beginHistoryLog(this, tag, position);

			try {
				// moveTo is given the function kind, and the log completes only if the move
				// returns normally.
				this.moveTo(tag, position, "function");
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
	protected void beforeRemove(String tag) {
		// handleRemove2 runs only when the tag exists and the member reports itself removable; the
		// cast assumes that member is a FunctionFeatureDb.
		if (this.hasTag(tag) && this.get(tag).isRemovable()) {
			((FunctionFeatureDb)this.get(tag)).handleRemove2();
		}

	}

	@Override
	protected String doGetDefaultName() {
		return "Functions";
	}

	@Override
	public IDefinitionsInfo<FunctionFeature> getDefinitionsInfo() {
		return new FunctionDefinitions(this);
	}
	
	@Override
	public String[][] insert(String file, String[] keyNames, String... marker) {
		return super.insert(file, keyNames, marker);
	}
}
