/*
 * Replacement for the EMF.Edit UI label provider of the same name (org.eclipse.emf.edit.ui, which no
 * registry serves). Only the member the widget code calls: the image of an object, asked from the
 * object's item label provider adapter.
 */
package org.eclipse.emf.edit.ui.provider;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class AdapterFactoryLabelProvider {

	protected AdapterFactory adapterFactory;

	/**
	 * Images made from URLs, kept so each is created once.
	 */
	private final Map<URL, Image> images = new HashMap<URL, Image>();

	public AdapterFactoryLabelProvider(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}

	/**
	 * The item provider's image: an SWT image as is, an image URL loaded once; null otherwise.
	 */
	public Image getImage(Object object) {
		IItemLabelProvider provider = (IItemLabelProvider) adapterFactory.adapt(object, IItemLabelProvider.class);
		Object image = provider != null ? provider.getImage(object) : null;
		if (image instanceof Image) {
			return (Image) image;
		}
		if (image instanceof URL) {
			URL url = (URL) image;
			Image created = images.get(url);
			if (created == null) {
				created = ImageDescriptor.createFromURL(url).createImage();
				images.put(url, created);
			}
			return created;
		}
		return null;
	}
}
