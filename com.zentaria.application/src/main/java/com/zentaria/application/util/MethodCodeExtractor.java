package com.zentaria.application.util;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.util.ModelPath;

/**
 * Writes the commands that a button, item or event runs as the code of a method that does the
 * same.
 */
public class MethodCodeExtractor {

	private final ParserSupport.Context context;
	private final PropFeature method;

	public MethodCodeExtractor(ParserSupport.Context context, PropFeature method) {
		this.context = context;
		this.method = method;
	}

	/**
	 * The code of the commands of the feature's list of the suffix (a toggle's 0 or 1, else none), a
	 * line each; null when it has none.
	 */
	public String extractCode(PropFeature feature, String suffix, Object formsData) {
		CodeGenerator generator = new CodeGenerator(this.context, null);
		CommandWalker walker = new CommandWalker(feature.getModel(), feature, false, suffix);
		StringBuilder sb = new StringBuilder();
		while (walker.hasNext()) {
			DialogTitles.Command c = walker.nextCommand();
			String line;
			switch (c.commandType) {
			case RUN:
				line = c.target instanceof PropFeature && ((PropFeature)c.target).getOperation() instanceof MethodCallOperation
						? c.target.tag() + "();" : generator.runCode(c.target, c.target.tag(), "");
				break;
			case SET:
				line = generator.getSetCode(c.target, formsData, new ModelPath(c.path).getAttribute(),
						CodeGenerator.quote(c.argument), null, -1, "").code;
				break;
			case SHOW:
				line = generator.runFormCode(c.target, false);
				break;
			case SHOW_DIALOG:
				line = generator.runFormCode(c.target, true);
				break;
			case CLOSE:
				line = "closeForm(" + CodeGenerator.quote(c.target.tag()) + ");";
				break;
			case ENABLE:
				line = generator.setEnabledCode(c.target, "true");
				break;
			case DISABLE:
				line = generator.setEnabledCode(c.target, "false");
				break;
			default:
				line = "// " + c.commandType.getTag() + " " + c.path;
				break;
			}
			sb.append(line).append('\n');
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
