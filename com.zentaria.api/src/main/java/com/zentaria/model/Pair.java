package com.zentaria.model;

/**
 * Declares a Pair entity built on a source and a destination LocalSelection, which can also export
 * plots and images and acts as a selection container. Frames, base point, axis, sector count,
 * search and tolerance settings, and mapping are strings or string arrays. Each is read by a
 * no-argument getter and written by a same-named setter that returns Pair, so several settings can
 * be chained in one expression. The manual flags are booleans with the same getter and setter
 * pattern.
 */
public interface Pair extends IPlotAndImageExport, SelectionContainer, ModelEntity
{
    String type();

    LocalSelection source();

    LocalSelection destination();

    String dstFrame();

    String srcFrame();

    String[] basePoint();

    String[] axis();

    boolean manualSectorSymmetry();

    String nSector();

    String searchMethod();

    String searchDist();

    String searchTol();

    String compatibleMeshesTol();

    String extTol();

    String mapping();

    String elementwise();

    String pairName();

    /**
     * Takes the same boolean unnamed argument as initGapName, opName and mphOpName, so all four
     * name getters need the caller to choose the flag.
     */
    String gapName(boolean unnamed);

    boolean manualSelection();

    /**
     * Read-only here; its boolean setter is declared separately at the end of the interface.
     */
    boolean hasAutoSelection();

    boolean manualDist();

    boolean manualFrame();

    String inContactName();

    String sectorContactName();

    String sectorSignName();

    String initGapName(boolean unnamed);

    String opName(boolean unnamed);

    String mphOpName(boolean unnamed);

    Pair type(String type);

    Pair dstFrame(String frameName);

    Pair srcFrame(String frameName);

    Pair basePoint(String[] array);

    Pair axis(String[] array);

    Pair manualSectorSymmetry(boolean flag);

    Pair nSector(String s);

    Pair searchMethod(String s);

    Pair searchDist(String s);

    Pair searchTol(String s);

    Pair compatibleMeshesTol(String s);

    Pair extTol(String s);

    Pair mapping(String s);

    Pair elementwise(String s);

    Pair pairName(String name);

    Pair manualSelection(boolean flag);

    Pair manualDist(boolean flag);

    Pair manualFrame(boolean flag);

    /**
     * The only setter-style method that takes no value; it still returns a Pair, so it can sit
     * inside a chain.
     */
    Pair swap();

    /** Written by the history's Java export, as the model records the call. */
    Pair hasAutoSelection(boolean hasAutoSelection);
}
