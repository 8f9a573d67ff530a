/*
 * Holds the solver features of a sequence or of a parent solver feature as a tag-keyed map, and
 * lets callers reorder them. move is the public entry point. When a client manager is present and
 * this list is not writable here, the reorder runs inside that manager's transactional operation
 * and is recorded as a MethodCall in the model history while logging is on. Otherwise moveFeature
 * runs directly. moveFeature clamps the target index into the list's range before moving the
 * entry.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientManager.TransactionalOperation;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class SolverFeatureListImpl extends PropFeatureListImpl implements SolverFeatureList {	
	
	protected SolverFeatureListImpl() { }

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SOLVER_FEATURE_LIST;
	}

	public SolverSequence getSequence() {
		return (SolverSequence)eGet(ModelPackage.Literals.SOLVER_FEATURE_LIST__SEQUENCE, true);
	}

	public void setSequence(SolverSequence newSequence) {
		eSet(ModelPackage.Literals.SOLVER_FEATURE_LIST__SEQUENCE, newSequence);
	}

	public void move(final String tagA, final int pos)
	{
		ClientManager cm = ClientServerUtil.getClientManager();
		if(cm!=null && !cm.isWritable(this))
			cm.modify(this, new TransactionalOperation<SolverFeatureListImpl>() {
				public Object execute(SolverFeatureListImpl model) {
					History h = model.getModel().hist();
					
					MethodCall call = null;
					// The call is built before the move so it holds the arguments as given. It is
					// logged only after moveFeature returns, so the log line is not reached if
					// moveFeature throws.
					if(h.shouldLog())call = new MethodCall(SolverFeatureListImpl.this, "move", tagA, pos);
					
					model.moveFeature(tagA, pos);
					
					if(h.shouldLog())((HistoryImpl)h).log(call);
					
					return null;

				}
				
			});
		else moveFeature(tagA, pos);
		
	}
	
	
	
	
	private void moveFeature(final String tagA, final int pos)
	{
		EMap<String, ?> l = getList();
		getEntityByTag(this, tagA, "solver");
		int min = 0;
		int max = l.size() - 1;

		// Clamps pos into 0..size-1. With four entries, pos -2 becomes 0, pos 7 becomes 3 and pos
		// 2 stays 2.
		int posNew = pos < min ? min : pos;
		if (posNew >= max) posNew = max;
		int oldIndex = index(tagA);
		// EMap.move takes the target index first and the current index second.
		l.move(posNew, oldIndex);
		
	}
	
	
	
	
	@Override
	protected PropFeature findAttribute(String tag) {
		// The tag is ignored, and each call yields a new solver feature from the model factory.
		return ModelFactory.eINSTANCE.createSolverFeature();
	}

	/* (non-Javadoc)
	 * @see com.zentaria.model.internal.impl.PropFeatureListImpl#getAllowedOperations()
	 */
	@Override
	public String[] getAllowedOperations() {
		String[] allowed = null;
		// The allowed operations depend on what holds this list (a sequence, or a solver feature);
		// for any other container the result is null.
		if(eContainer() instanceof com.zentaria.model.internal.SolverSequence){
			allowed = OperationManager.getAllowedSequenceOperations(OperationType.SOLUTION, null);
		}else if(eContainer() instanceof com.zentaria.model.internal.SolverFeature){
			// A nested list takes the sub-operations that its owning feature's operation allows.
			allowed = getFeature().getOperation().getAllowedSubOperations();
		}
		return allowed;
	}
	
	@Override
	protected OperationType getOperationType() {
		return OperationType.SOLUTION;
	}

	@Override
	protected IApiMigrator.ModelFeature getFeatureType() {
		return IApiMigrator.ModelFeature.SOLVER;
	}

	@Override
	protected String getOwnModel() {
		return "SolverFeatureList";
	}	
}
