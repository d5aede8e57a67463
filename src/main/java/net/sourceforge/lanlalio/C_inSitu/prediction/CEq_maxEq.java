/*
 * Finds equilibria over the whole diagram graph, so every causation can join nodes into groups.
 */
package net.sourceforge.lanlalio.C_inSitu.prediction;

import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;

/**
 * "Maximum": all knowable causation
 */
public class CEq_maxEq extends CEq_equilibrium {
	
	public CEq_maxEq(CEq_diagram d, boolean onlyDrctSust) {
		
		super(d, onlyDrctSust);

		rlvntGraph = dgrm.graph;
		
		sustain();
	}
}
