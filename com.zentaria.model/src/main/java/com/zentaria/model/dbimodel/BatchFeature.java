/*
 * Declares a batch job or task: a property feature that creates child tasks of the same type and
 * can be attached to or detached from a study. It can run, continue, or compute initial values,
 * and it exposes a table through column headers, a row count and rows read by index. Its state is
 * held in a feature status and a reset-state-key flag.
 */
package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.ACCESS;
import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.READ;
import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.WRITE;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.api.IApiMigrator;

@TypeDoc("A batch job or a task")
public interface BatchFeature extends IFeatureListCreate<BatchFeature>, PropFeature {
	/**
	 * The study as an object; study() and study(String) deal in its tag instead.
	 */
	Study getStudyFeature();
	void setStudyFeature(Study studyFeature);
	
	/**
	 * Raw flag written by setAttachedFlag; isAttached is the documented query.
	 */
	boolean isAttachedFlag();
	void setExternalProcessData(String[][] extPartExec);
	String[][] getExternalProcessData();

	@MethodDoc(doc = "Runs the batch job", type = WRITE)
	void run();

	@MethodDoc(doc = "Continues the batch job", type = WRITE)
	void continueRun();

	@MethodDoc(doc = "Computes initial value for the batch job", type = WRITE)
	void getInitialValue();

	@MethodDoc(doc = "Returns the tasks of a batch job", ret = "List of tasks", type = ACCESS)
	BatchFeatureList<? extends PropFeature> feature();

	@MethodDoc(doc = "Returns a task", ret = "Task", type = ACCESS)
	BatchFeature feature(@ParamDoc(name = "tag", doc = "Task tag") String tag);

	@MethodDoc(doc = "Test if batch job is attached to a study", ret = "<code>true</code> if attached", type = READ)
	boolean isAttached();

	/**
	 * Unlike study(String), which only assigns, attaching also links the job to the study; detach
	 * removes that link.
	 */
	@MethodDoc(doc = "Attaches a batch job to a study, which includes assigning it to the study", type = WRITE)
	void attach(@ParamDoc(name = "study", doc = "Study tag") String study);

	@MethodDoc(doc = "Detaches the batch job from its study", type = WRITE)
	void detach();

	@MethodDoc(doc = "Assigns a batch job to a study", type = WRITE)
	void study(@ParamDoc(name = "tag", doc = "Study tag") String tag);
	
	@MethodDoc(doc = "Returns the study of the batch job", ret = "Study tag", type = READ)
	String study();
	
	String[] getColumnHeaders();
	
	int getNRows();

	/**
	 * Row index counts from the first row, up to getNRows.
	 */
	String[] getTableRow(int row);
	
	String[][] getModelData();
	
	boolean isResetStateKey();
	
	void setResetStateKey(boolean resetStateKey);
	
	void setAttachedFlag(boolean b);

	void setOperation(IOperation operation);
	
	void touch();

	/**
	 * Narrowed to the API migrator's model feature type.
	 */
	@Override
	public IApiMigrator.ModelFeature getFeatureType();	
	
	/**
	 * Create a batch feature.
	 * 
	 * @param tag
	 *          Feature tag.
	 * @param oper
	 *          Type of feature.
	 * @return Return the created batch feature.
	 */
	@Override
	@MethodDoc(doc = "Create a batch feature.", 
	    ret = "Created batch feature.", 
	    type = WRITE)
	BatchFeature create(
	    @ParamDoc(name = "tag", doc = "Feature tag.") 
	      String tag, 
	    @ParamDoc(name = "oper", doc = "Type of feature.") 
	      String oper);

	/**
	 * The status is what the error, warning and problem queries below are judged by.
	 */
	FEATURE_STATUS getStatus();
	void setStatus(FEATURE_STATUS newStatus);
	
	boolean isBuilt();

	/** Whether the last run ended with an error, a warning, or either, by the feature status. */
	boolean hasError();

	boolean hasWarning();

	boolean hasProblems();
	
	/**
	 * These capability queries go with continueRun and getInitialValue.
	 */
	boolean supportsContinueRun();
	
	boolean supportsGetInitialValue();
	
	boolean isMoving();
}
