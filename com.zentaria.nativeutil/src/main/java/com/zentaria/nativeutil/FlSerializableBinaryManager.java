package com.zentaria.nativeutil;

/**
 * Serializable native data that manages binary parts of its own.
 */
public interface FlSerializableBinaryManager extends SynchSerializable {

	/** The class identifier that the other processes create the object by. */
	String getClassID();

	/** Whether the object has an invoke that the other processes have not yet run. */
	boolean hasNewInvoke();
}
