/*
 * Contract for an operation that drives an application feature, combining builder behaviour (its
 * initialize context is a String), copy-paste and property-block handling with hooks for running
 * methods, reacting to events and disposal. A run is split into preExecuteOperation,
 * executeOperation and postExecuteOperation. Each of the three receives the same model,
 * application, requester and xml name, and executeOperation also takes varargs and returns a
 * MethodResult. Several hooks have empty or false defaults, so implementers override only what
 * they need.
 */
package com.zentaria.model.operations;

import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.data.NodeDefault;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

public interface IApplicationOperation extends IBuilderOperation<String>, IOperation
{
	public static final String applicationRoot = "Application";

	public static interface IRuntimeDataOperation{
		public String[] getRuntimeProps(PropFeature propFeature);
		public String[] getRuntimeDefinitionProps(PropFeature propFeature);
	}
	void preExecuteOperation(Model model, AppFeature application, PropFeature requester, String xmlName);
	ApplicationUtil.MethodResult executeOperation(AppFeature application, Model model, PropFeature requester, String xmlName, Object... args);
	void postExecuteOperation(Model model, AppFeature application, PropFeature requester, String xmlName);
	boolean isValid(Model model, AppFeature application, PropFeature requester);
	/**
	 * Same signature as the handleEvent inherited from IBuilderOperation, so both declarations
	 * name one method; the same holds for addEventHandlers.
	 */
	public void handleEvent(EventWrapper hEvent, PropFeature runner);
	/**
	 * The defaults leave the attribute list untouched, keep the operation off the client, and do
	 * nothing on dispose, limbo or cluster transfer.
	 */
	public default void addAttributes(NodeDefault.AttributeList attr) {}
	public default boolean copyToClient(){ return false; }
	public default void disposeThis(AppBuilderFeature application) {}
	public default void toLimbo(AppBuilderFeature application) {}
	public void addEventHandlers(EventManagerWrapper subscriber, PropFeature runner);
	public void refreshTransientData();
	public String[] getContextOperations();
	public boolean setupApplicationNodes(Model lModel);
	public ModelEntity.IdentifierType getIdentifierType();
	public AddinInfo.AddinFeature createAddinFeature(PropFeature runner);
	public boolean skipNameLabelSection(PropFeature runner);
	public String getDefaultFocusedWidgetTag(PropFeature runner);
	public void postApplyChanges(AppBuilderFeature runner);
	public void finalizeLoadThis(AppBuilderFeature runner);
	public default void transferObjectOnClusterNodes(AppBuilderFeature newFeature, AppBuilderFeature parent){}
}
