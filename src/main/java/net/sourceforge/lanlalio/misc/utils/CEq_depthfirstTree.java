/*
 * Each node holds one value and a child list that may be shared among nodes; depthFirst returns
 * every root-to-leaf path as a list of payloads.
 */
package net.sourceforge.lanlalio.misc.utils;

import java.util.ArrayList;
import java.util.List;

public class CEq_depthfirstTree{

	public Object payload;
	public List<CEq_depthfirstTree> children;

	public CEq_depthfirstTree(Object pl, List<CEq_depthfirstTree> chldrn){
		payload = pl;
		children = chldrn;
	}

	public ArrayList<List> depthFirst(){
		ArrayList<List> result = new ArrayList<List>();
		depthFirst(result, new ArrayList());
		return result;
	}

	private void depthFirst(ArrayList<List> result, ArrayList acc){
		// Copying keeps sibling branches from adding to one shared prefix.
		acc = (ArrayList) acc.clone();
		acc.add(payload);
		// Only null children end a path; an empty child list yields no path.
		if (children==null){
			result.add(acc);
		}else{
			for (CEq_depthfirstTree plTree: children){
				plTree.depthFirst(result, acc);
			}
		}
	}

}
