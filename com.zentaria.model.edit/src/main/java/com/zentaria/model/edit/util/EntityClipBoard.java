/*
 * Holds one model entity shared across the program. The entity is null until the first setEntity
 * and is replaced on each later call, and the single instance is created on the first getInstance.
 */
package com.zentaria.model.edit.util;

import com.zentaria.model.internal.ModelEntity;

public class EntityClipBoard {
	private static EntityClipBoard instance;
	
	
	private ModelEntity entity;
	
	private EntityClipBoard(){
		
	}
	
	public static synchronized EntityClipBoard getInstance(){
		if ( instance==null){
			instance= new EntityClipBoard();
		}
		
		return instance;
	}
	
	public void setEntity(ModelEntity _entity){
		this.entity = _entity;
	}
	
	public ModelEntity getEntity(){
		return entity;
	}
}
