package com.zentaria.applapi;

import com.zentaria.applapi.util.PropertyDescriptor;

/**
 * Names the descriptors of the properties (material parameters or user inputs) whose variables a
 * contribution reads.
 */
public interface PropertyDescriptorProvider {

    PropertyDescriptor[] getVariableDescriptors();
}
