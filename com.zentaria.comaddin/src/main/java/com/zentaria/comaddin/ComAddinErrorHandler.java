/*
 * Passes each JFace log status that carries an exception to the desktop window's exception
 * handler. Statuses with no exception are dropped, so plain messages never reach the window.
 */
package com.zentaria.comaddin;

import com.zentaria.guimph.MphDesktopWindow;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.util.ILogger;

public class ComAddinErrorHandler implements ILogger {

    private MphDesktopWindow desktopWindow;

    public ComAddinErrorHandler(MphDesktopWindow desktopWindow) {
        this.desktopWindow = desktopWindow;
    }

    public void log(IStatus status) {
        if (status.getException() != null) {
            desktopWindow.handleException(status.getException());
        }
    }

}
