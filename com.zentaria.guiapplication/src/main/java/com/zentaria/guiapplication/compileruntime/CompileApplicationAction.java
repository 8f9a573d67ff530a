/*
 * Compiles the context feature into a standalone application from an action bound to F8. doAction
 * first makes sure the feature has an output directory: when that property is empty it asks the
 * user for one and stores the choice on the feature. It then runs the feature's CompileOperation
 * inside a progress task. Afterwards it reads the path that task stored, logs it and opens it.
 */
package com.zentaria.guiapplication.compileruntime;

import com.zentaria.application.operations.CompileOperation;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.progress.ProgressRunner;
import com.zentaria.guimph.util.FileUtil;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.runnable.ProgressHandle;
import com.zentaria.nativeutil.runnable.ProgressRunnable;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileOpener;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.function.Consumer;

/** Compile a standalone application */
public class CompileApplicationAction extends MphContextAction {
	public static final String ACTION_TAG = "executable_compile";

	public CompileApplicationAction() {
		super(ACTION_TAG, "Compile_application", new CsIcon("compile.png"),
				new CsAction.KeyboardAccelerator("F8", "modeltreeview"));
		this.setForceUseOfText(true);
	}

	protected void doAction() {
		// The context object must be a PropFeature; any other type fails here with a
		// ClassCastException.
		final PropFeature feature = (PropFeature) getContextObject();
		if (feature.getString("outputdir").isEmpty()) {
			String outputDir = getDesktopWindow().selectFile("Specify_output_directory", null,
					1, new FlFileTypes.Type[] { FlFileTypes.Type.DIRECTORY });
			// A null selection ends the action before anything is compiled, and outputdir stays
			// empty.
			if (outputDir == null) {
				return;
			}
			feature.set("outputdir", outputDir);
		}
		final ProgressHandle progress = new ProgressHandle("Compiling_standalone_application", 160.0D, true);
		// A one-element array lets the anonymous task hand its result back, since a captured local
		// must be effectively final.
		final String[] outputPath = new String[1];
		FileUtil.prepareGuiProgress(progress, this.getDesktopWindow());
		ProgressRunnable task = new ProgressRunnable(progress) {
			protected void execute() {
				// Each compiler warning is shown to the user as its own message dialog under the
				// Compiler_warning key.
				Consumer<String> warningsConsumer =
						(message) -> CompileApplicationAction.this.getDesktopWindow().getViewManager()
								.showMessageDialog("Compiler_warning", message);
				outputPath[0] = ((CompileOperation) feature.getOperation()).compile(feature, warningsConsumer);
				progress.finish();
			}
		};
		ProgressRunner.run(this.getDesktopWindow(), task, progress.getMonitor());
		// The log message and open step use whatever path the task stored; if compile produced
		// none, both are skipped.
		if (outputPath[0] == null) {
			return;
		}
		this.getDesktopWindow().getPrimaryDesktop().appendLogMessage(
				"Compiled_standalone_application_to_X" + "#" + outputPath[0]);
		// Under tests the compiled output is logged but not opened.
		if (!SystemUtil.isRunningTest()) {
			FileOpener.getInstance().open(outputPath[0]);
		}
	}

	protected UndoType getUndoType() {
		return UndoType.NONE;
	}

	public CsAction.ActionSize getPreferredSize() {
		return CsAction.ActionSize.SMALL;
	}
}
