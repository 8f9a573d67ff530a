package com.zentaria.batch;

/**
 * The ids of the batch operations (the operation id of a batch feature) and the names of the
 * operations that each kind of batch node allows below it.
 */
public class BatchOperationID {

	/**
	 * One batch operation: its id, as stored in the feature, and the prefix of the tags of new
	 * features of it.
	 */
	public enum ID {
		BATCH("Batch", "b"),
		CLUSTER("Cluster", "cl"),
		PARAMETRIC("Parametric", "p"),
		GEOMSEQ("Geomseq", "geo"),
		MESHSEQ("Meshseq", "me"),
		SOLUTIONSEQ("Solutionseq", "so"),
		POSTSEQ("Postseq", "po"),
		NUMERICALSEQ("Numericalseq", "nu"),
		EXPORTSEQ("Exportseq", "ex"),
		JOBSEQ("Jobseq", "jo"),
		SAVE("Save", "sa"),
		DATA("Data", "da"),
		PROCESS("Process", "pr"),
		CLASS("Class", "cla");

		private final String name;
		private final String opcode;

		ID(String name, String opcode) {
			this.name = name;
			this.opcode = opcode;
		}

		public String getName() {
			return name;
		}

		public String getOpcode() {
			return opcode;
		}
	}

	/** For nodes that allow no sub operations. */
	public static final String[] NO_SUB_OPERATIONS = new String[0];

	/** The steps that a sequence (a batch job, a cluster job or a sweep) may hold. */
	public static final String[] SEQUENCE_OPERATION_NAMES = new String[] {
		ID.PARAMETRIC.getName(), ID.GEOMSEQ.getName(), ID.MESHSEQ.getName(), ID.SOLUTIONSEQ.getName(),
		ID.POSTSEQ.getName(), ID.NUMERICALSEQ.getName(), ID.EXPORTSEQ.getName(), ID.JOBSEQ.getName(),
		ID.SAVE.getName(), ID.CLASS.getName() };

	/** The external processes that a batch data node holds. */
	public static final String[] PROCESS_OPERATION_NAMES = new String[] { ID.PROCESS.getName() };

	/** All batch operation ids, in declaration order. */
	public static String[] all() {
		ID[] ids = ID.values();
		String[] names = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			names[i] = ids[i].getName();
		return names;
	}
}
