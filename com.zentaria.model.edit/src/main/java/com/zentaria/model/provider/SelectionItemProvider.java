package com.zentaria.model.provider;

import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;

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
 * Base item provider for Selection objects; it supplies a fixed icon, the tree parent and the
 * geometry view info.
 */
public class SelectionItemProvider
	extends AbstractSelectionItemProvider
	implements
	IEditingDomainItemProvider,
	IItemLabelProvider,
	IItemPropertySource,
	IStructuredItemContentProvider,
	ITreeItemContentProvider {

	/**
	 * This constructs an instance from a factory.
	 */
	public SelectionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

  @Override
  public List<IItemPropertyDescriptor>
	getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			// No descriptors are added here; subclasses add their own after calling this method.
			super.getPropertyDescriptors(object);
		}
		return itemPropertyDescriptors;
	}

	@Override
  public Object
	getImage(Object object) {
		return super.getImage(object);
	}
  
  @Override
	public Object 
	getImage(Object object, boolean selected) {
          
    // Every selection gets the same "selections.png" icon; subclasses such as
    // SelectionFeatureItemProvider override this.
    return decorateImage( object, getResourceLocator().getImage("selections.png"), selected );
  }

	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
  public String
	getText(Object object) {
          return super.getText(object);
	}

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children before passing the notification on.
	 */
	@Override
  public void
	notifyChanged(Notification notification) {
		updateChildren(notification);

		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void
	collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	@Override
	public Object getParent( Object object ) {
		Selection sel = (Selection)object;
		// A selection inside a model is shown under its model node unless a subclass asks for the
		// sub-model parent.
		if (!useSubModelParent()  &&  sel.isInModel()) {
			Model model = sel.getModel();
			// A new parent item provider is created on every call, so callers should not compare
			// parents by identity.
			return SubModelFactory.instance().createSubDefinitionItemProvider( adapterFactory, model.modelNode(sel.model())); 
		}
		return super.getParent( object );
	}
  
  /**
   * 
   * Override this method and return true if the selection should return its
   *  main model node as parent and false if the selection should return its SubDefinition parent.<br>
   * Returns false by default.
   * 
   * @return   false if returns the node in the SubDefinition, true if returns the node in the main model.
   */
  protected boolean useSubModelParent() {
	return false;
  }
  
  @Override
	public GuiInfo
	getGuiInfo(Object object, GeomSequence geometry) {
		GuiInfo guiInfo = new GuiInfo();
        // The geometry argument is ignored; the view always uses the selection's own geometry in
        // GEOM view mode.
        Selection selection = (Selection)object;
        guiInfo.setGeometry(selection.getGeomSequence());
        guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		return guiInfo;
	}

}
