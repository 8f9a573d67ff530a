package com.zentaria.clientserver.protocol;

/**
 * What a byte transfer carries, and so what the receiving side does with it.
 */
public enum ByteTransferTypes
{
	/** A file, written to the given path or a temporary file; the result is the written path. */
	UPLOADFILE,
	/** A file of the other side, read from its path. */
	DOWNLOADFILE,
	/** The native results of a job. */
	JOBRESULT,
	/** A numeric array result of a job. */
	JOBRESULTARRAY,
	/** Plot data of the running job. */
	PLOTDATA
}
