/*
 * Serves three signals with one class. The constructor takes the signal id, indicating reads
 * nothing, and responding writes one LicenseManager list, chosen by that id, as an object.
 */
package com.zentaria.clientserver.protocol;

import com.zentaria.clientserver.util.LicenseManager;

import org.eclipse.net4j.signal.IndicationWithResponse;
import org.eclipse.net4j.signal.SignalProtocol;
import org.eclipse.net4j.util.io.ExtendedDataInputStream;
import org.eclipse.net4j.util.io.ExtendedDataOutputStream;

/**
 * Answers the checked-out (101), blocked (103) or not-when-testing (105) licences.
 */
public class GetLicensesIndication extends IndicationWithResponse
{
	/**
	 * Kept because the switch in responding picks the answer from it.
	 */
	private final short signalID;

	public GetLicensesIndication(SignalProtocol<?> protocol, short signalID)
	{
		super(protocol, signalID);
		this.signalID = signalID;
	}

	@Override
	protected void indicating(ExtendedDataInputStream in) throws Exception
	{
	}

	@Override
	protected void responding(ExtendedDataOutputStream out) throws Exception
	{
		switch (signalID)
		{
		case 101:
			out.writeObject(LicenseManager.getCheckedOutLicenses());
			break;
		case 103:
			out.writeObject(LicenseManager.getBlockedLicenses());
			break;
		// Any id other than 101 and 103 lands here, for example 105.
		default:
			out.writeObject(LicenseManager.getLicensesWhichCantBeCheckedOutWhenTesting());
		}
	}
}
