package com.zentaria.model.provider;

import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.ExprCopyPasteDnDInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.Expr;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.operations.operationID.ReportOperationID;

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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Expr} object.
 */
public class ExprItemProvider
  extends ExpressionEntityItemProvider
  implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public ExprItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once per provider and cached; later calls return the same list,
    // so the object passed first decides its contents.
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
    // The plural flag is passed on so the decorated icon can show a group of expressions as well
    // as a single one.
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
    // Cached children are refreshed before the superclass fires viewer updates, so viewers never
    // see stale children.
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
   * Global expressions belong under the model's definitions, local ones under the
   * definitions of their model node.
   */
  @Override
  public Object getParent(Object object) {
    Expr expr = (Expr) object;
    // An expression not yet attached to a model has no definitions node to hang under, so the
    // inherited parent is used.
    if (!expr.isInModel()) {
      return super.getParent(object);
    }
    
    Model model = expr.getModel();
    String modelNodeTag = expr.model();
    // An empty model tag marks a global expression; any other tag names the model node whose
    // definitions hold it.
    boolean isGlobal = expr.model().length() == 0;
    
    if (isGlobal) {
      return NonEntityProviderFactory.instance().createDefinitionsItemProvider(adapterFactory, model);
    }
    else {
      // The tag is looked up on the owning model, so it must name an existing model node there.
      return SubModelFactory.instance().createSubDefinitionItemProvider(adapterFactory, 
          model.modelNode(modelNodeTag));
    }
  }
  
  @Override
  public String getViewTag(ContextInfo context) {
    // The context must hold an Expr; any other type fails the cast.
    Selection selection = ((Expr) context.getContext()).selection();
    // For local expressions return TAG for local view
    if (selection.getParentModel() != null && selection.getParentModel().getGeom() != null) {
      return "expressionview_local";
    }
    else {
      return "expressionview_global";
    }
  }
  
  @Override
  public int getDocHeadingLevel(Object forObject) {
    // Expressions sit one heading level deep in generated documentation, matching the list
    // provider.
    return 4;
  }
  
  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    // A fresh info object is made on each call, so no copy-paste state is shared between requests.
    return new ExprCopyPasteDnDInfo(adapterFactory);
  }

  @Override
  public ReportOperationID getReportContentsID(Object forObject) {
    return ReportOperationID.VARIABLES;
  }

}
