package com.zentaria.applapi.selection;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;

/**
 * The part of a feature that pairs boundaries (a periodic condition) which stands for its
 * selection among the feature's sub-contributions, listed ahead of the others: the selection is
 * the feature's own (SelectionSupport gives it), so the part adds no variables, equations or
 * constraints of its own.
 */
public class SelectionContribution extends ApplFeature {

    public SelectionContribution(ApplMode mode) {
        super("Selection", "Selection", "sel", mode);
    }
}
