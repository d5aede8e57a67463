package net.sourceforge.lanlalio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.sourceforge.lanlalio.CEq_enums.CEq_MODELS;
import net.sourceforge.lanlalio.CEq_enums.CEq_STAGES;
import net.sourceforge.lanlalio.misc.io.CEq_feedback;

/** The argument families of CEq_environment.parseArg */
public class CEq_environmentTest {

	private static CEq_environment env(String... args) {
		CEq_environment env = CEq_environment.defaultEnv.clone();
		for (String a : args) assertTrue(CEq_environment.parseArg(a, env), a);
		return env;
	}

	/** Runs the given args through parseArg in a child JVM; returns its exit code */
	public static int exitCode(Class<?> main, String... args) throws Exception {
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp"; cmd[2] = System.getProperty("java.class.path"); cmd[3] = main.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}

	public static class ParseArgs {
		public static void main(String[] args) {
			for (String a : args) CEq_environment.parseArg(a, CEq_environment.defaultEnv);
		}
	}

	@Test void batchFormatsAreLowerCasedAndBareBatchIsTextOnly() {
		assertFalse(env().batch());
		CEq_environment e = env("batch");
		assertTrue(e.batch());
		assertTrue(e.outformats().isEmpty());
		assertEquals(Set.of("svg", "dot"), env("batchSVG", "batchdot", "batchsvg").outformats());
	}

	@Test void zeroIsIgnoredAndOneIsTheBareArgument() {
		assertFalse(env("certSymb=0", "batch=0").ppRqstd(CEq_STAGES.Symb));
		assertFalse(env("batch=0").batch());
		CEq_environment e = env("certSymb=1", "strictSlvnt=1");
		assertTrue(e.ppRqstd(CEq_STAGES.Symb));
		assertTrue(e.strictSlvnt());
		assertTrue(env("showCertificates").ppRqstd(CEq_STAGES.Phys));
	}

	@Test void haltSwitchesOffTheNextStageOnly() {
		CEq_environment e = env("haltSymb", "haltPhys");
		assertTrue(e.doStage(CEq_STAGES.Symb));
		assertFalse(e.doStage(CEq_STAGES.Mdlt));
		assertTrue(e.doStage(CEq_STAGES.Phys));
	}

	@Test void cstnSSSwitchesCascOffUnlessAskedBefore() {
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
		for (String a : new String[] {"noEqAdH", "dgrmFoo", "certfoo", "halt", "bogus"})
			assertFalse(CEq_environment.parseArg(a, CEq_environment.defaultEnv.clone()), a);
	}

	@Test void crossmaxTakesAnIntegerOrEndsTheRun() throws Exception {
		assertEquals(12, env("crossmax12").crossmax());
		assertEquals(-1, env("crossmax-1").crossmax());
		assertEquals(CEq_feedback.ERR.CEqUI_environment_error.ordinal() + 1, exitCode(ParseArgs.class, "crossmax1x"));
	}
}
