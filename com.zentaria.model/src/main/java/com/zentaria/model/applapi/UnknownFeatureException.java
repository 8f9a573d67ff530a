/*
 * Exception for an unknown feature; its only constructor passes the given text to FlException as
 * the message.
 */
package com.zentaria.model.applapi;

import com.zentaria.util.exceptions.FlException;

public class UnknownFeatureException extends FlException{
    public UnknownFeatureException(String format){
        super(format);
    }
}
