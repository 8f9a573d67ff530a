/*
 * Adds preference categories, sections and boolean preferences to the host's preference stores,
 * and reads, sets, hides and saves them by name. Each add writes the same definition into the
 * instance, default and local stores. The failure handling differs by method: category and section
 * adds ignore exceptions silently; the others log at DEBUG, and the setters return "error" instead
 * of "".
 */
package com.zentaria.comaddin;

import com.zentaria.comaddin.internal.CsPlugin;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.preferences.PreferenceChangeListener;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyActivationListener;
import com.zentaria.util.classes.CsAbstractPlugin;

import java.util.Locale;

public class PreferenceHandler 
{
	public static void addPreferenceCategory(String categoryname, String categorylabel)
    {		
		try
		{
			// Registers in the instance, default and local stores in that order. If one store
			// throws, the stores after it are skipped and the caller is not told.
			Preferences.getInstance().addCategory(categoryname, categorylabel);
			Preferences.getDefaultPreferences().addCategory(categoryname, categorylabel);
	        Preferences.getLocalPreferences().addCategory(categoryname, categorylabel);
		}
		catch (Exception ex)
		{
		}
    }
	
	public static void addPreferenceSection(String catname, String sectionname, String sectionlabel)
    {		
		try
		{
			Preferences.getInstance().addSection(catname, sectionname, sectionlabel);
			Preferences.getDefaultPreferences().addSection(catname, sectionname, sectionlabel);
			Preferences.getLocalPreferences().addSection(catname, sectionname, sectionlabel);
		}
		catch (Exception ex)
		{
		}
    }
		
	/**
	 * Only "BooleanProp" creates and registers a property; any other proptype registers nothing.
	 */
	public static void addPreference(String proptype, String propname, String sectionname, String defaultval, boolean hideeffect)
	{
		try
		{			
			BooleanProp p1 = null;
						
			if(proptype.equals("BooleanProp"))
			{
				// The default is true unless the value is "false" in any letter case, so "False"
				// gives false and "no" gives true.
				if(defaultval.toLowerCase(Locale.ENGLISH).equals("false"))
					p1 = new BooleanProp(propname, sectionname, false); 
				else
					p1 = new BooleanProp(propname, sectionname, true); 

				Preferences.getInstance().registerPreference(p1, true, false, null);
				Preferences.getDefaultPreferences().registerPreference(p1, true, false, null);
				Preferences.getLocalPreferences().registerPreference(p1, true, false, null);
				
				// When hideeffect is true, activating the property fires a change event carrying
				// the property's name and string value through the instance store's change
				// manager.
				if(hideeffect)
				{
					p1.addSideEffect(new PropertyActivationListener()
		            {
		                public void activate(Property property)
		                {
		                	String preferencevalue = property.getString(); 
		            		Preferences.getInstance().getPreferenceChangeManager().fireChanged(property.getName(), preferencevalue);
		                }
		            });
				}
			}
		
			// This listener is added whenever hideeffect is true, even if proptype was not
			// "BooleanProp". It forwards each change under propname to the bridge as
			// PREFERENCECHANGED.
			if(hideeffect)
			{
	    		Preferences.getInstance().getPreferenceChangeManager().addListener(propname, new PreferenceChangeListener()
			    {
					public void preferenceChanged(String preferencename, String preferencevalue) 
					{
					    BridgeCommands.callDotNet(BridgeCommands.CallDotNetCmds.PREFERENCECHANGED, preferencename, preferencevalue);
					}
			    });							
			}			
		}
		catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Error while adding preference " + propname + ". Exception = " + ex.getMessage());
		}
	}

	public static void savePreferences()
	{
		try
		{
			Preferences.getInstance().savePreferences();
		}
		catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Error while saving preferences. Exception = " + ex.getMessage());
		}
	}
	
	public String getPreference(String preferencename)
	{
		return Preferences.getInstance().getPreference(preferencename);
	}
	
	/**
	 * Only "BooleanProp" sets a value. Any other proptype changes nothing and still returns "".
	 */
	public static String setPreference(String preferencename, String proptype, String value)
	{		
		try
		{
			if(proptype.equals("BooleanProp"))
			{
				// Only "true", in any letter case, sets true; every other string sets false.
				if(value.toLowerCase(Locale.ENGLISH).equals("true"))
					Preferences.getInstance().setBooleanPreference(preferencename, true);
				else
					Preferences.getInstance().setBooleanPreference(preferencename, false);
			}		
		}
		catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Erorr while setting preference " + preferencename + ". Exception = " + ex.getMessage());
			return "error";
		}
		
		return "";
	}
	
	/**
	 * Returns "" on success or "error" after logging; the call goes through the static
	 * `Preferences.hidePreference`.
	 */
	public static String hidePreference(String preferencename)
	{		
		try
		{			
			Preferences.hidePreference(preferencename);
		}
		catch (Exception ex)
		{
			CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG, "Erorr while changing preference " + preferencename + " visibility. Exception = " + ex.getMessage());
			return "error";
		}

		return "";
	}
}
