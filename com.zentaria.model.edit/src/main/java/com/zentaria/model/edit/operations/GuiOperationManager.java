/*
 * Looks up GUI operation objects for an operation type by asking each registered provider in turn
 * and returning the first non-null answer. The provider array is loaded from the plugin extension
 * point the first time either lookup runs, and is then kept in a static field that both lookups
 * share.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.model.operations.OperationType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;

public class GuiOperationManager {

	/**
	 * Stays null until the first lookup. Once loaded it is non-null, even when it is an empty
	 * array.
	 */
	private static IGuiOperationProvider[] providers = null;

	public static IGuiOperation createSequenceData(OperationType type) {
		if (providers == null)
			loadProviders();
		
		for (IGuiOperationProvider provider : providers) {
			IGuiOperation data = provider.createSequenceData(type);
			if (data != null)
				return data;
		}
		return null;
	}

	/**
	 * Unlike createSequenceData, which returns null when no provider answers, this method treats
	 * an unanswered feature request as an error that names the operation.
	 */
	public static IGuiOperation createFeatureData(OperationType type, String name) {
		if (providers == null)
			loadProviders();
		
		for (IGuiOperationProvider provider : providers) {
			IGuiOperation data = provider.createFeatureData(type, name);
			if (data != null)
				return data;
		}
		
		FlException e = new FlException("Unknown_operation");
		e.addParameterPair("Operation", name);
		throw e;
	}

	private static void loadProviders() {
		ArrayList<IGuiOperationProvider> pArray = new ArrayList<IGuiOperationProvider>();
		IGuiOperationProvider[] tProviders = PluginUtil.getExtensions("com.zentaria.model.edit.guioperationprovider", IGuiOperationProvider.class);
		for (int i = 0; i < tProviders.length; i++)
			pArray.add(tProviders[i]);

		providers = new IGuiOperationProvider[pArray.size()];
		pArray.toArray(providers);
	}
}
