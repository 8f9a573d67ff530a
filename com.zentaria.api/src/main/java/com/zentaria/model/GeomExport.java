package com.zentaria.model;

/** A geometry export node. */
public interface GeomExport extends ModelEntity, SelectionContainer {
	/** Get the ACIS version. */
	String getAcisVersion();
	/** Get the compatibility setting. */
	String getCompat();
	/** Get the details level of the DXF exporter. */
	String getDxfApproxDetail();
	/** Get the curve representation of the DXF exporter. */
	String getDxfCurveRep();
	/** Get the kind of domain handling for the DXF exporter. */
	String getDxfDomainHandling();
	/** Get the layer names. */
	String[] getLayerNames();
	/** Get the layer numbers. */
	int[] getLayerNumbers();
	/** Get the work planes of the layers. */
	String[] getLayerWorkPlanes();
	/** Get the length unit. */
	String getLengthUnit();
	/** Get the IGES export length unit. */
	String getLengthUnitIGES();
	/** Get the STEP export length unit. */
	String getLengthUnitSTEP();
	/** Get the details level of the OASIS exporter. */
	String getOasisApproxDetail();
	/** Get the format of the STL exporter. */
	String getSTLFormat();
	/** Get whether the exporter splits into manifolds. */
	boolean getSplitInManifold();
	/** Get the type of export. */
	String getType();
	/** Get the selection. */
	GeomObjectSelection selection();

	/** Set the ACIS version. */
	void setAcisVersion(String version);
	/** Set the compatibility setting. */
	void setCompat(String compat);
	/** Set the details level of the DXF exporter. */
	void setDxfApproxDetail(String detail);
	/** Set the curve representation of the DXF exporter. */
	void setDxfCurveRep(String rep);
	/** Set the kind of domain handling for the DXF exporter. */
	void setDxfDomainHandling(String handling);
	/** Set the name of a layer. */
	void setLayerName(int index, String name);
	/** Set the number of a layer. */
	void setLayerNumber(int index, int number);
	/** Set the length unit. */
	void setLengthUnit(String unit);
	/** Set the IGES export length unit. */
	void setLengthUnitIGES(String unit);
	/** Set the STEP export length unit. */
	void setLengthUnitSTEP(String unit);
	/** Set the details level of the OASIS exporter. */
	void setOasisApproxDetail(String detail);
	/** Set the format of the STL exporter. */
	void setSTLFormat(String format);
	/** Set whether the exporter splits into manifolds. */
	void setSplitInManifold(boolean split);
	/** Set the type of export. */
	void setType(String type);
}
