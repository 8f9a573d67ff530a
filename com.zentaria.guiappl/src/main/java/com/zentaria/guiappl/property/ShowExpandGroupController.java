/*
 * Keeps one feature group's visibility and expanded state in step with the GUI model's show and
 * expand flags. The constructor picks the SHOW and EXPAND types for the advanced type. When such
 * types exist, bindModel registers the controller as a listener on the desktop's GUI model.
 * handleEvent then moves each event onto the SWT display thread, where it either sets the expanded
 * state or recomputes visibility. createFeatureGroup must run first, because it stores the view
 * info that every model lookup goes through.
 */
package com.zentaria.guiappl.property;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.guiappl.view.ViewFeature;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.util.IShowExpandListener;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.util.license.LicenseType;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.swt.widgets.Display;

/**
 * Manages visibility and expand state of a group of views in response to
 * {@linkplain ShowExpandType show and expand} events.
 */
public class ShowExpandGroupController implements ViewFeature, IShowExpandListener {

  private final FeatureGroup group;
  private final IAnnotation.AdvancedType advancedType;
  private ApplFeatureViewInfo viewInfo;
  /**
   * Null for NONE, so no listener is added or removed and getShowExpandTypes returns null;
   * otherwise it holds the SHOW type followed by the EXPAND type.
   */
  private ShowExpandType[] expandTypes;

  /**
   * Constructor.
   * @param group feature group.
   * @param advancedType advanced type of feature group.
   */
  public ShowExpandGroupController(FeatureGroup group, IAnnotation.AdvancedType advancedType) {
    this.group = group;
    this.advancedType = advancedType;

    switch(advancedType) {
      case NONE:
        break;
      case ADVANCED_PHYSICS:
        expandTypes = new ShowExpandType[] {
          ShowExpandType.SHOW_ADVANCED_PHYSICS,
          ShowExpandType.EXPAND_ADVANCED_PHYSICS,
        };
        break;
      case DISCRETIZATION:
        expandTypes = new ShowExpandType[] {
          ShowExpandType.SHOW_DISCRETIZATION,
          ShowExpandType.EXPAND_DISCRETIZATION,
        };
        break;
      case STABILIZATION:
        expandTypes = new ShowExpandType[] {
          ShowExpandType.SHOW_STABILIZATION,
          ShowExpandType.EXPAND_STABILIZATION,
        };
        break;
      // Any advanced type not listed here fails at construction.
      default:
        throw new IllegalStateException("Unknown advanced type.");
    }
  }

  public FeatureGroup createFeatureGroup(ApplFeatureViewInfo viewInfo) {
    this.viewInfo = viewInfo;
    return group;
  }

  public String getFeatureName() {
    return group.getTag();
  }

  /**
   * Registration is skipped for NONE, since there are no types to listen for; the desktop is cast
   * to MphDesktopWindow to reach its GUI model.
   */
  public void bindModel(ModelDataAccess data) {
    if (expandTypes != null) {
      ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().addShowExpandListener(this);
    }
  }

  /**
   * Recomputes visibility from the current model flag and feature state.
   */
  public void disposeView() {
    updateVisibility();
  }

  /**
   * Unregisters the listener added by bindModel, under the same null check.
   */
  public void refreshView() {
    if (expandTypes != null) {
      ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().removeShowExpandListener(this);
    }
  }

  public ShowExpandType[] getShowExpandTypes() {
    return expandTypes;
  }

  /**
   * syncExec runs the update on the SWT UI thread and blocks the caller until it finishes, since
   * the group's widgets may only be touched there. The expand flag is used only for expand events;
   * show events ignore it and re-read the flag from the model.
   */
  public void handleEvent(final ShowExpandType type, final boolean expand) {
    Display.getDefault().syncExec(new Runnable() {
      public void run() {
        if (type.isExpand()) {
          setExpanded(expand);
        } else {
          updateVisibility();
        }
      }
    });
  }

  // Expand
  private void setExpanded(boolean expanded) {
    group.setExpanded(expanded);
  }

  // Show
  private void updateVisibility() {
    /* First part: Check the model property "Show advanced physics, etc." */
    boolean visible = true;
    // NONE keeps visible true, so only the enabled check below can hide such a group.
    switch (advancedType) {
      case NONE:
        break;
      case ADVANCED_PHYSICS:
        visible = ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().isShowExpand(ShowExpandType.SHOW_ADVANCED_PHYSICS);
        break;
      case DISCRETIZATION:
        visible = ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().isShowExpand(ShowExpandType.SHOW_DISCRETIZATION);
        break;
      case STABILIZATION:
        visible = ((MphDesktopWindow)viewInfo.getDesktop()).getGuiModel().isShowExpand(ShowExpandType.SHOW_STABILIZATION);
        break;
    }

    /* Second part: Check if this feature is currently enabled */
    ModelDataAccess data = viewInfo.getData();
    if( data != null ) {
      // A feature with no active spec counts as enabled; otherwise its enabled state at index 0
      // decides. For example, a show flag of true with an active spec that is disabled at 0 gives
      // false.
      visible &= (data.getActiveSpec2( getFeatureName() ) == null) || data.isEnabledAt( getFeatureName(), 0 );
    }

    // Set visibility
    if (visible != group.isVisible()) {
      group.setVisible(visible);
    }
  }

  /**
   * This group provides no license types, no action manager and no menu manager.
   */
  public LicenseType[] getLicenseTypes() {
    return new LicenseType[0];
  }

  @Override
  public CsActionManager createActionManager( final CsActionContext context, final ApplFeatureViewInfo viewInfo ) {
    return null;
  }

  @Override
  public CsMenuManager getMenuManager() {
    return null;
  }
  
}
