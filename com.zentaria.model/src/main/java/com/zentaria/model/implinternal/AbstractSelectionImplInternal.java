/*
 * Wraps a dbimodel AbstractSelection for the public AbstractSelection interface and answers each
 * query according to the wrapped object's runtime type. Entity and flag queries need a dbimodel
 * Selection, and object-based queries need a GeomObjectSelection. When the wrapped object is
 * neither, these queries return an empty array or false instead of throwing. Deprecated lower-case
 * names run the same code as their replacements, and equality, hash and text all come from the
 * wrapped object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.AbstractSelection;
import com.zentaria.model.data.AbstractSelectionBackCompatibility;

public class AbstractSelectionImplInternal extends ModelEntityImplInternal implements AbstractSelection {
	private com.zentaria.model.dbimodel.AbstractSelection internal;

	protected AbstractSelectionImplInternal(com.zentaria.model.dbimodel.AbstractSelection internal) {
		// Only a selection that is also a ModelEntity is handed to the superclass; any other
		// selection gives the superclass null.
		super(internal instanceof com.zentaria.model.dbimodel.ModelEntity ? (com.zentaria.model.dbimodel.ModelEntity) internal : null);
		// In that non-entity case the inherited internalSel field is filled with an
		// AbstractSelectionBackCompatibility built around the same selection.
		if (!(internal instanceof com.zentaria.model.dbimodel.ModelEntity))
                {
                  internalSel = new AbstractSelectionBackCompatibility(internal);
                }
		// Stored in every case, entity or not, since all methods read this field.
		this.internal = internal;
	}

	/**
	 * dimension and geom are declared on AbstractSelection itself, so they need no type check.
	 */
	public int[] dimension() {
		return this.internal.dimension();
	}

	@Deprecated
	public int[] dom(int dim) {
		// Gives the same result as entities(int).
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).entities(dim) : new int[0]);
	}

	@Deprecated
	public int[] dom(String object, int dim) {
		return ((this.internal instanceof com.zentaria.model.dbimodel.GeomObjectSelection) ? ((com.zentaria.model.dbimodel.GeomObjectSelection) this.internal).entities(object, dim) : new int[0]);
	}

	/**
	 * For example, wrapping a GeomObjectSelection that is not also a Selection gives an empty int
	 * array here, while entities(String, int) does answer.
	 */
	public int[] entities(int dim) {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).entities(dim) : new int[0]);
	}

	public int[] entities(String object, int dim) {
		return ((this.internal instanceof com.zentaria.model.dbimodel.GeomObjectSelection) ? ((com.zentaria.model.dbimodel.GeomObjectSelection) this.internal).entities(object, dim) : new int[0]);
	}

	public String geom() {
		return this.internal.geom();
	}

	public int[] interiorEntities(int dim) {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).interiorEntities(dim) : new int[0]);
	}

	@Deprecated
	public int[] interiordom(int dim) {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).interiorEntities(dim) : new int[0]);
	}

	public boolean isGeom() {
		// Returns false for a wrapped object that is not a Selection, so callers cannot tell that
		// case from a Selection that reports false.
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).isGeom() : false);
	}

	public boolean isGlobal() {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).isGlobal() : false);
	}

	public boolean isInheriting() {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).isInheriting() : false);
	}

	@Deprecated
	public boolean isgeom() {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).isGeom() : false);
	}

	@Deprecated
	public boolean isglobal() {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).isGlobal() : false);
	}

	@Deprecated
	public boolean isinheriting() {
		return ((this.internal instanceof com.zentaria.model.dbimodel.Selection) ? ((com.zentaria.model.dbimodel.Selection) this.internal).isInheriting() : false);
	}

	@Deprecated
	public String[] object() {
		// Returns a new empty String array when the wrapped object is not a GeomObjectSelection.
		return ((this.internal instanceof com.zentaria.model.dbimodel.GeomObjectSelection) ? ((com.zentaria.model.dbimodel.GeomObjectSelection) this.internal).objects() : new String[0]);
	}

	public String[] objects() {
		return ((this.internal instanceof com.zentaria.model.dbimodel.GeomObjectSelection) ? ((com.zentaria.model.dbimodel.GeomObjectSelection) this.internal).objects() : new String[0]);
	}

	@Override
	public boolean equals(Object other) {
		// Two wrappers are equal when their wrapped selections are equal; any other argument,
		// including null, gives false, and subclass instances also pass the instanceof test.
		if (other instanceof AbstractSelectionImplInternal) {
			return this.internal.equals(((AbstractSelectionImplInternal) other).internal);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the wrapped selection to match equals, so equal wrappers hash alike.
		return this.internal.hashCode();
	}

	@Override
	public String toString() {
		return this.internal.toString();
	}
}
