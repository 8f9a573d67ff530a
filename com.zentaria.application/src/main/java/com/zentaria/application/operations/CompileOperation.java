package com.zentaria.application.operations;

import com.zentaria.application.util.DialogTitles;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.CompilationResult;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.util.exceptions.FlException;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

/**
 * The compiler of a standalone application: compiles the application's methods and writes the
 * application, with them, to the feature's output directory.
 */
public class CompileOperation extends FeatureOperation {

	public CompileOperation(AppOperationID opId) {
		super(opId);
	}

	/**
	 * Compiles the methods, giving each warning to the consumer, and writes the application; gives
	 * the path of the file written. A method that does not compile stops it.
	 */
	public String compile(PropFeature feature, Consumer<String> warningsConsumer) {
		Model model = feature.getModel();
		for (PropFeature code : DialogTitles.findFeatures(model, AppOperationID.CODE_FEATURES)) {
			CompilationResult result = ((MethodCallOperation)code.getOperation()).compile(code);
			for (CompilationResult.CompilationProblem p : result.getCompilationProblems()) {
				if (p.type == CompilationResult.ProblemType.WARNING) {
					warningsConsumer.accept("#" + ModelEntityUtil.getShortEntityPath(code, false) + ": " + p.message);
				}
			}
			if (!result.succeeded()) {
				throw new FlException("Syntax_errors_in_method_X#" + ModelEntityUtil.getShortEntityPath(code, false));
			}
		}
		File dir = new File(feature.getString("outputdir"));
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new FlException("Cannot_create_directory#" + dir.getPath());
		}
		String name = model.label();
		int dot = name.lastIndexOf('.');
		File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".mph");
		try {
			model.save(out.getPath(), true);
		} catch (IOException e) {
			throw new FlException(e);
		}
		return out.getPath();
	}
}
