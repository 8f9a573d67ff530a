package com.zentaria.util.renderer;

/** A block of a diagram: its name, parameters, ports and connections. */
public interface DiagramBlock {

	String getName();

	String[][] getParameters();

	void setParameters(String[][] parameters);

	void setPortNames(String[] portNames);

	String[] getConnections();

	void setConnections(String[] connections);

	/** The parameters to set again when the block is reinitialized. */
	String[][] getParametersReinitialization();
}
