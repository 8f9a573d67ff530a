/*
 * Writes a LicenseType array as one object under the caller's signal id and returns the boolean
 * answer as the send result.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Sets the licences the server blocks (102) or does not check out when testing (104).
 */
public class LicensesRequest extends RequestWithConfirmation<Object>
{
	private final LicenseType[] licenses;

	public LicensesRequest(SignalProtocol<?> protocol, short messageType, LicenseType[] licenses)
	{
		// With LicensesIndication, 102 sets the blocked list and every other id sets the
		// not-when-testing list, so a wrong id silently updates the second.
		super(protocol, messageType);
		this.licenses = licenses;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeObject(licenses);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
