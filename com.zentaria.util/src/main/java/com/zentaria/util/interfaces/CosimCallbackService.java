package com.zentaria.util.interfaces;

/** Runs one co-simulation step for an external simulator; returns an error message or null. */
public interface CosimCallbackService {

	String cosimCallback(double t, double[] inputs, double[] outputs, double[] results, double[] states);
}
