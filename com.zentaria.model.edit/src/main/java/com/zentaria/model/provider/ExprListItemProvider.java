package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.ModelEntity;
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
 * This is the item provider adapter for a list of {@link com.zentaria.model.internal.Expr} objects.
 */
public class ExprListItemProvider
  extends GenericModelEntityListItemProvider
  implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public ExprListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // Descriptors are computed once and cached, so later calls return the first list unchanged.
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
  public Object getImage(Object object, boolean canBePlural) {
    return decorateImage(object, 
        getResourceLocator().getImage("expression.png"), canBePlural);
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
   * children and then passing the notification on to the superclass.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Children are refreshed before the superclass fires, so listeners see the updated list.
    updateChildren(notification);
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

  /**
   * Only global expressions that are not derived from another one are listed.
   */
  @Override
  public Collection<?> getChildren(Object object) {
    // The inherited child list is filtered into a new list, so the collection returned by the
    // superclass is never changed.
    Collection<?> children = super.getChildren(object);
    Collection<Object> globalExprChildren = new ArrayList<Object>();
    Iterator<?> iterator = children.iterator();
    while (iterator.hasNext()) {
      Object expression = iterator.next();
      // Each child is locked while its derivation and model tag are read, so both values come from
      // the same moment.
      synchronized(expression) {
        Expr expr = (Expr) expression;
        // Derived expressions and those bound to a model node are hidden; only originals with an
        // empty model tag remain.
        if (expr.getDerivedFrom() == null && expr.model().length() == 0) {
          globalExprChildren.add(expression);
        }
      }
    }
    // An empty result simply shows no children; the filter never returns null.
    return globalExprChildren;
  }

  /**
   * Returns the definitions node of the owning model.
   */
  @Override
  public Object getParent(Object object) {
    ModelEntity modelEntity = (ModelEntity) object;
    // Lists outside a model fall back to the inherited parent, since they have no definitions
    // node.
    if (modelEntity.isInModel()) {
      return NonEntityProviderFactory.instance().createDefinitionsItemProvider(adapterFactory, modelEntity.getModel());
    }
    return super.getParent(object);
  }
  
  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo context, CsMenuManager menuManager,
      String menuCaption) {
    // Only the add action is offered here; any items already in the passed manager are kept.
    menuManager.addAction("add_global_expression", menuCaption);
    return menuManager;
  }

  @Override
  public int getDocHeadingLevel(Object forObject) {
    return 4;
  }

}
