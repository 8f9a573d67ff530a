package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <p>
 * Model history object. Logs method calls as actions unless logging has
 * been disabled.
 * </p>
 */
public class HistoryImpl extends ModelEntityImpl implements History {


	/**
	 * Instances are created through the model factory, so the constructor is not public.
	 */
	protected HistoryImpl() {
		super();
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.HISTORY;
	}

	
	/**
	 * @return {@code null}
	 */
	@Override
	protected String doGetDefaultName() {
		return null;
	}


	/**
	 * @return {@code null}
	 */
	@Override
	protected String getOwnModel() {
		return null;
	}


	public boolean isComplete() {
		return (Boolean) eGet(ModelPackage.Literals.HISTORY__COMPLETE, true);
	}


	public void setComplete(boolean complete) {
		eSet(ModelPackage.Literals.HISTORY__COMPLETE, complete);
	}


	public EList<String> getActions() {
		return (EList<String>) eGet(ModelPackage.Literals.HISTORY__ACTIONS, true);
	}
	
	
	/**
	 * Nesting depth of disable() calls. Logging resumes only once every disable() has been matched
	 * by an enable().
	 */
	private volatile int disableCount = 0;
	
	/**
	 * <p>
	 * {@link History#shouldLog()}
	 * </p>
	 * 
	 * <p>
	 * If the disable counter is strictly greater than zero false is
	 * returned, otherwise true is returned.
	 * </p>
	 * 
	 * @return  whether the history object is "enabled"
	 */
	public synchronized boolean shouldLog() {
		// Any positive count suppresses logging. For example, two disable() calls and one enable()
		// leave a count of 1, so nothing is logged.
		return disableCount == 0;
	}
	
	
	/**
	 * <p>
	 * {@link History#enable()}
	 * </p>
	 * 
	 * <p>
	 * This method decreases the disable count unless the count is already zero,
	 * so extra calls to enable have no side-effects.
	 * </p>
	 * 
	 * @see History#shouldLog()
	 * @see History#disable()
	 */
	public synchronized void enable() {
		// The guard keeps the count at zero or above, so an unmatched enable() cannot make a later
		// disable() ineffective.
		if (disableCount > 0) {
			--disableCount;
		}
	}
	
	
	/**
	 * <p>
	 * {@link History#disable()}
	 * </p>
	 * 
	 * <p>
	 * This method increases the disable count.
	 * </p>
	 * 
	 * @see History#shouldLog()
	 * @see History#enable()
	 */
	public synchronized void disable() {
		++disableCount;
	}
	
	
	/**
	 * <p>
	 * {@link History#complete(boolean)}
	 * </p>
	 * 
	 * <p>
	 * Sets the "complete" flag. If the client manager does not allow writing
	 * this object directly, the change is made inside a {@code modify} operation.
	 * </p>
	 */
	public void complete(final boolean value) {
		ClientManager cm = ClientServerUtil.getClientManager();
		// With no client manager, or when this object is writable, the flag is set directly.
		// Otherwise the change has to go through modify().
		if (cm != null && !cm.isWritable(this)) {
			cm.modify(this, new ClientManager.TransactionalOperation<HistoryImpl>() {
			    public Object execute(HistoryImpl self) {
			    	self.postLoadRecursive(value);
			    	return null;
			    }	
			});	
		} else {
			postLoadRecursive(value);
		}
	}

	
	/**
	 * <p>
	 * Sets the "complete" flag of this object.
	 * </p>
	 * 
	 * <p>
	 * {@link History#complete(boolean)}
	 * </p>
	 */
	void postLoadRecursive(boolean value) {
		this.setComplete(value);
	}


	/**	 
	 * <p>
	 * {@link History#log(MethodCall)}
	 * </p>
	 */
	public void log(MethodCall call) {
		// The count is read without taking the lock. A disable() running at the same moment may
		// not be seen by this call.
		if (disableCount == 0) {
			// Actions are stored as the string form of the call, not as the call object.
			String callStr = call.toString();
			this.getActions().add(callStr);
		}
	}


	/**
	 * <p>
	 * {@link Object#toString()}
	 * </p>
	 * 
	 * @return String representation
	 */
	@Override
	public String toString() {
		// The message depends only on whether the count is positive.
		String disabled = (disableCount <= 0) ? "\nHistory logging is enabled" : "\nHistory logging is disabled";
		return "Model history object" + disabled;
	}

	
} // class
