/*
 * Interface for a command written to an XML X-file: it exposes an enabled flag, command, tag and
 * widget names, arguments with values, descriptive texts, and table rows as string arrays.
 */
package com.zentaria.widgets.recorder;

import java.util.List;

/*
 * Interface used in XML X-files
 */
public interface IXMLXCommands {
    public boolean isEnabled();

    public String getCommandName();

    public String getCommandTag();

    public String getWidgetTag();

    public String[] getArguments();
    
    public String[] getValues();

    public String getLabel();
    
    public String getDescription();
    
    public String getSummary();
    
    public List<String[]> getRows();
}
