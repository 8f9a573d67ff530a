/*
 * Model-tree item actions that work on a feature node inside a desktop window. prepareAndCheck and
 * performAction each store the window and node first, so isAvailable, execute and the helpers can
 * rely on them. prepareAndCheck also runs the onPrepare hook before checking availability.
 * EditNodeHandler opens the code editor in one of three ways: on the node's entity, on forms data
 * for a single-window application, or on a data node's data.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.guimph.views.EditorHelper;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.guimph.views.treeaction.IModelTreeItem;
import com.zentaria.guimph.views.treeaction.TreeActionContext;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.featuredata.NonEntityProviderFactory;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;

public abstract class EditorHandler implements IModelTreeItem {
  /**
   * Returned by getActionType; fixed at construction.
   */
  protected final EditorTemplatesTree.ActionTypes actionType;
  /**
   * Set by prepareAndCheck or performAction and null before either runs; the cast there requires
   * an MphDesktopWindow.
   */
  protected MphDesktopWindow window;
  /**
   * The node from the latest prepare or perform call, read by getEntity and getEntityName.
   */
  protected AbstractModelTreeFeatureGroup.FeatureNode featureNode;

  public EditorHandler(EditorTemplatesTree.ActionTypes type) {
    this.actionType = type;
  }

  protected abstract boolean isAvailable();

  protected abstract boolean execute();

  protected ModelEntity getEntity() {
    // A node object that is not a ModelEntity throws ClassCastException; a null object gives null.
    return (ModelEntity)this.featureNode.getObject();
  }

  protected String getEntityName() {
    return this.featureNode.getTag();
  }

  @Override
  public AbstractModelTreeFeatureGroup.TreeAction getActionType() {
    return this.actionType;
  }

  public boolean prepareAndCheck(AbstractModelTreeFeatureGroup.FeatureNode feature, DesktopWindow window, TreeActionContext prepareArgs) {
    this.window = (MphDesktopWindow)window;
    this.featureNode = feature;
    // Runs after the fields are set and before isAvailable, so a subclass can use prepareArgs in
    // its check.
    this.onPrepare(prepareArgs);
    return this.isAvailable();
  }

  @Override
  public boolean performAction(AbstractModelTreeFeatureGroup.FeatureNode feature, DesktopWindow window) {
    this.window = (MphDesktopWindow)window;
    this.featureNode = feature;
    return this.execute();
  }

  protected void onPrepare(TreeActionContext prepareArgs) {
  }

  public boolean isEditable(AbstractModelTreeFeatureGroup.FeatureNode feature) {
    ModelEntity entity = (ModelEntity)feature.getObject();
    // Features local to a form are not editable; every other entity is.
    return entity instanceof AppBuilderFeature ? !ApplicationUtil.isFormLocalFeature((PropFeature)entity) : true;
  }

  public boolean isHidden() {
    return false;
  }

  public static class EditNodeHandler extends EditorHandler {
    public EditNodeHandler() {
      super(EditorTemplatesTree.ActionTypes.EDITNODE);
    }

    public boolean acceptsTag(String tag) {
      return true;
    }

    @Override
    public boolean isEditable(AbstractModelTreeFeatureGroup.FeatureNode feature) {
      // Every node counts as editable here, including form-local features.
      return true;
    }

    @Override
    protected boolean isAvailable() {
      // A data node is available even when it holds no entity.
      return this.getEntity() != null || (Object)this.featureNode instanceof AbstractModelTreeFeatureGroup.DataNode;
    }

    @Override
    protected boolean execute() {
      Object feature = this.getEntity();
      if (feature != null || (Object)this.featureNode instanceof AbstractModelTreeFeatureGroup.DataNode) {
        EditorHelper editorHelper = ((IEditorDesktop)this.window).getEditorHelper(IEditorDesktop.EditorType.CODE);
        // Only a single-window feature can be swapped for forms data; any other entity opens as it
        // is.
        if (feature instanceof PropFeature && AppOperationID.isOfType((PropFeature)feature, new AppOperationID[]{AppOperationID.SINGLE_WINDOW})) {
          String formsTag = "applicationforms";
          // The forms node of a single window application is edited through its forms data
          if (formsTag.equals(this.featureNode.getTag()) || this.featureNode.getParent() != null && formsTag.equals(this.featureNode.getParent().getTag())) {
            NonEntityProviderFactory factory = NonEntityProviderFactory.instance();
            feature = factory.createApplicationFormsFeatureData(this.window.getDesktopDataModel(), this.window.getModel());
          }
        } else if ((Object)this.featureNode instanceof AbstractModelTreeFeatureGroup.DataNode) {
          feature = ((AbstractModelTreeFeatureGroup.DataNode)(Object)this.featureNode).getData();
        }

        // The editor receives whichever object was chosen: the entity, the forms data or the node
        // data.
        editorHelper.openEditor(feature);
      }

      // False in every case, whether or not an editor opened.
      return false;
    }

    @Override
    public boolean isHidden() {
      return true;
    }
  }
}
