/*
 * Lists parameter names and command names. params is the deprecated form of param, and runCommand
 * takes a single command string.
 */
package com.zentaria.model;

public interface ParameterContainer
{
    String[] param();

    boolean hasParam(String param);

    @Deprecated
    String[] params();

    String[] commands();

    void runCommand(String command);
}
