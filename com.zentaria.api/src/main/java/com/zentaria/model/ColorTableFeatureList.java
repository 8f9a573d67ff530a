package com.zentaria.model;

/**
 * Lookups take a color table tag. Both RGB methods return double[][]; sampleColorTableRGB takes a
 * requested count instead of returning the stored table.
 */
public interface ColorTableFeatureList extends IListMove, PropFeatureList<ColorTableFeature>
{
    /**
     * create ColorTableFeature
     * */
    @Override
    ColorTableFeature create(String tag, String type);

    /**
     * get color table categories
     * */
    String[] getColorTableCategories(String tag);

    /**
     * get color table names
     * */
    String[] getColorTableNames();

    /**
     * get color table rgb
     * */
    double[][] getColorTableRGB(String tag);

    /**
     * has color table
     * */
    boolean hasColorTable(String tag);

    /**
     * is color table continuous
     * */
    boolean isColorTableContinuous(String tag);

    /**
     * sample color table rgb
     * */
    double[][] sampleColorTableRGB(String tag, int number);
}
