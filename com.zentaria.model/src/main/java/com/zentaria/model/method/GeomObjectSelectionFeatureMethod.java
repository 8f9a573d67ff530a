/*
 * Wraps a geometry object selection feature and controls how it is tagged, labeled, hashed and
 * compared. specialTag opens a window in which allowsAnyTag returns true and the NORETAG flag is
 * lifted, and closes it again in a finally block. label() builds the display text from the entity
 * name and the owning feature's label. updateLabelOfDependentSelections pushes this label to
 * linked selections and recurses through each one it renames: the 3D parent of a work plane
 * selection, and 2D cross-section selections taken from this 3D sequence. Only cumulative
 * selections are visible in the GUI and add to the batch key.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.CumulativeSelection;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.util.GeomSequenceUtil;
import com.zentaria.model.util.LinearGeomFeatureList;
import com.zentaria.nativeutil.ComparisonResult;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import org.xml.sax.helpers.AttributesImpl;

/** Interface class for GeomObjectSelectionFeature */
public class GeomObjectSelectionFeatureMethod extends ModelEntityMethod {

	// True when special tags are allowed.
	private static boolean specialTagging = false;

	/** Constructor */
	public GeomObjectSelectionFeatureMethod(PrimitiveModelEntity me) {
		super(me);
	}

	@Override
	public GeomObjectSelectionFeature getMe() {
		return (GeomObjectSelectionFeature) getEntity();
	}

	@Override
	public boolean isInvisibleInGui() {
		return !(getMe() instanceof CumulativeSelection);
	}

	/**
	 * Returns true only while specialTag is running. The flag is static, so while it is set it
	 * holds for every instance.
	 */
	@Override
	protected boolean allowsAnyTag() {
		return specialTagging;
	}

	/** Changes the tag of this geometry selection feature. */
	public void specialTag(final String tag, final String tag2) {
		// Remembers whether NORETAG was set, so the finally block puts it back only when it was
		// there before.
		final boolean retagable = getMe().isRetagable();
		if (!retagable) {
			getMe().removeFlag(ModelEntity.Flags.NORETAG);
		}
		try {
			checkValidTag(tag);
			// A null or empty second tag means a single tag.
			final boolean doubleTag = tag2 != null && tag2.length() > 0;
			if (doubleTag) {
				checkValidTag(tag2);
			}
			// The flag is set only after both tags pass checkValidTag, and the finally block
			// clears it even if tag() throws.
			specialTagging = true;
			String newTag = tag;
			if (doubleTag) {
				 // For example, tags "a" and "b" give "a.b".
				 newTag += "." + tag2;
			}
			// Ensure to have a unique tag.
			if (((PrimitiveModelEntity) getMe()).getContainer() instanceof ModelEntityList) {
				final ModelEntityList container = (ModelEntityList) ((PrimitiveModelEntity) getMe()).getContainer();
				// Keeping the current tag never renames it; uniquetag is used only when another
				// entity in the list already holds the new tag.
				if (!newTag.equals(getMe().tag()) && container.hasTag(newTag)) {
					newTag = container.uniquetag(newTag);
				}
			}
			getMe().tag(newTag);
		} finally {
			specialTagging = false;
			if (!retagable) {
				getMe().addFlag(ModelEntity.Flags.NORETAG);
			}
		}
	}

	/** Returns the base tag. */
	public String getBaseTag() {
		final String tag = getMe().tag();
		// For "sel1.2" this returns "sel1"; a tag with no dot is returned whole.
		final int i = tag.indexOf(".");
		if (i == -1) {
			return tag;
		}
		return tag.substring(0, i);
	}

	@Override
	public String getReferenceTag() {
		return GeomSequenceUtil.trimmedTag(getMe().getTag());
	}

	@Override
	public void label(String label) {
		super.label(label);
		getMe().getGeom().updateHashKey();
	}

	@Override
	public String label() {
		final String currentlabel = getMe().getEntityName();
		final GeomFeature owner = getMe().getOwner();
		if (owner == null) {
			// A cumulative selection of entities not affected by any GeomFeature.
			return FlLocale.localizeAfterPercent(currentlabel);
		}
		// Operations that support this transfer show the bare entity name, which may be null.
		if (owner.getOperation().supportsLLSelectionTransfer()) {
			return currentlabel;
		}
		if (currentlabel != null) {
			try {
				// A numeric name is put after the owner, so owner "Block 1" with name "3" gives
				// "Block 1 (3)". Any other name comes first, so "top" gives "top (Block 1)". A
				// null name gives just the owner label.
				Integer.valueOf(currentlabel);
				return owner.label() + " (" + currentlabel + ")";
			} catch (final NumberFormatException e) {
			}
			return currentlabel + " (" + owner.label() + ")"; // Probably a named entity
		}
		return owner.label();
	}

	public void updateLabelOfDependentSelections() {
		final GeomSequence geom = getMe().getGeom();
		// In a work plane sequence, the matching 3D selection in the enclosing work plane feature
		// takes this label, and the update carries on from it.
		if (geom.isWorkPlane()) {
			final GeomObjectSelectionFeature parentSelection =
					GeomSequenceUtil.get3DSelection((WorkPlaneFeature) getMe().getGeom().getContainer(), getMe(), false);
			if (parentSelection != null) {
				parentSelection.label(label());
				((GeomObjectSelectionFeatureMethod) parentSelection.method()).updateLabelOfDependentSelections();
			}
		}
		// Only selections of nonzero dimension in a 3D sequence are checked. They are matched
		// against "CrossSection" features flagged selfrom3d in each work plane's 2D sequence.
		if (geom.getSDim() == 3 && getMe().getDim() != 0) {
			final LinearGeomFeatureList featureLinear = geom.getFeatureLinear();
			final String newTag = getMe().label();
			for (int i = 0; i < featureLinear.size(); i++) {
				final GeomFeature geomFeature = featureLinear.get(i);
				if (geomFeature instanceof WorkPlaneFeature) {
					final WorkPlaneFeature wpf = (WorkPlaneFeature) geomFeature;
					final GeomSequence geom2DLocal = wpf.getSequence2D();
					final LinearGeomFeatureList featureLinear2D = geom2DLocal.getFeatureLinear();
					for (int j = 0; j < featureLinear2D.size(); j++) {
						final GeomFeature geomFeature2D = featureLinear2D.get(j);
						if (geomFeature2D.getOperationID().equals("CrossSection")
								&& geomFeature2D.getBoolean("selfrom3d")) {
							final GeomObjectSelectionFeature selection = geomFeature2D.getOperation().get2DSelection(getMe(), false);
							if (selection != null) {
								// Selections whose name already matches are skipped. Recursion
								// therefore only continues through selections that were actually
								// renamed.
								if (!newTag.equals(selection.getEntityName())) {
									selection.setEntityName(newTag);
									((GeomObjectSelectionFeatureMethod) selection.method()).updateLabelOfDependentSelections();
								}
							}
						}
					}
				}
			}
			// A second pass covers top-level 2D sequences whose cross section takes its work plane
			// feature from this 3D sequence.
			for (final GeomSequence gseq : geom.getModel().geom()) {
				if (gseq.getSDim() == 2 && !gseq.isSubsequence()) {
					final LinearGeomFeatureList featureLinear2D = gseq.getFeatureLinear();
					for (int j = 0; j < featureLinear2D.size(); j++) {
						final GeomFeature geomFeature2D = featureLinear2D.get(j);
						if (geomFeature2D.getOperationID().equals("CrossSection")
								&& geomFeature2D.getBoolean("selfrom3d")) {
							final WorkPlaneFeature wpf2 = geomFeature2D.getOperation().getWorkPlaneFeature();
							if (wpf2 != null) {
								if (wpf2.getSequence() == geom) {
									final GeomObjectSelectionFeature selection = geomFeature2D.getOperation().get2DSelection(getMe(), false);
									if (selection != null) {
										if (!newTag.equals(selection.getEntityName())) {
											selection.setEntityName(newTag);
											((GeomObjectSelectionFeatureMethod) selection.method()).updateLabelOfDependentSelections();
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Last, the linked selection feature's stored name is updated from its computed label when
		// the two differ.
		final SelectionFeature sel = getMe().getSelectionFeature();
		if (sel != null) {
			final String selLabel = sel.label();
			if (!selLabel.equals(sel.getEntityName())) {
				sel.label(selLabel);
			}
		}
	}

    /** Returns string representation */
	@Override
	public String toString() {
		final GeomObjectSelection sel = getMe().getInternalSelection();
		// When the internal selection is this entity itself, its text is not repeated.
		if (sel == getMe()) {
			return super.toString();
		}
		return sel.toString() + super.toString();
	}

	/** Updates the visible flag of this selection through the owner's operation. */
	public void initializeVisibleFlag() {
		getMe().getOwner().getOperation().updateVisibleFlag(getMe());
	}

    /** Returns whether the owner's operation shows this selection. */
	public boolean show() {
		return getMe().getOwner().getOperation().isShowSelection(getMe());
	}

	/** Not supported */
	public void show(boolean show) {
		// Always throws; showing is set only for cumulative selections.
		throw new FlException("Method_is_only_applicable_for_cumulative_selections");
	}

	/**
	 * Calculates and adds to the supplied checksum the key identifying the contribution of this geometry
	 * selection to its parent.
	 * @param checksum The incoming checksum to add to.
	 */
	public long calcContributionKey(final long checksum, String negated, String subnodes) {
		// Hashes are mixed polynomially with wrapping long arithmetic. With hashes k, t and s,
		// result = (k*10391 + t)*10391 + s, and the return value is checksum*10357 + result.
		long result = 0L;
		result = 997L * result + FlStringUtil.getLongHash(getMe().getSelectionKey());
		result = 10391L * result + FlStringUtil.getLongHash(getEntityTag());
		result = 10391L * result + FlStringUtil.getLongHash(subnodes);
		return checksum * 10357L + result;
	}

    /** Append entity-specific strings to the batch key */
	@Override
	protected void appendToBatchKey(final StringBuilder key) {
		// Only cumulative selections add strings to the batch key.
		if (getMe() instanceof CumulativeSelection) {
			super.appendToBatchKey(key);
		}
	}

    /** Compares children of a entity */
	@Override
	protected boolean compareChildren(ModelEntity entity, ComparisonResult result) {
		boolean changed = super.compareChildren(entity, result);
		// When the other entity has a different interface, only the base comparison counts and the
		// cast below is never reached.
		if (hasDifferentInterface(entity)) {
			return changed;
		}
		GeomObjectSelectionFeature sel2 = (GeomObjectSelectionFeature) entity;

		AttributesImpl common = new AttributesImpl();
		AttributesImpl uniqueOld = new AttributesImpl();

		// compareAttributes fills the shared and old-only attributes. When it returns true, a
		// "Selection" section with a "Difference" section is recorded.
		if (getMe().selectionMethod().compareAttributes(sel2.selectionMethod().getSel(), common, uniqueOld)) {
			result.startSection("Selection", common);
			result.startSection("Difference", uniqueOld, true, false);
			result.endSection();
			changed = true;
		}
		return changed;
	}
}
