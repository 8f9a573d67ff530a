package com.zentaria.model.applapi;

import com.zentaria.model.analysis.IAnalysisOperation;
import com.zentaria.model.automodeling.IAutoSolverSuggestion;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.ICommonFeatureOperation;
import com.zentaria.model.util.MultiphysicsException;

/**
 * Shared quantity container for moving frames that take part in a multiphysics solve.
 */
public abstract class MovingFrameAbstractContainer extends SharedQuantityContainer
{
	/**
	 * @param owner contains an unique name of the moving frame
	 * @param core the shared quantities of this container
	 */
	public MovingFrameAbstractContainer(String owner, SharedQuantities core)
	{
		super(owner, core);
	}

	/**
	 * Performs the multiphysics handling of this container for the given frame and study feature.
	 * 
	 * @param frame Input. The current Model Frame.
	 * @param state Input. The study feature.
	 * @param arg Input. The evaluation object.
	 */
	public abstract void doMultiphysics(Frame frame, StudyFeature state, EVAL arg);
	
	/**
	 * Returns whether the given field shall be solved for in the given frame.
	 * @param frame Input: 		The current Model Frame in which this moving frame must be solved
	 * @param operation Input: 	The analysis operation.
	 * @param toBeSolvedFor Input: 	The field in question.
	 */
	public abstract boolean solveFor(Frame frame, IAnalysisOperation operation, Field toBeSolvedFor);

	/**
	 * Returns the auto solver suggestions for the moving frame.
	 * 
	 * @param frame Input: The current Model Frame in which this moving frame must be solved
	 * @param physicsID Input: Identifier of the physics
	 * @return The solver suggestions
	 */
	public abstract IAutoSolverSuggestion[] getAutoSolverSuggestion(Frame frame, String physicsID);

	/**
	 * Creates a selection for the given frame and ALE type.
	 * 
	 * @param physics Input: Frame for which the selection shall be generated.
	 * @param type Input: ALE type for that selection.
	 * @return The selection.
	 */
	public abstract Selection makeSelection(Frame physics, ICommonFeatureOperation.ALEType type);


	/**
	 * Raised for errors in moving frame container handling during a multiphysics solve.
	 */
	public static class MovingFrameContainerException extends MultiphysicsException
	{
		private static final long serialVersionUID = -7797096404803609103L;

		public MovingFrameContainerException(String msg)
		{
			super(msg);
		}
	}
}
