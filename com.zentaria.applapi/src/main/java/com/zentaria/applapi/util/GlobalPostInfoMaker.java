package com.zentaria.applapi.util;

import com.zentaria.applapi.PostInfoMaker;

/**
 * The results defaults of an interface whose results are global values (no geometry): it plots
 * them in global plots, whose legends the interface chooses (getDefaultGlobalLegend).
 */
public abstract class GlobalPostInfoMaker extends PostInfoMaker {
}
