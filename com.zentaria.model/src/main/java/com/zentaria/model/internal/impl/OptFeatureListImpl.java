/*
 * Holds a list of optimization features that belongs to an optimization sequence, with a list type
 * that decides which kind of feature create builds. create follows the same pattern as the feature
 * setters: when the list is not writable it runs through the client manager as a logged
 * transaction, and otherwise it runs directly. On both paths applyVersion picks the feature kind
 * from the list type. The sequence and the list type are stored as modeled features through eGet
 * and eSet.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.OPTLIST_TYPE;
import com.zentaria.model.internal.OptFeature;
import com.zentaria.model.internal.OptFeatureList;
import com.zentaria.model.internal.OptSequence;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;

import org.eclipse.emf.ecore.EClass;

public class OptFeatureListImpl extends PropFeatureListImpl implements OptFeatureList
{

	protected OptFeatureListImpl()
	{
		super();
	/*empty*/
	}

	@Override
	protected EClass eStaticClass()
	{
		return ModelPackage.Literals.OPT_FEATURE_LIST;
	}


	/**
	 * Back-reference to the owning sequence, set by OptSequenceImpl when it creates the list.
	 */
	public OptSequence getSequence()
	{
			return (OptSequence) eGet(ModelPackage.Literals.OPT_FEATURE_LIST__SEQUENCE, true);
		}

	public void setSequence( OptSequence newSequence )
	{
		eSet(ModelPackage.Literals.OPT_FEATURE_LIST__SEQUENCE, newSequence);
	}
	
	/**
	 * applyVersion reads this to choose which kind of feature to create.
	 */
	public OPTLIST_TYPE getOptListType() 
	{
		return (OPTLIST_TYPE) eGet(ModelPackage.Literals.OPT_FEATURE_LIST__OPT_LIST_TYPE, true);
	}
	
	public void setOptListType(OPTLIST_TYPE newOptType) 
	{
		eSet(ModelPackage.Literals.OPT_FEATURE_LIST__OPT_LIST_TYPE, newOptType);
	}
	

	public OptFeature create( String value )
	{
		// if a client manager is present and this entity is not writable, the call runs as a transaction, else the internal method is called directly
		final String text = value;
		final ClientManager manager = ClientServerUtil.getClientManager();
		if ((manager != null) && !manager.isWritable(this)) {
			// The created feature is attached to the MethodCall as its return value before
			// logging, and the object that modify returns is cast back to OptFeature.
			OptFeature feature = (OptFeature) manager.modify(this, new ClientManager.TransactionalOperation<OptFeatureListImpl>() {
				public Object execute(OptFeatureListImpl target) {
					History history = target.getModel().hist();
					MethodCall mc = null;
					if (history.shouldLog()) {
						mc = new MethodCall(OptFeatureListImpl.this, "create", text);
					}
					OptFeature result = target.applyVersion(text);
					if (history.shouldLog()) {
						mc.setReturn(result);
						((HistoryImpl) history).log(mc);
					}
					return result;
				}
			});
			return feature;
		}
		return applyVersion(value);
	}


	private OptFeature applyVersion( String value ) 
	{
		// GCONSTR lists create "Gconstr" features and BOUND lists create "Bound" features. Any
		// other type, such as OBJECTIVE, reaches the throw below, and a null type makes the enum
		// switch throw NullPointerException.
		switch (this.getOptListType())
		{
			case GCONSTR : 
				return (OptFeature) this.create(value, "Gconstr");
			case BOUND : 
				return (OptFeature) this.create(value, "Bound");
		}
		throw new FlException("Operation_cannot_be_created_in_this_context");
		
	}


    @Override
    protected PropFeature findAttribute( String value ) 
    {
		// The tag is ignored; every call returns a new, empty OptFeature from the factory.
		return ModelFactory.eINSTANCE.createOptFeature();
	}


	@Override
	public String[] getAllowedOperations()
	{
		// The allowed operations depend on the container. An OptSequence gives the sequence-level
		// OPT operations, an OptFeature gives its operation's sub-operations, and any other
		// container leaves the result null.
		String[] results = (String[])null;
		PrimitiveModelEntity container = this.getContainer();
		if (container instanceof OptSequence) {
			results = OperationManager.getAllowedSequenceOperations(OperationType.OPT, null);
		}
		else if (container instanceof OptFeature) {
			results = this.getFeature().getOperation().getAllowedSubOperations();
		}
		return results;
	}


	@Override
	protected OperationType getOperationType()
	{
		return OperationType.OPT;
	}

	
	@Override
	protected String getOwnModel()
	{
		return "OptList";
	}
}
