package com.zentaria.util.interfaces;

/** Runs a named method with text arguments for the client. */
public interface IExecuteMethodContributor {

	Object execute(String method, String[] args);
}
