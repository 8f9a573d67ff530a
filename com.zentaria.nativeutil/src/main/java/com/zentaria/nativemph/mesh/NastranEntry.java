/*
 * Holds the fields of one imported NASTRAN card behind getters, several in alias pairs
 * (getCardType, getDimension and the parameter accessors forward to getType, getDim and the
 * property accessors). Only assocId and entityTag have setters.
 */
package com.zentaria.nativemph.mesh;

/**
 * One entry of an imported NASTRAN file: a selection, material or expression card with the
 * geometry entities it applies to and its properties.
 */
public class NastranEntry {
	private String type;
	private int id;
	private int dim;
	private int[] entities;
	private int propertyId;
	private int assocId;
	private int geomDim;
	private int[] geomEntities;
	/**
	 * Starts empty, not null.
	 */
	private String entityTag = "";
	private boolean material;
	private boolean expression;
	/**
	 * The material ids and the property arrays start empty, so with no data hasMaterialReference
	 * returns false and getNumProperties returns 0.
	 */
	private int[] materialIds = new int[0];
	private String[] propertyNames = new String[0];
	private double[] propertyValues = new double[0];

	/**
	 * Returns the card type, such as "SEL".
	 */
	public String getType() {
		return type;
	}

	public String getCardType() {
		return getType();
	}

	public int getId() {
		return id;
	}

	public int getDim() {
		return dim;
	}

	public int getDimension() {
		return getDim();
	}

	/**
	 * Returns the array itself, so a caller changing it changes this entry.
	 */
	public int[] getEntities() {
		return entities;
	}

	public int getPropertyId() {
		return propertyId;
	}

	public int getAssocId() {
		return assocId;
	}

	public void setAssocId(int assocId) {
		this.assocId = assocId;
	}

	public int getGeomDim() {
		return geomDim;
	}

	public int[] getGeomEntities() {
		return geomEntities;
	}

	public String getEntityTag() {
		return entityTag;
	}

	public void setEntityTag(String entityTag) {
		this.entityTag = entityTag;
	}

	public boolean isMaterial() {
		return material;
	}

	public boolean isExpression() {
		return expression;
	}

	public boolean hasMaterialReference() {
		return materialIds.length > 0;
	}

	/**
	 * i must be below the number of material ids, else ArrayIndexOutOfBoundsException; check
	 * hasMaterialReference first.
	 */
	public int getMaterialId(int i) {
		return materialIds[i];
	}

	public int getNumProperties() {
		return propertyNames.length;
	}

	/**
	 * Names and values are read at the same index, from 0 to getNumProperties() - 1; that count
	 * comes from the names alone.
	 */
	public String getPropertyName(int i) {
		return propertyNames[i];
	}

	public double getPropertyValue(int i) {
		return propertyValues[i];
	}

	public int getParameterCount() {
		return getNumProperties();
	}

	public String getParameterName(int i) {
		return getPropertyName(i);
	}

	public double getParameterValue(int i) {
		return getPropertyValue(i);
	}
}
