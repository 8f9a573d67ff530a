/*
 * Adapts a Study to the EMF edit framework. The study's tree children are its steps, taken from
 * the provider of its StudyFeatureList, followed by sub-study nodes for solver sequences and batch
 * jobs. Which of those extra nodes appear depends on the SHOW_ADVANCED_STUDY setting and on
 * whether the study has solvers or jobs. Icons, menus and toolbars come from the analysis sequence
 * operation rather than from a per-step operation. Four extra properties are added to the
 * inherited property descriptors.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.StudyCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.Study} object.
 * 
 */
public class StudyItemProvider extends ModelEntityItemProvider implements IEditingDomainItemProvider,
    IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
  /**
   * This constructs an instance.
   * 
   * @param adapterFactory
   *          The adapter factory backing this item.
   */
  public StudyItemProvider(AdapterFactory adapterFactory) {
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
    // The list is built once: the superclass entries first, then Solvers, Jobs, Gen Plots and Gen
    // Conv in that order. The result is cached for every later call.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      addSolversPropertyDescriptor(object);
      addJobsPropertyDescriptor(object);
      addGenPlotsPropertyDescriptor(object);
      addGenConvPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Solvers feature.
   */
  protected void addSolversPropertyDescriptor(Object object) {
    // Solvers and Jobs are both settable, single-line properties with sorted choices. They have no
    // static image, category or filter flags.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
        .getRootAdapterFactory(), getResourceLocator(), getString("_UI_Study_solvers_feature"), getString(
        "_UI_PropertyDescriptor_description", "_UI_Study_solvers_feature", "_UI_Study_type"),
        ModelPackage.Literals.STUDY__SOLVERS, true, false, true, null, null, null));
  }

  /**
   * This adds a property descriptor for the Jobs feature.
   */
  protected void addJobsPropertyDescriptor(Object object) {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
        .getRootAdapterFactory(), getResourceLocator(), getString("_UI_Study_jobs_feature"), getString(
        "_UI_PropertyDescriptor_description", "_UI_Study_jobs_feature", "_UI_Study_type"),
        ModelPackage.Literals.STUDY__JOBS, true, false, true, null, null, null));
  }

  /**
   * This adds a property descriptor for the Gen Plots feature.
   */
  protected void addGenPlotsPropertyDescriptor(Object object) {
    // Gen Plots and Gen Conv are settable, unsorted, single-line properties that show the boolean
    // value image.
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
        .getRootAdapterFactory(), getResourceLocator(), getString("_UI_Study_genPlots_feature"), getString(
        "_UI_PropertyDescriptor_description", "_UI_Study_genPlots_feature", "_UI_Study_type"),
        ModelPackage.Literals.STUDY__GEN_PLOTS, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null,
        null));
  }

  /**
   * This adds a property descriptor for the Gen Conv feature.
   */
  protected void addGenConvPropertyDescriptor(Object object) {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory)
        .getRootAdapterFactory(), getResourceLocator(), getString("_UI_Study_genConv_feature"), getString(
        "_UI_PropertyDescriptor_description", "_UI_Study_genConv_feature", "_UI_Study_type"),
        ModelPackage.Literals.STUDY__GEN_CONV, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null,
        null));
  }

  /**
   * This returns the collection of child features for the adapted class.
   * 
   * @param object
   *          The adapted object for which to fetch child features.
   */
  @Override
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
    if (childrenFeatures == null) {
      super.getChildrenFeatures(object);
      // The feature list reference is appended after the superclass entries and cached with them.
      childrenFeatures.add(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES);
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
    // Every study gets the same icon, taken from the analysis sequence data and not from anything
    // in the study itself.
    String iconName = GuiOperationManager.createSequenceData(OperationType.ANALYSIS).getIcon();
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
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a
   * viewer notification, which it passes to {@link #fireNotifyChanged}.
   * 
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    // IDs 20 and 21 produce label-only viewer notifications. ID 17 produces a content refresh
    // without a label update. These three IDs stop here, and every other ID reaches the
    // superclass.
    switch (notification.getFeatureID(Study.class)) {
      case 20:
      case 21:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      case 17:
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

    // Offers a new StudyFeatureList under the feature reference.
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.STUDY__FEATURE, ModelFactory.eINSTANCE
        .createStudyFeatureList()));
  }

  @Override
  public Collection<?> getChildren(Object object) {
    Study study = (Study) object;
    // A study outside the model has no children, and a fresh empty list is returned.
    if (!study.isInModel()) {
      return new ArrayList<Object>();
    }

    // The steps come from the tree provider adapted for the study's feature list. The collection
    // that provider returns is appended to, so the sub-study nodes always follow the steps.
    StudyFeatureList studyList = study.getFeature();
    ITreeItemContentProvider provider = (ITreeItemContentProvider) adapterFactory.adapt(studyList,
        ITreeItemContentProvider.class);
    @SuppressWarnings("unchecked")
    Collection<Object> c = (Collection<Object>) provider.getChildren(studyList);
    // In advanced mode the solver sequence node and the batch node are both always added.
    // Otherwise each node appears only when its source list is non-empty. Example: not advanced,
    // two solvers and no jobs gives the steps followed only by the solver sequence node.
    boolean advanced = ShowExpandType.SHOW_ADVANCED_STUDY.getValue();
    if (advanced) {
      c.add(SubStudyFactory.instance().createSubStudySolverSequenceItemProvider(adapterFactory, study));
    } else {
      if (study.getSolvers().size() > 0) {
        c.add(SubStudyFactory.instance().createSubStudySolverSequenceItemProvider(adapterFactory, study));
      }
    }

    if (advanced) {
      c.add(SubStudyFactory.instance().createSubStudyBatchFeatureItemProvider(adapterFactory, study));
    } else {
      if (study.getJobs().size() > 0) {
        c.add(SubStudyFactory.instance().createSubStudyBatchFeatureItemProvider(adapterFactory, study));
      }
    }

    return c;
  }

  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo contxt, CsMenuManager mgr, String menuId) {
    // The menu comes from the analysis sequence operation, called with the study and a null
    // feature, the reverse of the call made for a single step. The manager and menu ID are not
    // used.
    IGuiAnalysisOperation obj = (IGuiAnalysisOperation) GuiOperationManager.createSequenceData(OperationType.ANALYSIS);
    return obj.createContextMenu((Study) contxt.getContext(), null);
  }

  @Override
  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    // The toolbar is delegated the same way, passing the study, a null feature and the context.
    IGuiAnalysisOperation obj = (IGuiAnalysisOperation) GuiOperationManager.createSequenceData(OperationType.ANALYSIS);
    return obj.createContextToolBar((Study) contextInfo.getContext(), null, contextInfo);
  }

  @Override
  public GuiInfo getGuiInfo(Object object, GeomSequence geom) {
    // The superclass info is kept, and only its main toolbar names are replaced with "studytools".
    GuiInfo guiInfo = super.getGuiInfo(object, geom);
    guiInfo.setMainToolBarNames(new String[] { "studytools" });
    return guiInfo;
  }

  @Override
  public String getViewTag(ContextInfo contextInfo) {
    // Every study shares this one tag, whereas a step's tag includes its own tag.
    return "study_view";
  }

  @Override
  public Object getParent(Object object) {
    Study study = (Study) object;
    // A study that is not in the model has no parent.
    return (study.isInModel()) ? study.getModel() : null;
  }

  @Override
  public int getDocHeadingLevel(Object object) {
    return 3;
  }

  @Override
  public ReportOperationID getReportContentsID(Object object) {
    // Studies are reported as sections, at the heading level 3 given above.
    return ReportOperationID.SECTION;
  }

  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    // Each call creates a new info object bound to this adapter factory.
    return new StudyCopyPasteDnDInfo(adapterFactory);
  }
}
