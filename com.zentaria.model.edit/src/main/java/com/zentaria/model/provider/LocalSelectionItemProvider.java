package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.LocalSelection} object.
 */
public class LocalSelectionItemProvider extends SelectionItemProvider implements IEditingDomainItemProvider,
		IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
	/**
	 * This constructs an instance from a factory.
	 */
	public LocalSelectionItemProvider(AdapterFactory adapterFactory) {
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

	/**
	 * This returns the image of the superclass.
	 */
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	@Override
	public Object getImage(Object object, boolean selected) {
		return decorateImage(object, getResourceLocator().getImage("selections.png"), selected);		
	}

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and passing the notification on to the superclass.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		super.notifyChanged(notification);
	}

	/**
	 * This collects the {@link org.eclipse.emf.edit.command.CommandParameter}s of the superclass
	 * describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
	
	@Override
	protected boolean useSubModelParent() { return true; }
	
	// The context menu is the selection menu of the owning feature.
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager csMenuManager, String subMenuID) {
		// The menu comes from the owning feature and not from this selection, so the owner must
		// adapt to a ModelEntityItemProvider or the cast fails.
		Object owner = getParent(contextInfo.getContext());
		ModelEntityItemProvider adapter = (ModelEntityItemProvider) adapterFactory.adapt(owner,IFeatureDataProvider.class);
		return adapter.createSelectionContextMenu(contextInfo.getContext());
	}
	
	@Override
	public boolean addDeleteMenuItem(Object obj) { return false; }

	@Override
	protected String getActivationAction(Object obj) { return null; }	
	
	@Override
	public String getViewTag(ContextInfo contextInfo) {
		LocalSelection sel = (LocalSelection)contextInfo.getContext();
		// A filter that disallows inheritance gets its own view tag, so the settings view can show
		// a layout without the inherit options.
		if (!sel.getSelectionFilter().allowInherit()) return "local_selection_noinherit";
		return "local_selection";
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {		
		FeatureGroup[] fgroups = ViewInfoProviderManager.getFeatureGroups(contextInfo, getFeatureViewID());		
		return ViewInfoProviderManager.getViewInfo(contextInfo, getFeatureViewID(), getViewTag(contextInfo), "Selection", fgroups);
	}
	
	@Override
	public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
		// Passing null means no extra property set is combined with the view.
		ViewInfoProviderManager.initializeView(contextInfo, viewInfo, getFeatureViewID(),null);
	}
	
	/**
	 * Subclasses can override this to reuse the view and groups under a different view ID.
	 */
	protected FeatureViewID getFeatureViewID() { return FeatureViewID.SELECTION; }
	
	@Override
	public int getDocHeadingLevel(Object obj) { return 0; }

}
