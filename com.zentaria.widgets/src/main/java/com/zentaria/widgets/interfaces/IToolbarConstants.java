package com.zentaria.widgets.interfaces;

/**
    Defines standard toolbar IDs and TAB names.
*/
public interface IToolbarConstants {
    /**
     * Tells whether toolbars are shown by default; false means hidden.
     */
    public static final boolean SHOW_DEFAULT = false;
    /**
        The default (full) menu.
    */
    public static final String MAIN_MENU = "mainmenu";
    /** 
        The main ribbon tab. 
    */
    public static final String MAIN_TAB = "main_tab";
    /**
        The main ribbon default core toolbar.
    */
    public static final String MAIN_CORE_TOOLBAR = "maincoretoolbar";
    
    /**
     * File menu of the main menu.
     */
    public static final String MAIN_FILE_MENU = "mainfilemenu";
    /*
     * The default ribbon quick access menu.
     */
    public static final String QUICK_MENU = "quickmenu";
    /*
        The default ribbon quick access customize menu.
    */
    public static final String QUICK_CUSTOM =  "quickcustom";
    /**
     * Context menu shown on the ribbon.
     */
    public static final String RIBBON_CONTEXT_MENU = "ribboncontextmenu";
    /**
     * Standard menu IDs, one for each top-level menu.
     */
    public static final String STD_FILE_MENU = "stdfilemenu";
    public static final String STD_EDIT_MENU = "stdeditmenu";
    public static final String STD_WINDOWS_MENU = "stdwindowsmenu";
    public static final String STD_OPTIONS_MENU = "stdoptionsmenu";
    public static final String STD_TOOLS_MENU = "stdtoolsmenu";
    public static final String STD_HELP_MENU = "stdhelpmenu";
    public static final String STD_DEVELOP_MENU = "stddevelopmenu";
    /**
     * Menu for the main graphics.
     */
    public static final String MAIN_GRAPHICS_MENU = "maingraphicsmenu";

    /**
     * The id for the menu ID from the public API of the
     * quick access toolbar that adds the quick access toolbars
     * that is used above the ribbon in the Ribbon UI.
     */
    public static final String QUICK_ACCESS_ABOVE = "quick_access_above";
    /**
     * The _LONG IDs are alternate forms of the quick access above and below entries.
     */
    public static final String QUICK_ACCESS_ABOVE_LONG = "quick_access_above_long";
    public static final String QUICK_ACCESS_BELOW = "quick_access_below";
    public static final String QUICK_ACCESS_BELOW_LONG = "quick_access_below_long";
    /**
     * Entry that opens the full list of commands for quick access.
     */
    public static final String QUICK_ACCESS_MORE_COMMANDS = "quick_access_more_commands";

    /**
     * ID of the command that minimizes the ribbon.
     */
    public static final String MINIMIZE_RIBBON = "minimize_ribbon";

    /* prefix for application specific IDs */
    public static final String APPLICATION_TAB = "application_tab%";
    /**
     * The trailing % marks the tab and menu IDs as prefixes for application-specific IDs; the
     * toolbar and file menu IDs below have no %.
     */
    public static final String APPLICATION_MENU = "application_menu%";
    public static final String APPLICATION_TOOLBAR = "application_toolbar";
    public static final String APPLICATION_FILE_MENU = "application_filemenu";
}
