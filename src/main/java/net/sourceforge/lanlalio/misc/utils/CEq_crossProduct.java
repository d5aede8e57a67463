package net.sourceforge.lanlalio.misc.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sourceforge.lanlalio.misc.io.CEq_feedback;

public class CEq_crossProduct{

	/**
	 * generates an ArrayList of all possible combinations of of elements from the incoming collection 
	 * @param in the different "strands" in the state space, each containing one collection of
	 * 	(finite) possible variable values
	 * @param crossmax maximum number of combinations allowed; a non-positive value disables the check
	 * @param debugProgress whether to print progress information
	 * @return all combinations, each as a list holding one element from every strand
	 */
	public ArrayList<List> crossProduct(ArrayList<Collection> in, int crossmax, boolean debugProgress){

		// Stays 1 when crossmax is non-positive, so the debug size and the initial capacity are
		// then 1 rather than the real count.
		long resultLength = 1;
		boolean overrun = false;
		
		if (crossmax > 0)
			for (Collection<?> i : in) {
				// An empty strand makes the product 0; for example, sizes 2, 0 and 3 give 0.
				resultLength*= i.size();
				if (resultLength>crossmax)
					overrun = true; // a non-positive crossmax means no checking
			}
		
		if (overrun || debugProgress){
			StringBuilder sb = new StringBuilder();
			for (Collection<?> i : in) sb.append(" ").append(i.size());
			
			if (overrun)
				CEq_feedback.exit(CEq_feedback.ERR.Combinatorial_explosion, "LanlaLio was about to start on a (sub-)problem with " +resultLength + " separate instances/components; this is more than crossmax = " + crossmax +".\n" +
				"The incoming state vectors have sizes" + sb);
			else
				CEq_feedback.debug("\t* constructing a state space of size "+resultLength+"\n" +
				"\t  > from state vectors of sizes" + sb);

		}
		ArrayList<List> out = new ArrayList<List>(new Long(resultLength).intValue());

		List<CEq_depthfirstTree> crossTree = crossReference(in);
		// iterates "down" the tree, i.e. "along" the top hierarchy node
		if (crossTree != null) for (CEq_depthfirstTree dfTree : crossTree) out.addAll(dfTree.depthFirst());

		// With no strands the tree yields nothing, and one empty combination is returned; an
		// empty strand leaves no combination at all.
		if (in.isEmpty()) out.add(new ArrayList());
		if (debugProgress) CEq_feedback.debug("\t  > finished");
		return out;
	}

	/**
	 * Builds a tree in which every element of one axis points to all elements of the next axis
	 * @param cntnr the axes to combine
	 * @return the tree nodes of the first axis, or null if there are no axes
	 */
	public List<CEq_depthfirstTree> crossReference(ArrayList<Collection> cntnr){
		List<CEq_depthfirstTree> list = null;
		// iterates "across" the hierarchy, i.e. "down" the individual vector nodes of the left-most top node
		// (iterating in reverse direction: from the last axis to the first
		for (int i=cntnr.size()-1; i>=0; i--){
			List<CEq_depthfirstTree> current = new ArrayList<CEq_depthfirstTree>(cntnr.get(i).size());
			// Building from the last axis backward lets each node take the already built next axis
			// as its children. All nodes of one axis share that one list, and last-axis nodes get
			// null, which marks a leaf. For example, sizes 2 and 3 give 2 roots sharing 3 leaves,
			// hence 6 combinations.
			for (Object element : cntnr.get(i)) current.add(new CEq_depthfirstTree(element, list));
			list = current;
		}
		return list;
	}
}
