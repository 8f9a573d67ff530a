/*
 * Sends signal 19 with a file path and an FlException, in that order, which ReportModelIndication
 * reads in the same order; the result is the boolean the indication confirms with.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.exceptions.FlException;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Reports the end of a model import or export: the file, or the failure.
 */
public class ReportModelRequest extends RequestWithConfirmation<Object>
{
	private final String filePath;
	private final FlException exception;

	public ReportModelRequest(SignalProtocol<?> protocol, String filePath, FlException exception)
	{
		super(protocol, (short) 19);
		this.filePath = filePath;
		this.exception = exception;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeString(filePath);
		// The exception goes through writeObject, so it must be serializable; the indication reads
		// it back as a Throwable.
		out.writeObject(exception);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
