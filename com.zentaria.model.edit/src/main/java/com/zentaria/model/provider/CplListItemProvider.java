package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.operations.cpl.CplOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a
 * {@link com.zentaria.model.internal.CplList} object.
 */
public class CplListItemProvider extends PropFeatureListItemProvider implements IEditingDomainItemProvider, IItemLabelProvider,
		IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public CplListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean overlay) {
		return decorateImage(object, getResourceLocator().getImage("couplings.png"), overlay);
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to
	 * update any cached children and then passing the notification on.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);

		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter
	 * CommandParameter}s describing the children that can be created under this
	 * object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public Collection<?> getChildren(Object object) {
		Collection<?> children = super.getChildren(object);

		// We remove the children which are linked as a derived object.
		Collection<Object> featuresNotDerivedFrom = new ArrayList<Object>();
		Iterator<?> i = children.iterator();
		while (i.hasNext()) {
			Object feature;

			feature = i.next();
			// Each child is locked while its derived-from link is read, so the check does not race
			// with other code holding the same monitor.
			synchronized (feature) {
				// Only children with no derived-from entity are shown; every child is cast to
				// ModelEntity, so a child of another type throws here.
				if (((ModelEntity) feature).getDerivedFrom() == null) {
					featuresNotDerivedFrom.add(feature);
				}
			}

		}
		// A new list is returned, so the collection from the superclass is left unchanged by the
		// filtering.
		return featuresNotDerivedFrom;
	}

	@Override
	public Object getParent(Object object) {
		ModelEntity irObject = ((ModelEntity) object);
		// An entity that is in a model shows up under that model's global definitions node rather
		// than its own container.
		if (irObject.isInModel()) {
			return NonEntityProviderFactory.instance().createDefinitionsItemProvider(adapterFactory, irObject.getModel());
		} else {
			return super.getParent(object);

		}
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String id) {
		String menuID = "cpl"; //$NON-NLS-1$
		// An empty id makes this a top-level menu; otherwise it nests under id and later items use
		// the dotted path, such as "defs.cpl" for id "defs".
		if (id.length() == 0) {
			menuManager.addMenu(menuID, "Model_couplings", null); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			menuManager.addMenu(menuID, "Model_couplings", id); //$NON-NLS-1$
			menuID = id + "." + menuID; //$NON-NLS-1$
		}
		int sdim = contextInfo.getModelContext().getGeom().getSDim();
		// Actions are grouped by coupling type in enum order, and each group is closed by a
		// separator; sub-operations never get a group.
		for (CplOperationID.CPL_TYPE cplType : CplOperationID.CPL_TYPE.values()) {
			if (!cplType.equals(CplOperationID.CPL_TYPE.SUBOPERATION)) {
				for (CplOperationID.ID id2 : CplOperationID.ID.values()) {
					// An action appears only if its type matches the group and its minimum space
					// dimension is at most that of the current geometry, e.g. minSdim 3 is hidden
					// when sdim is 2.
					if (id2.getType().equals(cplType)
							&& (id2.getMinSdim() <= sdim)) {
						menuManager.addAction("cpl_" + id2.getName(), menuID); //$NON-NLS-1$
					}
				}
				menuManager.addSeparator(menuID);
			}
		}
		return menuManager;
	}

	@Override
	public int getDocHeadingLevel(Object o) {
		// Heading level used when this node is written into a document.
		return 4;
	}
}
