package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiCoordsysOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.operations.OperationType;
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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.CoordsysList} object.
 */
public class CoordsysListItemProvider
  extends PropFeatureListItemProvider
  implements IEditingDomainItemProvider,
  IItemLabelProvider,
  IItemPropertySource,
  IStructuredItemContentProvider,
  ITreeItemContentProvider
 { 
  /**
   * This constructs an instance from a factory.
   */
  public CoordsysListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }
  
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
  public Object getImage(Object object, boolean isSelect) {
    // The same list icon is used for every instance, with selection decoration only.
    return decorateImage(object,getResourceLocator().getImage("coordinate_systems.png"),isSelect);
  }
  
  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);
  }
  
  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and
   * passing the notification on to the superclass.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Cached children are updated before delegating, so the superclass sees the current child set.
    updateChildren(notification);
    
    
    super.notifyChanged(notification);
  }
  
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }
  
  @Override
  public Collection<?> getChildren(Object object) {
      // Only coordinate systems that are not derived from another one are shown.
      Collection baseChildren = super.getChildren(object);
      Collection children = new ArrayList();
      Iterator iter = baseChildren.iterator();
      while(iter.hasNext()){
          Object cur = iter.next();
          // Each child is locked while its derived-from link is read, so the check does not race
          // with other code that synchronizes on the entity.
          synchronized(cur){
              ModelEntity entity = (ModelEntity)cur;
              // Only entities without a derived-from source are listed; derived systems are left
              // out of the tree.
              if(entity.getDerivedFrom() == null){
                  children.add(cur);
              }
          }
      }
      return children;
  }
  
  @Override
  public Object getParent(Object object) {
    ModelEntity me = (ModelEntity)object;    
    // Inside a model, the list hangs under the model's definitions node; otherwise the default
    // parent is used.
    if(me.isInModel()) {
      return NonEntityProviderFactory.instance().createDefinitionsItemProvider(adapterFactory, me.getModel());
    }
    return super.getParent(object);
  }
  
  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String workspaceID) {
    CoordsysList guiContext = (CoordsysList)contextInfo.getContext();
    // A null operation ID requests the generic coordinate system operation, which builds the
    // list's context menu.
    IGuiCoordsysOperation operation = (IGuiCoordsysOperation)GuiOperationManager.createFeatureData(OperationType.COORDSYS,null);
    return operation.createContextMenu(guiContext, contextInfo, menuManager, workspaceID);
  }
  
  /**
   * This returns the view tag associated with the object contained in this object info
   * @param contextInfo Complete description of the context about an item
   * @return The tag of the view that is associated to this kind of object
   */
  @Override
  public String getViewTag(ContextInfo contextInfo) {
    return "coordlist";
  }
  
  @Override
  public int getDocHeadingLevel(Object object){
    return 3;      
  }
  
}
