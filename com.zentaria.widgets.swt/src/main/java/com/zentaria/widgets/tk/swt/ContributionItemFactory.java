package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuModifier;
import com.zentaria.widgets.menus.CsMenuWithAction;
import com.zentaria.widgets.recorder.ClientLimitedWidgetRecorder;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * A singleton factory class used to create contribution items. Use the generic
 * createMenu* methods to create toolbar/menu items from the actions.
 * Use the additional create* methods to create specific contribution items. 
 */
public class ContributionItemFactory {

	/**
	 * Lazily created without synchronization, so getInstance is meant for one thread.
	 */
	private static ContributionItemFactory instance = null;

	private ContributionItemFactory() {
		// private since singleton
	}

	/**
	 * Gets the singleton instance.
	 */
	public static ContributionItemFactory getInstance() {
		if (instance == null) {
			instance = new ContributionItemFactory();
		}
		return instance;
	}

	/**
	 * Creates a fixed size advanced action item.
	 * 
	 * @param action    action to base item on
	 * @param text      text to write in item
	 */
	public ContributionItem createActionItem(CsAction action, String text) {
		// The toolkit action must be an SWTAction, or this cast throws.
		IAction act = ((SWTAction) action.getToolkitAction()).getAction();
		return createAdvancedButtonItem(act, text, action.getPreferredSize());
	}

	/**
	 * Creates a fixed size advanced tool bar button item.
	 * 
	 * @param action    action to base item on
	 * @param text      text to write in item
	 * @param size      size of item
	 */
	public ContributionItem createAdvancedButtonItem(IAction action, String text, 
	    CsAction.ActionSize size) {
		return new AdvancedToolBarButtonContributionItem(action, text, size);
	}

	/**
	 * Creates a sized original action item.
	 * 
	 * @param action             Action to base the item on.
	 * @param useTextIfAvoidable True if using text is allowed, otherwise using
	 *                           icons is always attempted.
	 * @param menuItemIconSize  the menu item icon size
	 */	
	public BaseActionContributionItem createSizedActionItem( CsAction action, boolean useTextIfAvoidable,
	    CsMenu.ItemIconSize menuItemIconSize)
	{
		// Text is forced only when it is allowed and the action also asks for it.
		boolean useTextForced = useTextIfAvoidable && action.getForceUseOfText(); 

		return createIconActionItem(((SWTAction) action.getToolkitAction()).getAction(), 
		    useTextForced, menuItemIconSize);
	}

	/**
	 * Creates an icon only action item.
	 *                           
	 * @param action           Action to base the item on.
	 * @param useTextIfAvoidable  True if using text is allowed
	 * @param menuItemIconSize  the menu item icon size
	 */
	public BaseActionContributionItem createIconActionItem(IAction action,
	    boolean useTextIfAvoidable, CsMenu.ItemIconSize menuItemIconSize) { 
		BaseActionContributionItem actionItem = new BaseActionContributionItem(
		    action, menuItemIconSize); 
		if (useTextIfAvoidable) {
			actionItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);		
		}
		return actionItem;
	}
	
	/**
	 * @param switcherAction The action.
	 */
	public BaseActionContributionItem createResizeableItem( SwitcherActionAdapter switcherAction ) 
	{
		// Create a new menu item based on the action supplied and
		// make sure that it is txt only.
		ResizeableActionContributionItem actionItem = new 
				ResizeableActionContributionItem(switcherAction);
				
		// Switcher items always show text only.
		actionItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		
		return actionItem;	
	}
	
	/**
	 * Creates an action item which forces the use of text.
	 * 
	 * @param action           Action to base item on.
	 * @param onlyTextImportant Not used.
	 * @param size  the menu item icon size
	 * 
	 * @return ForceUseTextActionContributionItem
	 */
	public BaseActionContributionItem createForceTextItem(
	    CsAction action, boolean onlyTextImportant, CsMenu.ItemIconSize size) { 
		return new ForceUseTextActionContributionItem(action, size);
	}
	
	public IContributionItem createSeparatorItem() {
		return new Separator();
	}
	
	public IContributionItem createLabelItem(String text) {
		return new CLabelContributionItem(text);
	}

	/**
	 * Creates a separator, with a text label.
	 */
	public ContributionItem createNamedSeparatorItem(String name,
                String namedSeparatorIndent) {
		return new SeparatorContributionItem(name, namedSeparatorIndent);
	}
	
	public IContributionItem createToolBarItem(IToolBarManager toolBarManager) {
	  return new ToolBarContributionItem(toolBarManager);
	}
	
	/**
	 * Creates a single-button menu action.
	 *                          
	 * @param action         Action of switching button.
	 * @param menu           The menu shown by the switching button.
	 * @param actionManager  Action manager used if the menu has no modifier.
	 */
	public IContributionItem createSwitcherItem(CsAction action, 
	    CsMenuWithAction menu, CsActionManager actionManager) {
		Action swtAction = ((SWTAction) action.getToolkitAction()).getAction();
		CsMenuModifier modifier = menu.getMenuModifier();
		// The modifier's action manager, when present, takes priority over the given one.
		if(modifier != null)
		    swtAction.setMenuCreator(
		        new SWTMenuCreator(modifier.getActionManager(), menu));
		else
		    swtAction.setMenuCreator(new SWTMenuCreator(actionManager, menu));

		return ContributionItemFactory.getInstance().
                       createResizeableItem(new SwitcherActionAdapter(swtAction));
	}
	
	/**
	 * Create a menu or "cascade" action item.
	 * 
	 * @param action        Action to base the item on.
	 * @param menu          Menu associated with the action.
	 * @param hasIconImages True if using text is allowed
	 * @param actionManager ActionManager used by the menu
	 * @param menuItemIconSize The Menu Item Icon Size. 
	 */
	public IContributionItem createMenuActionItem(CsAction action, CsMenuWithAction menu, 
	    boolean hasIconImages, CsActionManager actionManager, CsMenu.ItemIconSize menuItemIconSize) {
	  // Any type other than MENU or ARROW (a drop-down with its own action) is overwritten with MENU.
	  if (action.getActionType() != CsAction.ActionType.MENU && 
	      action.getActionType() != CsAction.ActionType.ARROW)
	    action.setActionType(CsAction.ActionType.MENU);
	  Action swtAction = ((SWTAction) action.getToolkitAction()).getAction();
	  
	  CsMenuModifier modifier = menu.getMenuModifier();
	  if(modifier != null)
	      swtAction.setMenuCreator(
	          new SWTMenuCreator(modifier.getActionManager(), menu));
	  else
	      swtAction.setMenuCreator(new SWTMenuCreator(actionManager, menu));
	  boolean useTextForced = hasIconImages && action.getForceUseOfText();
	  
	  return getInstance().createIconActionItem(swtAction, useTextForced, 
	      menuItemIconSize);
	}
	
	/**
	 * Creates a combo item.
	 * 
	 * @param action action used to offer further interaction
	 * @param menu menu containing the items to gather in the combo
	 * @param hasIconImages not used
	 * @param actionManager actionManager where to find the actions of the menu items
	 * 
	 */
	public IContributionItem createComboItem(CsAction action, CsMenuWithAction menu,
	    boolean hasIconImages, CsActionManager actionManager) {
    CsActionManager actionMgr = actionManager;
	  if(menu.getMenuModifier() != null) {
	      actionMgr = menu.getMenuModifier().getActionManager();
	  }
	  return new CComboContributionItem(action, menu, actionMgr);
	}
	
	/**
	 * Creates an action that pops up the given menu, registers it in the
	 * action manager, replacing any action with the same tag, and returns
	 * a contribution item for it.
	 * 
	 * @param contribMgr       contribution manager holding the item
	 * @param menu             menu to show
	 * @param isForceTextItem  true if using text is allowed
	 * @param actionMgr        action manager to register the action in
	 * @param editable         false disables the action
	 * @param menuBarStyle     if not null, the text of an advanced button item
	 * @param menuItemIconSize Size of the menu item icon. 
	 * 
	 * @return	the corresponding contribution item
	 */
	public IContributionItem createMenuItem(IContributionManager contribMgr, 
	    CsMenu menu, boolean isForceTextItem, CsActionManager actionMgr,
	    boolean editable, String menuBarStyle, CsMenu.ItemIconSize menuItemIconSize)
	{
        CsAction action = createMenuAction(menu, CsAction.ActionType.MENU, actionMgr, contribMgr, editable);
        CsActionInfo info = new CsActionInfo(action.getTag());
        // An existing action with the same tag is removed first so the new action replaces it.
        if(actionMgr.hasAction(info))
            actionMgr.removeAction(info);
        actionMgr.addAction(action);
        // A non-null menuBarStyle is used as the text of an advanced button item and overrides the
        // force-text choice.
        if(menuBarStyle == null) {
          boolean forceText = menu.isForceText();
          if(forceText) {
            return createForceTextItem(action,
                isForceTextItem,
                menuItemIconSize);
          } else {
            return createSizedActionItem( action, 
                isForceTextItem, 
                menuItemIconSize);
          }
        } else {
            return createActionItem(action, menuBarStyle);
        }
	}

    private CsAction createMenuAction(final CsMenu menu, 
    		CsAction.ActionType type,
    		final CsActionManager myActionManager,
    		final IContributionManager contribMgr,
    		boolean enabled)
    {
        // The tooltip is null for force-text menus; otherwise it matches the "#" title text.
        CsAction action = new CsAction(menu.getFullName(), type, 
                        "#" + menu.getTitle(), menu.getIcon(), 
                        menu.isForceText() ? null : "#" + menu.getTitle(),
                        new CsAction.KeyboardAccelerator[0]) {

            MenuManager menuManager = null;

            protected void performAction() {

                // Each run disposes the previous menu manager before building a new one, so only
                // one popup menu exists at a time.
                if(menuManager != null)
                    menuManager.dispose();

                menuManager = SWTMenuBuilder.createMenuManager(menu, myActionManager);

                // The item is found by this action's tag, so it must be registered in contribMgr
                // under that tag.
                IContributionItem item = contribMgr.find(getTag());
                Control control = ContributionItemUtil.getItemControl(item);
                
                Rectangle bounds = ContributionItemUtil.getItemBounds(item);

                // Pop up the menu just below the item.
                Menu swtMenu = menuManager.createContextMenu(control);
                // The menu opens at the item's bottom-left corner, converted to display
                // coordinates.
                swtMenu.setLocation(
                    control.toDisplay(bounds.x, bounds.y + bounds.height));
                swtMenu.setVisible(true);
            }

            public UndoType getUndoType() {

                return UndoType.NONE;
            }

            @Override
            public CsAction.ActionSize getPreferredSize() {

                return menu.getPreferredSize();
            }

            public CsAction.BlockingType getBlockingType() {

                return menu.hasBlockingGet() ? CsAction.BlockingType.BLOCKING :
                    CsAction.BlockingType.NONBLOCKING; 
            }
        };
        
        action.setWidgetRecorder(ClientLimitedWidgetRecorder.getInstance());
        
        // The action is enabled only when both the menu and the caller allow it.
        action.setEnabled(menu.isEnabled() && enabled);
        action.setVisible(menu.isVisible());
        return action;
    }
}
