package net.sourceforge.lanlalio.B_inVacuo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.misc.utils.CEq_crossProduct;

/** A causation state space in vacuo.
 */
public class CEq_cstnSspc extends CEq_diagram{

	/**
	 * Constructor for a causation state space built from the cross product of the given elements
	 * @param ps CEq_1_perSpcfctn whose diagram is being drawn
	 */
	public CEq_cstnSspc(CEq_1_perSpcfctn ps, CEq_enums.RESID_VLDTN vldtn, ArrayList<Collection> ssElements){
		super(ps);
		CEq_crossProduct ssComp = new CEq_crossProduct();

		ArrayList<List> stateSpace = ssComp.crossProduct(ssElements, ps.spcfctn.env().crossmax(), ps.spcfctn.env().debugProgress());

		for (List states: stateSpace)
			super.addVertex(new TreeSet(states), CEq_enums.VERTEX.std);

		// Uniform causations are inserted only after every vertex exists.
		super.insertUniformCstns(null);		
	}
	
   	@Override
	public CEq_cstnSspc clone(){
   		// The copy constructor avoids recomputing the cross product.
   		return new CEq_cstnSspc(this);
   	}         
   	
   	CEq_cstnSspc(CEq_cstnSspc toBeCloned){
		super(toBeCloned);
	}
	
	/**
	 * A seed is a vertex only if it is a state of the space, one state of each non-fixed instance:
	 * such a seed was refused as a std vertex, or left the graph. A partial seed is no node of the
	 * space.
	 */
	@Override
	public boolean addVertex(Set<CEq_state> vrtx, CEq_enums.VERTEX vm){
		if (vm != CEq_enums.VERTEX.seed) return super.addVertex(vrtx, vm);
		HashSet<CEq_instance> insts = new HashSet<CEq_instance>();
		for (CEq_state s : vrtx) insts.add(s.instnc());
		return (insts.size() == vrtx.size()) && insts.equals(process.slvntSlctrInst()) && super.addVertex(vrtx, vm);
	}

	@Override
	public String dgrmDscrptn(){ return "LanlaLio state space/causation"; }

	@Override
	public String dgrmType(){ return "cstnSS"; }

	@Override
	public String noEnvDscrptn(){ return "<BR/>uniform fragment (w/o seeds, equilibria)"; }

}
