/*
 * Handles signal 22: reads one object, casts it to LicenseType, hands it to LicenseManager.checkIn
 * and then answers true.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Checks a licence in for the client.
 */
public class FreeLicenseIndication extends IndicationWithResponse
{
	public FreeLicenseIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 22);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		// A received object that is not a LicenseType fails the cast with ClassCastException
		// before checkIn runs.
		LicenseManager.checkIn((LicenseType) in.readObject());
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
