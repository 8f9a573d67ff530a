/*
 * Sends signal 8 to check out a licence. It writes the licence type as an object and a flag for a
 * MATLAB client, and the confirmation reads back one boolean.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Checks a licence out on the server; a refusal comes back as a RemoteException.
 */
public class CheckOutLicenseRequest extends RequestWithConfirmation<Object>
{
	private final LicenseType licenseType;
	private final boolean matlab;

	public CheckOutLicenseRequest(SignalProtocol<?> protocol, LicenseType licenseType, boolean matlab)
	{
		// Signal id 8 must match the id of the indication that handles it on the receiving side.
		super(protocol, (short) 8);
		this.licenseType = licenseType;
		this.matlab = matlab;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		// The type is written before the flag; the receiving side must read them in the same
		// order.
		out.writeObject(licenseType);
		out.writeBoolean(matlab);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		return in.readBoolean();
	}
}
