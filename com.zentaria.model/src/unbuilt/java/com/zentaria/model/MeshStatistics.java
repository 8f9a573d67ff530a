/*
 * Selection entity holding mesh statistics: element counts, types with descriptions, minimum and
 * mean quality, quality distribution, volumes, and completeness flags. Each measure has a
 * no-argument form and a String-keyed form, matching MeshSequence.
 */
package com.zentaria.model;

public interface MeshStatistics extends SelectionEntity {

	int getNumElem();

	int getNumElem(String arg0);

	String[] getTypes();

	String[] getTypeDescriptions();

	double getMinQuality();

	double getMinQuality(String arg0);

	double getMeanQuality();

	double getMeanQuality(String arg0);

	int[] getQualityDistr(int arg0);

	int[] getQualityDistr(String arg0, int arg1);

	/**
	 * getMaxDimension exists only in its String-keyed form.
	 */
	int getMaxDimension(String arg0);

	double getMinVolume();

	double getMinVolume(String arg0);

	double getMaxVolume();

	double getMaxVolume(String arg0);

	double getVolume();

	double getVolume(String arg0);

	boolean isComplete();

	boolean isEmpty();
}
