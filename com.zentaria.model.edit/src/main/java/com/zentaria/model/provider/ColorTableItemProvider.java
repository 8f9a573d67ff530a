/*
 * Supplies the EMF label and icon for a colour table: the label is the table's name, and the icon
 * is found through the edit plug-in's resource locator.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ColorTable;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;

/**
 * Item provider for a colour table, labelled by its name.
 */
public class ColorTableItemProvider extends ItemProviderAdapter
	implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

	public ColorTableItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public String getText(Object object) {
		// The cast is unchecked, so the object passed in must be a ColorTable; the label is
		// whatever getName returns.
		return ((ColorTable) object).getName();
	}

	@Override
	public Object getImage(Object object) {
		// The icon key is resolved through getResourceLocator below, and overlayImage passes the
		// image through the base adapter's overlay step.
		return overlayImage(object, getResourceLocator().getImage("full/obj16/ColorTable"));
	}

	@Override
	public ResourceLocator getResourceLocator() {
		return ModelEditPlugin.INSTANCE;
	}
}
