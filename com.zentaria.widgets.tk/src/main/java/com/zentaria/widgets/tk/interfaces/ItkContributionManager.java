package com.zentaria.widgets.tk.interfaces;

/**
 * A tool bar or menu that takes contributions from a tool bar builder.
 */
public interface ItkContributionManager {
}
