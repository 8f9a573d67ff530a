/*
 * Declares a geometry sequence: unit and representation settings with chainable setters, feature
 * access by tag, object lookup and deletion, file insertion and export, build runs, and
 * measurement. Several run forms return the sequence, but run with no argument returns void.
 */
package com.zentaria.model;

/** 
 * Represents a geometry sequence.  
 */
public interface GeomSequence extends GeomContainer, GeomSequenceWrapper  {
    public String angularUnit();
    public GeomSequence angularUnit(String angularUnit);
    public GeomSequence axisymmetric(boolean isaxisym);
    public String current();
    public GeomDefeature defeaturing(String tag);
    public void delete(String[] geomObjectTag);
    public GeomExport export();
    /**
     * export with no argument returns a GeomExport object; with a file name it returns void, as
     * exportFinal does.
     */
    public void export(String fileName);
    public void exportFinal(String fileName);
    public GeomFeatureList feature();
    public GeomFeature feature(String tag);
    public String geomRep();
    public GeomSequence geomRep(String geomRep);
    public double geomScaleFactor();
    public void insertFile(String dependencyDir, String fileName);
    public void insertSequence(String dependencyDir, String fileName);
    public boolean isAxisymmetric();
    public String lengthUnit();
    public GeomSequence lengthUnit(String lengthUnit);
    public GeomObject object(String tag);
    public String[] objectNames();
    public double repairTol();
    public void repairTol(double trg);
    /**
     * run, runPre and the tagged run all exist; run(String), runAll, runCurrent and runPre return
     * the sequence for chaining.
     */
    public void run();
    public GeomSequence run(String featureTag);
    public GeomSequence runAll();
    public GeomSequence runCurrent();
    public GeomSequence runPre(String featureTag);
    /**
     * scaleUnitValue is read as a boolean here; the overload below sets it and returns the
     * sequence.
     */
    public boolean scaleUnitValue();
    public GeomSequence scaleUnitValue(boolean isScale);
    public void setGeom(String geomTag);
    public GeomMeasure measure();
    public GeomMeasureFinal measureFinal();
}
