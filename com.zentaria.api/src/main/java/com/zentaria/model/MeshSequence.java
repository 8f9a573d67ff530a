/*
 * Declares a mesh sequence: a list of mesh features that the run methods act on, then queried for
 * vertices, elements per type, quality and volume figures, and state flags such as empty,
 * complete, locked and having problems. The sequence is tied to geometries by tag, and its build
 * behaviour is steered by the autoBuildNew, autoRebuild and automatic switches. The same quality
 * and volume queries are also reachable through stat(), which returns a MeshStatistics.
 */
package com.zentaria.model;

public interface MeshSequence extends IPlotAndImageExport, ModelEntity {


    String geom();

    String[] getTypes();

    int getNumVertex();

    int getNumElem(String type);

    double[][] getVertex();

    double[][] getVertex(int sdim, int index);

    boolean hasSecondOrderElements();

    GeomMeasureFinal measure();

    /**
     * contribute sets a boolean for the named geometry and returns the sequence; contributing
     * reads that boolean back.
     */
    MeshSequence contribute(String geom, boolean b);

    boolean contributing(String geom);

    GeomInfo info();

    GeomInfo infoCurrent();

    MeshStatistics stat();

    MeshFeatureList feature();

    MeshFeature feature(String tag);

    MeshData data();

    MeshExport export();

    String export(String tag);

    /**
     * current() returns a geometry tag string; current(String) takes one and returns the sequence
     * for chaining.
     */
    String current();

    MeshSequence current(String geom);

    String[] problems();

    boolean isEmpty();

    boolean isComplete();

    boolean hasProblems();

    MeshFeature create(String s, String tag);

    String adaptationStudyFeature();

    void adaptationStudyFeature(String tag);

    /**
     * Each switch pairs a no-argument getter with a boolean setter that returns the sequence, so
     * several can be set in one chained call.
     */
    boolean autoBuildNew();

    MeshSequence autoBuildNew(boolean b);

    boolean autoRebuild();

    MeshSequence autoRebuild(boolean b);

    void run();

    void runCurrent();

    void lockMesh();

    /**
     * geometricModel has both a boolean and a String setter, while its getter returns a String.
     */
    void geometricModel(boolean b);

    String geometricModel();

    void geometricModel(String tag);

    void run(String s);

    void automatic(boolean b);

    boolean isAutomatic();

    /**
     * Quality and volume queries come in pairs: one takes a string, which MeshStatistics names
     * selection, and one takes no argument.
     */
    double getMeanQuality(String s);

    double getMeanQuality();

    double getMinQuality(String s);

    double getMinQuality();

    double getVolume(String s);

    double getVolume();

    double getMinVolume(String s);

    double getMinVolume();

    double getMeanGrowthRate();

    double getMaxGrowthRate();

    double getMaxVolume(String s);

    double getMaxVolume();

    ResultFeature createPlot(String s, String tag);

    void clearMesh();

    boolean isGeometry();

    int getSDim();

    /**
     * Element queries take a type string, optionally narrowed by two extra int keys, and return
     * index arrays or entity numbers.
     */
    int[][] getElem(String top);

    int[][] getElem(String top, int key, int index);

    int[] getElemEntity(String top);

    int[] getElemEntity(String top, int key, int index);

    int[] getQualityDistr(String s, int bins);

    int[] getQualityDistr(int bins);

    boolean isLocked();

    /**
     * autoMeshSize(double) sets a size and returns the sequence; the no-argument form reads it.
     */
    MeshSequence autoMeshSize(double v);

    double autoMeshSize();

    int[] getGeomEntities(String s);

    int getNumElem();

    /** Written by the history's Java export, as the model records the call. */
    void runAuto();
}
