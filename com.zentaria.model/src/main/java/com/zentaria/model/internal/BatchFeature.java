/*
 * Declares a batch feature with nested features that can be attached by tag, detached, run and
 * given a study.
 */
package com.zentaria.model.internal;

public interface BatchFeature extends PropFeature {
	BatchFeatureList feature();
	BatchFeature feature(String tag);

	boolean isAttached();
	void attach(String tag);
	
	boolean isAttachedFlag();
	void detach() ;
	void run() ;

	void study(String tag);
	String study();
	Study getStudy();
	

}
