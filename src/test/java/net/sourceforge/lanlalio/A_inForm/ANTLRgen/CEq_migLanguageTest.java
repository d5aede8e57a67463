/*
 * Checks the MIG grammar rule by rule, with one nested class per rule family. Most tests append a
 * small specification to the header H, run it through runText or run, and search the printed
 * certificates. rglt parses with CEq_b_syntax alone and returns the regulator subtree, so operator
 * precedence is checked on the tree itself. Error tests write a .mig into dir and run it through
 * cli, expecting ERR's ordinal()+1 as the exit code and the place on stderr. Macros also calls
 * CEq_rgltnMacro.instance directly on hand-built trees.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.ANTLRStringStream;
import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.A_inForm.CEq_specification;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_rgltnMacro;
import net.sourceforge.lanlalio.A_inForm.ANTLRsupport.CEq_rgltnParam;
import net.sourceforge.lanlalio.misc.io.CEq_feedback.ERR;

/** The rules of the MIG grammars, grouped by rule */
public class CEq_migLanguageTest {

	static final String H = "cell . 1/ off on | ;\nrec . 1/ free bound 2/ free bound | ;\nlig . 1/ out in | ;\n";

	@TempDir Path dir;

	/** the influence's regulator in CEq_b_syntax's tree */
	static String rglt(String rglt) throws Exception {
		// Parses H plus one influence whose regulator is the given text, in the default
		// environment that env() returns with no arguments.
		CEq_b_syntax b = new CEq_b_syntax(new CommonTokenStream(new CEq_a_symbols(
				new ANTLRStringStream(H + "+ | cell.off cell.on | " + rglt + " | ;"))));
		String t = b.parseSyntax(env()).getTree().toStringTree();
		// The regulator is the text between the INFL_MDLTS_SPCFD marker (17 characters with its
		// trailing space) and the closing )) <EOF>, so this relies on the tree's string form
		// ending that way.
		return t.substring(t.indexOf("INFL_MDLTS_SPCFD ") + 17, t.lastIndexOf(")) <EOF>"));
	}

	@Nested class Regulators {
		@Test void inhibitionBindsLoosestThenOrThenStrongThenAnd() throws Exception {
			// In the first case & joins rec.bound and lig.in, : then adds rec.free, and |-- takes
			// all of that as its left side; the third shows ! wrapping the & and sitting under the
			// :.
			assertEquals("(|-- (: (& rec.bound lig.in) rec.free) lig.out)", rglt("rec.bound & lig.in : rec.free |-- lig.out"));
			assertEquals("(& rec.bound (|-- (: lig.in rec.free) lig.out))", rglt("rec.bound & (lig.in : rec.free |-- lig.out)"));
			assertEquals("(|-- rec.free (: lig.in (! (& rec.bound lig.out))))", rglt("rec.free |-- lig.in : rec.bound & lig.out!{|}"));
		}
		@Test void aSingleStateExternalInhibitorInhibitsAStochasticInfluence() {
			// blk declares one state and is the inhibitor here; the elementary certificate is
			// expected to count one non-included, non-seedable symbolic reaction.
			String out = runText("cell . 1/ off on | ;\nlig . 1/ out in | ;\nblk . 1/ on | ;\n+ | cell.off cell.on | lig.in |-- blk.on | ;\n", "certElem", "haltElem");
			assertTrue(out.contains("* non-incld'd/non-seedable symbolic-reaction count:\n\t1"), out);
		}
		@Test void indirectMarksEveryLiteralOfItsOperand() throws Exception {
			// A ^ before a bracketed operand is printed on each literal inside it.
			assertTrue(symbCert(runText(H + "+ | cell.off cell.on | ^(lig.in : rec.bound) & cell.on | ;", "certSymb", "haltSymb"))
					.contains("| (^lig.in : ^rec.bound)&cell.on |"));
		}
	}

	@Nested class Subjects {
		@Test void alternativesNestInSequencesAndBrackets() {
			// The linear certificate is expected to join the bracketed pair with the lig.in that
			// follows it, and to bracket lig.out lig.in on the other side of %.
			String out = runText(H + "+ | [cell.off cell.on] % lig.out lig.in | rec.bound | ;", "certLinear", "haltLinear");
			assertTrue(out.contains("+ | [cell.off cell.on lig.in] % [lig.out lig.in] | rec.bound |"), out);
		}
		@Test void aChannelStateIsWrittenInParentheses() throws Exception {
			// all.mig's channel state is printed as (ch) in front of the subject states.
			assertTrue(symbCert(run("all.mig", "certSymb", "haltSymb")).contains("+ | (ch) lig.out lig.in | Rec.bound |"));
		}
	}

	@Nested class Symbols {
		@Test void anUndeclaredOrRepeatedNameEndsTheRun() throws Exception {
			// Each of three failures ends the run: an undeclared state, the same name with a
			// different case (Cell), and a second declaration of cell.
			Cli r = cli(dir, "batch", write(dir, "u", H + "+ | cell.off cell.xx | cell.on | ;"));
			assertEquals(ERR.Undeclared_name.ordinal() + 1, r.code());
			assertTrue(r.err().contains("line 4:18: state cell.xx"), r.err());
			assertEquals(ERR.Undeclared_name.ordinal() + 1, cli(dir, "batch", write(dir, "v", H + "+ | Cell.off cell.on | cell.on | ;")).code());
			assertEquals(ERR.Repeat_declaration.ordinal() + 1, cli(dir, "batch", write(dir, "w", H + "cell . 1/ x | ;")).code());
		}
	}

	@Nested class RoundTrip {
		@Test void theSymbCertificateParsesToItself() throws Exception {
			// For both test files, parsing the Symb certificate again must print it unchanged;
			// symbCert cuts the certificate out of the whole output.
			for (String mig : new String[] {"full.mig", "all.mig"}) {
				String cert = symbCert(run(mig, "certSymb", "haltSymb"));
				assertEquals(cert, symbCert(runText(cert, "certSymb", "haltSymb")), mig);
			}
		}
	}

	@Nested class Strong {
		@Test void strongRegulatorsAndThePassivePartAreExpanded() throws Exception {
			// The strong and passive parts are expected in their expanded form, endpoint modality
			// included.
			String out = run("all.mig", "certStrong", "haltStrong");
			assertTrue(out.contains("+ | cell.on cell.off | rec.bound&^lig.in | \n\tendpoint:\n\t\t( all=[cslss] ; ; )"), out);
			assertTrue(out.contains("- | rec.free rec.bound % Rec.free Rec.bound | lig.out&(-lig.in&-lig.out : ~cell.on) |"), out);
		}
		@Test void theAlternativesKeyedModalitiesAreMerged() {
			// The outer !{...} and the inner one each give a mixed on a; the elementary
			// certificate is expected to list both under the key a.
			String out = runText("a . 1/ x y z | ;\n!{ a.x | mixed[--a.y#1](a) }+ | a.x a.y a.z | (a.x |-- a.y!{ a.x | mixed[a.y#1--](a) }) : a.z | ;\n", "certElem", "haltElem");
			assertTrue(out.contains("@rction,srce: {a=[mixed, mixed]}"), out);
		}
		@Test void parallelContravariantCausationsCollapseIntoOneKeeperEach() {
			// Three equal a.on@<q> terms under one !; the diagram is expected to show two keeper
			// lines, 1a3 to 1a2 and 1a2 to 1a1, each at a.on.
			String out = runText("a . 1/ off on | ;\n+ | a.off a.on | a.off |-- a.on!{a.on@<q> : a.on@<q> : a.on@<q> | } | ;\n", "certDgrm");
			assertTrue(out.contains("//\t1a3:1\t<~\t[1a2:1]\t\t@[a.on]\n") && out.contains("//\t1a2:1\t<~\t[1a1:1]\t\t@[a.on]\n"), out);
		}
		@Test void aMisplacedStrongEndsTheRun() throws Exception {
			// A ! inside an & is refused as Syntax_error, with a message about where ! may occur.
			Cli r = cli(dir, "batch", write(dir, "s", H + "+ | cell.off cell.on | rec.free & lig.in!{ | } | ;"));
			assertEquals(ERR.Syntax_error.ordinal() + 1, r.code());
			assertTrue(r.err().contains("'!' that does not occur outermost"), r.err());
		}
	}

	@Nested class Macros {
		@Test void macrosGiveTheirLiteralsDomains() throws Exception {
			// all.mig's macros are expected to put their @<domain> on each literal, and an unused
			// macro to be listed as null and void.
			String out = run("all.mig", "certSymb", "certElem", "haltElem");
			assertTrue(out.contains("+ | cell.off cell.on | rec.bound@<act>&lig.out@<act> |-- lig.in@<blk> |"), out);
			assertTrue(out.contains("//null-and-void macro declarations\n//\t[unused]"), out);
			assertTrue(out.contains("--- MutualExcluded inhibitors in any/all reactions: [lig.in]"), out);
			assertTrue(out.contains("coinhibition domains:\n\t\t[blk]"), out);
		}
		@Test void aStrongNodeLeftOutGivesWayToItsFirstChildInstanced() {
			// One argument, lig.out, for a macro named m that takes one parameter.
			ArrayList<CommonTree> args = new ArrayList<>(List.of(new CommonTree(new CommonToken(CEq_b_syntax.RGLT_ENTT, "lig.out"))));
			// ^(! #1) gives the argument; ^(! ^(lig.in #1)) gives lig.in alone, as an entity drops its children
			CommonTree onParam = new CommonTree(new CommonToken(CEq_b_syntax.RGLT_STRONG)), onEntt = new CommonTree(onParam);
			CommonTree entt = new CommonTree(new CommonToken(CEq_b_syntax.RGLT_ENTT, "lig.in"));
			// The CEq_rgltnParam with index 0 stands for #1; it hangs directly under ! in onParam,
			// and under the lig.in entity in onEntt.
			onParam.addChild(new CEq_rgltnParam(CEq_b_syntax.MACRO_PARAM, 0));
			entt.addChild(new CEq_rgltnParam(CEq_b_syntax.MACRO_PARAM, 0));
			onEntt.addChild(entt);
			assertEquals("lig.out", new CEq_rgltnMacro(onParam, 1, "m").instance(args, true).toStringTree());
			assertEquals("lig.in", new CEq_rgltnMacro(onEntt, 1, "m").instance(args, true).toStringTree());
		}
		@Test void aMacroWithTheWrongNumberOfArgumentsEndsTheRun() throws Exception {
			// @act declares only #1 but is called with two arguments, so the run ends with
			// Incorrect_parity and names the macro on stderr.
			Cli r = cli(dir, "batch", write(dir, "m", H + "@act(#1) = rec.bound & #1 ;\n+ | cell.off cell.on | @act(lig.in, lig.out) | ;"));
			assertEquals(ERR.Incorrect_parity.ordinal() + 1, r.code());
			assertTrue(r.err().contains("@act"), r.err());
		}
	}

	@Nested class Modalities {
		@Test void influenceModalitiesAreQualified() throws Exception {
			String out = run("all.mig", "certMdlt", "haltMdlt");
			// The backslashes are doubled only for Java: the certificate prints dyn\2[] and
			// stat\.3[...].
			for (String m : new String[] {"( all=[endpt] ; ; )", "( all=[pull[cell.on#1--]] ; ; )", "@direct: ( all=[dyn\\2[]] ; ; )",
					"@mdtr,direct,rction,srce: ( ; {rec.bound=[intrnsc]} ; dflt=[incdntl] )", "@inhb,direct,rction,srce: ( ; ; dflt=[incdntl] )",
					"@slvent,sink: ( ; {rec=[mixed]} ; )", "@indrct: ( all=[stat\\.3[cell.on#1>]] ; ; )"})
				assertTrue(out.contains(m), m);
		}
		@Test void schemaModalitiesAndDefaultsAreInherited() throws Exception {
			String out = run("all.mig", "certElem", "haltElem");
			// The elementary certificate pads the bars with two spaces, unlike the Symb one.
			assertTrue(out.contains("+  |  (ch) lig.out lig.in  |  Rec.bound  |  ;"), out);
			String infl = out.substring(out.indexOf("+  |  (ch) lig.out lig.in"));
			assertTrue(infl.contains("endpoint (per influence):\n\t\tcslss"), infl);
			assertTrue(infl.contains("@rction,sink: {Rec=[mixed, mixed]}"), infl);
			assertTrue(out.contains("causation (per reaction):\n\t\t[pushpull]"), out);
			assertTrue(out.contains("@inhb,direct,rction,srce: {lig.in=[extrnsc]}"), out);
			// A specification of its own, with default pull and push declared on a; both reactions
			// are expected to show [push] as causation, with no warning.
			Cli own = cli(dir, "batch", "certElem", "haltElem", write(dir, "d", "default pull ;\na . 1/ off on | push ;\nb . 1/ off on | ;\n"
				+ "+ | a.off a.on | b.on | ;\n+ | b.off b.on | a.on | ;\n"));
			assertEquals(0, own.code(), own.err());
			assertFalse(own.err().contains("WARNING"), own.err());
			// split with limit -1 keeps trailing pieces, so the number of pieces minus one is
			// exactly the number of matches: two.
			assertEquals(2, own.out().split("causation \\(per reaction\\):\n\t\t\\[push\\]", -1).length - 1, own.out());
		}
		@Test void aRangeOffTheSubjectsEndsTheRunUnlessWarnMiss() throws Exception {
			// push's range lig.in#1 is not among the subjects cell.off cell.on, so the run ends
			// with Modality_range_mismatch; appending warnMiss turns this into a warning and exit
			// code 0.
			String spec = H + "+ | cell.off cell.on | rec.bound | push[lig.in#1--] ;\n";
			assertEquals(ERR.Modality_range_mismatch.ordinal() + 1, cli(dir, "batch", write(dir, "r", spec)).code());
			Cli r = cli(dir, "batch", write(dir, "w", spec + "warnMiss ;"));
			assertEquals(0, r.code());
			assertTrue(r.err().contains("WARNING: The listed state sequence"), r.err());
		}
	}

	@Nested class Seeds {
		@Test void seedsGiveEnvironmentsAndPreventedNodes() throws Exception {
			String out = run("all.mig", "certDgrm");
			assertTrue(out.contains("seed environments [all]: 2"), out);
			assertTrue(out.contains("\t\t<connectable>\n\t\t\t@incom: ( all=false ; ; )"), out);
			assertTrue(out.contains("\t\t<causation>\n\t\t\t@outgo: ( all=pull ; ; )"), out);
			String prvntd = out.substring(out.indexOf("Prevented nodes"));
			// The two prevented nodes may be printed in either order, so the regex takes both; the
			// text is cut at Uniform nodes to stay within that section.
			assertTrue(prvntd.substring(0, prvntd.indexOf("Uniform nodes")).matches("(?s).*\\[(rec.free, cell.on|cell.on, rec.free)\\].*"), prvntd);
		}
		@Test void batchdotNodeIdsCarrySilenceAndExpireCounts() throws Exception {
			// Runs the per-specification thread directly to reach its diagram processes; with
			// batchdot the dot text's node id is expected to read CEqEAv, digits, then :2:3:4;1;.
			CEq_1_perSpcfctn perS = new CEq_1_perSpcfctn(new CEq_specification(mig("all.mig"), env("batchdot")));
			perS.start();
			CEq_1_perSpcfctn.wait_cleanup(perS);
			assertTrue(perS.dgrmProcesses().get(0).dgrm().dot.matches("(?s).*\\[ id = \"CEqEAv\\d+:2:3:4;1;.*"));
		}
		@Test void eachEnvironmentHoldsItsOwnSeeds() {
			// One seed statement with two seeds joined by % is expected to give two labels, s2e1
			// and s2e2, each with a v1/e0 summary.
			String out = runText("a . 1/ off on | ;\nb . 1/ off on | ;\n+ | a.off a.on | b.on | ;\nseed + b.on a.off % b.off a.off ;\n", "certDgrm");
			assertTrue(out.contains("s2e1 LanlaLio cascaded causation [text]: v1/e0") && out.contains("s2e2 LanlaLio cascaded causation [text]: v1/e0"), out);
			String sspc = runText("a . 1/ off on | ;\nb . 1/ off on | ;\nc . 1/ off on | ;\n+ | a.off a.on | b.on |-- c.on | ;\n+ | b.off b.on | a.on : ^c.off | ;\n"
				+ "- | a.off a.on | b.off | ;\n+ | c.off c.on | a.on & b.on | ;\n- | c.off c.on | ^a.off | ;\n+ | b.on b.off | c.on |-- ^a.on | ;\n"
				+ "seed + a.off b.off c.off % a.on b.off c.off ;\n", "certDgrm", "dgrmCstnSS");
			assertTrue(sspc.contains("s1e1 LanlaLio state space/causation [text]: v8/e11") && sspc.contains("s2e1 LanlaLio state space/causation [text]: v8/e11"), sspc);
		}
	}

	@Nested class Statements {
		@Test void theFilterLimitsTheDiagramsBuilt() throws Exception {
			String spec = Files.readString(mig("all.mig").toPath());
			// Replacing filter 1: 1 2, 2: 1 with filter 2: 1 must keep the s2e1 cascade and drop
			// s1e1.
			String out = runText(spec.replace("filter 1: 1 2, 2: 1 ;", "filter 2: 1 ;"), "certDgrm");
			assertTrue(out.contains("s2e1 LanlaLio cascaded causation"), out);
			assertFalse(out.contains("s1e1 LanlaLio cascaded causation"), out);
		}
		@Test void residueValidationChangesTheCascade() throws Exception {
			String spec = Files.readString(mig("all.mig").toPath());
			// With resid least the summary reads v17/e27; deleting that statement gives v17/e28.
			assertTrue(runText(spec, "certDgrm").contains("s0e0 LanlaLio cascaded causation [text]: v17/e27"));
			assertTrue(runText(spec.replace("resid least ;", ""), "certDgrm").contains("s0e0 LanlaLio cascaded causation [text]: v17/e28"));
		}
		@Test void theMostSuppliersBoundResidualSupply() {
			String spec = "a . 1/ off on x y | mixed mixed@sltn ;\n+ | a.off a.on | a.x & a.y | dyn max 1 ;\n+ | a.on a.off | a.x : a.y | dyn ;\nseed + a.off ;\nresid great ;\n";
			// Changing the first reaction's max 1 to max 2 changes the summary from v4/e4 to
			// v4/e6.
			assertTrue(runText(spec, "certDgrm").contains("s1e1 LanlaLio cascaded causation [text]: v4/e4"));
			assertTrue(runText(spec.replace("max 1", "max 2"), "certDgrm").contains("s1e1 LanlaLio cascaded causation [text]: v4/e6"));
		}
		@Test void preemptiveInhibitionDropsSelfInhibitedConjunctions() {
			// The conjunction holds cell.on and an inhibition of cell.on; without preinhb the
			// elementary certificate lists an entry 1.2:, and with preinhb it does not.
			String spec = H + "+ | rec.free rec.bound | cell.on & (lig.in |-- cell.on) : lig.out | ;\n";
			assertTrue(runText(spec, "certElem", "haltElem").contains("1.2:"));
			assertFalse(runText(spec + "preinhb ;", "certElem", "haltElem").contains("1.2:"));
		}
	}
}
