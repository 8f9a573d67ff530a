/*
 * Extends fixed choice options with the tags of cumulative selections found in a geometry
 * sequence, so those selections can be picked alongside the fixed options. The allowed values and
 * the descriptions each rebuild the list of contributing selections on every call and append it
 * after the fixed entries. The two arrays stay index-aligned as long as the sequence does not
 * change between calls.
 */
package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.List;

public class CumulativeSelectionArrayCheck extends ChoiceOptions {
    private GeomSequence sequence;
    private int dimension;
    /**
     * True only when allSubClasses is set and dimension is -1.
     */
    private boolean anyDimension;
    private boolean fullCheckDisabled = false;
    
    public CumulativeSelectionArrayCheck(String[] opts, String[] descs, GeomSequence sequence, int dimension, boolean allSubClasses) {
        super(opts, descs);
        this.sequence = sequence;
        this.dimension = dimension;
        this.anyDimension = allSubClasses && dimension == -1;
    }
    
    public void disableFullCheck(boolean disable) {
        this.fullCheckDisabled = disable;
    }
    
    /**
     * Takes each cumulative selection of exactly this dimension. With the full check disabled,
     * every such selection counts. Otherwise, in anyDimension mode a selection counts if any
     * associated selection of its method can contribute, and in the other mode only if it can
     * contribute itself.
     */
    private List<CumulativeSelection> collectContributingSelections() {
        List<CumulativeSelection> result = new ArrayList<>();
        for (GeomObjectSelectionFeature f : sequence.selection()) {
            if (f instanceof CumulativeSelection && f.getDim() == dimension) {
                CumulativeSelection cs = (CumulativeSelection)f;
                boolean canGetContribution = fullCheckDisabled;
                if (!canGetContribution)
                    if (anyDimension) {
                        for (CumulativeSelection assocCs : cs.method().getAssociatedSelections()) {
                            if (assocCs.canGetContribution()) {
                                canGetContribution = true;
                                break;
                            }
                        }
                    } else {
                        canGetContribution = cs.canGetContribution();
                    }
                if (canGetContribution)
                    result.add(cs);
            }
        }
        
        return result;
    }
    
    @Override
    public String[] getAllowedValues() {
        String[] allowedValues = super.getAllowedValues();
        List<CumulativeSelection> contributingSelections = collectContributingSelections();
        // Two fixed options and one contributing selection give a length-3 array, with the trimmed
        // tag at index 2.
        String[] result = FlStringUtil.pad(allowedValues, allowedValues.length + contributingSelections.size(), null);
        for (int i = 0; i < contributingSelections.size(); i++) {
            result[i + allowedValues.length] = GeomSequenceUtil.trimmedTag(contributingSelections.get(i).tag());
        }
        return result;
    }
    
    @Override
    public String[] getDescriptions() {
        String[] descriptions = super.getDescriptions();
        List<CumulativeSelection> contributingSelections = collectContributingSelections();
        String[] result = FlStringUtil.pad(descriptions, descriptions.length + contributingSelections.size(), null);
        for (int i = 0; i < contributingSelections.size(); i++) {
            // Selection entries get their display string prefixed with "#", unlike the fixed
            // descriptions.
            result[i + descriptions.length] = "#" + contributingSelections.get(i).getDisplayString();
        }
        return result;
    }
}
