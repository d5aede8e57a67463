/*
 * Runs one specification, in its own thread, through a chain of ANTLR stages: lexing, symbol
 * parsing, modality parsing, the optional strong and inhibitor rewrites, redistribution, sustainer
 * resolution and elementarization, then builds the stochastic contexts, seed environments and
 * per-context diagrams. Each stage is gated by the environment's doStage, and run returns at the
 * first stage that is not requested, so fields filled by later stages stay null. The results are
 * kept in fields and read through the accessors; this object is itself handed to the elementarizer
 * and the diagram constructors. Pretty-print text builds up in specBldPP, and wait_cleanup joins
 * the thread and collects that text with the diagram output.
 */
package net.sourceforge.lanlalio;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_a_symbols;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_b_syntax;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_c_modalities;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_d_deStrong;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_e_deInhibit;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_f_redistribute;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_g_elementarize;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_prettyprint;
import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_sustainers;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_commonTree;
import net.sourceforge.lanlalio.A_inForm.CEq_elemtrInfl;
import net.sourceforge.lanlalio.A_inForm.CEq_channelState;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_specification;
import net.sourceforge.lanlalio.A_inForm.CEq_state;
import net.sourceforge.lanlalio.A_inForm.modalities.CEq_dtrmnMdlt;
import net.sourceforge.lanlalio.A_inForm.modalities.seeds.CEq_spec_seedMdlts;
import net.sourceforge.lanlalio.B_inVacuo.CEq_cascDgrm;
import net.sourceforge.lanlalio.B_inVacuo.CEq_causation;
import net.sourceforge.lanlalio.B_inVacuo.CEq_cstnSspc;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_reaction;
import net.sourceforge.lanlalio.B_inVacuo.symbolic.CEq_transition;
import net.sourceforge.lanlalio.misc.builders.CEq_commonBldr;
import net.sourceforge.lanlalio.misc.builders.CEq_perDgrmBldr;
import net.sourceforge.lanlalio.misc.builders.CEq_perSpecBldr;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;
import net.sourceforge.lanlalio.misc.utils.CEq_crossProduct;

import org.antlr.runtime.ANTLRReaderStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeNodeStream;
import org.antlr.stringtemplate.StringTemplate;

/**
 * runs the processing stages over a single {@link CEq_specification}, in its
 * own thread.
 */
public class CEq_1_perSpcfctn extends Thread {

    /**
     * The specification being processed; its env() decides which stages run, which are
     * pretty-printed and which options apply.
     */
    public CEq_specification spcfctn;
    /**
     * Shared instance set: the redistribution stage and the sustainer parsers receive it, and the
     * sustainer complements, the selector-schema map, the stochastic components and the
     * state-space components all read it afterwards.
     */
    private final HashSet<CEq_instance> insts = new HashSet<CEq_instance>();
    /**
     * Indexed by INFL_STCH ordinal; stays null until the Elem stage has run, so infls(...) may
     * only be called after that.
     */
    private List<CEq_elemtrInfl>[] infls = null;

    /**
     * Sustainer sets are filled only under AdH grouping: two come from the given texts and the
     * missing Always or Never set is derived as a complement in run.
     */
    private HashSet<CEq_state> alwaysSust = null;
    private HashSet<CEq_state> transitorySust = null;
    private HashSet<CEq_state> neverSust = null;
    /**
     * Built in the Stch stage from the cross product of the seed choices; stays null if run stops
     * earlier.
     */
    private ArrayList<HashMap<Set<CEq_state>, CEq_spec_seedMdlts>> seedSpace = null;

    /**
     * Set only when the Casc model is requested, and uniformCstnSS only when CstnSS is;
     * wait_cleanup checks both for null.
     */
    public CEq_diagram uniformCasc = null;
    public CEq_diagram uniformCstnSS = null;

    /**
     * Each element is one stochastic context: a list holding one state per fixed instance.
     */
    private ArrayList<List> stochasticSpace = null;
    /**
     * Parallel to stochasticSpace: entry i holds the transitions for context i, in an array
     * indexed by STRCTRL_STATUS ordinal.
     */
    private ArrayList<ArrayList<CEq_transition>[]> stchstcTrnstns = new ArrayList<ArrayList<CEq_transition>[]>();
    /**
     * Taken from the modality parse result in the Stch stage.
     */
    private HashSet<Set<CEq_state>> exclds = null;
    /**
     * maps a seed number to the numbers of the stochastic contexts for which
     * diagrams are built
     */
    private HashMap<Integer, HashSet<Integer>> dgrmFilter;

    /**
     * Filled in the Elem stage with one entry per non-fixed instance; fixed instances have no key.
     */
    private HashMap<CEq_instance, CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_SLVNT>> slvntSlctrSchmMdlt = new HashMap<CEq_instance, CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_SLVNT>>();

    /**
     * One per pair of stochastic context and seed environment that passes dgrmFilter, appended by
     * combInstttn.
     */
    private ArrayList<CEq_2_perGraph> dgrmProcesses = new ArrayList<CEq_2_perGraph>();

    /**
     * These values are copied from the parse results in the Elem stage, before this object is
     * handed to the elementarizer.
     */
    private boolean sqncRngErr;
    private boolean preemptInhib;
    private Set<String> macros;
    private HashSet<HashSet<String>> mutExcl;
    private ArrayList<HashSet<CEq_state>> seedEntts;

    /**
     * Collects all pretty-print text for this specification; the constructor, each stage of run
     * and wait_cleanup append to it.
     */
    public final StringBuilder specBldPP = new StringBuilder();

    /**
     * a single {@link CEq_specification}, processed when the thread is run
     */
    public CEq_1_perSpcfctn(final CEq_specification specification) {
        spcfctn = specification;
        // Read and Arg pretty-printing happen here, at construction, before the thread runs any
        // stage.
        if (spcfctn.env().ppRqstd(CEq_enums.CEq_STAGES.Read))
            CEq_commonBldr.fileBld(spcfctn.name(), specBldPP);
        if (spcfctn.env().ppRqstd(CEq_enums.CEq_STAGES.Arg))
            CEq_perSpecBldr.envBld("as they apply to [" + spcfctn.name() + "]", spcfctn.env(), specBldPP);
    }

    /**
     * access the uniform or stochastic {@link List} of {@link CEq_elemtrInfl},
     * as selected by {@link CEq_enums.INFL_STCH}.
     */
    public List<CEq_elemtrInfl> infls(final CEq_enums.INFL_STCH i_s) {
        // Throws while infls is still null, that is, before the Elem stage has completed.
        return infls[i_s.ordinal()];
    }

    public HashSet<CEq_state> alwaysSust() {
        return alwaysSust;
    }

    public HashSet<CEq_state> neverSust() {
        return neverSust;
    }

    /**
     * the seed environments: each maps a seed to its {@link CEq_spec_seedMdlts},
     * one environment per combination in the cross product of the seed choices.
     */
    public ArrayList<HashMap<Set<CEq_state>, CEq_spec_seedMdlts>> seedSpace() {
        return seedSpace;
    }

    /**
     * One environment per combination of seed choices; also the bound on the seed index j used in
     * combInstttn.
     */
    public int seedCombCount() {
        return seedSpace.size();
    }

    /**
     * Index i runs from 0 to stchCombCount() - 1; the list order follows the sorted order of the
     * fixed instances.
     */
    public List<CEq_state> stchSpace(final int i) {
        return stochasticSpace.get(i);
    }

    public int stchCombCount() {
        return stochasticSpace.size();
    }

    /**
     * the transitions of stochastic context #i with the given structural status.
     */
    public List<CEq_transition> stchstcTrnstn(final int i, final CEq_enums.STRCTRL_STATUS s_s) {
        // Index i matches stchSpace(i); every status slot holds a list, which may be empty.
        return stchstcTrnstns.get(i)[s_s.ordinal()];
    }

    public HashSet<Set<CEq_state>> exclds() {
        return exclds;
    }

    /**
     * the key-set of seeds of the seed environment j in
     * {@link #seedSpace()}, or of the first one while none is set (j = -1)
     */
    public Set<Set<CEq_state>> seeds(final int j) {
        // Environments need not share keys: a `%' alternative gives one environment per
        // alternative node. This fails if seedSpace is null or empty.
        return seedSpace.get(Math.max(j, 0)).keySet();
    }

    public ArrayList<CEq_2_perGraph> dgrmProcesses() {
        return dgrmProcesses;
    }

    /**
     * @return the non-fixed {@link CEq_instance}s that have a solvent
     *         selector-schema modality.
     */
    public Set<CEq_instance> slvntSlctrInst() {
        return slvntSlctrSchmMdlt.keySet();
    }

    /**
     * @return the {@link CEq_dtrmnMdlt.SlctrSchmMdlt} for a
     *         specified {@link CEq_instance}.
     */
    public CEq_dtrmnMdlt.SlctrSchmMdlt<CEq_enums.MDLT_SLVNT> slvntSlctrSchmMdlt(final CEq_instance inst) {
        // Returns null for a fixed instance or one the map does not contain.
        return slvntSlctrSchmMdlt.get(inst);
    }

    public boolean sqncRngErr() {
        return sqncRngErr;
    }

    public boolean preemptInhib() {
        return preemptInhib;
    }

    public Set<String> macros() {
        return macros;
    }

    public HashSet<HashSet<String>> mutExcl() {
        return mutExcl;
    }

    public ArrayList<HashSet<CEq_state>> seedEntts() {
        return seedEntts;
    }

    @Override
    public void run() {
        // A RecognitionException from any parsing stage lands in the catch at the end and ends the
        // process with a syntax error.
        try {
            // Every stage repeats one pattern: check doStage and return at once if the stage is
            // not wanted, report progress if debugging, run the stage, then pretty-print if
            // requested.
            CEq_enums.CEq_STAGES stage = CEq_enums.CEq_STAGES.Lex;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() +
                        " [" + spcfctn.name() + "]");
            CEq_a_symbols lexer = null;
            // lexers for the optional sustainer texts
            CEq_a_symbols alwaysLexer = null;
            CEq_a_symbols transitoryLexer = null;
            CEq_a_symbols neverLexer = null;
            // Sustainer lexers are created only under AdH grouping and only for texts that are
            // non-null, so a missing text leaves its lexer null.
            try {
                lexer = new CEq_a_symbols(new ANTLRReaderStream(new StringReader(spcfctn.spcfctnText())));
                if (spcfctn.env().doEq(CEq_enums.GRPING.AdH)) {
                    if (spcfctn.alwaysSustText() != null)
                        alwaysLexer = new CEq_a_symbols(
                                new ANTLRReaderStream(new StringReader(spcfctn.alwaysSustText())));
                    if (spcfctn.transitorySustText() != null)
                        transitoryLexer = new CEq_a_symbols(
                                new ANTLRReaderStream(new StringReader(spcfctn.transitorySustText())));
                    if (spcfctn.neverSustText() != null)
                        neverLexer = new CEq_a_symbols(
                                new ANTLRReaderStream(new StringReader(spcfctn.neverSustText())));
                }
            } catch (Exception e) {
                // Any failure while building the lexers ends the process; the exit status is the
                // error's ordinal plus one, so an ordinal of 0 still exits with 1.
                e.printStackTrace(System.err);
                System.err.println("ERROR: specification cannot be read.");
                System.exit(CEq_feedback.ERR.File_or_generic_error.ordinal() + 1);
            }
            // A null optional stream later means that sustainer set is not read from text and may
            // be derived instead.
            CommonTokenStream lexedStream = new CommonTokenStream(lexer);
            CommonTokenStream alwaysStream = null;
            if (alwaysLexer != null) alwaysStream = new CommonTokenStream(alwaysLexer);
            CommonTokenStream transitoryStream = null;
            if (transitoryLexer != null) transitoryStream = new CommonTokenStream(transitoryLexer);
            CommonTokenStream neverStream = null;
            if (neverLexer != null) neverStream = new CommonTokenStream(neverLexer);
            if (spcfctn.env().ppRqstd(stage)) {
                // nothing to do here; the specification is the same as the input-script
            }
            stage = CEq_enums.CEq_STAGES.Symb;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // Besides the tree, symbolMIG carries the flags and tables used further on: hasStrong,
            // hasInlined, sqncRngErr, preemptInh, macros, mutExcl, dgrmFltr, nullMacros and
            // vldtResid.
            CEq_b_syntax syntaxParser = new CEq_b_syntax(lexedStream);
            CEq_b_syntax.parseSyntax_return symbolMIG = syntaxParser.parseSyntax(spcfctn.env());
            CommonTree symbol_tree = symbolMIG.getTree();
            // This stream feeds the modality parser; pretty-printing below walks a duplicate tree
            // instead, leaving this stream for that stage.
            CommonTreeNodeStream symbolStream = new CommonTreeNodeStream(symbol_tree);
            // A null filter makes combInstttn build a diagram for every context and seed pair.
            dgrmFilter = symbolMIG.dgrmFltr;
            if (spcfctn.env().ppRqstd(stage)) {
                CommonTreeNodeStream pp_symbolParsed_stream = new CommonTreeNodeStream(CEq_commonTree.dplctTree(symbol_tree));
                final StringTemplate symbolParsed_strTmplt = ((StringTemplate) (new CEq_prettyprint(pp_symbolParsed_stream)).pp().getTemplate());
                CEq_commonBldr.headerBld("_symbol-parsed_ MIG specification [" + spcfctn.name() + "]", specBldPP);
                specBldPP.append(symbolParsed_strTmplt.toString()).append("\n\n");
                // Macro declarations the parser found null and void are listed only when there are
                // any.
                if (!symbolMIG.nullMacros.isEmpty())
                    specBldPP.append("//null-and-void macro declarations\n//\t").append(symbolMIG.nullMacros).append("\n\n");
            }
            stage = CEq_enums.CEq_STAGES.Mdlt;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // The modality parser reads the symbol tree and also receives the syntax parser; its
            // result supplies seeds, seedEntt and exclds for later stages.
            CEq_c_modalities mdltParser = new CEq_c_modalities(symbolStream);
            CEq_c_modalities.parseModalities_return mdltMIG = mdltParser.parseModalities(syntaxParser, spcfctn.env());
            CommonTree mdlt_tree = mdltMIG.getTree();
            CommonTreeNodeStream mdlt_stream = new CommonTreeNodeStream(mdlt_tree);
            if (spcfctn.env().ppRqstd(stage)) {
                final CommonTreeNodeStream pp_mdltParsed_stream = new CommonTreeNodeStream(CEq_commonTree.dplctTree(mdlt_tree));
                final StringTemplate mdltParsed_strTmplt = ((StringTemplate) (new CEq_prettyprint(pp_mdltParsed_stream)).pp().getTemplate());
                CEq_commonBldr.headerBld("_modality-parsed_ influences [" + spcfctn.name() + "]", specBldPP);
                specBldPP.append("\n").append(mdltParsed_strTmplt.toString()).append("\n");
            }
            /*
             * Strong stage works from the mdlt_tree variable, Inhib copies Strong stage
             * when Strong is not invoked!
             */
            CommonTree parsed_tree = mdlt_tree;
            CommonTreeNodeStream parsed_stream = mdlt_stream;

            stage = CEq_enums.CEq_STAGES.Strong;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // Without strong operators the tree and stream pass through unchanged, so the next
            // stage always has an input.
            CommonTree deStronged_tree = parsed_tree;
            CommonTreeNodeStream deStronged_stream = parsed_stream;
            if (symbolMIG.hasStrong) {
                CEq_d_deStrong deStronger = new CEq_d_deStrong(parsed_stream);
                deStronged_tree = deStronger.deStrong(spcfctn.env()).getTree();
                deStronged_stream = new CommonTreeNodeStream(deStronged_tree);
            }
            // Under pretty-printing the header is always written, and a skipped rewrite is noted
            // in its place.
            if (spcfctn.env().ppRqstd(stage)) {
                CEq_commonBldr.headerBld("_! free_ influences [" + spcfctn.name() + "]", specBldPP);
                if (symbolMIG.hasStrong) {
                    final CommonTreeNodeStream pp_expanded_stream = new CommonTreeNodeStream(CEq_commonTree.dplctTree(deStronged_tree));
                    final StringTemplate expanded_strTmplt = ((StringTemplate) (new CEq_prettyprint(pp_expanded_stream)).pp().getTemplate());
                    specBldPP.append("\n").append(expanded_strTmplt.toString()).append("\n");
                } else specBldPP.append("\n<this stage did not need to be invoked>\n");
            }

            stage = CEq_enums.CEq_STAGES.Inhib;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // The inhibitor rewrite runs only when the syntax parse flagged inlined inhibitors; it
            // takes three switches from the AlgDNF, ExpandNone and ExpandAll normalization
            // options.
            CommonTree deRepressed_tree = deStronged_tree;
            CommonTreeNodeStream deInhibited_stream = deStronged_stream;
            if (symbolMIG.hasInlined) {
                CEq_e_deInhibit deInhibitor = new CEq_e_deInhibit(deStronged_stream);
                deRepressed_tree = deInhibitor.deInhibit(spcfctn.env().doNorm(CEq_enums.NORM.AlgDNF),
                        spcfctn.env().doNorm(CEq_enums.NORM.ExpandNone),
                        spcfctn.env().doNorm(CEq_enums.NORM.ExpandAll)).getTree();
                deInhibited_stream = new CommonTreeNodeStream(deRepressed_tree);
            }
            if (spcfctn.env().ppRqstd(stage)) {
                CEq_commonBldr.headerBld("_|-- free_ influences [" + spcfctn.name() + "]", specBldPP);
                if (symbolMIG.hasInlined) {
                    final CommonTreeNodeStream pp_expanded_stream = new CommonTreeNodeStream(CEq_commonTree.dplctTree(deRepressed_tree));
                    final StringTemplate expanded_strTmplt = ((StringTemplate) (new CEq_prettyprint(pp_expanded_stream)).pp().getTemplate());
                    specBldPP.append("\n").append(expanded_strTmplt.toString()).append("\n");
                } else specBldPP.append("\n<this stage did not need to be invoked>\n");
            }

            stage = CEq_enums.CEq_STAGES.Linear;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // Redistribution receives the shared insts set; the schema listing, the sustainer
            // parsers and every later stage read insts after this call.
            CEq_f_redistribute redistributer = new CEq_f_redistribute(deInhibited_stream);
            CommonTree redistributed_tree = redistributer.redistribute(insts, spcfctn.env()).getTree();
            CommonTreeNodeStream redistributed_stream = new CommonTreeNodeStream(redistributed_tree);
            if (spcfctn.env().ppRqstd(stage)) {
                final CommonTreeNodeStream pp_expanded_stream = new CommonTreeNodeStream(CEq_commonTree.dplctTree(redistributed_tree));
                final StringTemplate expanded_strTmplt = ((StringTemplate) (new CEq_prettyprint(pp_expanded_stream)).pp().getTemplate());
                CEq_commonBldr.headerBld("_linear_ influences [" + spcfctn.name() + "]", specBldPP);
                specBldPP.append("\n").append(expanded_strTmplt.toString()).append("\n");
                CEq_commonBldr.subhdBld("schemas _used_ in influences [" + spcfctn.name() + "]", specBldPP);
                // Instances are split into a varying line (non-fixed) and a fixed line in set
                // iteration order.
                StringBuilder prettycstd = new StringBuilder().append("\nvarying:    ");
                StringBuilder prettyfixd = new StringBuilder().append("\nfixed:      ");
                for (CEq_instance inst : insts)
                    if (inst.fixed())
                        prettyfixd.append(inst.toString()).append(" ");
                    else prettycstd.append(inst.toString()).append(" ");
                specBldPP.append(prettycstd.toString()).append(prettyfixd.toString()).append("\n\n");
            }
            // streams counts how many sustainer texts were given; it can only be non-zero under
            // AdH grouping.
            int streams = 0;
            if (alwaysStream != null) {
                // Each sustainer parser resolves its names using the syntax parser and the
                // instance set.
                alwaysSust = new CEq_sustainers(alwaysStream).sustainers(syntaxParser, insts).sustainers;
                streams++;
            }
            if (transitoryStream != null) {
                transitorySust = new CEq_sustainers(transitoryStream).sustainers(syntaxParser, insts).sustainers;
                streams++;
            }
            if (neverStream != null) {
                neverSust = new CEq_sustainers(neverStream).sustainers(syntaxParser, insts).sustainers;
                streams++;
            }
            if (spcfctn.env().doEq(CEq_enums.GRPING.AdH)) {
                // exactly one of the three sustainer sets is left out; the code below reads the other two
                if (streams != 2)
                    CEq_feedback.exit(CEq_feedback.ERR.CEqUI_environment_error,
                            "AdH grouping takes exactly two of the Always, Transitory and Never sustainers.");
                // Always is missing, so it becomes every state of every instance minus the other
                // two: states {a,b,c,d}, Transitory {a} and Never {b} give Always {c,d}.
                if (alwaysStream == null) {
                    if (!Collections.disjoint(transitorySust, neverSust))
                        CEq_feedback.exit(CEq_feedback.ERR.Repeat_sustainer,
                                "the Transitory and Never sustainers are not disjoint.");
                    alwaysSust = new HashSet<CEq_state>();
                    for (CEq_instance inst : insts)
                        alwaysSust.addAll(inst.states());
                    alwaysSust.removeAll(transitorySust);
                    alwaysSust.removeAll(neverSust);
                } else if (neverStream == null) {
                    if (!Collections.disjoint(alwaysSust, transitorySust))
                        CEq_feedback.exit(CEq_feedback.ERR.Repeat_sustainer,
                                "the Always and Transitory sustainers are not disjoint.");
                    neverSust = new HashSet<CEq_state>();
                    for (CEq_instance inst : insts)
                        neverSust.addAll(inst.states());
                    neverSust.removeAll(alwaysSust);
                    neverSust.removeAll(transitorySust);
                } else {
                    if (!Collections.disjoint(alwaysSust, neverSust))
                        CEq_feedback.exit(CEq_feedback.ERR.Repeat_sustainer,
                                "the Always and Never sustainers are not disjoint.");
                }
            }

            stage = CEq_enums.CEq_STAGES.Elem;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // Each non-fixed instance gets its solvent selector-schema modality before
            // elementarization, which receives this object.
            for (CEq_instance inst : insts)
                if (!inst.fixed()) slvntSlctrSchmMdlt.put(inst, CEq_dtrmnMdlt.slvntSlctrSchmMdlt(inst));

            sqncRngErr = symbolMIG.sqncRngErr;
            // Preemptive inhibition is on if either the normalization option or the specification
            // asks for it.
            preemptInhib = (spcfctn.env().doNorm(CEq_enums.NORM.PreemptInhib) || symbolMIG.preemptInh);
            macros = symbolMIG.macros;
            mutExcl = symbolMIG.mutExcl;
            seedEntts = mdltMIG.seedEntt;

            // The elementarizer receives this object; at this point the selector map and the
            // copied parse values are set, but infls is not yet set.
            CEq_g_elementarize elementarizer = new CEq_g_elementarize(redistributed_stream);
            CEq_g_elementarize.elementarize_return atmzd = elementarizer.elementarize(this);

            // An unchecked generic array indexed by INFL_STCH ordinal; the uniform and stochastic
            // lists both come from the elementarizer result.
            infls = new ArrayList[CEq_enums.INFL_STCH.values().length];
            infls[CEq_enums.INFL_STCH.uniform.ordinal()] = atmzd.uniformInfls; // an ArrayList of CEq_elemtrInfl
            infls[CEq_enums.INFL_STCH.stchstc.ordinal()] = atmzd.stchstcInfls; // an ArrayList of CEq_elemtrInfl

            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("- influence consolidation [" + spcfctn.name() + "]");
            // The counter advances only when progress debugging is on, and it numbers the uniform
            // and then the stochastic influences as one running sequence.
            int inflCounterStart = 0;
            for (CEq_enums.INFL_STCH i_s : CEq_enums.INFL_STCH.values())
                for (CEq_elemtrInfl infl : infls(i_s)) {
                    if (spcfctn.env().debugProgress())
                        CEq_feedback.debug("\tstarting influence # " + inflCounterStart++);
                    // Every influence is consolidated before any of it is printed or used by the
                    // later stages.
                    infl.consolidate();
                }

            if (spcfctn.env().ppRqstd(stage)) {
                CEq_commonBldr.headerBld("_elementary_ influences w/symbolic reactions [" +
                        spcfctn.name() + "] ", specBldPP);
                for (CEq_enums.INFL_STCH i_stch : CEq_enums.INFL_STCH.values()) {
                    CEq_commonBldr.subhdBld(i_stch.toString() + ": " + infls[i_stch.ordinal()].size(), specBldPP);
                    for (CEq_elemtrInfl inf : infls[i_stch.ordinal()]) {
                        specBldPP.append("\n");
                        CEq_perSpecBldr.inflBld(inf, specBldPP);
                        CEq_perSpecBldr.inflMdltBld(inf, specBldPP);
                        specBldPP.append("\n");
                        for (CEq_enums.STRCTRL_STATUS s_s : CEq_enums.STRCTRL_STATUS.values()) {
                            if (!inf.rctns(s_s).isEmpty()) {
                                // Reactions with the incld status are labelled as included; every
                                // other status is labelled as included or seedable.
                                specBldPP.append("* ").append(s_s.toString()).
                                        append(s_s == CEq_enums.STRCTRL_STATUS.incld ? "'d symbolic reactions:\n" : "'d/seedable symbolic reactions:\n");
                                for (CEq_reaction rct : inf.rctns(s_s)) {
                                    // Step numbers are stored from 0 and printed from 1.
                                    specBldPP.append("\t").append(rct.stepno() + 1).append(": ");
                                    CEq_perSpecBldr.rctnBld(rct, specBldPP);
                                    specBldPP.append("\n");
                                }
                            }
                        }
                        // The count of null or void reactions is shown only when KeepAll
                        // normalization is off and the count is non-zero.
                        if (!spcfctn.env().doNorm(CEq_enums.NORM.KeepAll) && inf.nullVoidRctnCount() != 0)
                            specBldPP.append("* non-incld'd/non-seedable symbolic-reaction count:\n\t").append(inf.nullVoidRctnCount()).append("\n");
                        HashSet<CEq_state> mES = inf.mExcldSuppress();
                        if (!mES.isEmpty())
                            CEq_commonBldr.subhdBld("MutualExcluded inhibitors in any/all reactions: " + mES, specBldPP);
                        specBldPP.append("\n\n-----\n");
                    }
                }
            }

            stage = CEq_enums.CEq_STAGES.Vacuo;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // The Vacuo stage only pretty-prints; the uniform transitions are read back through
            // this object.
            if (spcfctn.env().ppRqstd(stage)) {
                CEq_commonBldr.headerBld("uniform _in-vacuo_ transitions [" + spcfctn.name() + "]", specBldPP);
                CEq_perSpecBldr.uniTrnsBld(this, spcfctn.name(), specBldPP);
            }

            stage = CEq_enums.CEq_STAGES.Stch;
            if (!spcfctn.env().doStage(stage)) return;
            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + stage.toString() + " [" + spcfctn.name() + "]");
            // A TreeSet orders the fixed instances by their natural ordering, which fixes the
            // order of states inside every stochastic context.
            Set<CEq_instance> fixdInsts = new TreeSet<CEq_instance>();
            for (CEq_instance inst : insts)
                if (inst.fixed()) fixdInsts.add(inst);
            ArrayList<Collection> stchCmpnts = new ArrayList<Collection>(fixdInsts.size());
            for (CEq_instance inst : fixdInsts)
                stchCmpnts.add(inst.states());

            if (spcfctn.env().debugProgress())
                CEq_feedback.debug("- preparing the stochastic state-space, over " +
                        fixdInsts.size() + " (fixed) instances");
            // Each context takes one state from each fixed instance; two fixed instances with 2
            // and 3 states give 6 contexts in a full product. The crossmax and debugProgress
            // settings are passed through.
            stochasticSpace = (new CEq_crossProduct()).crossProduct(stchCmpnts,
                    spcfctn.env().crossmax(), spcfctn.env().debugProgress());

            // Appended in the same order as stochasticSpace, so the index of a context is also its
            // index into stchstcTrnstns.
            for (List<CEq_state> instnc : stochasticSpace)
                stchstcTrnstns.add(fltrStchTrnstns(infls[CEq_enums.INFL_STCH.stchstc.ordinal()], instnc));

            seedSpace = new ArrayList<HashMap<Set<CEq_state>, CEq_spec_seedMdlts>>();
            // Each combination is a list with one seed modality per seed choice; the LinkedHashMap
            // keeps that order, and a repeated seed key would keep only the last modality.
            for (List seeds : (new CEq_crossProduct()).
                    crossProduct(mdltMIG.seeds, spcfctn.env().crossmax(), spcfctn.env().debugProgress())) {
                LinkedHashMap<Set<CEq_state>, CEq_spec_seedMdlts> seedMap = new LinkedHashMap<Set<CEq_state>, CEq_spec_seedMdlts>();
                for (CEq_spec_seedMdlts seedMdlt : (List<CEq_spec_seedMdlts>) seeds)
                    seedMap.put(seedMdlt.seed(), seedMdlt);
                seedSpace.add(seedMap);
            }
            // Diagrams are built only after stochasticSpace and seedSpace exist, because
            // combInstttn iterates over both.
            exclds = mdltMIG.exclds;
            if (spcfctn.env().doModel(CEq_enums.CEq_MODELS.Casc)) {
                uniformCasc = new CEq_cascDgrm(this, symbolMIG.vldtResid);
                combInstttn(uniformCasc);
            }
            if (spcfctn.env().doModel(CEq_enums.CEq_MODELS.CstnSS)) {
                // The state-space components use only non-fixed instances. Fixed ones are covered
                // by the stochastic contexts, and the null channel instance holds no states.
                ArrayList<Collection> sspcCmpnnts = new ArrayList<Collection>();
                // Non-fixed instances other than the null channel instance contribute their states
                // as the state-space components.
                for (CEq_instance inst : insts)
                    if (!inst.fixed() && inst != CEq_channelState.nullInst) sspcCmpnnts.add(inst.states());
                uniformCstnSS = new CEq_cstnSspc(this, symbolMIG.vldtResid, sspcCmpnnts);
                combInstttn(uniformCstnSS);
            }
            // Dot output for the uniform diagrams is produced only when Uniform info is to be
            // shown and that diagram was built.
            if (spcfctn.env().show(CEq_enums.CEq_INFO.Uniform)) {
                if (uniformCasc != null) uniformCasc.dottifyIfRqstd();
                if (uniformCstnSS != null) uniformCstnSS.dottifyIfRqstd();
            }
            // The contexts are printed first, then the transitions of each context under a header
            // naming that context.
            if (spcfctn.env().ppRqstd(stage)) {
                specBldPP.append("\n");
                CEq_commonBldr.headerBld("_" + CEq_enums.INFL_STCH.stchstc.toString() + "_ contexts [" + spcfctn.name() + "]: " + stochasticSpace.size(), specBldPP);
                specBldPP.append("\n");
                for (List<CEq_state> stchInstnc : stochasticSpace) {
                    CEq_commonBldr.listBldr(stchInstnc, specBldPP);
                    specBldPP.append("\n");
                }
                for (int i = 0; i < stchstcTrnstns.size(); i++) {
                    StringBuilder stchInstnc = new StringBuilder();
                    CEq_commonBldr.listBldr(stochasticSpace.get(i), stchInstnc);
                    CEq_commonBldr.headerBld(CEq_enums.INFL_STCH.stchstc.toString() +
                            " _in-vacuo_ transitions [" +
                            spcfctn.name() + "]\n\t[" + stchInstnc + "]", specBldPP);
                    CEq_perSpecBldr.stchTrnsBld(stchstcTrnstns.get(i), spcfctn.name(), "\n\t[" + stchInstnc + "]", specBldPP);
                }
            }
        } catch (RecognitionException e) {
            // Syntax errors from any stage end the process through the feedback helper.
            CEq_feedback.exit(CEq_feedback.ERR.Syntax_error, e);
        }
    }

    /**
     * For each stochastic context i, clones the uniform diagram, links the clone back to it and
     * numbers it; then, for each seed environment j the filter allows, numbers a diagram with j,
     * wraps it in a per-graph process, consolidates it at once and appends it. A null filter
     * allows every pair; otherwise key j must map to a set holding i. For example, 2 contexts and
     * 3 seeds with no filter give 6 processes, while the filter {0:{1}} gives only the process for
     * context 1 with seed 0.
     */
    private void combInstttn(final CEq_diagram unifrmDgrm) {
        for (int i = 0; i < stochasticSpace.size(); i++) {
            CEq_diagram stchD = unifrmDgrm.clone();
            stchD.setUniform(unifrmDgrm);
            stchD.setStchNmbr(i);
            for (int j = 0; j < seedSpace.size(); j++)
                if (dgrmFilter == null || (dgrmFilter.containsKey(j) && dgrmFilter.get(j).contains(i))) {
                    // the last seed reuses the stochastic diagram instead of a clone
                    CEq_diagram seedD = (j == seedSpace.size() - 1) ? stchD : stchD.clone();
                    seedD.setSeedNmbr(j);
                    CEq_2_perGraph perD = new CEq_2_perGraph(seedD);
                    perD.consolidate();
                    dgrmProcesses.add(perD);
                }
        }
    }

    /**
     * Selects, for one stochastic context, the stochastic influences whose external regulators fit
     * it: every mediator must be a state of the context, and no inhibitor may be. For example,
     * with context {A1,B0}, an influence mediated by A1 and inhibited by B1 is kept, but one
     * inhibited by B0 is dropped. The reactions of each kept influence are added under their
     * structural status.
     */
    private ArrayList<CEq_transition>[] fltrStchTrnstns(List<CEq_elemtrInfl> infls, List<CEq_state> instnc) {
        Set<CEq_state> filter = new HashSet<CEq_state>(instnc);
        // Every status slot gets a list, so callers see an empty list rather than null when
        // nothing fits.
        final ArrayList<CEq_transition>[] trnstns = new ArrayList[CEq_enums.STRCTRL_STATUS.values().length];
        for (CEq_enums.STRCTRL_STATUS status : CEq_enums.STRCTRL_STATUS.values())
            trnstns[status.ordinal()] = new ArrayList<CEq_transition>();
        // The labelled continue skips to the next candidate at the first regulator that does not
        // fit, so no reaction of a rejected influence is recorded.
        canddts: for (CEq_elemtrInfl canddt : infls) {
            for (CEq_enums.RGLTR_ROLE r_r : CEq_enums.RGLTR_ROLE.values())
                for (CEq_enums.RGLTR_ORDR r_o : CEq_enums.RGLTR_ORDR.values())
                    for (HashSet<CEq_state> stchRgltrs : canddt.rgltrs(r_r, r_o, CEq_enums.FASCIA.extrnl).values())
                        for (CEq_state stch : stchRgltrs)
                            switch (r_r) {
                                case mdtr:
                                    if (!filter.contains(stch)) continue canddts;
                                    break;

                                case inhb:
                                    if (filter.contains(stch)) continue canddts;
                                    break;
                            }
            // the candidate fits this stochastic context: record all of its reactions
            for (CEq_enums.STRCTRL_STATUS s_s : CEq_enums.STRCTRL_STATUS.values()) {
                trnstns[s_s.ordinal()].addAll(canddt.rctns(s_s));
            }
        }
        return trnstns;
    }

    /**
     * waits for the thread to finish and collects the pretty-print output of
     * the specification and of its diagrams
     */
    public static ArrayList<StringBuilder> wait_cleanup(CEq_1_perSpcfctn perS) {
        ArrayList<StringBuilder> pb =
                /* specification + num-of-proc-dgrms + physiological output */
                new ArrayList<StringBuilder>(perS.dgrmProcesses.size() + 2);
        // A thread that has already finished is not joined; an interrupted join ends the process.
        if (perS.isAlive()) {
            try {
                perS.join();
            } catch (InterruptedException e) {
                CEq_feedback.exit(CEq_feedback.ERR.Thread_execution_exception, e);
            }
        }
        if (perS.spcfctn.env().ppRqstd(CEq_enums.CEq_STAGES.Dgrm)) {
            if (perS.uniformCasc != null) {
                StringBuilder uniCascBldr = new StringBuilder();
                CEq_perDgrmBldr.dgrmBld(perS.uniformCasc, uniCascBldr);
                perS.specBldPP.append(uniCascBldr);
            }
            if (perS.uniformCstnSS != null) {
                StringBuilder uniSspcBldr = new StringBuilder();
                CEq_perDgrmBldr.dgrmBld(perS.uniformCstnSS, uniSspcBldr);
                perS.specBldPP.append(uniSspcBldr);
            }
            // seedSpace is null when run returned before the Stch stage.
            if (perS.seedSpace != null) {
                perS.specBldPP.append("\n");
                CEq_commonBldr.headerBld("seed environments [" + perS.spcfctn.name() + "]: " + perS.seedSpace.size(), perS.specBldPP);
                // The loop increments s inside the sub-header call, so environments are labelled
                // from #1 while seedSpace is read from index 0.
                for (int s = 0; s < perS.seedSpace.size(); ) {
                    HashMap<Set<CEq_state>, CEq_spec_seedMdlts> seedInstnc = perS.seedSpace.get(s);
                    CEq_commonBldr.subhdBld("environment #" + (++s), perS.specBldPP);
                    for (Set<CEq_state> n : seedInstnc.keySet())
                        perS.specBldPP.append("\n\t").append(n).append("\t").append(seedInstnc.get(n).mdltStrBldr()).append("\n");
                }
            }
        }
        // The specification text is added only when it has content, so the first element is the
        // diagram output when it is empty.
        if (perS.specBldPP != null && perS.specBldPP.length() > 0)
            pb.add(perS.specBldPP);
        for (CEq_2_perGraph perD : perS.dgrmProcesses()) {
            pb.add(perD.dgrmBldPP);
        }

        if (perS.spcfctn.env().doStage(CEq_enums.CEq_STAGES.Phys)) {
            if (perS.spcfctn.env().debugProgress())
                CEq_feedback.debug("Begin stage " + CEq_enums.CEq_STAGES.Phys.toString() +
                        " [" + perS.spcfctn.name() + "]");
            if (perS.spcfctn.env().ppRqstd(CEq_enums.CEq_STAGES.Phys)) {
                StringBuilder minBldr = new StringBuilder();
                // The TreeMap orders influences by their natural ordering. A transition is counted
                // once even if several diagrams use it, and usedDgrm keeps the first diagram that
                // used it: a transition seen in the diagrams for seeds 1 and 2 is counted once and
                // labelled with seed 1.
                TreeMap<CEq_elemtrInfl, HashSet<CEq_transition>> used = new TreeMap<CEq_elemtrInfl, HashSet<CEq_transition>>();
                HashMap<CEq_transition, CEq_diagram> usedDgrm = new HashMap<CEq_transition, CEq_diagram>();
                int tCount = 0;
                for (CEq_2_perGraph perD : perS.dgrmProcesses()) {
                    for (CEq_causation e : perD.dgrm().graph.edgeSet()) {
                        CEq_transition trn = e.trnstn();
                        CEq_elemtrInfl infl = trn.infl();
                        if (!used.containsKey(infl)) used.put(infl, new HashSet<CEq_transition>());
                        if (used.get(infl).add(trn)) {
                            ++tCount;
                            usedDgrm.put(trn, perD.dgrm());
                        }
                    }
                }
                // The header is written only when some transition was used, but minBldr is added
                // to the result in either case.
                if (!used.isEmpty())
                    CEq_commonBldr.headerBld("physiological MIG: elementary influences with used transitions\nNB: includes transitions that were enabled through seed-overrides!\n" +
                            used.keySet().size() + " elementary influences/" + tCount + " transitions [" +
                            perS.spcfctn.name() + "] ", minBldr);
                for (CEq_elemtrInfl inf : used.keySet()) {
                    CEq_perSpecBldr.inflBld(inf, minBldr);
                    minBldr.append("\n\n");
                    List<CEq_transition> trns = new ArrayList<CEq_transition>(used.get(inf));
                    // Transitions are sorted by their natural ordering so that the listing for
                    // each influence has a fixed order.
                    Collections.sort(trns);
                    for (CEq_transition trn : trns) {
                        // Each line is tagged with the seed and stochastic numbers of the diagram
                        // that first used the transition, followed by its instance description.
                        minBldr.append("* [s").append(usedDgrm.get(trn).seedNmbrVisual()).append("/e").
                                append(usedDgrm.get(trn).stchNmbrVisual()).append(":").
                                append(trn.instncDscrptn()).append("]: ");
                        CEq_perSpecBldr.trnstnBld(trn, minBldr);
                        minBldr.append("\n");
                    }
                    minBldr.append("\n-----\n");
                }
                pb.add(minBldr);
            }
        }
        return pb;
    }

}
