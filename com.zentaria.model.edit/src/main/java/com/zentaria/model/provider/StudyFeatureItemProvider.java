/*
 * Adapts a StudyFeature, one step of a study, to the EMF edit framework for the model tree and its
 * views. Icons, property view groups, context menus and toolbars all come from the analysis
 * operation that GuiOperationManager returns for the step's operation ID, so each kind of step can
 * look and behave differently without changes here. Labels get a prefix built by walking the
 * sibling steps in the containing StudyFeatureList. Tree children come from the step's multigrid
 * level list.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.StudyFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.MultigridLevelList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.StudyFeature} object.
 * 
 */
public class StudyFeatureItemProvider extends PropFeatureItemProvider implements IEditingDomainItemProvider,
    IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
  /**
   * This constructs an instance.
   * 
   * @param adapterFactory
   *          The adapter factory backing this item.
   */
  public StudyFeatureItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * 
   * @param object
   *          The adapted object in whose terms properties are described.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The superclass builds the list on the first call and it is then cached in
    // itemPropertyDescriptors; this class adds no descriptors.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the collection of child features for the adapted class.
   * 
   * @param object
   *          The adapted object for which to fetch child features.
   */
  @Override
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
    // The superclass creates and fills childrenFeatures first and the multigrid level reference is
    // appended after it, so later calls return the cached list without adding the reference twice.
    if (childrenFeatures == null) {
      super.getChildrenFeatures(object);
      childrenFeatures.add(ModelPackage.Literals.STUDY_FEATURE__MGLEVEL);
    }
    return childrenFeatures;
  }

  @Override
  protected EStructuralFeature getChildFeature(Object object, Object child) {
    return super.getChildFeature(object, child);
  }

  @Override
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  @Override
  public Object getImage(Object object, boolean addDirty) {
    // The icon name comes from the analysis operation data for the feature's operation ID and is
    // resolved through the resource locator; decorateImage adds the dirty marker when addDirty is
    // set.
    PropFeature feature = (PropFeature) object;
    String iconName = GuiOperationManager.createFeatureData(OperationType.ANALYSIS, feature.getOperationID())
        .getIcon();
    return decorateImage(object, getResourceLocator()
        .getImage(iconName), addDirty);
  }

  /**
   * This returns the label text for the adapted class.
   * 
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);

  }

  /**
   * Returns the label prefix: an indent for each preceding sweep feature and, for ordinary steps, the step number.
   */
  @Override
  protected String getPrefixText(Object object) {
    StudyFeature study = (StudyFeature) object;
    // A step that is not yet in the model gets an empty prefix.
    if (!study.isInModel()) {
      return "";
    }

    final StudyFeatureList sList = (StudyFeatureList) study.getContainer();
    String type = study.getOperationID();

    // The loop walks the container's features up to and including this step. Each sweep feature
    // (Batch, Parametric or ClusterComputing) met before it adds a two-space indent and is not
    // counted, and every other feature increments stepCount. On exit, type holds the operation ID
    // of the feature where the walk stopped.
    String out = "";
    int stepCount = 0;
    if (sList != null && sList.getFeatures() != null) {
      for (Iterator i = sList.getFeatures().values().iterator(); i.hasNext();) {
        PropFeature s = (PropFeature) i.next();
        type = s.getOperationID();
        if (type.equals(StudyFeatureID.Batch.id()) || type.equals(StudyFeatureID.Parametric.id())
            || type.equals(StudyFeatureID.ClusterComputing.id())) {
          // A sweep feature that is itself the labelled object ends the walk without indenting
          // itself.
          if (study.equals(s)) {
            break;
          }
          out = out + "  ";
          continue;
        }
        stepCount++;
        if (study.equals(s)) {
          break;
        }
      }
    }

    // The step text is appended only when the walk stopped on an ordinary step. Example: for
    // features Parametric, A, B, labelling B adds two spaces at Parametric, counts 1 at A and 2 at
    // B, and gives the indent, the "Step[study]" string and " 2: ". Labelling Parametric itself
    // returns an empty prefix.
    if (sList != null && !type.equals(StudyFeatureID.Batch.id())
        && !type.equals(StudyFeatureID.Parametric.id())
        && !type.equals(StudyFeatureID.ClusterComputing.id())) {
      out = out + FlLocale.getString("Step[study]", true) + " " + Integer.toString(stepCount) + ": ";
    }

    return out;
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
   * viewer notification, which it passes to {@link #fireNotifyChanged}.
   * 
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    // Feature ID 28 becomes a viewer notification that refreshes the notifier's content but not
    // its label, and it stops here; every other ID goes to the superclass.
    switch (notification.getFeatureID(StudyFeature.class)) {
      case 28:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under
   * this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // Offers a new MultigridLevelList under the multigrid level reference, after the superclass
    // descriptors.
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.STUDY_FEATURE__MGLEVEL, ModelFactory.eINSTANCE
        .createMultigridLevelList()));
  }

  /**
   * The analysis operation for the step supplies the FeatureGroup array. ViewInfoProviderManager
   * combines it with the property-feature view ID, the tag from getViewTag and the
   * "Property_Settings" key.
   */
  @Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
    StudyFeature feature = (StudyFeature) contextInfo.getContext();
    String opID = feature.getOperationID();
    IGuiAnalysisOperation obj = (IGuiAnalysisOperation) GuiOperationManager.createFeatureData(OperationType.ANALYSIS,
        opID);
    FeatureGroup[] featureGroups = obj.getFeatureGroups(feature);
    return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo),
        "Property_Settings", featureGroups);
  }

  /**
   * The tree shows the children of the step's multigrid level list in place of the list itself.
   * The list is adapted through the same adapter factory, and its tree content provider supplies
   * the result.
   */
  @Override
  public Collection<?> getChildren(Object object) {
    StudyFeature studyFeature = (StudyFeature) object;

    MultigridLevelList mgLevelList = studyFeature.getMglevel();
    ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(mgLevelList,
        ITreeItemContentProvider.class);
    return provider.getChildren(mgLevelList);
  }

  /**
   * For operation ID "X" and tag "s1" the result is "analysis_X_s1". Steps of the same operation
   * type therefore get distinct views.
   */
  @Override
  public String getViewTag(ContextInfo contextInfo) {
    StudyFeature feature = (StudyFeature) contextInfo.getContext();
    return new StringBuilder("analysis_").append(feature.getOperationID()).append("_").append(feature.tag())
        .toString();
  }

  @Override
  public boolean doNotCasheView(ContextInfo contextInfo) {
    return true;
  }

  /**
   * The whole menu comes from the step's analysis operation, called with a null study and the
   * step. The manager and menu ID passed in are not used.
   */
  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager mgr, String menuId) {
    StudyFeature feature = (StudyFeature) contextInfo.getContext();
    String opID = feature.getOperationID();
    IGuiAnalysisOperation obj = (IGuiAnalysisOperation) GuiOperationManager.createFeatureData(OperationType.ANALYSIS,
        opID);
    return obj.createContextMenu(null, feature);
  }

  /**
   * The toolbar is delegated the same way as the context menu, with a null study, the step and the
   * context. The view info is not used.
   */
  @Override
  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    StudyFeature feature = (StudyFeature) contextInfo.getContext();
    String opID = feature.getOperationID();
    IGuiAnalysisOperation obj = (IGuiAnalysisOperation) GuiOperationManager.createFeatureData(OperationType.ANALYSIS,
        opID);
    return obj.createContextToolBar(null, feature, contextInfo);
  }

  /**
   * Steps use heading level 4, one below the level 3 that studies use.
   */
  @Override
  public int getDocHeadingLevel(Object object) {
    return 4;
  }

  /**
   * Each call creates a new copy/paste and drag-and-drop info bound to this adapter factory.
   */
  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    return new StudyFeatureCopyPasteDnDInfo(adapterFactory);
  }
}
