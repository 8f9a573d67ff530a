package com.zentaria.guiapplication.util;

import com.zentaria.application.util.ApplicationAboutPlacementCheck.Placement;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager.CsMainMenu;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager.CsRibbonTab;

/**
 * <p>
 * This class calculates the about application placement based on the specified
 * main window and also simplifies the about placement decisions.
 * </p>
 * 
 */
public class AboutPlacementHelper {
	private final boolean ribbonGui;
	private final Placement placement;

	private boolean aboutShown;

	/**
	 * Creates a new About placement helper.
	 * 
	 * @param mainWindow
	 *            The main window <code>PropFeature</code>.
	 */
	public AboutPlacementHelper(final PropFeature mainWindow) {
		// The placement property is required, so the helper cannot be built for a window without
		// it.
		if (!mainWindow.hasPropValue("aboutapplicationplacement")) {
			throw new IllegalStateException("mainWindow does not contain property aboutapplicationplacement");
		}
		this.ribbonGui = isRibbonMenu(mainWindow);
		this.placement = resolvePlacement(mainWindow);
	}

	private static Placement resolvePlacement(final PropFeature mainWindow) {
		Placement placement = Placement.fromString(readPlacementProperty(mainWindow));
		// A WINDOW placement is only kept when the window is a single window with a "window"
		// reference; otherwise the placement is computed as if AUTOMATIC.
		if (placement == Placement.WINDOW && !hasSingleWindow(mainWindow)) {
			placement = Placement.AUTOMATIC;
		}
		if (placement == Placement.AUTOMATIC) {
			return computePlacement(mainWindow);
		}
		return placement;
	}

	private static String readPlacementProperty(final PropFeature mainWindow) {
		return mainWindow.getString("aboutapplicationplacement");
	}

	/**
	 * Adds the about application action to the specified tab if it is
	 * configured in a ribbon tab.
	 * 
	 * @param ribbonFileTab
	 *            The ribbon file menu tab to add the about application dialog
	 *            to.
	 */
	public void addToRibbonTab(final CsRibbonTab ribbonFileTab) {
		// File menu and ribbon tab placements exist only in a ribbon GUI, and calling them
		// otherwise throws an exception.
		if (!ribbonGui) {
			throw new IllegalStateException("Cannot add about to a ribbon tab for a GUI of type ribbon");
		}

		if (isInRibbonTab()) {
			ribbonFileTab.addSection("aboutribbonsection", "About", "about_information_32.png").addAction("openaboutdialogactionmediumicon");
			markAboutAdded();
		}
	}

	/**
	 * Adds the about application action to the specified main menu if it is
	 * configured in a File menu.
	 * 
	 * @param fileMenu
	 *            The file menu to add the about application dialog to.
	 */
	public void addToFileMenu(final CsMainMenu fileMenu) {
		if (!ribbonGui) {
			throw new IllegalStateException("Cannot add about to a file menu for a GUI of type ribbon");
		}

		if (isInFileMenu()) {
			addAboutItem(fileMenu);
		}
	}

	/**
	 * Adds the about application action to the specified main menu if it is
	 * configured in the menu bar.
	 * 
	 * @param menuBar
	 *            The main menu to add the about application dialog to.
	 * 
	 */
	public void addToMenuBar(final CsMainMenu menuBar) {
		// Menu bar and tool bar placements exist only in a GUI without a ribbon.
		if (ribbonGui) {
			throw new IllegalStateException("Cannot add about to a menu bar for a GUI of type menu bar");
		}

		if (isInMenuBar()) {
			addAboutItem(menuBar);
		}
	}

	/**
	 * Adds the about application action to the specified main menu if it is
	 * configured in the tool bar.
	 * 
	 * @param toolBar
	 *            The main menu to add the about application dialog to.
	 * 
	 */
	public void addToToolBar(final CsMainMenu toolBar) {
		if (ribbonGui) {
			throw new IllegalStateException("Cannot add about to a tool bar for a GUI of type menu bar");
		}

		if (isInToolBar()) {
			addAboutItem(toolBar);
		}
	}

	private void addAboutItem(final CsMainMenu menu) {
		// A separator is added only when the menu already has items, so an empty menu does not
		// begin with one.
		if (menu.hasItems()) {
			menu.addSeparator();
		}
		menu.addAction("openaboutdialogactionsmallicon");
		markAboutAdded();
	}

	/**
	 * Returns <code>true</code> if the about application dialog action was
	 * specified to be added to the File menu in a ribbon GUI.
	 * 
	 * @return <code>true</code> if for this placement the about dialog action
	 *         is to be added to a File menu otherwise <code>false</code>.
	 */
	public boolean isInFileMenu() {
		if (ribbonGui && isPlacementActive(Placement.FILE_MENU)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the about application dialog action is
	 * specified for the Home tab. This method returns <code>false</code>
	 * immediate after a call to {@link #addAboutItem(CsMainMenu)},
	 * {@link #addToFileMenu(CsMainMenu)}, {@link #addToMenuBar(CsMainMenu)},
	 * {@link #addToToolBar(CsMainMenu)} or {@link #addToRibbonTab(CsRibbonTab)}
	 * for this placement.
	 * 
	 * @return <code>true</code> if in Home tab otherwise <code>false</code>.
	 */
	public boolean isInRibbonTab() {
		if (ribbonGui && isPlacementActive(Placement.RIBBON_TAB)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the about application dialog action is
	 * specified for the menu bar and has not been added yet.
	 * 
	 * @return <code>true</code> if the about application dialog action is
	 *         specified to be added to the menu bar otherwise
	 *         <code>false</code>.
	 */
	public boolean isInMenuBar() {
		if (!ribbonGui && isPlacementActive(Placement.MENU_BAR)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the about application dialog action is
	 * specified for the tool bar and has not been added yet.
	 * 
	 * @return <code>true</code> if the about application dialog action is
	 *         specified to be added to the tool bar otherwise
	 *         <code>false</code>.
	 */
	public boolean isInToolBar() {
		if (!ribbonGui && isPlacementActive(Placement.TOOL_BAR)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks whether the about dialog action has been added to any of the
	 * graphical user interfaces depending on the specified placement.
	 * 
	 * @return <code>true</code> if the about application dialog has been added
	 *         otherwise <code>false</code>.
	 */
	public boolean isAboutAdded() {
		return aboutShown;
	}

	/**
	 * Checks whether the about placement of the main window resolves to the
	 * window placement.
	 * 
	 * @param mainWindow
	 *            The main window <code>PropFeature</code>.
	 * @return <code>true</code> if the resolved placement is the window
	 *         placement otherwise <code>false</code>.
	 */
	public static boolean isSingleWindow(final PropFeature mainWindow) {
		if (Placement.WINDOW == resolvePlacement(mainWindow)) {
			return true;
		}
		return false;
	}

	private boolean isPlacementActive(final Placement selectedPlacement) {
		// Once any add has succeeded, every isIn method returns false, which stops the action from
		// being added twice.
		if (!aboutShown && placement == selectedPlacement) {
			return true;
		}
		return false;
	}

	private void markAboutAdded() {
		this.aboutShown = true;
	}

	private static Placement computePlacement(final PropFeature mainWindow) {
		if (isRibbonMenu(mainWindow)) {
			// In a ribbon GUI, FILE_MENU is chosen when a File menu operation exists, or as the
			// fallback. WINDOW is chosen only when there is no File menu and the window is a
			// single window.
			if (hasFileMenuOperation(mainWindow)) {
				return Placement.FILE_MENU;
			} else if (hasSingleWindow(mainWindow)) {
				return Placement.WINDOW;
			}

			return Placement.FILE_MENU;
		}

		// Without a ribbon, the order of preference is menu bar, then tool bar, then single
		// window, and MENU_BAR is used when none of these is present.
		if (hasMainMenu(mainWindow)) {
			return Placement.MENU_BAR;
		} else if (hasMainToolbar(mainWindow)) {
			return Placement.TOOL_BAR;
		} else if (hasSingleWindow(mainWindow)) {
			return Placement.WINDOW;
		}

		return Placement.MENU_BAR;
	}

	private static boolean isRibbonMenu(final PropFeature mainWindow) {
		final String menuType = mainWindow.getString("menutype");
		return "ribbon".equals(menuType);
	}

	private static boolean hasMainMenu(final PropFeature mainWindow) {
		final PropFeature menu = PropFeatureUtil.findChild(mainWindow, new IOperationID[]{AppOperationID.MAIN_MENU});
		if (menu != null) {
			return true;
		}
		return false;
	}

	private static boolean hasFileMenuOperation(final PropFeature mainWindow) {
		return mainWindow.getFeature().getActiveList().stream().anyMatch(op -> AppOperationID.FILE_MENU.isOfType(op));
	}

	private static boolean hasMainToolbar(final PropFeature mainWindow) {
		final PropFeature mainToolbar = PropFeatureUtil.findChild(mainWindow, new IOperationID[]{AppOperationID.MAIN_TOOLBAR});
		if (mainToolbar != null) {
			return true;
		}
		return false;
	}

	private static boolean hasSingleWindow(final PropFeature mainWindow) {
		if (AppOperationID.isOfType(mainWindow, new AppOperationID[]{AppOperationID.SINGLE_WINDOW}) && (mainWindow.getPropertyReference("window") != null)) {
			return true;
		}
		return false;
	}
}
