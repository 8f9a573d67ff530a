package com.zentaria.model.provider;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ResultBaseFeatureCopyPasteDnDInfo;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.ResultBaseFeature;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * Base provider for result features. It appends the Touched and Status properties after those of
 * PropFeatureItemProvider.
 */
public class ResultBaseFeatureItemProvider 
	extends PropFeatureItemProvider
	implements
		IEditingDomainItemProvider,
		IStructuredItemContentProvider,
		ITreeItemContentProvider,
		IItemLabelProvider,
		IItemPropertySource {
	/**
	 * This constructs an instance from a factory.
	 */
	public ResultBaseFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are cached after the first call. Touched and Status are appended in that
		// order, after the superclass entries, so subclasses that call this see them at the end.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addTouchedPropertyDescriptor(object);
			addStatusPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	/**
	 * This adds a property descriptor for the Touched feature.
	 */
	protected void addTouchedPropertyDescriptor(Object object) {
		// Touched shows the boolean image. Like Status, it is editable and single-line, with no
		// category.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ResultBaseFeature_touched_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ResultBaseFeature_touched_feature", "_UI_ResultBaseFeature_type"),
				 ModelPackage.Literals.RESULT_BASE_FEATURE__TOUCHED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This adds a property descriptor for the Status feature.
	 */
	protected void addStatusPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ResultBaseFeature_status_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ResultBaseFeature_status_feature", "_UI_ResultBaseFeature_type"),
				 ModelPackage.Literals.RESULT_BASE_FEATURE__STATUS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		// For these two features, only the notifier's label is refreshed, not its content, and the
		// superclass handler is skipped. Every other feature goes on to the superclass.
		switch (notification.getFeatureID(ResultBaseFeature.class)) {
		// touched and status
		case 28:
		case 29:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
	
	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object node)  {
		// A new copy/paste info object is created on every call; the node argument is not used.
		return new ResultBaseFeatureCopyPasteDnDInfo(adapterFactory);
	}
}
