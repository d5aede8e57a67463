/*
 * Renders influences, their transitions and reactions, and the run's environment flags as text
 * appended to a StringBuilder supplied by the caller. A transition is written endpoint by endpoint
 * through cmpntsBld, with the influence's regulator string between source and sink. Regulator
 * strings are assembled once per influence into builders held by the influence, and later calls
 * append that stored text. Regulator symbols come from a role-by-order prefix table built when the
 * class loads. Separators between list items rely on CEq_commonBldr.collctnBldr, which compares
 * the builder's length with a start position.
 */
package net.sourceforge.lanlalio.misc.builders;

import java.util.ArrayList;
import java.util.Collections;

import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_reaction;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;
import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_enums;
import net.sourceforge.lanlalio.CEq_environment;

/**
 * Builds text displays for influences, transitions and reactions.
 */
public class CEq_perSpecBldr
{
    /**
     * Joins regulator items when regulator strings are assembled with powerBldr.
     */
    private static final String RGLTR_CNJ = "&";

    /**
     * Separates inhibitor items after the " |-- " marker in rgltrBld.
     */
    private static final String RGLTR_DSJ = ":";

    // assemble the components of a transition endpoint
    // ------------------------------------------------
    private static void cmpntsBld(CEq_transition trnstn, CEq_enums.ENDPTS t_l, StringBuilder sb)
    {
        // poi, if any
        // -----------
        if (trnstn.isPoI(t_l))
            sb.append("\"");

        // expected
        // ---------
        CEq_commonBldr.listBldr(trnstn.vacuoCmpnts(t_l,CEq_enums.TRSTN_PRVNC.expct,CEq_enums.OPRTN_STATUS.oprtnl),sb);

        // dynamic
        // ---------
        sb.append(", d(");
        // Each group is wrapped in its own parentheses, so an empty list still shows, as d() for
        // example. listBldr takes the current length as its start, so items are comma-separated
        // with no comma before the first.
        CEq_commonBldr.listBldr(trnstn.vacuoCmpnts(t_l,CEq_enums.TRSTN_PRVNC.dynmc,CEq_enums.OPRTN_STATUS.oprtnl),sb);
        sb.append(")");

        // impacted
        // ---------
        sb.append(", i(");
        CEq_commonBldr.listBldr(trnstn.vacuoCmpnts(t_l,CEq_enums.TRSTN_PRVNC.impct,CEq_enums.OPRTN_STATUS.oprtnl),sb);
        sb.append(")");

        // possible
        // ---------
        sb.append(", p(");
        // Only operational components are shown here. Latent ones are listed later by trnstnBld
        // under the suppression section.
        CEq_commonBldr.listBldr(trnstn.possblSituCmpnts(t_l,CEq_enums.OPRTN_STATUS.oprtnl),sb);
        sb.append(")");

        // inhibitors
        for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values()) {
            // One inhibitor group is written per regulator order, labelled by the inhibitor
            // prefix: -(...) for direct and ~(...) for indirect.
            sb.append(", ").append(CEq_perSpecBldr.rgltrPrefix(CEq_enums.RGLTR_ROLE.inhb,ordr)).append("(");
            CEq_commonBldr.listBldr(trnstn.inhbtrs(t_l,ordr,CEq_enums.OPRTN_STATUS.oprtnl),sb);
            sb.append(")");
        }
        // poi, if any
        // -----------
        if (trnstn.isPoI(t_l))
            sb.append("\"");
    }

    /**
     * The private constructor keeps the class to its static methods.
     */
    private CEq_perSpecBldr() {}

    // assemble a textual representation for a transition
    // --------------------------------------------------
    public static void trnstnBld(CEq_transition trnstn, StringBuilder sb)
    {
        // source -- constraints/suppression -> sink
        cmpntsBld(trnstn,CEq_enums.ENDPTS.srce,sb);
        // Transition layout is the source components, then the external regulator string between
        // "==" and "=>", then the sink components.
        sb.append("  ==");
        CEq_perSpecBldr.stchRgltrBld(trnstn.infl(),sb);
        sb.append("=>  ");
        cmpntsBld(trnstn,CEq_enums.ENDPTS.sink,sb);

        // transition id
        sb.append("\n\t").append((trnstn.infl().infl_id() + 1)).append(trnstn.infl().varnce_id())
          .append((trnstn.infl().bindng_id() + 1)).append(":").append(trnstn.id() + 1);

        // suppression on latent components
        if (!trnstn.invalid()) {
            // This position lets the code tell afterwards whether any latent component was
            // written. If spprStart is 500 and 40 characters of latent lists follow, the
            // "suppressed:" label is inserted at 500, ahead of them. If nothing follows, a
            // placeholder line is appended instead.
            int spprStart = sb.length();

            // For each endpoint, every non-empty latent category gets its own line tagged
            // "@endpoint,category". Empty categories print nothing.
            for (CEq_enums.ENDPTS lctn : CEq_enums.ENDPTS.values()) {
                // dynamics
                // *********
                if (!trnstn.vacuoCmpnts(lctn,CEq_enums.TRSTN_PRVNC.dynmc,CEq_enums.OPRTN_STATUS.latent).isEmpty()) {
                    sb.append("\n\t\t@").append(lctn).append(",").append(CEq_enums.TRSTN_PRVNC.dynmc).append(" : ");
                    CEq_commonBldr.listBldr(trnstn.vacuoCmpnts(lctn,CEq_enums.TRSTN_PRVNC.dynmc,CEq_enums.OPRTN_STATUS.latent),sb);
                }

                // impacted
                // ********
                if (!trnstn.vacuoCmpnts(lctn,CEq_enums.TRSTN_PRVNC.impct,CEq_enums.OPRTN_STATUS.latent).isEmpty()) {
                    sb.append("\n\t\t@").append(lctn).append(",").append(CEq_enums.TRSTN_PRVNC.impct).append(" : ");
                    CEq_commonBldr.listBldr(trnstn.vacuoCmpnts(lctn,CEq_enums.TRSTN_PRVNC.impct,CEq_enums.OPRTN_STATUS.latent),sb);
                }

                // possible
                // ********
                if (!trnstn.possblSituCmpnts(lctn,CEq_enums.OPRTN_STATUS.latent).isEmpty()) {
                    sb.append("\n\t\t@").append(lctn).append(",pssbl : ");
                    CEq_commonBldr.listBldr(trnstn.possblSituCmpnts(lctn,CEq_enums.OPRTN_STATUS.latent),sb);
                }

                // independent inhibitors
                // **********************
                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                    if (!trnstn.inhbtrs(lctn,ordr,CEq_enums.OPRTN_STATUS.latent).isEmpty()) {
                        sb.append("\n\t\t@").append(lctn).append(",").append(ordr).append(",inhbt: ");
                        CEq_commonBldr.listBldr(trnstn.inhbtrs(lctn,ordr,CEq_enums.OPRTN_STATUS.latent),sb);
                    }
            }
            // latents, if any
            // ---------------
            if (sb.length() == spprStart)
                sb.append("\n\t<no suppression takes place>");
            else
                sb.insert(spprStart,"\n\tsuppressed: ");
        } else
            sb.append("\n\t[suppression not determined]");

        // The trailing newline separates successive transitions within a section.
        sb.append("\n");
    }

    // assemble (filtered) transitions
    // -------------------------------
    public static void stchTrnsBld(ArrayList<? extends CEq_transition>[] trnstns, String name, String extra,
                                   StringBuilder sb)
    {
        // trnstns is indexed by STRCTRL_STATUS ordinal, so it needs one list per status value.
        // Each status gets a subheader showing its count, followed by its transitions.
        for (CEq_enums.STRCTRL_STATUS status : CEq_enums.STRCTRL_STATUS.values()) {
            CEq_commonBldr.subhdBld("_" + status.toString() + "'d_ " + CEq_enums.INFL_STCH.stchstc.toString() + " transitions [" +
                     name + "]: " + trnstns[status.ordinal()].size() + extra,sb);
            for (CEq_transition trnstn : trnstns[status.ordinal()])
                trnstnBld(trnstn,sb);
            sb.append("\n");
        }
    }

    // assemble (filtered) transitions
    // -------------------------------
    public static void uniTrnsBld(CEq_1_perSpcfctn perS, String extra, StringBuilder sb)
    {
        // uniform
        // -------
        for (CEq_enums.STRCTRL_STATUS status : CEq_enums.STRCTRL_STATUS.values()) {
            // Transitions are rendered into a scratch builder first because the subheader, which
            // carries the count, must be written before them.
            StringBuilder trnstnBld = new StringBuilder();
            int trnstnCount = 0;
            // This counts every transition of every uniform influence for the current status. The
            // incld status gets a plain label; the other statuses get a "/seedable" suffix.
            for (CEq_elemtrInfl infl : perS.infls(CEq_enums.INFL_STCH.uniform))
                for (CEq_transition trnstn : infl.rctns(status)) {
                    CEq_perSpecBldr.trnstnBld(trnstn,trnstnBld);
                    trnstnCount++;
                }
            CEq_commonBldr.subhdBld("_" + status.toString() + "'d_" + (status == CEq_enums.STRCTRL_STATUS.incld ? " " : "/seedable ") +
                     CEq_enums.INFL_STCH.uniform.toString() + " transitions [" + extra + "]: " + trnstnCount,sb);
            sb.append(trnstnBld).append("\n");
        }

        // count of transitions neither included nor seedable
        // ------------
        int nullVoidCount = 0;
        // Transitions in neither listed status are only totalled, through each influence's
        // nullVoidRctnCount, and shown as one count.
        for (CEq_elemtrInfl infl : perS.infls(CEq_enums.INFL_STCH.uniform))
            nullVoidCount += infl.nullVoidRctnCount();
        CEq_commonBldr.subhdBld("non-incld'd/non-seedable transition count [" + extra + "]: " + nullVoidCount,sb);
    }

    // populate static data structures
    // -------------------------------
    private static String[][] rgltrPrefix() {
        // The table is indexed [role][order]. Only the four mediator/inhibitor × direct/indirect
        // cells are filled, so any other enum value would read null.
        String[][] prefixes = new String[CEq_enums.RGLTR_ROLE.values().length][CEq_enums.RGLTR_ORDR.values().length];
        prefixes[CEq_enums.RGLTR_ROLE.mdtr.ordinal()][CEq_enums.RGLTR_ORDR.direct.ordinal()] = "";
        prefixes[CEq_enums.RGLTR_ROLE.mdtr.ordinal()][CEq_enums.RGLTR_ORDR.indrct.ordinal()] = "^";
        prefixes[CEq_enums.RGLTR_ROLE.inhb.ordinal()][CEq_enums.RGLTR_ORDR.direct.ordinal()] = "-";
        prefixes[CEq_enums.RGLTR_ROLE.inhb.ordinal()][CEq_enums.RGLTR_ORDR.indrct.ordinal()] = "~";
        return prefixes;
    }

    /**
     * This field is initialised once, when the class loads, from the private method of the same
     * name; the public overload below reads it.
     */
    private static final String[][] rgltrPrefix = rgltrPrefix();

    public static String rgltrPrefix(CEq_enums.RGLTR_ROLE role, CEq_enums.RGLTR_ORDR ordr)
    {
        // For example, inhb with indrct gives "~", and mdtr with direct gives the empty string, so
        // direct mediators carry no prefix.
        return rgltrPrefix[role.ordinal()][ordr.ordinal()];
    }

    // assemble text strings
    // ---------------------
    private static void stchRgltrBld(CEq_elemtrInfl infl, StringBuilder sb)
    {
        // The external regulator string is assembled only while the influence's builder is null.
        // Later calls append the stored text unchanged.
        if (infl.stchRgltrBldr() == null) {
            infl.newStchRgltrBldr();
            // powerBldr gets start 0, so "&" precedes every item except one written into an empty
            // builder. Items across all roles and orders therefore form a single &-joined chain,
            // each item carrying its own role/order prefix.
            for (CEq_enums.RGLTR_ROLE role : CEq_enums.RGLTR_ROLE.values())
                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                    CEq_commonBldr.powerBldr(infl.rgltrs(role,ordr,CEq_enums.FASCIA.extrnl).values(),rgltrPrefix(role,ordr),RGLTR_CNJ,0,
                              infl.stchRgltrBldr());
        }
        sb.append(infl.stchRgltrBldr());
    }

    public static void rgltrBld(CEq_elemtrInfl infl, StringBuilder sb)
    {
        // The builder is filled only once, while it is null, just as in stchRgltrBld.
        if (infl.rgltrBldr() == null) {
            infl.newRgltrBldr();
            // Mediators of every fascia and order are written first, joined by "&".
            for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                    CEq_commonBldr.powerBldr(infl.rgltrs(CEq_enums.RGLTR_ROLE.mdtr,ordr,fascia).values(),rgltrPrefix(CEq_enums.RGLTR_ROLE.mdtr,ordr),
                              RGLTR_CNJ,0,infl.rgltrBldr());
            // The inhibitor section is added only if at least one inhibitor map, for any fascia
            // and order, is non-empty.
            boolean isInhbtd = false;
            for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                    isInhbtd |= !infl.rgltrs(CEq_enums.RGLTR_ROLE.inhb,ordr,fascia).isEmpty();
            if (isInhbtd) {
                infl.rgltrBldr().append(" |-- ");
                // The start is the length just after " |-- ", so the first inhibitor gets no
                // separator and later ones are preceded by ":". With mediators a, b and inhibitors
                // c, d, this gives "a&b |-- c:d".
                int start = infl.rgltrBldr().length();
                for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                    for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                        CEq_commonBldr.powerBldr(infl.rgltrs(CEq_enums.RGLTR_ROLE.inhb,ordr,fascia).values(),rgltrPrefix(CEq_enums.RGLTR_ROLE.mdtr,
                                                                                                          ordr),RGLTR_DSJ,start,
                                  infl.rgltrBldr());
            }
        }
        sb.append(infl.rgltrBldr());
    }

    // assemble strings for the combinations of role structures
    // --------------------------------------------------------
    public static void rctrBld(CEq_elemtrInfl infl, StringBuilder sb)
    {
        // The reactor string covers every role, fascia and order joined by "&", and like the other
        // builders it is built only once per influence.
        if (infl.rctrBldr() == null) {
            infl.newRctrBldr();
            for (CEq_enums.RGLTR_ROLE role : CEq_enums.RGLTR_ROLE.values())
                for (CEq_enums.FASCIA fascia : CEq_enums.FASCIA.values())
                    for (CEq_enums.RGLTR_ORDR ordr : CEq_enums.RGLTR_ORDR.values())
                        CEq_commonBldr.powerBldr(infl.rgltrs(role,ordr,fascia).values(),rgltrPrefix(role,ordr),RGLTR_CNJ,0,infl.rctrBldr());
        }
        sb.append(infl.rctrBldr());
    }

    /**
     * Column separator between the parts of an influence line.
     */
    private static String sep = "  |  ";

    // influence: text representation
    // --------------------------------------------------------------------------------------------------------------
    public static void inflBld(CEq_elemtrInfl infl, StringBuilder sb)
    {
        // The influence and binding ids are shown one-based, so ids 0 and 2 print as 1 and 3, with
        // the variance id between them.
        sb.append(infl.infl_id() + 1).append(infl.varnce_id()).append(infl.bindng_id() + 1).append(":\n");
        sb.append(infl.plrtSpcfd() == CEq_enums.PLRT.pstv ? "+" : "-");

        // mutual inhibition
        // -----------------
        if (!infl.domainsCoinhb().isEmpty()) {
            // Coinhibition domains are listed inside ">...<", each prefixed with "@". They are
            // comma-separated because collctnBldr starts from the current length.
            sb.append(">");
            CEq_commonBldr.collctnBldr(infl.domainsCoinhb(),"@",",",sb.length(),sb);
            sb.append("<");
        }
        sb.append(sep);
        // subject sequence, backward if negative
        ArrayList<CEq_state> subjSpcfd = infl.subj_sqnc();
        // For negative polarity the subject sequence is copied before reversing, so the
        // influence's own list keeps its order.
        if (infl.plrtSpcfd() == CEq_enums.PLRT.ngtv) {
            subjSpcfd = new ArrayList<CEq_state>(subjSpcfd);
            Collections.reverse(subjSpcfd);
        }
        // Subject states are separated by single spaces.
        CEq_commonBldr.collctnBldr(subjSpcfd,""," ",sb.length(),sb);
        sb.append(sep);

        // regulation
        // ---------------------------
        rgltrBld(infl,sb);

        // coda
        sb.append(sep).append(";");
    }

    // influence modalities
    // ----------------
    public static void inflMdltBld(CEq_elemtrInfl infl, StringBuilder sb)
    {
        StringBuilder tmp = null;
        sb.append("\n\tactive domains:\n\t\t").append(infl.domainsActive());
        // mutual inhibition
        // -----------------
        sb.append("\n\tcoinhibition domains:\n\t\t").append(infl.domainsCoinhb());
        // endpoints
        // ---------------------
        sb.append("\n\tendpoint (per influence):\n\t\t").append(infl.endptFinal());
        // causation
        sb.append("\n\tcausation (per reaction):\n\t\t").append(infl.trSemFinal());

        // mediation
        tmp = new StringBuilder();
        // The mediation, regulation and composition sections are each collected in tmp and written
        // only if some entry was non-empty. An influence with no entries in a section therefore
        // omits that heading entirely.
        for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
            if (!infl.prvncFinal(r_o).isEmpty())
                tmp.append("\n\t\t@").append(r_o).append(": ").append(infl.prvncFinal(r_o));
        if (tmp.length() > 0)
            sb.append("\n\tmediation (per solution):").append(tmp);

        // regulation
        tmp = new StringBuilder();
        // Every role × order × subset × endpoint combination is tried, and each non-empty one gets
        // a line tagged with its four values.
        for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values())
            for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
                for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
                    for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                        if (!infl.rgSemFinal(t_s,t_l,r_r,r_o).isEmpty())
                            tmp.append("\n\t\t@").append(r_r).append(",").append(r_o).append(",").append(t_s).append(",").append(t_l)
                                    .append(": ").append(infl.rgSemFinal(t_s,t_l,r_r,r_o));
        if (tmp.length() > 0)
            sb.append("\n\tregulation (per reaction):").append(tmp);

        // composition
        tmp = new StringBuilder();
        for (CEq_enums.TRSTN_SBST t_s : CEq_enums.TRSTN_SBST.values())
            for (CEq_enums.ENDPTS t_l : CEq_enums.ENDPTS.values())
                if (!infl.chrncFinal(t_s,t_l).isEmpty())
                    tmp.append("\n\t\t@").append(t_s).append(",").append(t_l).append(": ").append(infl.chrncFinal(t_s,t_l)).append("  ");
        if (tmp.length() > 0)
            sb.append("\n\tcomposition (per reaction):").append(tmp);

        // solution
        sb.append("\n\tsolution (per reaction):\n\t\t");
        // An empty solution map is shown as a note instead of as an empty map.
        if (infl.slvntFinalMap().isEmpty())
            sb.append("<computed as needed, to avoid combinatorial explosion>");
        else
            sb.append(infl.slvntFinalMap());
        sb.append(" ;");
    }

    // process: assemble a textual representation for a reaction
    // ---------------------------------------------------------
    public static void rctnBld(CEq_reaction rctn, StringBuilder sb)
    {
        // Reaction layout is the source reactee, then the influence's reactor string between "--"
        // and "->", then the sink reactee.
        sb.append(rctn.rctee(CEq_enums.ENDPTS.srce).toString()).append("  --");
        rctrBld(rctn.infl(),sb);
        sb.append("->  ").append(rctn.rctee(CEq_enums.ENDPTS.sink).toString());
    }

    // make default arguments explicit
    // --------------------------------------------------------------------------------------------------------------
    public static void envBld(String explanation, CEq_environment env, StringBuilder sb)
    {
        CEq_commonBldr.headerBld("CEq arguments " + explanation,sb);

        // The halt and noEq flags are inverted: a stage or grouping that is done prints =0,
        // otherwise =1. The dgrm and cert flags print =1 when enabled.
        for (CEq_enums.CEq_STAGES stg : CEq_enums.CEq_STAGES.values())
            sb.append("halt").append(stg).append(env.doStage(stg) ? "=0" : "=1").append("\n");

        for (CEq_enums.GRPING sust : CEq_enums.GRPING.values())
            sb.append("noEq").append(sust).append(env.doEq(sust) ? "=0" : "=1").append("\n");

        for (CEq_enums.CEq_MODELS mdl : CEq_enums.CEq_MODELS.values())
            sb.append("dgrm").append(mdl).append(env.doModel(mdl) ? "=1" : "=0").append("\n");

        for (CEq_enums.CEq_STAGES stg : CEq_enums.CEq_STAGES.values())
            sb.append("cert").append(stg).append(env.ppRqstd(stg) ? "=1" : "=0").append("\n");

        // Batch formats are listed only in batch mode, each followed by a blank line.
        if (env.batch())
            for (String format : env.outformats())
                sb.append("batch").append(format).append("=1").append("\n\n");
    }
}
