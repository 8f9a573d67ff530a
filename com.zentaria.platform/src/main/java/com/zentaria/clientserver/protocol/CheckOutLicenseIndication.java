package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Checks a licence out for the client; a refusal goes back as the exception.
 */
public class CheckOutLicenseIndication extends IndicationWithResponse
{
	public CheckOutLicenseIndication(SignalProtocol<?> protocol)
	{
		super(protocol, (short) 8);
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		LicenseType type = (LicenseType) in.readObject();
		in.readBoolean(); // the client runs in MATLAB
		LicenseManager.checkOut(type);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
