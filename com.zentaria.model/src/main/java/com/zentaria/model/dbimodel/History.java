package com.zentaria.model.dbimodel;

import com.zentaria.model.history.MethodCall;

import java.util.stream.Stream;

/**
 * Contains and provides access to the modeling history.
 */
@PrimitiveModelEntity.TypeDoc("Modeling history")
public interface History extends ModelEntity {

	/**
	 * Returns the list of actions, in the form of a stream of method call strings.
	 *
	 * @return the method calls
	 */
	Stream<String> getActions();

	/**
	 * Returns the last history block.
	 *
	 * @return the last block
	 */
	HistoryBlock getLastBlock();

	/**
	 * Starts a new block if the last block already contains too many actions.
	 */
	void addNewBlockIfLastIsLarge();

	/**
	 * Per the disable and enable docs, logging happens only while the stack of disable records is
	 * empty.
	 */
	boolean shouldLog();

	/**
	 * Each enable pops one disable record, so every disable needs exactly one matching enable.
	 */
	@PrimitiveModelEntity.MethodDoc(doc =
		"Removes the most recent disabling of top-level API calls to the history."
			+ " Calling enable() can be viewed as removing an entry from a stack of"
			+ " disable records; logging will only occur if the stack is empty."

		, type = PrimitiveModelEntity.MethodType.WRITE)
	void enable();

	/**
	 * Disable calls nest, so pairing each one with enable in a finally block keeps an exception
	 * from leaving logging off.
	 */
	@PrimitiveModelEntity.MethodDoc(doc =
		"Disables logging of top-level API calls to the history. Use this method sparingly;"
			+ " the normal state is that everything should be logged. The recommended usage pattern"
			+ " is to use a try-finally block as follows:<br>\n"
			+ " <pre>\n"
			+ "   try {\n"
			+ "     model.hist().disable();\n"
			+ "     // perform transient operations here but do not log them\n"
			+ "     // ...\n"
			+ "   } finally {\n"
			+ "     model.hist().enable();\n"
			+ "   }\n </pre>\n"
			+ "Calling <code>disable()</code>"
			+ " can be viewed as adding an entry to a stack of disable records; logging will only occur if the stack is empty."
		, type = PrimitiveModelEntity.MethodType.WRITE
	)
	void disable();

	/**
	 * Log level methods are not part of the documented API; callers should keep increments and
	 * decrements paired.
	 */
	public void incrementLogLevel();

	public void decrementLogLevel();

	@PrimitiveModelEntity.MethodDoc(doc = "Clears the model history. See also {@link Model#resetHist()} for how to generate a shorter, but still functional history.")
	void clear();

	/**
	 * Controls whether calls whose arguments are typically very large objects get logged.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Enables or disables history logging for certain methods where the arguments typically are very large objects",
		type = PrimitiveModelEntity.MethodType.WRITE)
	void complete(@PrimitiveModelEntity.ParamDoc(name = "isComplete", doc = "<code>true</code> for complete logging") boolean isComplete);

	/**
	 * MethodType is WRITE even though this method only reads the flag.
	 */
	@PrimitiveModelEntity.MethodDoc(doc = "Checks if the history logging performs complete logging", type = PrimitiveModelEntity.MethodType.WRITE, ret = "<code>true</code> if logging is complete")
	boolean isComplete();

	public void log(MethodCall c);

	/**
	 * History is left out of model comparisons, so two models with different histories can still
	 * compare equal.
	 */
	@Override
	default boolean includeInComparison() {
		return false;
	}
}
