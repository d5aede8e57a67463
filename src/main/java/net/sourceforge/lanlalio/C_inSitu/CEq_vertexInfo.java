package net.sourceforge.lanlalio.C_inSitu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_schema;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;

/**
 * The lexicon of a loaded diagram: its nodes, their compartments and states, indexed from each
 * node's id "CEqEAv&lt;n&gt;[:silence:expire:expireSteps];compartID[;level/index/state,...]"
 * (see CEq_dotGraph). Each state text gets one CEq_state, so sets of states compare equal.
 */
public class CEq_vertexInfo {

	/** instance name ("" for channel states) to state name to state */
	public final TreeMap<String, TreeMap<String, CEq_state>> enttDict = new TreeMap<String, TreeMap<String, CEq_state>>();
	/** 1 + the highest compartment ID */
	public int compartCount = 1;
	/** silence and expire visit counts, kept only when above 0; the steps an expiry waits */
	public final HashMap<LNode, Integer> maxVisits = new HashMap<LNode, Integer>();
	public final HashMap<LNode, Integer> killVisits = new HashMap<LNode, Integer>();
	public final HashMap<LNode, Integer> killSteps = new HashMap<LNode, Integer>();

	private final LinkedHashMap<LNode, Set<CEq_state>> content = new LinkedHashMap<LNode, Set<CEq_state>>();
	private final HashMap<LNode, HashMap<CEq_instance, Collection<CEq_state>>> subcont = new HashMap<LNode, HashMap<CEq_instance, Collection<CEq_state>>>();
	private final HashMap<LNode, Integer> compartID = new HashMap<LNode, Integer>();
	private final HashMap<Set<CEq_state>, LNode> nodeDict = new HashMap<Set<CEq_state>, LNode>();
	private final HashMap<CEq_state, Collection<LNode>> enttOcc = new HashMap<CEq_state, Collection<LNode>>();
	/** schemas by their lower-case name: "cell" holds the instances cell and Cell */
	private final HashMap<String, CEq_schema> schemas = new HashMap<String, CEq_schema>();
	private final ArrayList<CEq_instance> insts = new ArrayList<CEq_instance>();

	/** indexes node n from its id */
	void index(LNode n) {
		String[] tokens = n.getGroupID().split(";", 3);
		String[] counts = tokens[0].split(":");
		if (counts.length == 4) {
			if (Integer.parseInt(counts[1]) > 0) maxVisits.put(n, Integer.parseInt(counts[1]));
			if (Integer.parseInt(counts[2]) > 0) killVisits.put(n, Integer.parseInt(counts[2]));
			killSteps.put(n, Integer.parseInt(counts[3]));
		}
		int compart = tokens.length > 1 ? Integer.parseInt(tokens[1]) : 0;
		compartID.put(n, compart);
		if (compart >= compartCount) compartCount = compart + 1;

		Set<CEq_state> states = new HashSet<CEq_state>();
		HashMap<CEq_instance, Collection<CEq_state>> sub = new HashMap<CEq_instance, Collection<CEq_state>>();
		if (tokens.length > 2) {
			for (String item : tokens[2].split(",")) {
				// level/index/state, the state being Inst.state or (name)
				String[] lis = item.split("/", 3);
				CEq_state stt = state(lis[2], Integer.parseInt(lis[0]), Integer.parseInt(lis[1]));
				states.add(stt);
				Collection<CEq_state> subInst = sub.get(stt.instnc());
				if (subInst == null) {
					subInst = new HashSet<CEq_state>();
					sub.put(stt.instnc(), subInst);
				}
				subInst.add(stt);
				Collection<LNode> occ = enttOcc.get(stt);
				if (occ == null) {
					occ = new HashSet<LNode>();
					enttOcc.put(stt, occ);
				}
				occ.add(n);
			}
		}
		content.put(n, states);
		subcont.put(n, sub);
		if (!nodeDict.containsKey(states)) nodeDict.put(states, n);
	}

	/** @return the node whose states equal node, or null */
	public LNode nodeDict(Set node) {
		return nodeDict.get(node);
	}

	public Collection<LNode> nodes() {
		return content.keySet();
	}

	/** @return every state of the lexicon, those named only by edges included */
	public Collection<CEq_state> states() {
		Collection<CEq_state> states = new HashSet<CEq_state>();
		for (TreeMap<String, CEq_state> subSchema : enttDict.values()) states.addAll(subSchema.values());
		return states;
	}

	public Set<CEq_state> content(LNode n) {
		return content.get(n);
	}

	/** @return n's states grouped by instance */
	public HashMap<CEq_instance, Collection<CEq_state>> subcont(LNode n) {
		return subcont.get(n);
	}

	public int compartID(LNode n) {
		Integer compart = compartID.get(n);
		return compart == null ? 0 : compart;
	}

	/** a set that is no node's content lies in compartment 0 */
	public int compartID(Set node) {
		return compartID(nodeDict(node));
	}

	/** @return the nodes holding stt */
	public Collection<LNode> enttOcc(CEq_state stt) {
		Collection<LNode> occ = enttOcc.get(stt);
		return occ == null ? Collections.<LNode>emptySet() : occ;
	}

	/** @return the state written as stt ("Inst.state" or "(name)"), made if the lexicon lacks it */
	CEq_state statify(String stt) {
		return state(stt, null, null);
	}

	/**
	 * The state of text stt. A new one is made in the instance of the given level, or, if that is
	 * not known, in an instance bearing its name; a new index follows the instance's highest.
	 */
	private CEq_state state(String stt, Integer lvl, Integer indx) {
		boolean channel = stt.startsWith("(") && stt.endsWith(")");
		String instName = channel ? "" : stt.substring(0, stt.indexOf('.'));
		String sttName = channel ? stt.substring(1, stt.length() - 1) : stt.substring(stt.indexOf('.') + 1);
		TreeMap<String, CEq_state> subSchema = enttDict.get(instName);
		if (subSchema == null) {
			subSchema = new TreeMap<String, CEq_state>();
			enttDict.put(instName, subSchema);
		}
		CEq_state state = subSchema.get(sttName);
		if (state == null) {
			if (channel) state = new CEq_channelState(sttName);
			else {
				CEq_instance inst = instnc(instName, lvl);
				if (indx == null) {
					indx = 0;
					for (CEq_state s : inst.states()) indx = Math.max(indx, s.index() + 1);
				}
				state = inst.add_state(sttName, indx);
			}
			subSchema.put(sttName, state);
		}
		return state;
	}

	/**
	 * The instance named name, at level lvl if that is known. An instance is named after its schema
	 * up to the schema's level, and capitalised above it: a new schema "cell" takes the level of
	 * instance cell, or one below that of instance Cell.
	 */
	private CEq_instance instnc(String name, Integer lvl) {
		for (CEq_instance inst : insts) {
			if (inst.toString().equals(name) && (lvl == null || inst.level() == lvl)) return inst;
		}
		String key = name.substring(0, 1).toLowerCase() + name.substring(1);
		boolean upper = !name.equals(key);
		CEq_schema schm = schemas.get(key);
		if (schm == null) {
			int l = lvl == null ? 0 : lvl;
			schm = new CEq_schema(key, upper ? l - 1 : l);
			schemas.put(key, schm);
		}
		if (lvl == null) {
			// the free level nearest the schema's, above it for Cell, at or below it for cell
			lvl = schm.level() + (upper ? 1 : 0);
			while (schm.insts().containsKey(lvl)) lvl += upper ? 1 : -1;
		}
		CEq_instance inst;
		if (!schm.insts().containsKey(lvl) && (lvl > schm.level() ? schm.Name() : schm.name()).equals(name)) {
			inst = schm.add_inst(lvl, CEq_enums.FASCIA.intrnl);
		}
		// a level that does not fit the schema's split gets a schema of its own
		else inst = new CEq_schema(name, lvl).add_inst(lvl, CEq_enums.FASCIA.intrnl);
		insts.add(inst);
		return inst;
	}
}
