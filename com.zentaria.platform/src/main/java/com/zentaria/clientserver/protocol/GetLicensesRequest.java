/*
 * Sends an empty body under the signal id the caller picks and returns the single object the other
 * side writes back as the send result.
 */
package com.zentaria.clientserver.protocol;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the server for its checked-out (101), blocked (103) or not-when-testing (105) licences.
 */
public class GetLicensesRequest extends RequestWithConfirmation<Object>
{
	public GetLicensesRequest(SignalProtocol<?> protocol, short messageType)
	{
		// GetLicensesIndication maps 101 and 103 to their own lists and every other id to the
		// not-when-testing list.
		super(protocol, messageType);
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readObject();
	}
}
