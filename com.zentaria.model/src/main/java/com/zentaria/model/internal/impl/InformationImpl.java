package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Information;
import com.zentaria.model.internal.ModelPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <p>
 * Model entity holding an information title and body.
 * </p>
 */
public class InformationImpl extends ModelEntityImpl implements Information {


	protected InformationImpl() {
		super();
	}
	

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.INFORMATION;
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


	public String getTitle() {
		return (String) eGet(ModelPackage.Literals.INFORMATION__TITLE, true);
	}


	public void setTitle(String title) {
		eSet(ModelPackage.Literals.INFORMATION__TITLE, title);
	}


	public String getBody() {
		return (String) eGet(ModelPackage.Literals.INFORMATION__BODY, true);
	}


	public void setBody(String body) {
		eSet(ModelPackage.Literals.INFORMATION__BODY, body);
	}


	/**
	 * The title comes from findContainingModel(), which returns the stored title.
	 */
	public String title() {
		return findContainingModel();
	}
	
	
	/**
	 * The body comes from getModifiedBy(), which returns the stored body.
	 */
	public String body() {
		return getModifiedBy();
	}


	public Information title(final String newTitle) {
		ClientManager cm = ClientServerUtil.getClientManager();
		// In the path through modify(), the call is recorded in the model history. The direct path
		// below records nothing.
		if (cm != null && !cm.isWritable(this)) {
			return (com.zentaria.model.internal.Information) cm.modify(this, new ClientManager.TransactionalOperation<InformationImpl>() {
			    public Object execute(InformationImpl self) {					
					History hist = self.getModel().hist();
					MethodCall call = null;
					// The MethodCall is built before the change so it captures the argument. It is
					// logged afterwards together with the result.
					if (hist.shouldLog()) {
						call = new MethodCall(InformationImpl.this, "title", newTitle);
					}
					// findAttribute sets the title and returns this object, so the result is
					// always this object.
					Information result = self.findAttribute(newTitle);
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl) hist).log(call);
					}
					return result;
			    }	
			});	
		} else {
			// Writable, or no client manager: the title is set without recording any history.
			return findAttribute(newTitle);
		}
	}


	public Information body(final String newBody) {
		ClientManager cm = ClientServerUtil.getClientManager();
		if (cm != null && !cm.isWritable(this)) {
			return (com.zentaria.model.internal.Information) cm.modify(this, new ClientManager.TransactionalOperation<InformationImpl>() {
			    public Object execute(InformationImpl self) {					
					History hist = self.getModel().hist();
					MethodCall call = null;
					if (hist.shouldLog()) {
						call = new MethodCall(InformationImpl.this, "body", newBody);
					}
					// applyVersion sets the body and returns this object.
					Information result = self.applyVersion(newBody);
					if (hist.shouldLog()) {
						call.setReturn(result);
						((HistoryImpl) hist).log(call);
					}
					return result;
			    }	
			});	
		} else {
			// Writable, or no client manager: the body is set without recording any history.
			return applyVersion(newBody);
		}
	}
	

	/**
	 * <p>
	 * Handles the common properties, then, unless a reset is requested,
	 * copies the title and body of {@code this} object to
	 * {@code createResetOther} where they differ.
	 * </p>
	 * 
	 * @param createResetOther  {@code Information} to reset
	 * @param doReset  whether the object should be reset to its default
	 *
	 */
	public void createReset(Information createResetOther, boolean doReset) {
		// Handle common properties. 
		createResetCommon(createResetOther, doReset);
		
		// On a reset, only the common properties are handled. Otherwise each field is copied only
		// when it differs, which avoids extra history entries.
		if (!doReset) {
			String myTitle = this.title();
			// Null-aware comparison. A null title replaces a non-null one, and two nulls count as
			// equal.
			if (myTitle == null && createResetOther.title() != null
					|| myTitle != null && !myTitle.equals(createResetOther.title())) {
				createResetOther.title(myTitle);
			}
			String myBody = this.body();
			// Same null-aware comparison as for the title, applied to the body.
			if (myBody == null && createResetOther.body() != null
					|| myBody != null && !myBody.equals(createResetOther.body())) {
				createResetOther.body(myBody);
			}
		}
	}
	
	
	/**
	 * <p>
	 * Sets the body.
	 * </p>
	 * 
	 * @param newVersion  the new body
	 * @return {@code this}
	 */
	Information applyVersion(String newVersion) {
		this.setBody(newVersion); 
		return this;
	}
	
	
	/**
	 * @return the title
	 */
	String findContainingModel() {
		return getTitle();
	}
	
	
	/**
	 * @return the body
	 */
	String getModifiedBy() {
		return getBody();
	}
	
	
	/**
	 * Sets the title.
	 * 
	 * @param newTitle  the new title
	 * @return {@code this}
	 */
	Information findAttribute(String newTitle) {
		this.setTitle(newTitle);
		return this;
	}
	

} // class
