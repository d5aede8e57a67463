/*
 * Renders one diagram and its equilibria as text into a StringBuilder supplied by the caller,
 * using the shared header helpers from CEq_commonBldr. dgrmBld writes a starred header block, then
 * prevented nodes, nodes and causations. When the diagram has a uniform counterpart, each of those
 * lists keeps only what the counterpart lacks, so a context diagram shows just its additions.
 * eqBld writes a dashed subheader and then one flagged line per equilibrium.
 */
package net.sourceforge.lanlalio.misc.builders;

import java.util.Set;

import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.C_inSitu.prediction.CEq_equilibrium;

public class CEq_perDgrmBldr
{
    public static void cstnsBld(CEq_diagram dgrm, StringBuilder sb)
    {
        int beforeCstns = 0;
        // A null uniform means this diagram is itself the uniform one, so all of its edges are
        // listed.
        if (dgrm.uniform == null) {
            sb.append("\nUniform causations");
            beforeCstns = sb.length();
            for (CEq_causation e : dgrm.graph.edgeSet())
                sb.append("\n\t").append(e.cstnString());
        }
        else {
            sb.append("\nAdditional causations for this context+environment");
            beforeCstns = sb.length();
            for (CEq_causation e : dgrm.graph.edgeSet())
                if (!dgrm.uniform.graph.edgeSet().contains(e))
                    sb.append("\n\t").append(e.cstnString());
        }
        if (beforeCstns == sb.length())
            sb.append("\n\t<none>");
    }

    public static void dgrmBld(CEq_diagram dgrm, StringBuilder sb)
    {
        // The header is built in its own builder because headerBld splits it on newlines and
        // prefixes each line with "*** ". The tab after each newline then comes after that prefix.
        StringBuilder hdrBldr = new StringBuilder();
        hdrBldr.append(" s").append(dgrm.seedNmbrVisual()).append("e").append(dgrm.stchNmbrVisual()).append(" ")
               .append(dgrm.dgrmDscrptn()).append(" [").append(dgrm.process.spcfctn.name()).append("]: v")
               .append(dgrm.graph.vertexSet().size()).append("/e").append(dgrm.graph.edgeSet().size()).append("\n\t");
        // Seed modalities appear only when the diagram has visible seeds and the process has a
        // non-empty seed space.
        if ((dgrm.seedNmbrVisual() > 0) && (dgrm.process.seedSpace().size() > 0)) {
            for (CEq_spec_seedMdlts sM : dgrm.mdltValues())
                hdrBldr.append(sM.seed()).append("^").append(sM.nmbrVisual()).append(" ");
            hdrBldr.append("\n\t");
        }
        if (dgrm.uniform == null)
            hdrBldr.append(dgrm.noEnvDscrptn());
        else
            hdrBldr.append(dgrm.stchStates());
        CEq_commonBldr.headerBld(hdrBldr.toString(), sb);
        // prevented nodes
        if (dgrm.excldNodes != null) {
            if (dgrm.uniform == null)
                sb.append("\nPrevented nodes (relevant `-' seeds)");
            else
                sb.append("\nAdditional prevented stochastic nodes (relevant `-' seeds)");
            int beforeExclds = sb.length();
            // Keys mapped to true are prevented nodes. In a context diagram, a key that the
            // uniform diagram already prevents is skipped.
            for (Set<CEq_state> ex : dgrm.excldNodes.keySet())
                if (dgrm.excldNodes.get(ex) && (dgrm.uniform == null || !dgrm.uniform.excldNodes.get(ex)))
                    sb.append("\n\t").append(ex);
            if (beforeExclds == sb.length())
                sb.append("\n\t<none>");
        }
        // relevant nodes
        int beforeNodes = 0;
        if (dgrm.uniform == null) {
            sb.append("\nUniform nodes, excl.`+'/`-' seeds").append("\n\t");
            beforeNodes = sb.length();
            for (Set n : dgrm.graph.vertexSet()) {
                sb.append(n).append(" ");
            }
        } else {
            sb.append("\nAdditional nodes for this context+environment, incl.`+'/excl.`-' seeds\n\t");
            beforeNodes = sb.length();
            for (Set n : dgrm.graph.vertexSet()) {
                if (!dgrm.uniform.graph.vertexSet().contains(n)) {
                    sb.append(n).append(" ");
                }
            }
        }
        if (beforeNodes == sb.length())
            sb.append("<none>");

        cstnsBld(dgrm, sb);

        sb.append("\n");
    }

    public static void eqBld(CEq_equilibrium eq, StringBuilder sb, String extra)
    {
        assert eq != null;
        CEq_commonBldr.subhdBld(eq.getClass().getSimpleName() + extra, sb);
        for (Set<Set<CEq_state>> e : eq.eqs()) {
            // Each line carries two flags: P or p for membership in preventEqs, and C or c for
            // membership in collapsEqs. For example, "Pc" marks a prevented equilibrium that is
            // not collapsed.
            sb.append("\t").append(eq.preventEqs().contains(e) ? "P" : "p").append(eq.collapsEqs().contains(e) ? "C " : "c ")
              .append(e).append("\n");
        }
    }

    // Prevent instantiation
    private CEq_perDgrmBldr() {}
}
