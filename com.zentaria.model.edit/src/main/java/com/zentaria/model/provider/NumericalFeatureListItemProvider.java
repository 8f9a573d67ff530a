package com.zentaria.model.provider;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.PropFeatureListCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.NumericalFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.INumericalOperation;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.NumericalFeatureList} object.
 * 
 */
public class NumericalFeatureListItemProvider extends PropFeatureListItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public NumericalFeatureListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the image of the superclass.
   */
  public Object getImage(Object object) {
    return super.getImage(object);
  }
 
  public Object getImage(Object object, boolean selected) {
    // All numerical result lists use the same fixed icon, whatever they contain.
    return decorateImage(object, getResourceLocator().getImage("numerical_results.png"), selected);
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
    // Cached children are updated before the superclass fires the viewer notification.
    updateChildren(notification);
    
    super.notifyChanged(notification);
  }

  /**
   * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}s
   * describing all the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * Children whose operation says not to show in the GUI are left out; the result is a new list,
   * so the superclass collection is not changed.
   */
  public Collection<?> getChildren(Object object) {
	// Don't display hidden numerical operations
	Collection<?> listChildren = super.getChildren(object);
    Collection<Object> children = new ArrayList<Object>();
    for (Iterator<?> iterator = listChildren.iterator(); iterator.hasNext();) {
    	Object child = iterator.next();
    	// Every child is cast to NumericalFeature; any other child type would throw
    	// ClassCastException.
    	NumericalFeature op = (NumericalFeature)child;
    	// The operation is read and queried while holding the feature's lock.
    	synchronized(op) {
    		INumericalOperation operation = (INumericalOperation)op.getOperation();
        	if (operation.showInGui())
        		children.add(child);
    	}
    }
    return children;
  }
  
    @Override
    public String getCreateChildText(Object owner,
        Object feature, Object child, Collection<?> selection) {
      // Create-child menu entries are labelled with the child's operation ID instead of a
      // localized name.
      PropFeature f = (PropFeature)child;
	  return f.getOperationID();
    }
    

@Override
public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager contextMenu, String itemTag) {
	NumericalFeatureList numericalFeatureList = (NumericalFeatureList) contextInfo.getContext();
	Object data = GuiOperationManager.createSequenceData(OperationType.NUMERICAL);
	// Menu items come from the sequence data for the numerical operation type; no context info is
	// passed on.
	return ((IGuiPostOperation)data).createContextMenu(numericalFeatureList,null);
}

public int getDocHeadingLevel(Object object) {
	// In generated documentation, this list appears as a level-4 heading.
	return 4;
}

public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
	// Copy, paste and drag-and-drop in this list accept only NumericalFeature items.
	return new PropFeatureListCopyPasteDnDInfo(adapterFactory,NumericalFeature.class);
}

@Override
public ReportOperationID getReportContentsID(Object context) {
	// In a report, the list becomes a section, and its features supply their own NUMERICAL
	// contents.
	return ReportOperationID.SECTION;
}
}
