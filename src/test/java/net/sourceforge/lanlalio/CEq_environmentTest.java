/*
 * Checks how CEq_environment.parseArg sets up a clone of the default environment, one argument
 * family per test. The settings come through env(), which asserts that each argument is accepted.
 * Refused arguments are checked on parseArg's false result. crossmax's bad value is checked in a
 * child JVM, since it ends the process.
 */
package net.sourceforge.lanlalio;

import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.cli;
import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.env;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.Cli;
import net.sourceforge.lanlalio.CEq_enums.CEq_MODELS;
import net.sourceforge.lanlalio.CEq_enums.CEq_STAGES;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

/** The argument families of CEq_environment.parseArg */
public class CEq_environmentTest {

	@TempDir Path dir;

	@Test void batchFormatsAreLowerCasedAndBareBatchIsTextOnly() {
		assertFalse(env().batch());
		CEq_environment e = env("batch");
		assertTrue(e.batch());
		assertTrue(e.outformats().isEmpty());
		// batchSVG and batchsvg give one entry, as format names go lower-cased into a set.
		assertEquals(Set.of("svg", "dot"), env("batchSVG", "batchdot", "batchsvg").outformats());
	}

	@Test void zeroIsIgnoredAndOneIsTheBareArgument() {
		// =0 leaves a switch at its default, off here, and =1 works as the bare argument.
		assertFalse(env("certSymb=0", "batch=0").ppRqstd(CEq_STAGES.Symb));
		assertFalse(env("batch=0").batch());
		CEq_environment e = env("certSymb=1", "strictSlvnt=1");
		assertTrue(e.ppRqstd(CEq_STAGES.Symb));
		assertTrue(e.strictSlvnt());
		assertTrue(env("showCertificates").ppRqstd(CEq_STAGES.Phys));
	}

	@Test void haltSwitchesOffTheNextStageOnly() {
		// haltSymb keeps Symb but stops Mdlt; Phys still runs, as haltPhys stops only what comes
		// after Phys.
		CEq_environment e = env("haltSymb", "haltPhys");
		assertTrue(e.doStage(CEq_STAGES.Symb));
		assertFalse(e.doStage(CEq_STAGES.Mdlt));
		assertTrue(e.doStage(CEq_STAGES.Phys));
	}

	@Test void cstnSSSwitchesCascOffUnlessAskedBefore() {
		// Order matters: dgrmSyncNode given before dgrmCstnSS keeps Casc on, and given after it
		// does not.
		assertFalse(env("dgrmCstnSS").doModel(CEq_MODELS.Casc));
		assertTrue(env("dgrmSyncNode", "dgrmCstnSS").doModel(CEq_MODELS.Casc));
		CEq_environment e = env("dgrmCstnSS", "dgrmSyncNode");
		assertFalse(e.doModel(CEq_MODELS.Casc));
		assertTrue(e.doModel(CEq_MODELS.SyncNode));
	}

	@Test void onlyMaxAndMinCanBeSwitchedOffAndUnknownsAreRefused() {
		CEq_environment e = env("noEqMax", "sustainIndirect");
		assertFalse(e.doEq(CEq_enums.GRPING.Max));
		assertTrue(e.doEq(CEq_enums.GRPING.Min));
		assertFalse(e.onlyDrctSust());
		// noEqAdH is refused along with the unknowns, as only Max and Min can be switched off.
		for (String a : new String[] {"noEqAdH", "dgrmFoo", "certfoo", "halt", "bogus"})
			assertFalse(CEq_environment.parseArg(a, CEq_environment.defaultEnv.clone()), a);
	}

	@Test void crossmaxTakesAnIntegerOrEndsTheRun() throws Exception {
		assertEquals(12, env("crossmax12").crossmax());
		// crossmax's number follows with no separator and may be negative.
		assertEquals(-1, env("crossmax-1").crossmax());
		// A value that is not an integer ends the process, so this runs in a child JVM.
		Cli r = cli(dir, "crossmax1x");
		assertEquals(CEq_feedback.ERR.CEqUI_environment_error.ordinal() + 1, r.code());
		assertTrue(r.err().contains("ERROR: CEqUI environment error: The value given to crossmax, 1x, is not an integer."), r.err());
	}
}
