/*
 * Writes a LicenseType object and the total flag under signal 106, then reads the int count, which
 * the send returns boxed as an Integer.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.RequestWithConfirmation;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Asks the server how many licences of the type are in use, or exist in total.
 */
public class GetLicenseUsageRequest extends RequestWithConfirmation<Object>
{
	private final LicenseType licenseType;
	/**
	 * Passed unchanged as the second argument of LicenseManager.getLicenseUsage on the other side.
	 */
	private final boolean total;

	public GetLicenseUsageRequest(SignalProtocol<?> protocol, LicenseType licenseType, boolean total)
	{
		super(protocol, (short) 106);
		this.licenseType = licenseType;
		this.total = total;
	}

	@Override
	protected void requesting(ExtendedDataOutputStream out) throws Exception
	{
		out.writeObject(licenseType);
		out.writeBoolean(total);
	}

	@Override
	protected Object confirming(ExtendedDataInputStream in) throws Exception
	{
		// Read with readInt, since GetLicenseUsageIndication writes the count with writeInt.
		return in.readInt();
	}
}
