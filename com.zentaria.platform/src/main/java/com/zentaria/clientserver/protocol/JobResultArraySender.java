package com.zentaria.clientserver.protocol;

/**
 * Sends a numeric array result of a job to the client, always as a four-dimensional double or int
 * array: a lower-dimensional array is wrapped, so the client takes element [0], [0][0] or [0][0][0].
 */
public class JobResultArraySender extends ObjectSender
{
	public JobResultArraySender(Object result)
	{
		super(wrap(result));
	}

	private static Object wrap(Object result)
	{
		if (result instanceof double[])
			return new double[][][][] { { { (double[]) result } } };
		if (result instanceof double[][])
			return new double[][][][] { { (double[][]) result } };
		if (result instanceof double[][][])
			return new double[][][][] { (double[][][]) result };
		if (result instanceof int[])
			return new int[][][][] { { { (int[]) result } } };
		if (result instanceof int[][])
			return new int[][][][] { { (int[][]) result } };
		if (result instanceof int[][][])
			return new int[][][][] { (int[][][]) result };
		return result;
	}
}
