package com.zentaria.widgets.recorder;

/*
 * Interface used in Java X-files
 */
public interface IJavaXCommands {

    /**
     * Each returned line is written indented inside runX of the generated Java class.
     */
    public String[] getLines();

    public boolean isEnabled2();

    public String getTag3();
}
