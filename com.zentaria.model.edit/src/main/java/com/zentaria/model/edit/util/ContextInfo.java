package com.zentaria.model.edit.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.featuredata.IModelDesktopDataModel;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelNode;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * Describes what a view is shown for: the selected object, the model node it belongs to, the view
 * type and the desktop.
 */
public class ContextInfo {

  /**
   * Shared across all instances; nothing in this class reads or writes it.
   */
  public static Type lastShownType = null;
  private Type type;

  public enum Type {
    DEFAULT,
    PROPERTIES,
    GEOM_MEASURE,
    GEOM_EXPORT,
    MODELNAVIGATOR,
    MESH_STATISTICS,
    CAPEOPEN_WIZARD,
    DESIGNNAVIGATOR,
    VARS_STATISTICS;
  }

  private Object context;
  private ModelNode modelContext;
  private DesktopWindow desktop;
  private boolean fullContext;
  private IModelDesktopDataModel desktopDataModel;

  public ContextInfo(Object context, DesktopWindow desktop, AdapterFactory itemFactory) {
    this(context, Type.DEFAULT, desktop, itemFactory);
  }

  public ContextInfo(Object context, DesktopWindow desktop, ModelNode modelNode) {
    this(context, Type.DEFAULT, desktop, modelNode);
  }

  /** A context on the given data model of the desktop's model tree (the providers of its nodes' menus and views). */
  public ContextInfo(Object context, DesktopWindow desktop, IModelDesktopDataModel desktopDataModel, ModelNode modelNode) {
    this(context, Type.DEFAULT, desktop, modelNode);
    this.desktopDataModel = desktopDataModel;
  }

  public ContextInfo(Object context, Type type, DesktopWindow desktop, AdapterFactory itemFactory) {
    this.context = context;
    this.type = type;
    this.desktop = desktop;
    // With an adapter factory the model node is found by walking up the tree from the context.
    modelContext = resolveModelNode(context, itemFactory);
  }

  public ContextInfo(Object context, Type type, DesktopWindow desktop, ModelNode modelNode) {
    this.context = context;
    this.type = type;
    this.desktop = desktop;
    modelContext = modelNode;
  }

  public Object getContext() {
    return context;
  }

  public ModelNode getModelContext() {
    return modelContext;
  }

  public Type getType() {
    return type;
  }

  /** The data model of the desktop's model tree the context was made on; null where none was given. */
  public IModelDesktopDataModel getDesktopDataModel() {
    return desktopDataModel;
  }

  public DesktopWindow getDesktop() {
    return desktop;
  }

  /**
   * Whether the context is the full editor's (a form editor that shows the feature) rather than the
   * model tree's; false unless set.
   */
  public boolean isFullContext() {
    return fullContext;
  }

  public ContextInfo setFullContext(boolean fullContext) {
    this.fullContext = fullContext;
    return this;
  }

  /**
   * Returns the selection itself if it is a ModelNode, else the entity's parent model, else climbs
   * through tree parents until a model is found; returns null for a Resource or once no parent
   * remains.
   */
  private ModelNode resolveModelNode(Object sel, AdapterFactory itemFactory) {
    if (sel instanceof ModelNode) {
      return (ModelNode) sel;
    }
    else if (sel instanceof ModelEntity) {
      ModelNode result = ((ModelEntity) sel).getParentModel();
      // An entity without a parent model falls through to the tree walk below.
      if (result != null)
        return result;
    }
    if (sel instanceof Resource) {
      return null;
    }

    // A group node of the tree (an item provider itself) is its own tree content provider; the
    // factory supplies the provider of every other object met here.
    ITreeItemContentProvider iEProvider = sel instanceof ITreeItemContentProvider ? (ITreeItemContentProvider) sel
        : (ITreeItemContentProvider) itemFactory.adapt(sel, ITreeItemContentProvider.class);
    Object sel2 = iEProvider.getParent(sel);
    if (sel2 != null) {
      return resolveModelNode(sel2, itemFactory);
    }
    return null; //unresolved
  }
}
