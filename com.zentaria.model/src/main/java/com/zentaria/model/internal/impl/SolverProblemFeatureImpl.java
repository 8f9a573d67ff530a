/*
 * A solver problem feature is a node in a tree where each feature owns a child list of further
 * problem features. depth and get are the transaction-aware entry points, and each delegates to a
 * package-private worker, currentTag or newApi. The worker runs inside a client manager
 * transaction that logs the call and its return value to the model history, or directly when no
 * manager is present or this object is writable. Both workers walk the same single-child chain, so
 * get accepts exactly the indices 0 to depth() - 1. createOperation binds a new SOLUTION operation
 * to the nearest enclosing solver sequence.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientManager.TransactionalOperation;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverProblemFeature;
import com.zentaria.model.internal.SolverProblemFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISolverOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class SolverProblemFeatureImpl extends SolverFeatureImpl implements SolverProblemFeature {
	
	protected SolverProblemFeatureImpl() { }

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SOLVER_PROBLEM_FEATURE;
	}

	public int depth()
	{
		ClientManager cm = ClientServerUtil.getClientManager();

		if (cm != null && !cm.isWritable(this))
		{
			return (Integer) cm.modify(this,
					new TransactionalOperation<SolverProblemFeatureImpl>()
					{

						public Object execute(SolverProblemFeatureImpl model)
						{
							History h = model.getModel().hist();

							MethodCall call = null;
							if (h.shouldLog())
								call = new MethodCall(
										SolverProblemFeatureImpl.this, "depth");

							int ret = model.currentTag();

							if (h.shouldLog())
							{
								call.setReturn(ret);
								((HistoryImpl) h).log(call);
							}

							return ret;

						}

					});
		} else
		{
			return currentTag();
		}
	}

	/**
	 * Counts this feature plus one for each step down while the current child list has exactly one
	 * entry. Example: A holds only B, B holds only C, and C's list is empty. The loop passes A's
	 * list (1 entry, depth 2) and B's list (1 entry, depth 3), then stops at C's empty list and
	 * returns 3. A list with two or more entries also stops the walk.
	 */
	int currentTag() {
		SolverProblemFeatureList curr = (SolverProblemFeatureList)getFeature();
		
		int depth = 1;
		while (curr.size() == 1) {
			SolverProblemFeature root = (SolverProblemFeature) curr.getFeatures().get(0);
			curr = (SolverProblemFeatureList)root.feature();
			++depth;
		}
		return depth;
	}

	public SolverProblemFeature get(final int index)
	{
		ClientManager cm = ClientServerUtil.getClientManager();

		if (cm != null && !cm.isWritable(this))
		{
			return (SolverProblemFeature) cm.modify(this,
					new TransactionalOperation<SolverProblemFeatureImpl>()
					{

						public Object execute(SolverProblemFeatureImpl model)
						{
							History h = model.getModel().hist();

							MethodCall call = null;
							if (h.shouldLog())
								call = new MethodCall(
										SolverProblemFeatureImpl.this, "get",
										index);

							SolverProblemFeature ret = model.newApi(index);

							if (h.shouldLog())
							{
								call.setReturn(ret);
								((HistoryImpl) h).log(call);
							}

							return ret;

						}

					});
		} else
		{
			return newApi(index);
		}
	}

	/**
	 * Follows the single-child chain index times from this feature, and index 0 returns this. A
	 * negative index, or any step that meets a list without exactly one entry, throws
	 * Feature_not_found. With the chain A to B to C, get(2) returns C and get(3) throws at C's
	 * empty list.
	 */
	SolverProblemFeature newApi(int index) {
		if (index < 0)
			throw new FlException("Feature_not_found");
		SolverProblemFeature curr = (SolverProblemFeature) this;
		for (int i = 0; i < index; ++i) {
			SolverProblemFeatureList featureList = (SolverProblemFeatureList) curr.getFeature();
			if (featureList.size() != 1)
				throw new FlException("Feature_not_found");
			curr = (SolverProblemFeature) featureList.getFeatures().get(0);
		}
		
		return curr;
	}
	
	@Override
	SolverProblemFeatureList getXmeshScopeDot() {
		return (SolverProblemFeatureList) getFeature();
	}
	
	@Override
	SolverProblemFeature hasPropertyDefined(String property) {
		return (SolverProblemFeature) findFeature(property, "solver_problem");		
	}
	
	@Override
	protected PropFeatureList createFeatureList() {
		
		return ModelFactory.eINSTANCE.createSolverProblemFeatureList();
	}
	
	@Override
	public IOperation createOperation() {
		IOperation op = OperationManager.create(OperationType.SOLUTION, getOperationID());
		this.setOperation(op);
		
		// Walks up the containers until a SolverSequence is found, so this feature must sit
		// somewhere below a sequence.
		PrimitiveModelEntity container = getContainer();
		while(!(container instanceof SolverSequence)) 
			container = container.getContainer();
		
		((ISolverOperation)op).initialize((SolverSequence)container, this);
		
		return op;
	}
	
	@Override
	protected boolean isDisabled() {
		return true;
	}
	
	SolverProblemFeatureList collectChoiceDependents() {
		return (SolverProblemFeatureList) getFeature();
	}
	
	@Override
	SolverFeatureList checkSelectionPresent() {
		return collectChoiceDependents();
	}
} // SolverProblemFeatureImpl
