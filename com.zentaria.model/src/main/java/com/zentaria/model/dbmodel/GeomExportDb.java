/*
 * Stores the settings of a geometry export entity as named properties on its backing node, and
 * hands the export itself and property-set creation to the resolved GeomExportMethod. Plain
 * setters write the node directly. The setters for compat, length units, ACIS version, the split
 * flag and STL format wrap the write in a ModelDbUtil method handle: the handle is begun with the
 * new value, completed after the write and closed in a finally block. The two CAD unit setters and
 * the STL format setter check their input first and throw FlException on a rejected value. The
 * object selection is created on first read, and the selection filter is built once and kept in a
 * field.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.LocalGeomObjectSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.LocalGeomObjectSelection;
import com.zentaria.model.method.GeomExportMethod;
import com.zentaria.model.method.internal.IGeomExportInternal;
import com.zentaria.model.method.internal.IGeomObjectSelectionInternal;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.selections.GeomObjectSelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlStringUtil;

public class GeomExportDb extends ModelEntityDb implements IGeomExportInternal {
	protected GeomExportDb(final Node node) {
		super(node);
	}

	@Override
	public GeomExportMethod method() {
		return (GeomExportMethod)this.resolveMethod();
	}

	@Override
	public LocalGeomObjectSelection getSelectionGen() {
		// Returns the raw stored selection, which may be null; getSelection creates one on demand.
		return (LocalGeomObjectSelection)this.node.dGet("selection");
	}

	@Override
	public void setSelection(final LocalGeomObjectSelection selection) {
		this.node.dSet("selection", selection);
	}

	@Override
	public String getCompat() {
		return (String)this.node.dGet("compat");
	}

	@Override
	public void setCompat(final String compat) {
		// If beginHistoryLog throws, h stays null and the finally block skips close. Once the
		// handle is begun, it is closed even when dSet or completeLog throws.
		ModelDbUtil.MethodHandle h = null;
		try {
			h = ModelDbUtil.beginHistoryLog(this, compat);
			this.node.dSet("compat", compat);
			h.completeLog();
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	@Override
	public String getType() {
		return (String)this.node.dGet("type");
	}

	@Override
	public void setType(final String type) {
		this.node.dSet("type", type);
	}

	@Override
	public String getRadio() {
		return (String)this.node.dGet("radio");
	}

	@Override
	public void setRadio(final String radio) {
		this.node.dSet("radio", radio);
	}
 
	@Override
	public String getObjSelVisible() {
		return (String)this.node.dGet("objSelVisible");
	}


	@Override
	public void setObjSelVisible(final String selectionVisible) {
		this.node.dSet("objSelVisible", selectionVisible);
	}

	@Override
	public String getFilename() {
		return (String)this.node.dGet("filename");
	}

	@Override
	public void setFilename(final String filename) {
		this.node.dSet("filename", filename);
	}
 
	@Override
	public String getSTLFormat() {
		return (String)this.node.dGet("STLFormat");
	}

	/**
	 * Writes STLFormat with no validation and no handle; setSTLFormat reaches this only through
	 * checkAndSetSTLFormat, after the value has been accepted.
	 */
	public void setSTLFormatGen(final String format) {
		this.node.dSet("STLFormat", format);
	}

	@Override
	public String getLengthUnit() {
		return (String)this.node.dGet("lengthUnit");
	}

	@Override
	public void setLengthUnit(final String unit) {
		ModelDbUtil.MethodHandle h = null;
		try {
			h = ModelDbUtil.beginHistoryLog(this, unit);
			this.node.dSet("lengthUnit", unit);
			h.completeLog();
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	@Override
	public String getLengthUnitIGES() {
		return (String)this.node.dGet("lengthUnitIGES");
	}

	@Override
	public void setLengthUnitIGES(String unit) {
		ModelDbUtil.MethodHandle h = null;
		try {
			// Replace a leading micro sign with 'u'.
			if (!unit.isEmpty() && unit.charAt(0) == '\u00b5') {
				// For example, "µm" becomes "um". unit must be non-null, or isEmpty throws
				// NullPointerException.
				unit = "u" + unit.substring(1);
			}
			// Only a value in ALLOWED_UNITS_IGES or the literal "fromgeom" is stored. The handle
			// is opened only after this check, so a rejected unit throws while h is still null and
			// nothing is written.
			if (FlStringUtil.contains(GeomExportMethod.ALLOWED_UNITS_IGES, unit) || "fromgeom".equals(unit)) {
				h = ModelDbUtil.beginHistoryLog(this, unit);
				this.node.dSet("lengthUnitIGES", unit);
				h.completeLog();
				return;
			}
			throw new FlException("Invalid_export_unit");
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	@Override
	public String getLengthUnitSTEP() {
		return (String)this.node.dGet("lengthUnitSTEP");
	}

	@Override
	public void setLengthUnitSTEP(String unit) {
		ModelDbUtil.MethodHandle h = null;
		try {
			// Replace a leading micro sign with 'u'.
			if (!unit.isEmpty() && unit.charAt(0) == '\u00b5') {
				unit = "u" + unit.substring(1);
			}
			// Same rule as the IGES setter, but checked against ALLOWED_UNITS_STEP.
			if (FlStringUtil.contains(GeomExportMethod.ALLOWED_UNITS_STEP, unit) || "fromgeom".equals(unit)) {
				h = ModelDbUtil.beginHistoryLog(this, unit);
				this.node.dSet("lengthUnitSTEP", unit);
				h.completeLog();
				return;
			}
			throw new FlException("Invalid_export_unit");
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	@Override
	public String getAcisVersion() {
		return (String)this.node.dGet("acisVersion");
	}

	@Override
	public void setAcisVersion(final String acisVersion) {
		ModelDbUtil.MethodHandle h = null;
		try {
			h = ModelDbUtil.beginHistoryLog(this, acisVersion);
			this.node.dSet("acisVersion", acisVersion);
			h.completeLog();
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	@Override
	public boolean getSplitInManifold() {
		// The cast unboxes the stored Boolean, so an unset property throws NullPointerException.
		return (boolean)this.node.dGet("splitInManifold");
	}

	@Override
	public void setSplitInManifold(final boolean splitInManifold) {
		ModelDbUtil.MethodHandle h = null;
		try {
			h = ModelDbUtil.beginHistoryLog(this, Boolean.valueOf(splitInManifold));
			this.node.dSet("splitInManifold", Boolean.valueOf(splitInManifold));
			// Unlike the other setters here, this one completes the handle with this entity as the
			// argument to completeLog.
			h.completeLog(this);
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	/**
	 * On first access a new selection is stored on the node before it is initialized. It is then
	 * initialized and reset by the method while the model's hist() is disabled, and the finally
	 * block re-enables hist() even if either call throws.
	 */
	@Override
	public LocalGeomObjectSelection getSelection() {
		if (this.getSelectionGen() == null) {
			final LocalGeomObjectSelectionPrim sel = new LocalGeomObjectSelectionPrim();
			this.setSelection(sel);
			this.getModel().hist().disable();
			try {
				((IGeomObjectSelectionInternal)sel).initializeSelection();
				this.method().resetSelection(sel);
			}
			finally {
				this.getModel().hist().enable();
			}
		}
		// Reads the value back from the node rather than returning the local sel.
		return this.getSelectionGen();
	}

	@Override
	public void setSTLFormat(final String format) {
		ModelDbUtil.MethodHandle h = null;
		try {
			h = ModelDbUtil.beginHistoryLog(this, format);
			this.checkAndSetSTLFormat(format);
			h.completeLog();
		}
		finally {
			if (h != null) {
				h.close();
			}
		}
	}

	/**
	 * The comparison ignores case, but the value is stored as passed. So "BINARY" is accepted and
	 * stored as "BINARY", while "ascii" throws FlException before anything is written.
	 */
	void checkAndSetSTLFormat(final String type) {
		if (!"binary".equalsIgnoreCase(type) && !"text".equalsIgnoreCase(type)) {
			throw new FlException("Invalid_property_value");
		}
		this.setSTLFormatGen(type);
	}

	@Override
	public ModelEntityPropSet createEntityPropSet() {
		return this.method().createPropSet();
	}

	@Override
	protected String doGetDefaultName() {
		return "";
	}

	@Override
	public GeomObjectSelection selection() {
		return this.getSelection();
	}

	/**
	 * The filter is built once from the container, which must be a GeomSequence, and is reused on
	 * later calls; the sel argument is not consulted.
	 */
	@Override
	public ISelectionFilter getSelectionFilter(final AbstractSelection sel) {
		if (this.selectionFilter == null) {
			this.selectionFilter = new GeomObjectSelectionFilter((GeomSequence)this.getContainer(), new int[] { 2, 3 }, true);
		}
		return this.selectionFilter;
	}

	@Override
	protected String docMarkerText() {
		return "GeomExport";
	}

	@Override
	public String export(final String name, final boolean deleteNegativeSelectionNodes) {
		// Delegates with no method handle around the call.
		return this.method().export(name, deleteNegativeSelectionNodes);
	}

	private GeomObjectSelectionFilter selectionFilter;
}
