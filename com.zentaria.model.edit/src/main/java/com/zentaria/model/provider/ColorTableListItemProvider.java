/*
 * Supplies an EMF tree node for a list of colour tables. Its children are the list's tables, taken
 * from getTables on each call, and its icon comes from the edit plug-in's resource locator.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ColorTableList;

import java.util.Collection;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * Item provider for the list of colour tables; its children are the tables.
 */
public class ColorTableListItemProvider extends ItemProviderAdapter
	implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

	public ColorTableListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		// The tree shows whatever getTables returns, in that order; the object must be a
		// ColorTableList, since it is cast without a check.
		return ((ColorTableList) object).getTables();
	}

	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ColorTableList"));
	}

	@Override
	public ResourceLocator getResourceLocator() {
		// Returning the plug-in singleton makes the icon key above resolve against the edit
		// plug-in's images.
		return ModelEditPlugin.INSTANCE;
	}
}
