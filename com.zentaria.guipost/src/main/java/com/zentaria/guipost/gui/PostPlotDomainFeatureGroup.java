/*
 * Domain selection feature group for plot entities, with a section toolbar holding one toggle,
 * "post_selection_focus". A SelectionFocusAction backs the toggle and comes from the overridable
 * createSelectionAction. The action is bound to the current entity in readValues and released in
 * clearProperties. From setProperties to clearProperties the group listens to GUI events, and a
 * switch to the post view clears the toggle and drops focus.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.views.DomainGroupInfo;
import com.zentaria.guimph.views.SelectionEntityDomainFeatureGroup;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenuManager;

public class PostPlotDomainFeatureGroup
  extends SelectionEntityDomainFeatureGroup
{
  /**
   * The field initializer runs before any subclass constructor, so an override of
   * createSelectionAction must not depend on the subclass's own instance fields.
   */
  private final SelectionFocusAction selectionAction = createSelectionAction();
  
  public PostPlotDomainFeatureGroup(DomainGroupInfo programsContext)
  {
    super(programsContext);
    

    CsMenuManager menuManager = new CsMenuManager();
    menuManager.addMenu("sectiontoolbar", "#Section_bar", null);
    menuManager.addAction("post_selection_focus", "sectiontoolbar");
    
    CsActionContext.Type type = CsActionContext.Type.SECTION;
    
    // The action manager is scoped to a section context named by this group's content panel tag,
    // so the toolbar finds "post_selection_focus" there.
    CsActionContext actionContext = new CsActionContext(type, getContentPanel().getTag());
    
    CsActionManager actionManager = new CsActionManager(actionContext);
    actionManager.addAction(this.selectionAction);
    setSectionToolBar(menuManager, actionManager);
  }
  
  protected SelectionFocusAction createSelectionAction()
  {
    return new SelectionFocusAction(this);
  }
  
  @Override
  public void setProperties(PropertyProvider aProperties)
  {
    super.setProperties(aProperties);
    getDesktop().getGuiEventManager().addListener(this);
  }
  
  @Override
  public void readValues()
  {
    super.readValues();
    // Binds the action to the current entity after each read of values. setup detaches before it
    // attaches, so repeated reads do not stack handlers.
    this.selectionAction.setup(getDesktop(), selectionEntity);
  }
  
  @Override
  public void clearProperties(PropertyProvider aProperties)
  {
    // Released before super.clearProperties, while the desktop's model event manager is still
    // reachable for detaching.
    this.selectionAction.release();
    


    super.clearProperties(aProperties);
    getDesktop().getGuiEventManager().removeListener(this);
  }
  
  @Override
  public void handleGuiEvent(GuiEvent aEvent)
  {
    super.handleGuiEvent(aEvent);
    // Only a view change into the post view resets the toggle. Other view changes are handled by
    // super alone.
    if ((aEvent.getType() == GuiEvent.Type.GUIVIEWCHANGED) && (aEvent.getGuiView() == GuiInfo.GuiViewType.POST))
    {
      this.selectionAction.setSelected(false);
      doOnFocus(false);
    }
  }
}
