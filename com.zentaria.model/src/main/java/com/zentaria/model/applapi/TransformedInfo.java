package com.zentaria.model.applapi;

import com.zentaria.model.applapi.LayeredShellData.TRANSFORM_POS;
import com.zentaria.model.applapi.LayeredShellData.TRANSFORM_TYPE;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class TransformedInfo {
	
	
	/**
	 * A shared instance, but each instance holds mutable iteration state in currentPos, so
	 * iterating it affects every user.
	 */
	public static TransformedInfo none = new TransformedInfo(TRANSFORM_TYPE.none,TRANSFORM_POS.top,false,1);
	private final TRANSFORM_TYPE type ;
	public final TRANSFORM_POS pos ;
	public final boolean mergeLayers ;
	private final int repeatCount ;
	/**
	 * Shared by getCurrentPos and the iterator, so only one iteration per instance should be
	 * active at a time.
	 */
	private int currentPos = 0;

	TransformedInfo(TRANSFORM_TYPE type, TRANSFORM_POS pos, boolean mergeLayers, int repeat) {
		this.type = type ;
		this.pos = pos ;
		this.mergeLayers = mergeLayers ;
		this.repeatCount = repeat ;
	}
	
	public TRANSFORM_TYPE getType() {
		return type ;
	}
	
	/**
	 * Calculates how many (transformed) shells exist for a given number of shell layers in the mesh.
	 * @param noLayers - Number of layers in the mesh. 
	 * @param shellPosition - position counter, determines if a symmetric transformation 
	 * 						  has the same shells listed once or twice.
	 * @return total number of shells for the set repetition/flip or 0).
	 */
	public int getSize(int noLayers, int shellPosition) {
		switch(type) {
			case repeated:
				// first time returns the number of repetitions of the base shells in the mesh plus 
				// the repetition of the nCopies repetition units in the mesh.
				// On further calls returns the repetition units in the mesh.
				if(shellPosition ==0 ) return Integer.max(noLayers + (noLayers-1)*(repeatCount-1),0);
				return noLayers*repeatCount;
			case symmetry:
			case antisymmetry:
				// Example: 3 layers with mergeLayers at position 0 gives 6-1-1=4.
				int size = 2*noLayers;
				if (mergeLayers) size -= 1;
				if (shellPosition ==0 ) size -=1;
				return Integer.max(size,0);				
			default:
		}
		// An untransformed type keeps the mesh layer count.
		return noLayers;
	}
	
	
	public boolean isTransformed() {
		switch(type) {
			case repeated:
				// A repeat count of 1 or less counts as untransformed.
				if(repeatCount>1) return true;
				break;
			case symmetry:
			case antisymmetry:
				return true;
			default:
		}
		return false;
	}

	/**
	 * mergeLayers is ignored, and repeated compares only repeatCount. hashCode is not overridden.
	 */
	@Override
	public boolean equals(Object obj) {
		final TransformedInfo other;
		if( (obj instanceof TransformedInfo)) other = (TransformedInfo) obj;
		else return false;
		if(type != other.type) return false;
		switch(type) {
			case none : return true;
			case repeated: return (repeatCount == other.repeatCount);
			default:
				return (pos == other.pos);
		}
	}

	
	/**
	 * 
	 * @return current shell iteration position for repeated transformations, otherwise 0.
	 */
	public int getCurrentPos() {
		return (type==TRANSFORM_TYPE.repeated)? currentPos:0;
				
	}
	
	
	
	/**
	 * A CounterIterator iterating over the shell repetitions counting the position index.
	 * @return an iterator over the repetition positions, starting from position 0.
	 */
	public Iterator<Integer> getIterator(){
		// Resets the shared position, which also restarts any earlier iterator on this instance.
		currentPos = 0;
		return new CounterIterator();
	}

	private class CounterIterator implements Iterator{

		@Override
		public boolean hasNext() {
			// Yields 1 to repeatCount-1. For example, repeatCount 3 yields 1 and 2.
			if(currentPos < (repeatCount-1)) return true;
			return false;
		}

		public Integer advance() {
			// The check allows one more step than hasNext, so calling next without hasNext can go
			// past repeatCount-1.
			if (currentPos> repeatCount) throw(new NoSuchElementException());
			currentPos++;
			return currentPos;
		}

		@Override
		public Integer next() {
			return advance();
		}
	}
	



}
