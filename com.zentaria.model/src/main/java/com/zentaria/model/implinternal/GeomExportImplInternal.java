/*
 * Exposes a dbimodel GeomExport as the public GeomExport interface. Each getter and setter
 * forwards straight to the wrapped object with no validation or conversion in this layer, so
 * string values reach the dbimodel side exactly as given. The selection is the only result that is
 * passed through ExternalUtil.returnObject and cast; the rest are primitives or strings.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomExport;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class GeomExportImplInternal extends ModelEntityImplInternal implements GeomExport, UnavailableApiMembers.GeomExportUnavailable {

	private com.zentaria.model.dbimodel.GeomExport internal;
	protected GeomExportImplInternal(com.zentaria.model.dbimodel.GeomExport parameter) { super(parameter); internal = parameter; }
	/**
	 * The unit and format strings are returned as the dbimodel object reports them, with no
	 * defaulting here if they are unset.
	 */
	public String getAcisVersion() { return internal.getAcisVersion(); }
	public String getCompat() { return internal.getCompat(); }
	public String getLengthUnit() { return internal.getLengthUnit(); }
	public String getLengthUnitIGES() { return internal.getLengthUnitIGES(); }
	public String getLengthUnitSTEP() { return internal.getLengthUnitSTEP(); }
	public String getSTLFormat() { return internal.getSTLFormat(); }
	public boolean getSplitInManifold() { return internal.getSplitInManifold(); }
	/**
	 * The raw selection goes through ExternalUtil.returnObject and is cast to GeomObjectSelection
	 * before it is returned.
	 */
	public GeomObjectSelection selection() { return (GeomObjectSelection) ExternalUtil.returnObject(internal.selection(), true); }
	public void setAcisVersion(String arg0) { internal.setAcisVersion(arg0); }
	public void setCompat(String arg0) { internal.setCompat(arg0); }
	public void setLengthUnit(String arg0) { internal.setLengthUnit(arg0); }
	public void setLengthUnitIGES(String arg0) { internal.setLengthUnitIGES(arg0); }
	public void setLengthUnitSTEP(String arg0) { internal.setLengthUnitSTEP(arg0); }
	public void setSTLFormat(String arg0) { internal.setSTLFormat(arg0); }
	public void setSplitInManifold(boolean arg0) { internal.setSplitInManifold(arg0); }

  /**
   * getType and setType go through the same field as the other accessors, so a type set here is
   * what the next getType reads from the wrapped export.
   */
  public String getType() {
    return this.internal.getType();
  }

  public void setType(String type) {
    this.internal.setType(type);
  }
}
