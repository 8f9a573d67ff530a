/*
 * Inherits NoSelectionSelectionFilter's behaviour, except that GLOBAL is reported as the only
 * allowed selection type.
 */
package com.zentaria.model.selections;

public class GlobalOnlySelectionFilter extends NoSelectionSelectionFilter {
    public GlobalOnlySelectionFilter() { }

    @Override
    public SelectionType[] getAllowedTypes() {
        return new SelectionType[] { ISelectionFilter.SelectionType.GLOBAL };
    }
}
