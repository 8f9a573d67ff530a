package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.WidgetChange;

/**
 * A line of X-file script recorded as it is; it changes no widget. Two commands match when their
 * lines are equal; a subclass widens this in matches.
 */
public class XFileCommand extends RecorderCommand {

	private final String text;

	public XFileCommand(String text) {
		super("xfile", null);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Whether the given command stands for this one, so that the recorder keeps only one of them.
	 */
	public boolean matches(XFileCommand cmd) {
		return text.equals(cmd.getText());
	}

	@Override
	protected boolean matchesCommand(RecorderCommand command) {
		return command instanceof XFileCommand && matches((XFileCommand) command);
	}

	@Override
	public String getTag3() {
		return text;
	}

	@Override
	protected WidgetChange toWidgetChange() {
		return null;
	}

	@Override
	public String getKey() {
		return getClass().getName() + "$" + text;
	}
}
