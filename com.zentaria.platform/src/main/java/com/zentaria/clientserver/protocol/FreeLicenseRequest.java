/*
 * Writes the licence type as one object under signal 22, which FreeLicenseIndication casts back to
 * LicenseType, and returns the boolean answer as the send result.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Checks a licence in on the server.
 */
public class FreeLicenseRequest extends RequestWithConfirmation<Object>
{
	private final LicenseType licenseType;

	public FreeLicenseRequest(SignalProtocol<?> protocol, LicenseType licenseType)
	{
		super(protocol, (short) 22);
		this.licenseType = licenseType;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeObject(licenseType);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// FreeLicenseIndication always answers true, so the result only tells that the check-in
		// ran without an exception.
		return in.readBoolean();
	}
}
