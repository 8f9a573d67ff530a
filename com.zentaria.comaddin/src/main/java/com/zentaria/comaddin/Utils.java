/*
 * Helpers that convert between separated strings and integer lists, and export the desktop's menu
 * and toolbar structure as an XML string or file. `getMenuTags` builds the document: `addXmlMenu`
 * handles each top-level menu and its sections, and `addXmlMenuItems` handles each toolbar,
 * recursing into nested menus. Every node gets an Include element set to True, and any item with
 * an empty tag is left out of the document.
 */
package com.zentaria.comaddin;

import com.zentaria.comaddin.internal.CsPlugin;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsMenuItemContainer;
import com.zentaria.widgets.menus.CsMenuSection;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Utils 
{
	/**
	 * Indexed by the type argument of `intArrToSeperatedString`, so type must be 0 to 3.
	 */
	private static String[] prefixes = {"p", "e", "b", "d"};

    public static int[] seperatedStringToIntArr(String str, String seperator, int diff)
	{
		// The separator is a regular expression, so "." or "|" must be escaped.
		String[] splitArr = str.split(seperator);
		int[] intArr = new int[splitArr.length];
		int i=0;
		for(String numberStr:splitArr)
		{
			// Example: "3,5" with separator "," and diff -1 gives [2, 4]. An empty or non-numeric
			// piece throws NumberFormatException.
			intArr[i] = Integer.parseInt(numberStr) + diff;
			i++;
		}
		
		return intArr;
	}
		
	/**
	 * Returns "" for an empty list. Otherwise every number gets the prefix and a separator after
	 * it, including the last, so [1, 2] with ",", diff 1 and type 0 gives "p2,p3,".
	 */
	public static String intArrToSeperatedString(ArrayList<Integer> intArr, String seperator, int diff, int type)
	{
		if(intArr.isEmpty())
			return "";
		
		String tags = new String();
		int i = 0;
		String prefix = prefixes[type];
		
		for(int num : intArr)
		{
			String numStr = String.valueOf(num + diff);
			tags += prefix + numStr + seperator;
			i++;
		}
		
		return tags;
	}
		
	
	
	/**
	 * Returns without writing anything for a null container or an empty tag. Otherwise it writes
	 * the container tag with Include, and a MenuItems element only if there are items.
	 */
	public static void addXmlMenuItems(StringBuilder result, CsMenuItemContainer menuItemContainer)
	{
		if(menuItemContainer == null)
			return;
		//wrong menu name
		if("".equals(menuItemContainer.getTag()))
			return;

		result.append("<"+menuItemContainer.getTag()+">");
		result.append("<Include>True</Include>");
		
		try
		{
			if(menuItemContainer.getMenuItems().length == 0)
			{
				result.append("</"+menuItemContainer.getTag()+">");
				return;
			}
		}
		catch(Exception ex)
		{
			result.append("</"+menuItemContainer.getTag()+">");
			return;
		}			
		
		result.append("<MenuItems>");
		
		try
		{
			for(CsMenuItem actionItem : menuItemContainer.getMenuItems())
			{
				// Actions become leaf elements and nested menus recurse; items of any other type
				// are skipped.
				if(actionItem instanceof CsMenuAction)
				{
					result.append("<"+actionItem.getTag() + "><Include>True</Include></" + actionItem.getTag() + ">");
				}
				else if(actionItem instanceof CsMenu)
				{
					addXmlMenuItems(result, (CsMenu)actionItem);
				}
			}
		}
		catch(Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, ex.getMessage());
		}
		finally
		{
			result.append("</MenuItems>");	
			result.append("</"+menuItemContainer.getTag()+">");
		}
	}
	
	/**
	 * Only one level of sections is expanded: a section's children are written as leaf elements,
	 * and any other item is written only as its own tag.
	 */
	public static void addXmlMenu(StringBuilder result, CsMenu menu)
	{
		if(menu == null)
			return;
		
		//wrong menu name
		if("".equals(menu.getTag()))
			return;

		result.append("<"+menu.getTag()+">");		
		//Title
		if(menu.getTitle() != null)
			result.append("<Title>"+menu.getTitle()+"</Title>" + "\n" + "<Include>True</Include>");
		else
			result.append("<Include>True</Include>");
		
		// A menu with no items, or a null item array, is closed right after its Include element.
		if((menu.getMenuItems() == null) || (menu.getMenuItems().length == 0))
		{
			result.append("</"+menu.getTag()+">");
			return;
		}
		
		result.append("<MenuItems>");
				
		for(CsMenuItem menuItem : menu.getMenuItems())
		{
			if("".equals(menuItem.getTag()))
				continue;
			
			result.append("<"+menuItem.getTag()+">" + "\n" + "<Include>True</Include>");
			
			if(menuItem instanceof CsMenuSection)
			{
				CsMenuSection section = (CsMenuSection) menuItem;
				// An empty section writes no MenuItems element.
				if(section.getMenuItems().length != 0)
				{
					result.append("<MenuItems>");
					
					for(CsMenuItem actionItem : section.getMenuItems())
					{
						if("".equals(actionItem.getTag()))
							continue;
						else
							result.append("<"+actionItem.getTag() + ">" + "\n" + "<Include>True</Include></" + actionItem.getTag() + ">");				
					}
					result.append("</MenuItems>");
				}
			}

			result.append("</"+menuItem.getTag()+">");
		}
		
		result.append("</MenuItems>");

		result.append("</"+menu.getTag()+">");
	}
	
	/**
	 * Any existing file is deleted and recreated, then the whole document is written in one go. An
	 * IOException is only logged, so the caller gets no sign of failure.
	 */
	public static void writeXmlMenuTags(DesktopWindow desktop, java.io.File tagsFile)
	{
		try 
		{
			String tagsStr = getMenuTags(desktop);
			
			if(tagsFile.exists())
					tagsFile.delete();
			
			tagsFile.createNewFile();
			try (FileWriter wrt = new FileWriter(tagsFile))
			{
				wrt.write(tagsStr);
				wrt.flush();
			}
		} 
		catch (IOException e) 
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Error while generating menus xml document.", e);
		}
	}
	
	/**
	 * Toolbars are written after TopLevelMenus as direct children of the Menus root, not inside
	 * their own wrapper element.
	 */
	public static String getMenuTags(DesktopWindow desktop)
	{
		List<CsMenu> topLevelMenusList =  desktop.getMenuManager().getTopLevelMenus();
		
		StringBuilder result = new StringBuilder();
		String menuNodes = "Menus";
		result.append("<?xml version=\"1.0\"?>");
		result.append("<"+menuNodes+">");
		result.append("<TopLevelMenus>");
		
		for(CsMenu topLevelMenu : topLevelMenusList)
		{	
			addXmlMenu(result, topLevelMenu);
		}
		
		result.append("</TopLevelMenus>");
		
		// The double cast through the raw List type lets the toolbars be passed to
		// `addXmlMenuItems` as containers.
		List<CsMenuItemContainer> toolbars = (List<CsMenuItemContainer>) (List) desktop.getToolbarManager().getToolBars();
		for(CsMenuItemContainer toolbar : toolbars)
			addXmlMenuItems(result,toolbar);
		
		result.append("</"+menuNodes+">");
		return result.toString();
	}
}
