/*
 * Holds a propositional formula as a tree whose leaves wrap literal parse nodes and whose other
 * nodes are one of two connectives: evaluate treats outer as true when any child holds and inner
 * as true only when every child holds. common2Norm builds the tree from the parser's CommonTree,
 * and every connective node merges same-kind children when it is constructed. toAlgONF rewrites a
 * tree into an outer node of inner nodes by distributing inner over outer with a cross product,
 * replacing the input's children in place along the way. toFullDNF instead enumerates true/false
 * valuations of the tree's states and keeps one inner node per satisfying valuation.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRsupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;
import net.sourceforge.lanlalio.misc.utils.CEq_crossProduct;

import org.antlr.runtime.tree.CommonTree;


public class CEq_normalization
{

    /**
     * Selects the node kind; entt nodes use lit and leave children null, while outer and inner
     * nodes use children and leave lit null.
     */
    public CEq_enums.OI_ENTT oiFlag;
    public ArrayList<CEq_normalization> children;
    public CEq_literalTree lit;

    /*===========================================================================

    Construction & niceness
    
    ===========================================================================*/

	public CEq_normalization(CEq_literalTree l)
	{
	    oiFlag = CEq_enums.OI_ENTT.entt;
	    children = null;
	    lit = l;
	}

	/**
	 * When no child has the same kind, the caller's list becomes the children, so items added to
	 * it later still appear; several callers pass an empty list and fill it afterwards. If a
	 * nested child exists, flatten swaps in a new list.
	 */
	public CEq_normalization(CEq_enums.OI_ENTT oiF, ArrayList<CEq_normalization> s)
	{
	    oiFlag = oiF;
	    children = s;
	    lit = null;
	    
	    flatten(this);
	}

    
	/**
	 * Literals print through their own toString; connectives print as the flag's text followed by
	 * each child after a bar, so an outer node over literals a and b gives (F|a|b) where F is the
	 * flag's text.
	 */
	public String toString()
	{
        switch(oiFlag)
        {
        case entt:
            return lit.toString();
        default:
            StringBuilder childBldr = new StringBuilder();
            for(CEq_normalization child : children) childBldr.append("|"+child.toString());
            return "("+oiFlag.toString()+childBldr.toString()+")";
        }
	}

    /*===========================================================================

    AST to Norm conversions
    
    ===========================================================================*/

	public static CEq_normalization common2Norm(CommonTree tree)
	{
        if(tree == null) return null;
	    
        // ENTT nodes are cast directly, so they must be CEq_literalTree instances; any token type
        // not listed gives null.
        switch(tree.getType())
        {
        // literal node
        case CEq_b_syntax.ENTT:
            return new CEq_normalization((CEq_literalTree) tree);
            
        // outer connective
        case CEq_b_syntax.SUBJ_ALT:
            ArrayList<CEq_normalization> childrenO = new ArrayList();
            for(CommonTree childO : (List<CommonTree>) tree.getChildren()) childrenO.add(common2Norm(childO));
            // A connective with a single child collapses to that child, so no one-child connective
            // node is ever built here.
            if(childrenO.size() == 1) return childrenO.get(0);
            else return new CEq_normalization(CEq_enums.OI_ENTT.outer,childrenO);

        // inner connective
        case CEq_b_syntax.SUBJ_SQNC:
            ArrayList<CEq_normalization> childrenI = new ArrayList();
            for(CommonTree childI : (List<CommonTree>) tree.getChildren()) childrenI.add(common2Norm(childI));
            if(childrenI.size() == 1) return childrenI.get(0);
            else return new CEq_normalization(CEq_enums.OI_ENTT.inner,childrenI);

        default:
            return null;
        }
	}

    /*===========================================================================

    Norm conversions : algONF (or DNF) and full DNF
    
    ===========================================================================*/

	public static CEq_normalization toAlgONF(CEq_normalization oi, CEq_environment env)
	{
	    // oi is assumed membered by connectives at most
	    
	    CEq_normalization norm = toAlgONFrecurse(oi,env);
        
	    // Each branch wraps the converted result so the caller always receives an outer node whose
	    // children are inner nodes.
	    switch(norm.oiFlag)
	    {
	    // single literal
	    case entt:
	        ArrayList<CEq_normalization> enttDsj = new ArrayList();
    	    // The outer node is built before its list is filled, so its constructor's flatten sees
    	    // an empty list; a literal a ends up as outer(inner(a)).
    	    CEq_normalization singleton = new CEq_normalization(CEq_enums.OI_ENTT.outer,enttDsj);
    	    ArrayList<CEq_normalization> enttCnj = new ArrayList();
    	    enttDsj.add(new CEq_normalization(CEq_enums.OI_ENTT.inner,enttCnj));
    	    enttCnj.add(norm);
    	    norm = singleton;
	    	break;
 
	    // simple disjunction
	    case outer:
	    	// Only bare literal children need wrapping; the other children of an outer result are
	    	// already inner nodes made by the cross product.
	    	for(int i = 0; i < norm.children.size(); i++)
	    {
	        CEq_normalization child = norm.children.get(i);
	        if(child.oiFlag == CEq_enums.OI_ENTT.entt)
	        {
	            ArrayList<CEq_normalization> singleCnj = new ArrayList();
	            singleCnj.add(child);
	            norm.children.set(i,new CEq_normalization(CEq_enums.OI_ENTT.inner,singleCnj));
	        }
	    }
	    break;
	    
	    // simple conjunction
	    case inner:
	        ArrayList<CEq_normalization> singleDsj = new ArrayList();
	        singleDsj.add(norm);
            norm = new CEq_normalization(CEq_enums.OI_ENTT.outer,singleDsj);
	    }
	    
	    return norm;
    }

    
    public static CEq_normalization toFullDNF(CEq_normalization oi, CEq_environment env)
    {
        /* oi assumed membered by connectives at most
        
        PHASE 1
        
        [1] preprocess oi into more usable data
        
        
        PHASE 2
        
        [1] turn the "states in tau" into a vector of boolean choices
        [2] call CEq_crossProduct.crossProduct to enumerate every valuation
        [3] build the corresponding "algebraic syntax"
        
        */
        
        // preprocessing

            HashSet<CEq_state> stts = new HashSet();
            
            HashSet<CEq_state>[] drctRgltr = new HashSet[CEq_enums.RGLTR_ORDR.values().length];
          for(CEq_enums.RGLTR_ROLE role : CEq_enums.RGLTR_ROLE.values())
            drctRgltr[role.ordinal()] = new HashSet();
          
            // Per role, the domains and inhDoms seen for each state are gathered so every
            // generated literal of that state can carry their union.
            HashMap<CEq_state, HashSet<String>>[] ranges = new HashMap[CEq_enums.RGLTR_ROLE.values().length];
          for(CEq_enums.RGLTR_ROLE role : CEq_enums.RGLTR_ROLE.values())
            ranges[role.ordinal()] = new HashMap();
          
            HashMap<CEq_state, HashSet<String>>[] inhRng = new HashMap[CEq_enums.RGLTR_ROLE.values().length];
          for(CEq_enums.RGLTR_ROLE role : CEq_enums.RGLTR_ROLE.values())
            inhRng[role.ordinal()] = new HashMap();

            // Fills the state set, the direct-order markers and both domain maps from every
            // literal in oi.
            oi2states(oi,stts,drctRgltr,ranges,inhRng);
            
            HashMap<CEq_state,Integer> offsets = new HashMap(stts.size());
            int count = 0;
            
       // Gives each state a position in a valuation list; the order is HashSet iteration order, so
       // it may differ between runs but stays consistent within this call.
       for(CEq_state s : stts) offsets.put(s,count++);

        
        // building the full DNF
       
            ArrayList<Collection> valVector = new ArrayList(stts.size());
            // Every position gets the same shared two-value list, so 3 states describe 8
            // valuations.
            for(int i = 0; i < stts.size(); i++) valVector.add(boolList);
            
            ArrayList<List> valSS = new CEq_crossProduct().crossProduct(valVector,env.crossmax(),env.debugProgress());
            
            ArrayList<CEq_normalization> products = new ArrayList();
        // products is filled after sop is built, so sop keeps that same list as its children.
        CEq_normalization sop = new CEq_normalization(CEq_enums.OI_ENTT.outer,products);

            // every valuation satisfying oi becomes a conjunction over all states
        for(List sit : valSS)
        {
            ArrayList<Boolean> vals = (ArrayList<Boolean>) sit;
            // With states p and q and oi a single mdtr literal on p, only valuations with p true
            // pass, giving two products: one with q and one with q negated.
            if(evaluate(oi,offsets,vals))
            {
                ArrayList<CEq_normalization> literals = new ArrayList();
                products.add(new CEq_normalization(CEq_enums.OI_ENTT.inner,literals));
                
                // Each product lists every state, including states this valuation's result does
                // not depend on.
                for(CEq_state stt : offsets.keySet())
                {
                    CEq_literalTree ltrl = new CEq_literalTree(CEq_b_syntax.ENTT,stt);
                    
                    // The literal is negated when its state is false in this valuation.
                    if(!vals.get((int) offsets.get(stt))) ltrl.negate();
                    
                    // checking if we should make the literal indirect
                    if(!drctRgltr[ltrl.role().ordinal()].contains(stt)) ltrl.indirectify();
                    
                    // fetching the domain definitions
                    HashSet<String> rng = ranges[ltrl.role().ordinal()].get(stt);
                    // Domain sets gathered by oi2states for this role and state are copied onto
                    // the new literal; a missing entry leaves its domains as they are.
                    if(rng != null) ltrl.domains().addAll(rng);
                    HashSet<String> inR = inhRng[ltrl.role().ordinal()].get(stt);
                    if(inR != null) ltrl.inhDoms().addAll(inR);
                    
                    literals.add(new CEq_normalization(ltrl));
                }
            }
        }
        
        return sop;
    }
    
    /*===========================================================================

    toAlgONF sub-functions
    
    ===========================================================================*/

    private static CEq_normalization toAlgONFrecurse(CEq_normalization oi, CEq_environment env)
    {
        // Literals come back unchanged; connective nodes have their children replaced in place by
        // the converted forms.
        if(oi.oiFlag == CEq_enums.OI_ENTT.entt) return oi;
        
        for(int i = 0; i < oi.children.size(); i++) oi.children.set(i,toAlgONFrecurse(oi.children.get(i),env));
        
        // After recursion every child is a literal or an outer node, so flatten merges outer
        // children into an outer parent and leaves an inner parent as it is.
        flatten(oi);
        
        switch(oi.oiFlag)
        {
        case outer:
            return oi;
            
        case inner:
           // Each child becomes its list of alternatives: a literal is its own single alternative,
           // and an outer node offers its children.
           ArrayList<Collection> vect = new ArrayList();
           
            for(CEq_normalization child : oi.children)
            {
                switch(child.oiFlag)
                {
                case entt:
                    ArrayList<CEq_normalization> singleton = new ArrayList();
                    singleton.add(child);
                    vect.add(singleton);
                    continue;
                    
                case outer:
                    vect.add(child.children);
                    continue;
                    
                case inner:
                    // Recursion never returns an inner node and flatten has merged same-kind
                    // children, so an inner child here is reported as an internal error.
                    CEq_feedback.exit(CEq_feedback.ERR.Internal_syntax_error,"The arrived-at term is not a DNF; please contact the maintainer of LanlaLio.");
                    continue;
                }
            }
 
            // Picking one alternative per child distributes the conjunction: inner(a, outer(b, c))
            // gives the choices [a] and [b, c], the combinations [a, b] and [a, c], and so
            // outer(inner(a, b), inner(a, c)).
            ArrayList<List> inverted = new CEq_crossProduct().crossProduct(vect,env.crossmax(),env.debugProgress());
            ArrayList<CEq_normalization> nfChildren = new ArrayList();
            // Each combination becomes an inner node whose constructor merges any inner
            // alternatives into it.
            CEq_normalization norm = new CEq_normalization(CEq_enums.OI_ENTT.outer,nfChildren);
            for(int i = 0; i < inverted.size();  i++)
                nfChildren.add(new CEq_normalization(CEq_enums.OI_ENTT.inner,(ArrayList<CEq_normalization>) inverted.get(i)));
    
            return norm;
        }
        
        return null;
    }

    private static void flatten(CEq_normalization oi)
    {
        // Merges one level only: each child of the same kind is replaced by its own children, so
        // outer(a, outer(b, c)) becomes outer(a, b, c); a new list is made only when such a child
        // exists.
        if(oi.oiFlag == CEq_enums.OI_ENTT.entt) return;
        
        boolean nested = false;
        for(CEq_normalization child : oi.children) if(oi.oiFlag == child.oiFlag) nested = true;
        if(!nested) return;
        
        ArrayList<CEq_normalization> flat = new ArrayList();
        for(CEq_normalization child : oi.children)
            if(oi.oiFlag == child.oiFlag) flat.addAll(child.children);
            else flat.add(child);
            
        oi.children = flat;
    }
    
    /*===========================================================================

    toFullDNF sub-functions
    
    ===========================================================================*/

    private static void oi2states(CEq_normalization oi, HashSet<CEq_state> stts, HashSet<CEq_state>[] drctRgltr,
                                  HashMap<CEq_state,HashSet<String>>[] ranges, HashMap<CEq_state,HashSet<String>>[] inhRng)
    {
        // Connectives only recurse; each literal adds its state and, under its role, the direct
        // marker and its domains.
        switch(oi.oiFlag)
        {
        case entt:
            CEq_state s = oi.lit.state();
            stts.add(s);
            if(oi.lit.ordr() == CEq_enums.RGLTR_ORDR.direct) drctRgltr[oi.lit.role().ordinal()].add(s);

            HashSet<String> rng = ranges[oi.lit.role().ordinal()].get(s);
            // Creating the set on first sight gives each role and state met an entry, even an
            // empty one, which toFullDNF later reads.
            if(rng == null)
            {
                rng = new HashSet();
                ranges[oi.lit.role().ordinal()].put(s,rng);
            }
            rng.addAll(oi.lit.domains());
            
            HashSet<String> inR = inhRng[oi.lit.role().ordinal()].get(s);
            if(inR == null)
            {
                inR = new HashSet();
                inhRng[oi.lit.role().ordinal()].put(s,inR);
            }
            inR.addAll(oi.lit.inhDoms());
            return;
            
        case outer:
        case inner:
            for(CEq_normalization child : oi.children) oi2states(child,stts,drctRgltr,ranges,inhRng);
            return;
        }
    }
    
    private static boolean evaluate(CEq_normalization oi, HashMap<CEq_state,Integer> offsets, ArrayList<Boolean> vals)
    {
        switch(oi.oiFlag)
        {
        case entt:
            // A literal's truth depends on its role: mdtr literals hold when their state is true,
            // inhb literals when it is false, and any other role counts as false.
            switch(oi.lit.role())
            {
            case mdtr:
                return vals.get((int) offsets.get(oi.lit.state()));
            case inhb:
                return !vals.get((int) offsets.get(oi.lit.state()));
            default:
                return false;
            }

        case outer:
            // Outer stops at the first true child, so an empty outer is false; inner stops at the
            // first false child, so an empty inner is true.
            for(CEq_normalization child : oi.children) if(evaluate(child,offsets,vals)) return true;
            return false;

        case inner:
            for(CEq_normalization child : oi.children) if(!evaluate(child,offsets,vals)) return false;
            return true;
        }
        
        return false;
    }
    
    /*===========================================================================

    boolList
    
    ===========================================================================*/
    
    private static final ArrayList<Boolean> boolList = boolList();
    
    /**
     * Builds the list false then true; one instance is shared by every position of the valuation
     * vector, so it must not be changed.
     */
    private static ArrayList<Boolean> boolList()
    {
        ArrayList<Boolean> vals = new ArrayList();
        vals.add(Boolean.FALSE);
        vals.add(Boolean.TRUE);
        return vals;
    }
}
// EOF
