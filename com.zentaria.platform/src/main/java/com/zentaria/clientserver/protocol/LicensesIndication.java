/*
 * Handles signals 102 and 104 with one class. Indicating reads a LicenseType array and hands it to
 * the LicenseManager setter that the constructor's id selects, and responding answers true.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.util.license.LicenseType;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Sets the licences to block (102) or not to check out when testing (104).
 */
public class LicensesIndication extends IndicationWithResponse
{
	private final short signalID;

	public LicensesIndication(SignalProtocol<?> protocol, short signalID)
	{
		super(protocol, signalID);
		this.signalID = signalID;
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
		LicenseType[] licenses = (LicenseType[]) in.readObject();
		// Only 102 sets the blocked licences; any other id, 104 or not, replaces the
		// not-when-testing list.
		if (signalID == 102)
			LicenseManager.setLicensesToBlock(licenses);
		else
			LicenseManager.setLicensesWhichCantBeCheckedOutWhenTesting(licenses);
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		out.writeBoolean(true);
	}
}
