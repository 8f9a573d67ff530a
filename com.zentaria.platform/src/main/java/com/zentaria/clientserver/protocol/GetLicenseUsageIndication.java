/*
 * Handles signal 106: reads a LicenseType object and a boolean, passes both to
 * LicenseManager.getLicenseUsage, and answers the count as an int.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Answers how many licences of a type are in use, or exist in total.
 */
public class GetLicenseUsageIndication extends IndicationWithResponse
{
	/**
	 * Holds the count between indicating and responding.
	 */
	private int usage;

	public GetLicenseUsageIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 106);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		LicenseType type = (LicenseType) in.readObject();
		// The boolean is read after the type, matching the order GetLicenseUsageRequest writes
		// them.
		usage = LicenseManager.getLicenseUsage(type, in.readBoolean());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeInt(usage);
	}
}
