package net.sourceforge.lanlalio.misc.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * An iterator over the powerset of a given input set.
 **/
public class PowerSetIterator<T> implements Iterator<Set<T>> {

	public PowerSetIterator(Set<T> set) {
		if (set == null){
			throw new NullPointerException();
		}
		// The copy fixes the order, and later changes to the given set are not seen.
		elements = Collections.unmodifiableList(new ArrayList<T>(set));
		size = elements.size();
		// Holding only the sentinel makes the empty set come first. Subsets then follow by size,
		// then by ascending indices, 2^size in total.
		currentConfig = new int[] { elements.size() };
	}	
 
	// number of elements in the base set.
	private final int size;
	// list of elements in the base set. 
	private final List<T> elements;
	// indices into elements of the members of the current subset,
	// in ascending order. The last element of currentConfig
	// is a sentinel holding size.
	private int[] currentConfig;
	
	// returns true if there is a next subset
	@Override
	public boolean hasNext() {
		return currentConfig != null;
	}

	// returns the next subset from the powerset of elements
	@Override
	public Set<T> next() {
		if (!hasNext()){
			throw new NoSuchElementException();
		}
		// The subset is built before advancing, so the full set is still returned before hasNext
		// turns false.
		Set<T> c = config();
		nextConfig();
		return c;
	}
	
	// returns current configured set.
	private Set<T> config() { // current
		Set<T> set = new HashSet<T>();
		for (int i = 0; i < currentConfig.length - 1; i++){
			set.add(elements.get(currentConfig[i]));
		}
		return set;
	}
		
	// advances to the next combination of indices; once all combinations
	// of the current subset size are used, moves on to the next size.
	private void nextConfig() {
		int length = currentConfig.length;

		// if the current subset already holds all elements
		// we're finished.
		if (length == size + 1){
			currentConfig = null;
			return;
		}

		// need to find the first place to increase its value
		// by 1 and cascade all the other values in the list to
		// the minimum possible.

		// Check if the indices are already the highest possible for
		// this subset size. If so then we need to create a new one.
		if (currentConfig[0] == currentConfig[length - 1] - length
				+ 1){
			// start on subsets with one more element, using the
			// lowest indices.
			currentConfig = new int[currentConfig.length + 1];
			for (int i = 0; i < length; i++){
				currentConfig[i] = i;

			}
			// The sentinel lets the neighbour check and config() work the same at every size.
			currentConfig[currentConfig.length - 1] = size;
			return;
		}

		// Find the rightmost index that can grow without reaching its right neighbour, where the
		// sentinel bounds the last one. Bump it and reset the following ones to consecutive
		// values; for example, with size 4, {0,3} becomes {1,2}.
		for (int i = length - 2; i >= 0; i--) {
			if (currentConfig[i] + 1 < currentConfig[i + 1]) {
				int nV = currentConfig[i];
				for (int j = i; j < length - 1; j++) {
					currentConfig[j] = ++nV;
				}
				return;
			}
		}
	}

	/**
	 * Not implemented but declared. As per the
	 * <tt>Iterator</tt> interface.
	 */
	@Override
	public void remove() { // unsupported
		throw new UnsupportedOperationException();
	}
	
}
