/*
 * A variable's contribution, typed by VariableInfo.Type, exposing its container, selection, flags
 * and the entity dimensions it covers.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Selection;

public interface IVariableContribution extends IContribution<VariableInfo.Type> {

    boolean isValid();
    
    Selection getSelection();
    
    @Override
    IVariableContainer getContainer();
    
    boolean isMaterialParam();
            
    boolean isSlit();
    
    Object getAttribute();

    boolean hasOperator();

    boolean isDeclaration();

    /**
     * The check mode decides which selections are examined when collecting entity dimensions.
     */
    int[] getEdims(SelectionCheck selectionCheck);

    int[] getXDEdims();

    public static enum SelectionCheck {
        NoSelectionCheck,
        SkipCheckOnProviderSelection,
        CheckAllSelections // Also check selection of provider
    };             
}
