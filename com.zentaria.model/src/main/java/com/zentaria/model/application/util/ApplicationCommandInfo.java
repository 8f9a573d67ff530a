package com.zentaria.model.application.util;

import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.security.InvalidParameterException;

/**
 * Parses a command string of the form name[$type[(args)]] into its parts.
 */
public class ApplicationCommandInfo {
    private final String name;
    private final CommandType type;
    private String[] arguments;
    
    private final String standardActionTag;

    /**
     * Create a new command information object from a string representation of the command.
     * <p>The string can have one of the following formats:</p>
     * <ul>
     * <li>G1</li>
     * <li>G1$run</li>
     * <li>G1$run(arg)</li>
     * </ul>
     * <p>If omitted, the default type used is "run".</p>
     * <p>The name is "G1" in all cases.</p>
     * <p>It is possible for the argument list to be a comma delimited string values
     * ($run(a,b,c)). </p>
     * @param _commandInfo String to interpret
     */
    public ApplicationCommandInfo(String _commandInfo) {
        // The null check is redundant with isNullOrEmpty, but an empty or null string always
        // throws.
        if (_commandInfo == null || FlStringUtil.isNullOrEmpty(_commandInfo)) {
            throw new InvalidParameterException("#Invalid application command string");
        }
        
        int commandTokenIdx = _commandInfo.indexOf('$');
        // A '$' at index 0 is not treated as a separator, so the whole string becomes the name
        // with type RUN.
        if (commandTokenIdx > 0) {
            int openParenIdx = _commandInfo.indexOf('(', commandTokenIdx);
            if (openParenIdx < 0) {
                openParenIdx = _commandInfo.length();
            }
            this.type = CommandType.fromTag(_commandInfo.substring(commandTokenIdx + 1, openParenIdx), false);

            if (openParenIdx < _commandInfo.length()) {
                // The last character is assumed to be ')'; for example, "G1$run(a,b)" gives the
                // arguments ["a","b"].
                this.arguments = _commandInfo.substring(openParenIdx + 1, _commandInfo.length() - 1).split(",");
            }
            this.name = _commandInfo.substring(0, commandTokenIdx);
        } else {
            this.name = _commandInfo;
            this.type = CommandType.RUN;
        }
        
        // An empty tag is stored as null, so isStandardAction only has to check one case.
        String actionTag = ApplicationUtil.getStandardActionTag(this.name);
        if (actionTag != null && actionTag.length() > 0) {
            this.standardActionTag = actionTag;
        } else {
            this.standardActionTag = null;
        }
    }
    
    public CommandType getType() {
        return type;
    }
    public String getName() {
        return name;
    }
    public String[] getArguments() {
        return arguments;
    }
    public String getStandardActionTag() {
        return this.standardActionTag;
    }
    public boolean isStandardAction() {
        return !FlStringUtil.isNullOrEmpty(this.standardActionTag);
    }
}
