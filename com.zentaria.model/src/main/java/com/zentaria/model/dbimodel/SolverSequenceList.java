package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

import java.util.List;

/**
 * This is the interface of the solver sequence list.
 */
@TypeDoc("Solver problem feature")
public interface SolverSequenceList<T extends SolverSequence> extends ModelEntityList<T> {
   
    /**
     * Creates a sequence without a study step link. The overloads below add a study step and a
     * variables feature.
     */
    @MethodDoc(doc = "Creates a solver sequence", ret = "Created solver sequence", type = MethodType.WRITE)
    SolverSequence create(@ParamDoc(name = "tag", doc = "Solver sequence tag") String tag);

    /**
     * Adds a study step feature that points to the study studyTag.
     */
    @MethodDoc(doc = "Creates a solver sequence with a study step feature pointing to a study", ret = "Created solver sequence", type = MethodType.WRITE)
    SolverSequence create(@ParamDoc(name = "tag", doc = "Solver sequence tag.") String tag,
            @ParamDoc(name = "studyTag", doc = "Study step feature tag") String studyTag);

    /**
     * Also links the variables feature given by variablesTag.
     */
    @MethodDoc(doc = "Creates a solver sequence with a study step feature pointing to a study", ret = "Created solver sequence", type = MethodType.WRITE)
    SolverSequence create(@ParamDoc(name = "tag", doc = "Solver sequence tag") String tag,
            @ParamDoc(name = "studyTag", doc = "Study step feature tag") String studyTag,
            @ParamDoc(name = "variablesTag", doc = "Variables feature tag") String variablesTag);

    /**
     * Runs all solver sequences.
     */
    @MethodDoc(doc = "Runs all solver sequences", type = MethodType.WRITE)
    void run();

    /**
     * Solutions held by the sequences in this list.
     */
    public List<? extends SolutionNative> getSolutions();
    
    
    /**
     * Reset a list of solver sequence
     * 
     * @param other
     * @param byTag
     */
    public void createReset(SolverSequenceList<? extends SolverSequence> other, boolean byTag);

	/**
	 * Creates a new solution
	 */
	public SolutionNative createSolutionNative();

	/**
	 * Creates a solution used for transient data, as opposed to createSolutionNative.
	 */
	public SolutionNative createTransientSolutionNative();
	
    /**
     * Deep copy of the savepoint
     * @param savePoint
     */
    SavePoint copySavePoint(SavePoint savePoint);

    /**
     * Deep copy of the solution
     * @param solution
     */
    SolutionNative copySolutionNative(SolutionNative solution);

    /**
     * Dispose of the solution
     * @param solution 
     */
    void deleteSolutionNative(SolutionNative solution);
    
    /**
     * Dispose of the savepoint
     * @param savePoint
     * @param fullDeletion flag that indicates if to delete the savepoint directory (full delete of the savepoint)
     * @param solverSequence
     */
    void deleteSavePoint(SavePoint savePoint, boolean fullDeletion, SolverSequence solverSequence);

    /**
     * A savepoint from here must be released with disposeSavePoint or deleteSavePoint.
     * addSavePoint registers it so getSavePoints returns it.
     */
    SavePoint createSavePoint();

    /**
     * Disposes the savepoint. Unlike deleteSavePoint, it takes no fullDeletion flag.
     */
    void disposeSavePoint(SavePoint savePoint);

    /**
     * Add savepoint.
     * 
     * @param savePoint
     */
    void addSavePoint(SavePoint savePoint);

    /**
     * Updates the "reset" state keys of the solver features.
     */
    void updateSolverFeatureStateKeys();

    /**
     * Stores the current reset state keys. updateSolverFeatureStateKeys recomputes them.
     */
    void saveSolverFeatureStateKeys();

    /**
     * Savepoints registered through addSavePoint.
     */
    List<? extends SavePoint> getSavePoints();
}
