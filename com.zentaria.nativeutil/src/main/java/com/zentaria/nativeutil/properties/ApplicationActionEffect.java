package com.zentaria.nativeutil.properties;

/**
 * A side effect of a property that runs an action of an application (the command of a form's
 * toggle button).
 */
public interface ApplicationActionEffect extends SideEffect {
}
