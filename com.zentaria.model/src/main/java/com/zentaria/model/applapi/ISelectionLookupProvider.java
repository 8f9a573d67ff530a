package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.Selection;

public interface ISelectionLookupProvider {
    
    /**
     * Prefix of action names that show a selection; the rest of the name is the key passed to
     * getSelectionFromKey.
     */
    public static final String actionPrefix = "show_selection_";
    
    /**
     * Returns a selection from a key.
     */
    public Selection getSelectionFromKey(String key);

    /**
     * Clears unused selection hashes when appropriate (for minimal lookup when using persistent selections).
     */
    public void cleanupSelectionHash();

}
