package com.zentaria.post;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.post.animation.AnimationOperation;
import com.zentaria.post.animation.DataExport;
import com.zentaria.post.animation.ImageExport;
import com.zentaria.post.dataset.SolutionDataset;
import com.zentaria.post.numerical.GlobalEvaluation;
import com.zentaria.post.plot.PlotGroup;
import com.zentaria.post.report.ReportBlock;
import com.zentaria.post.table.TableBlock;

import org.junit.jupiter.api.Test;

/** The results part: its plug-in registers the providers of its operations where the model looks for them. */
class ResultsJobTest {

	@Test
	void theResultsPlugInProvidesEachKindOfOperation() {
		assertInstanceOf(PlotGroup.class, OperationManager.create(OperationType.POST, "PlotGroup3D"));
		assertInstanceOf(SolutionDataset.class, OperationManager.create(OperationType.DATASET, "Solution"));
		assertInstanceOf(GlobalEvaluation.class, OperationManager.create(OperationType.NUMERICAL, "EvalGlobal"));
		assertInstanceOf(TableBlock.class, OperationManager.create(OperationType.TABLE, "Table"));
		assertInstanceOf(DataExport.class, OperationManager.create(OperationType.EXPORT, "Data"));
		assertInstanceOf(ImageExport.class, OperationManager.create(OperationType.EXPORT, "Image3D"));
		assertInstanceOf(AnimationOperation.class, OperationManager.create(OperationType.EXPORT, "Animation"));
		assertInstanceOf(ReportBlock.class, OperationManager.create(OperationType.REPORT, "Report"));
	}
}
