package com.zentaria.model.application;

import com.zentaria.model.ViewList;

/**
 * Interface AppViewList represents MLI (Model Language Interface) application view feature list class.
 */

public abstract interface AppViewList extends ViewList
{
}
