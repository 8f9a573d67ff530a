package com.zentaria.nativemph.util.loadmode;

import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;

/**
 * The load mode used when a load is given none.
 */
public class DefaultLoadMode extends LoadMode {
}
