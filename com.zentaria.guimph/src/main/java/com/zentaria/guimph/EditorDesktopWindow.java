package com.zentaria.guimph;

import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.gui.desktop.IDesktop;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.util.AppBuilderRibbonLayout;
import com.zentaria.guimph.views.ApplicationTreeAdapterFactory;
import com.zentaria.guimph.views.DesktopEditorHelper;
import com.zentaria.guimph.views.DesktopMethodEditorHelper;
import com.zentaria.guimph.views.EditorHelper;
import com.zentaria.guimph.views.EditorViewInfo;
import com.zentaria.guimph.views.FormEditorView;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.GridFormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.guimph.views.MethodEditorView;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.internal.Model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * The application builder's window, opened beside a model's main window on the same model: its actions edit the
 * application of the model's db layer. It keeps the editor views it shows (by view tag, with the feature each edits)
 * and the view shown last. A method opens in its code view, a form in its form editor; the helpers of the form and
 * code editors and the method editor's are handed out.
 */
public class EditorDesktopWindow extends MphDesktopWindow implements IEditorDesktop
{
  /** The editor views shown, by view tag, with the feature each edits. */
  private final Map<String, PropFeature> editorViews = new LinkedHashMap<String, PropFeature>();
  /** The tag of the editor view shown last, or null. */
  private String currentEditorViewTag;
  /** The tag of the view shown last (an editor's, or another view's container), or null once it closed. */
  private String activeViewTag;
  private boolean noTreeSelect;
  private AdapterFactory adapterFactory;

  public EditorDesktopWindow(String tag, IDesktop desktop, String title, Model model)
  {
    super(tag, desktop, title, model);
  }

  /** The tree of the builder's window shows the application of the model. */
  @Override
  public Object getTreeRoot()
  {
    return getModel().appBuilderFeature();
  }

  /** The application's nodes have item providers of the builder's tree; the other nodes the model's. */
  @Override
  public AdapterFactory getAdapterFactory()
  {
    if (adapterFactory == null)
      adapterFactory = new ApplicationTreeAdapterFactory(super.getAdapterFactory(), this);
    return adapterFactory;
  }

  public EditorViewInfo getCurrentMethodEditor()
  {
    ViewDescriptor view = currentEditorViewTag == null ? null : getViewManager().getView(currentEditorViewTag);
    return view instanceof EditorViewInfo ? (EditorViewInfo) view : null;
  }

  /** The view model of the form editor shown last, or null. */
  public FormEditorViewModel getCurrentFormEditorViewModel()
  {
    ViewDescriptor view = currentEditorViewTag == null ? null : getViewManager().getView(currentEditorViewTag);
    return view instanceof FormEditorView ? ((FormEditorView) view).getViewModel() : null;
  }

  /** The helper of the form, code or method editors. */
  public EditorHelper getEditorHelper(EditorType type)
  {
    return type == EditorType.METHOD ? new DesktopMethodEditorHelper(this) : new DesktopEditorHelper(this, type);
  }

  /**
   * Shows the editor view that has the feature open; a method without one opens in a code view of its own, a form (a card,
   * a grid panel: a container of form objects) in
   * a form editor, another feature becomes the window's context.
   */
  public void openEditor(AppBuilderFeature feature, EditorType type)
  {
    String viewTag = getViewTagForFeature(feature);
    if (viewTag != null)
    {
      makeViewCurrent(viewTag);
      onViewShow(viewTag, viewTag, feature);
    }
    else if (type != EditorType.FORM && feature.hasProperty("code"))
    {
      MethodEditorView view = new MethodEditorView(this, feature);
      getViewManager().showView(view);
      onViewShow(view.getContainerTag(), view.getTag(), feature);
    }
    else if (type == EditorType.FORM && AppOperationID.fromFeature(feature).formEditor() == AppOperationID.FORM_EDITOR_TYPE.CONTAINER)
    {
      FormEditorView view = new FormEditorView(this, feature);
      getViewManager().showView(view);
      onViewShow(view.getContainerTag(), view.getTag(), feature);
    }
    else
      getModelContext().setContext(feature);
  }

  /**
   * The window starts on the model it was reset to (File > Open, File > New): the editor views of the former model's
   * forms and methods are closed.
   */
  @Override
  public void initializeNewModel(ResetType type)
  {
    for (String viewTag : editorViews.keySet().toArray(new String[0]))
      getViewManager().killView(getViewManager().getView(viewTag));
    super.initializeNewModel(type);
  }

  public void noTreeSelectOnNextEditorActivate()
  {
    noTreeSelect = true;
  }

  /** Once an object has been made in the current form editor's form, the editor places it at its insertion cell. */
  public void creatingObjectForCurrentEditor(boolean creating, PropFeature feature, EditorType type)
  {
    FormEditorViewModel viewModel = getCurrentFormEditorViewModel();
    if (!creating && type == EditorType.FORM && viewModel != null)
      viewModel.refreshLayout(true);
  }

  public String getViewTagForFeature(PropFeature feature)
  {
    for (Map.Entry<String, PropFeature> view : editorViews.entrySet())
      if (view.getValue() == feature)
        return view.getKey();
    return null;
  }

  @Override
  public String getCurrentEditorViewTag()
  {
    return currentEditorViewTag;
  }

  /** Whether the view shown last is still shown and is no editor's (the live preview, the other view that tells). */
  public boolean isPreviewActive()
  {
    return activeViewTag != null && !editorViews.containsKey(activeViewTag);
  }

  /** A view model of the form, which no editor shows. */
  public FormEditorViewModel createViewModel(AppBuilderFeature feature)
  {
    return new GridFormEditorViewModel(feature, null);
  }

  /**
   * An editor's view becomes the current editor and selects its feature in the tree, unless asked not to once; the Form
   * menu's items are enabled while it is a form editor.
   */
  public void onViewShow(String containerTag, String viewTag, PropFeature feature)
  {
    if (feature == null)
    {
      activeViewTag = containerTag;
      return;
    }
    editorViews.put(viewTag, feature);
    currentEditorViewTag = viewTag;
    activeViewTag = viewTag;
    AppBuilderRibbonLayout.enableFormRibbonTab(this, getCurrentFormEditorViewModel() != null);
    if (!noTreeSelect && getModelTreeView() != null)
      getModelTreeView().selectTree(feature);
    noTreeSelect = false;
  }

  public void onViewClosing(String containerTag, String viewTag, PropFeature feature)
  {
    String tag = feature == null ? containerTag : viewTag;
    if (tag.equals(activeViewTag))
      activeViewTag = null;
    if (feature != null)
    {
      editorViews.remove(viewTag);
      if (viewTag.equals(currentEditorViewTag))
      {
        currentEditorViewTag = null;
        AppBuilderRibbonLayout.enableFormRibbonTab(this, false);
      }
    }
  }
}
