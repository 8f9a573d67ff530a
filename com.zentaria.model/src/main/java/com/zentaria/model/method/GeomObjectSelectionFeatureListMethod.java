/*
 * Creates and manages cumulative selection features in a geometry sequence's selection list.
 * create makes one base selection for a tag plus one per level, from the sequence's space
 * dimension down to zero, each initialised, refreshed and locked, and then makes cumulative
 * selections visible in the sequence. createReset copies missing cumulative selections into
 * another list, remove routes cumulative selections to their own method, and
 * deleteUnusedCumulativeSelections drops base selections nothing refers to.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IGeomObjectSelectionFeatureListInternal;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GeomObjectSelectionFeatureListMethod<T extends GeomObjectSelectionFeature> extends
	ModelEntityListMethod<T> {

    public GeomObjectSelectionFeatureListMethod(PrimitiveModelEntity me) {
	super(me);
    }

    /**
     * Returns the entity as an IGeomObjectSelectionFeatureListInternal.
     */
    @Override
    public IGeomObjectSelectionFeatureListInternal<T> getMe() {
	return (IGeomObjectSelectionFeatureListInternal<T>) getEntity();
    }

    /**
     * Only the "CumulativeSelection" operation is accepted; any other throws
     * UnknownEntityException with the operation as a parameter. checkContains runs on the tag
     * before anything is created.
     */
    public T create(String tag, String op) {

	if (!ArrayUtil.contains(new String[]{"CumulativeSelection"}, op)) {
	    FlException e = new UnknownEntityException(
	    "The_requested_geometry_operation_is_unknown_or_cannot_be_created_in_this_context");
	    e.addParameterPair("Operation", op);
	    throw e;
	}

	checkContains(tag);

	// A numbered tag gets its number in the label, so number 2 gives the localized label followed
	// by " 2". The label is then made unique within the list.
	int vnum = ModelEntityUtil.getFeatureNumber(tag);
	String label = FlLocale.getString("Cumulative_selection", true);
	if (vnum > 0) {
	    label = label + " " + vnum;
	}

	String uniqueLabel = ModelEntityUtil.uniqueLabelWithinList(
		getMe(), label, vnum);

	GeomSequence sequence = (GeomSequence)getMe().getContainer();
	
	GeomObjectSelectionFeature gsf = getMe().createCumulativeSelection(
		tag, null);
	gsf.setEntityName(uniqueLabel);
	gsf.init();
	CumulativeSelectionMethod csm = (CumulativeSelectionMethod)gsf.method();
	csm.refreshSelections();
	gsf.setLocked(true);
	// For a sequence with space dimension 3, the loop runs for levels 3, 2, 1 and 0. Five features
	// then share the tag and label: the base one with a null output dimension and four level ones.
	int splitsHierarchy = sequence.getSDim();
	for (int ldim = splitsHierarchy; ldim >= 0; ldim--) {
	    // Create the cumulative selection for level ldim
	    String outputdim = GeomSequenceUtil.getLevelLabel(splitsHierarchy, ldim);
	    
	    GeomObjectSelectionFeature dom_gsf = getMe().createCumulativeSelection(
		tag, outputdim);
	    dom_gsf.setEntityName(uniqueLabel);
	    dom_gsf.init(ldim);
	    csm = (CumulativeSelectionMethod)dom_gsf.method();
	    csm.refreshSelections();
	    dom_gsf.setLocked(true);
	}
	sequence.setCumulativeSelectionsVisible(true);
	// The hash key is updated after all features exist, and only the base feature is returned.
	sequence.updateHashKey();
	return (T)gsf;
    }

    /**
     * Tags are trimmed and gathered in a set, so a base tag with several level selections is
     * passed to create only once. The label and settings are then copied from this list's entry
     * under the trimmed tag.
     */
    public void createReset(GeomObjectSelectionFeatureList lst) {
	createResetCommon(lst, true);
	createResetCommon(lst, false);
	
	// Recreate the cumulative selections that are missing in the target list.
	Set<String> childTagsTrimmed = new HashSet<String>();
	
	for (GeomObjectSelectionFeature feat : getMe()) {
	    if (feat instanceof CumulativeSelection) {
		String tag = feat.tag();
		if (!lst.hasTag(tag))
		    childTagsTrimmed.add(GeomSequenceUtil.trimmedTag(tag));
	    }
	}
	for (String tag : childTagsTrimmed) {
	    GeomObjectSelectionFeature feat = lst
	    .create(tag, "CumulativeSelection");
	    feat.label(getMe().get(tag).label());
	    CumulativeSelectionMethod csm = (CumulativeSelectionMethod) feat.method();
	    csm.duplicateSettingsFrom(getMe(), tag);
	}
    }

    @Override
    public String label() {
	return FlLocale.getString(getMe().getDefaultName(), true);
    }

    // cumulative selections are removed through their own method
    @Override
    public void remove(String tag) {
	// An unknown tag is ignored rather than reported.
	if (!(getMe().hasTag(tag))) {
	    return;
	}
	GeomObjectSelectionFeature c = (GeomObjectSelectionFeature) this.findByTag(tag);

	if (c instanceof CumulativeSelection)
	    ((CumulativeSelection) c).method().remove();
	else
	    super.remove(tag);
    }


    /**
     * Tags referenced by contributions or uses in the sequence are collected first, and only base
     * cumulative selections (dimension -1) absent from that set are removed. Tags are gathered
     * before removal so the list is not changed while it is being iterated.
     */
    public void deleteUnusedCumulativeSelections() {
	GeomSequence pSeq = (GeomSequence)getMe().getContainer();
	Set<String> referencedCumSels = new HashSet<String>();
	CumulativeSelectionMethod.collectCumSelsWithContributions(
		pSeq, referencedCumSels);
	CumulativeSelectionMethod.collectUsedCumSels(
		pSeq, referencedCumSels);

	ArrayList<String> cumSelsToRemove = new ArrayList<String>();
	for(GeomObjectSelectionFeature feat : getMe()) {
	    if (feat instanceof CumulativeSelection && feat.getDim() == -1) {
		if (!referencedCumSels.contains(feat.tag())) {
		    cumSelsToRemove.add(feat.tag());
		}
	    }
	}
	for (String tag : cumSelsToRemove) {
	    remove(tag);
	}
    }

}
