package com.zentaria.model.design.edit.operations;

import com.zentaria.model.edit.operations.IGuiOperation;

/**
 * GUI counterpart of the operations of an application builder's nodes (the application's menu
 * provider), which an application's feature action carries.
 */
public interface IGuiAppModelOperation extends IGuiOperation {
}
