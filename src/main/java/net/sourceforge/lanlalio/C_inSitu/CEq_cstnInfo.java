package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.glyphs.Glyph;
import fr.inria.zvtm.glyphs.VText;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.TreeSet;

import net.claribole.zgrviewer.LEdge;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.CEq_enums;

/** some information associated with a {@link LEdge} grammar rule */
public class CEq_cstnInfo {

    /** maps rules to their token representation */
    private HashMap<LEdge, String[]> edgeIDs = new HashMap<LEdge, String[]>();

    /** rules whose extras token includes "trgtRequired" */
    private HashSet<LEdge> trgtRequired = new HashSet<LEdge>();
    /** maps inhibitor states to the rules they inhibit */
    HashMap<CEq_state, HashSet<LEdge>> inhibition = new HashMap<CEq_state, HashSet<LEdge>>();
    /** maps inhibiting rules to inhibitor states */
    HashMap<LEdge, HashSet<CEq_state>[]> inhibitor = new HashMap<LEdge, HashSet<CEq_state>[]>();
    /** maps inhibiting rules to inhibitor images */
    HashMap<LEdge, HashSet<CEq_state>[]> latentInh = new HashMap<LEdge, HashSet<CEq_state>[]>();
    /** maps rules to the DOMAIN transition components to which they could be applied which are statified and related, but not inhibited */
    private HashMap<LEdge, HashSet<String>> domainsCoinhb = new HashMap<LEdge, HashSet<String>>();
    /** maps rules to the DOMAIN transition components to which they could be applied which are statified but not inhibited */
    private HashMap<LEdge, HashSet<String>> domainsActive = new HashMap<LEdge, HashSet<String>>();
    /** maps rules to the DOMAIN transition components they inhibit */
    private HashMap<LEdge, HashSet<String>> domainsInhbtn = new HashMap<LEdge, HashSet<String>>();
    /** maps rules to the (non-site-dependent) inhibited (location, state) pairs mapped to graph components bearing these states */
    private HashMap<LEdge, HashMap<CEq_instance, TreeSet<String>>> locsInhbtn = new HashMap<LEdge, HashMap<CEq_instance, TreeSet<String>>>();
    /** maps rules to the states whc constitute indirect conditions */
    public HashMap<LEdge, HashSet<CEq_state>> indcngInfo = new HashMap<LEdge, HashSet<CEq_state>>();
    /** maps rules to the states which possibly indirectly inhibit them in a given location */
    HashMap<LEdge, HashSet<CEq_state>[]> indrctInfo = new HashMap<LEdge, HashSet<CEq_state>[]>();

    /** @return the edges indexed */
    public Collection<LEdge> edges() {
        return edgeIDs.keySet();
    }

    /** @return the token of edge's representation selected by eID */
    public String eID(LEdge edge, CEq_lib.EDGE_INFO eID) {
        // Throws if edge was never indexed, or if its group ID had fewer tokens than EDGE_INFO has
        // values.
        return edgeIDs.get(edge)[eID.ordinal()];
    }

    /** @return is rule e flagged as trgtRequired? */
    public boolean trgtRequired(LEdge e) {
        return trgtRequired.contains(e);
    }

    /** removes e from all associated data structures */
    void unindex(LEdge e) {
        // States stay as keys in inhibition even when their rule set becomes empty here.
        edgeIDs.remove(e);
        trgtRequired.remove(e);

        for (HashSet<LEdge> inhb : inhibition.values()) {
            inhb.remove(e);
        }
        inhibitor.remove(e);
        latentInh.remove(e);
        domainsActive.remove(e);
        domainsCoinhb.remove(e);
        domainsInhbtn.remove(e);
        locsInhbtn.remove(e);
        indcngInfo.remove(e);
        indrctInfo.remove(e);
    }

    HashMap<LEdge, HashSet<String>> domainsActive() {
        return domainsActive;
    }

    HashMap<LEdge, HashSet<String>> domainsCoinhb() {
        return domainsCoinhb;
    }

    HashMap<LEdge, HashSet<String>> domainsInhbtn() {
        return domainsInhbtn;
    }

    TreeSet<String> locsInhbtn(LEdge e, CEq_instance i) {
        // Throws if indexLocs never ran for e; yields null when e has no recorded locations for
        // instance i.
        return locsInhbtn.get(e).get(i);
    }

    /** indexes e with placeholder tokens */
    void indexVoid(LEdge e, CEq_vertexInfo vertexInfo) {
        // Token count and order must match CEq_lib.EDGE_INFO, because index reads tokens by
        // ordinal. The bracket groups parse to empty lists.
        String[] tokens = new String[]{"CEqEAeXYZ", "0", ".", "0", "0", "[][][]", "[][]", ""};
        index(e, tokens, vertexInfo);
    }

    /** indexes e using the tokens of its group ID */
    void index(LEdge e, CEq_vertexInfo vertexInfo) {
        // The limit keeps trailing empty tokens and leaves any further ';' inside the last token.
        index(e, e.getGroupID().split(";", CEq_lib.EDGE_INFO.values().length), vertexInfo);
    }

    /**
     * records active and potential substrates defined in words,
     * @return domain transition definition in token representation
     */
    String indexDoms(LEdge e, String[] domains) {
        // Sets are reused, so indexing the same rule again adds to them rather than replacing
        // them.
        HashSet<String> activeDom = domainsActive.get(e);
        if (activeDom == null) {
            activeDom = new HashSet<String>();
            domainsActive.put(e, activeDom);
        }
        StringBuilder activeBldr = new StringBuilder();
        // Items are separated by ", ". Splitting an empty group yields one empty string, which is
        // skipped.
        for (String s : Arrays.asList(domains[0].split(", "))) {
            if (!s.isEmpty()) {
                activeDom.add(s);
                if (activeBldr.length() > 0) {
                    activeBldr.append(",");
                }
                activeBldr.append(s);
            }
        }
        HashSet<String> coinhbDom = domainsCoinhb.get(e);
        if (coinhbDom == null) {
            coinhbDom = new HashSet<String>();
            domainsCoinhb.put(e, coinhbDom);
        }
        StringBuilder coinhbBldr = new StringBuilder();
        for (String s : Arrays.asList(domains[1].split(", "))) {
            if (!s.isEmpty()) {
                coinhbDom.add(s);
                if (coinhbBldr.length() > 0) {
                    coinhbBldr.append(",");
                }
                coinhbBldr.append(s);
            }
        }
        HashSet<String> inhbtnDom = domainsInhbtn.get(e);
        if (inhbtnDom == null) {
            inhbtnDom = new HashSet<String>();
            domainsInhbtn.put(e, inhbtnDom);
        }
        for (String s : Arrays.asList(domains[2].split(", "))) {
            if (!s.isEmpty()) {
                inhbtnDom.add(s);
            }
        }
        // Inhibited domains are recorded but left out of the result. For groups "a, b", "c" and
        // "d" this returns "<a,b>;>c<".
        return "<" + activeBldr.toString() + ">;>" + coinhbBldr.toString() + "<";
    }

    /**
     * records the tokens of edge e:
     * * indexes its domains, replacing the domains token;
     * * records the trgtRequired flag;
     * * populates inhibition and inhibitor sets from the edge labels;
     * * cross-indexes latent inhibition
     */
    void index(LEdge e, String[] tokens, CEq_vertexInfo vertexInfo) {
        edgeIDs.put(e, tokens);
        // The token must be wrapped in one outer bracket pair: "[a, b][c][d]" becomes "a, b][c][d"
        // and splits into three groups, and fewer groups make indexDoms throw. The array stored
        // above is rewritten in place, so eID later returns the rewritten token.
        tokens[CEq_lib.EDGE_INFO.domains.ordinal()] = indexDoms(e, tokens[CEq_lib.EDGE_INFO.domains.ordinal()].substring(1, tokens[CEq_lib.EDGE_INFO.domains.ordinal()].length() - 1).split("\\]\\[", 3));

        // This is a substring match, so any extras text containing the word sets the flag.
        if (tokens[CEq_lib.EDGE_INFO.extras.ordinal()].contains("trgtRequired")) {
            trgtRequired.add(e);
        }

        // Existing per-endpoint sets are reused, so re-indexing accumulates states.
        HashSet<CEq_state>[] inhbtr = inhibitor.get(e);
        if (inhbtr == null) {
            inhbtr = new HashSet[CEq_enums.ENDPTS.values().length];
            for (CEq_enums.ENDPTS l : CEq_enums.ENDPTS.values()) {
                inhbtr[l.ordinal()] = new HashSet<CEq_state>();
            }
            inhibitor.put(e, inhbtr);
        }

        HashSet<CEq_state> indcng = indcngInfo.get(e);
        if (indcng == null) {
            indcng = new HashSet<CEq_state>();
            indcngInfo.put(e, indcng);
        }
        HashSet<CEq_state>[] indrct = indrctInfo.get(e);
        if (indrct == null) {
            indrct = new HashSet[CEq_enums.ENDPTS.values().length];
            for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
                indrct[lctn.ordinal()] = new HashSet<CEq_state>();
            }
            indrctInfo.put(e, indrct);
        }

        // label positions: 0 applies to the source, 1 to both ends, 2 to the sink
        for (Glyph g : e.getGlyphs()) {
            if (g instanceof VText) {
                // The position counter restarts for each label.
                int regIndx = -1;
                for (String pstn : ((VText) g).getText().split(";")) {
                    regIndx++;
                    for (String rgltr : pstn.split(",")) {
                        // Items without a '-' or '~' prefix, including empty ones, are ignored.
                        boolean isDrctInh = rgltr.startsWith("-");
                        boolean isIndrInh = rgltr.startsWith("~");

                        if (isDrctInh || isIndrInh) {
                            boolean isIndcng = rgltr.endsWith("!");
                            // Strips the prefix and an optional trailing '!', which also marks the
                            // state as an indirect condition.
                            String inhb = rgltr.substring(1, isIndcng ? rgltr.length() - 1 : rgltr.length());

                            CEq_state inhStt = vertexInfo.statify(inhb);
                            if (!inhibition.containsKey(inhStt)) {
                                inhibition.put(inhStt, new HashSet<LEdge>());
                            }
                            inhibition.get(inhStt).add(e);
                            // For the label "-A;~B!;-C", A inhibits at the source, C at the sink,
                            // and B at both ends as an indirect inhibitor and an indirect
                            // condition. Positions past 2 only reach inhibition and indcng.
                            if (regIndx == 0 || regIndx == 1) {
                                inhbtr[CEq_enums.ENDPTS.srce.ordinal()].add(inhStt);
                                if (isIndrInh) {
                                    indrct[CEq_enums.ENDPTS.srce.ordinal()].add(inhStt);
                                }
                            }
                            if (regIndx == 1 || regIndx == 2) {
                                inhbtr[CEq_enums.ENDPTS.sink.ordinal()].add(inhStt);
                                if (isIndrInh) {
                                    indrct[CEq_enums.ENDPTS.sink.ordinal()].add(inhStt);
                                }
                            }
                            if (isIndcng) {
                                indcng.add(inhStt);
                            }
                        }
                    }
                }
            }
        }

        HashSet<CEq_state>[] latents = latentInh.get(e);
        if (latents == null) {
            latents = new HashSet[CEq_enums.ENDPTS.values().length];
            for (CEq_enums.ENDPTS l : CEq_enums.ENDPTS.values()) {
                latents[l.ordinal()] = new HashSet<CEq_state>();
            }
            latentInh.put(e, latents);
        }

        // Needs one bracket group per ENDPTS value, in ordinal order. "[x, y!][]" records x and y
        // for ordinal 0, with y also added as an indirect condition.
        String[] lStr = tokens[CEq_lib.EDGE_INFO.latentInh.ordinal()].substring(1, tokens[CEq_lib.EDGE_INFO.latentInh.ordinal()].length() - 1).split("\\]\\[", 2);
        for (CEq_enums.ENDPTS l : CEq_enums.ENDPTS.values()) {
            if (!lStr[l.ordinal()].isEmpty()) {
                for (String iStr : Arrays.asList(lStr[l.ordinal()].split(", "))) {
                    String lInh = iStr.endsWith("!") ? iStr.substring(0, iStr.length() - 1) : iStr;

                    CEq_state lStt = vertexInfo.statify(lInh);
                    latents[l.ordinal()].add(lStt);
                    if (iStr.endsWith("!")) {
                        indcng.add(lStt);
                    }
                }
            }
        }
        latentInh.put(e, latents);
    }

    /** indexes non-site-dependent domain definition of rule e into inhbLoc */
    public void indexLocs(LEdge e, CEq_vertexInfo vertexInfo) {
        HashMap<CEq_instance, TreeSet<String>> inhbLocs = locsInhbtn.get(e);
        if (inhbLocs == null) {
            inhbLocs = new HashMap<CEq_instance, TreeSet<String>>();
            locsInhbtn.put(e, inhbLocs);
        }
        // Throws if e was never indexed. Only names with exactly one '_' count: "loc_X" adds loc
        // under the instance of entity X.
        for (String dom : domainsInhbtn.get(e)) {
            String[] name = dom.split("\\_");
            if (name.length != 2) {
                continue;
            }
            TreeMap<String, CEq_state> dict = vertexInfo.enttDict.get(name[1]);
            if (dict == null || dict.isEmpty()) {
                continue;
            }
            // The instance comes from the lowest-keyed state in the entity's dictionary.
            CEq_instance inst = dict.firstEntry().getValue().instnc();
            TreeSet<String> locs = inhbLocs.get(inst);
            if (locs == null) {
                locs = new TreeSet<String>();
                inhbLocs.put(inst, locs);
            }
            locs.add(name[0]);
        }
    }

    ////////////////////////
    //    inner class    //
    //////////////////////
    public class cmpntInfo {

        String entt;
        boolean infOnly;
        int feeders;

        public cmpntInfo(String e, boolean io, int f) {
            entt = e;
            infOnly = io;
            feeders = f;
        }
    }
}
