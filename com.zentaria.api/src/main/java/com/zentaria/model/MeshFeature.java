/*
 * Declares a mesh feature that nests its own feature list and a list of problem features and
 * narrows selection to MeshSelection. It reports build results as a string matrix from buildOutput
 * and a string array from buildInfo.
 */
package com.zentaria.model;

public interface MeshFeature extends GeomMeshFeature, IPlotAndImageExport {

    MeshFeature create(String s, String tag);


    MeshFeatureList feature();

    MeshFeature feature(String s);

    @Override
    MeshSelection selection();

    @Override
    MeshSelection selection(String s);

    String[][] buildOutput();

    String[] buildInfo();

    MeshProblemFeatureList problem();

    MeshProblemFeature problem(String tag);

    void expand();

    @Override
    void importData();
}
