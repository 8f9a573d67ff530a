/*
 * Contract for any view that derives a list of names from model data.
 */
package com.zentaria.guiappl.util;

import com.zentaria.guiappl.view.ModelDataAccess;

public interface NamesProvider
{
	public String[] getNames(ModelDataAccess data);
}
