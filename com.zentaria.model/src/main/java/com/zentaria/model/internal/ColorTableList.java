/*
 * Declares a persisted container that holds an EList of ColorTable entries.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.cdo.CDOObject;
import org.eclipse.emf.common.util.EList;

public interface ColorTableList extends CDOObject {
	 EList<ColorTable> getTables();

}
