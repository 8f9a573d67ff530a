package com.zentaria.model.dbimodel;

import java.util.List;

/**
 * Classes implementing this interface are Selection classes that can contain
 * sub-selections that depend on a geometric extra dimension.
 *
 */
public interface IXDSelection extends Selection {
	/**
	 * Value used when no geometric extra dimension is used.
	 */
	public static final String NO_XD_TAG = "";

	/**
	 * Suffix used to distinguish model-global selection from geometry-local
	 * selection.
	 */
	public static final String XD_SUFFIX = "_xdim";

	/**
	 * Suffix used to distinguish the 'app dependent' selection from the 'all entities'
	 * 'selection' in a geometry-local extra dimension.
	 */
	public static final String AD_SUFFIX = "_ad";

	/**
	 * Suffix used to select the pseudo domain containing all user-defined points in
	 * the case of a local extra dimension.
	 */
	public static final String PA_SUFFIX = "_pa";

	/**
	 * Get a list of all the sub-selections that depend on the geometric extra
	 * dimension of the current extra dimension.
	 */
	public List<? extends Selection> getXdSelection();

	/** Get the current active geometric extra dimension. */
	public String extraDim();

	/** Get a list of all available extra dimensions used by this selection. */
	public String[] extraDimSel();

	/**
	 * Set the active geometric extra dimension for this selection, that is, the
	 * extra dimension whose selection entities are accessed when using the
	 * selection through the API.
	 */
	public Selection extraDimSel(String extraDim);

}
