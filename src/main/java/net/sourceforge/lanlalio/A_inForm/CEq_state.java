/*
 * Names one indexed state of an instance; states sort by owning instance, then by index, and print
 * a cached string form.
 */
package net.sourceforge.lanlalio.A_inForm;

public class CEq_state implements Comparable<CEq_state> {
	
	private String name = null;
	private int index;
	private CEq_instance instnc;
	
	String stateString = null; // Cached string form of this state.
	
	public CEq_state(String name, int indx, CEq_instance owner) {
		this.name = name;
		index = indx;
		instnc = owner;
		// Cached as "instance.state", e.g. instance "Word" and state "sg" give "Word.sg".
		stateString = instnc.toString() + "." + this.name;
	}
	
	public String name() {return name;}
	public int index() {return index;}
	public CEq_instance instnc() {return instnc;}

	@Override
	public int compareTo(CEq_state otherState) {
		int cmp = instnc.compareTo(otherState.instnc);
		if (cmp == 0) {
			// The index difference breaks ties, e.g. indices 2 and 5 give -3.
			cmp = index - otherState.index;
		}
		return cmp;
	}
	
	@Override public String toString() {return stateString;}

}
