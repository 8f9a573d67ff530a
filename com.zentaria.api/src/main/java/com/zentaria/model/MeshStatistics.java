/*
 * Declares mesh statistics over a selection: counts of vertices and elements per type, type names
 * with descriptions, and quality, volume and growth-rate figures under a chosen quality measure.
 * Most figures come with and without a selection string, and a quality distribution comes as
 * counts over a given number of bins.
 */
package com.zentaria.model;

public interface MeshStatistics extends SelectionEntity {
    int getNumElem(String type);

    int getNumElem();

    int getNumVertex();

    int getMaxDimension(String tag);

    String[] getTypes();

    String[] getTypeDescriptions();


    /**
     * setQualityMeasure returns the statistics object, so a measure can be chosen and queried in
     * one chained call.
     */
    MeshStatistics setQualityMeasure(String measure);

    String getQualityMeasure();

    double getMeanQuality(String selection);

    double getMeanQuality();

    double getMinQuality(String selection);

    double getMinQuality();

    double getVolume(String selection);

    double getVolume();

    double getMinVolume(String selection);

    double getMinVolume();

    double getMeanGrowthRate();

    double getMaxGrowthRate();

    double getMaxVolume(String selection);

    double getMaxVolume();

    int[] getQualityDistr(String s, int bins);

    int[] getQualityDistr(int bins);

    /**
     * isComplete and isEmpty repeat the state checks that MeshSequence offers.
     */
    boolean isComplete();

    boolean isEmpty();
}
