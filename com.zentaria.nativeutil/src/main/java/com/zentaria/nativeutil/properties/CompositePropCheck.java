package com.zentaria.nativeutil.properties;

/**
 * Allows what all of its checks allow; checks are added after construction.
 */
public class CompositePropCheck extends CompositeCheck {
}
