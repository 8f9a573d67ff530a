package com.zentaria.model.application;

import com.zentaria.model.View;

/**
 * Interface AppView represents MLI (Model Language Interface) application view feature class.
 */
public abstract interface AppView extends View{
	 
}
