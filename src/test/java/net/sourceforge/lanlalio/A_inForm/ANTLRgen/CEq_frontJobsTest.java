/*
 * Checks the MIG front end from start to end. In-process runs through CEq_migRun's run and runText
 * search the printed certificate headers and diagram summary lines. cli starts CEq_0_cli in a
 * child JVM inside the temporary directory dir, to check exit codes, stderr and the order in which
 * arguments are handled. Each failure's expected exit code is the ERR constant's ordinal()+1, the
 * code CEq_feedback.exit ends the process with.
 */
package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.lanlalio.misc.io.CEq_feedback.ERR;

/** The jobs of the MIG front end, from the program's own start */
public class CEq_frontJobsTest {

	/**
	 * JUnit gives each test a fresh directory; cli runs the child JVM there and writes out.txt and
	 * err.txt into it, so relative .mig names resolve against it.
	 */
	@TempDir Path dir;

	@Test void everyStageFromLexToPhysPrintsItsCertificate() throws Exception {
		// showCertificates asks for every stage's certificate; the loop checks only that each
		// header appears, not their order.
		String out = run("full.mig", "batch", "showCertificates");
		for (String hdr : new String[] {"_symbol-parsed_", "_modality-parsed_", "_! free_", "_|-- free_", "_linear_",
				"_elementary_", "uniform _in-vacuo_", "_stchstc_ contexts", "cascaded causation", "seed environments",
				"physiological MIG"})
			assertTrue(out.contains(hdr), hdr);
		// The expected lines are the certificate text exactly as printed, spaces included, so any
		// change to the printed layout breaks them.
		assertTrue(out.contains("+ | rec.free rec.bound | lig.in |-- cell.off |  ;"), out);
		assertTrue(out.contains("rec.free  --lig.in&-cell.off->  rec.bound"), out);
	}

	@Test void diagramsAreBuiltForEachModel() throws Exception {
		assertTrue(run("full.mig", "batch", "certDgrm").contains("LanlaLio cascaded causation [full]: v5/e1"));
		// dgrmCstnSS switches the cascade model off, so its summary line must be absent from this
		// output.
		String sspc = run("full.mig", "batch", "certDgrm", "dgrmCstnSS");
		assertTrue(sspc.contains("s1e1 LanlaLio state space/causation [full]: v8/e8"), sspc);
		assertFalse(sspc.contains("cascaded causation"));
		// a channel state's null instance holds no states and spans no axis
		assertTrue(run("all.mig", "batch", "certDgrm", "dgrmCstnSS").contains("s0e0 LanlaLio state space/causation [all]: v16/e46"));
		// The file's text is edited and run as text, which runText names text, so the expected
		// label reads [text].
		String seeded = Files.readString(mig("full.mig").toPath()).replace("cell.off ;", "cell.off rec.free lig.out ;");
		assertTrue(runText(seeded, "certDgrm", "dgrmCstnSS").contains("s1e1 LanlaLio state space/causation [text]: v8/e8"));
		// Each of the three sync variants, with certSys, must print the synchronization header.
		for (String sync : new String[] {"dgrmSyncNode", "dgrmSyncEq", "dgrmSyncNoMax"})
			assertTrue(run("full.mig", "batch", "certSys", sync).contains("LanlaLio synchronization [full]"), sync);
	}

	@Test void aSyntaxErrorEndsTheRunWithItsPlace() throws Exception {
		Cli r = cli(dir, "batch", write(dir, "bad", "cell . 1/ off on | ;\n+ | cell.off cell.on | cell.on & | ;\n"));
		assertEquals(ERR.Syntax_error.ordinal() + 1, r.code());
		assertTrue(r.err().contains("ERROR: Syntax error: line 2:33: "), r.err());
	}

	@Test void severalSpecificationsPrintInArgumentOrder() throws Exception {
		Files.copy(mig("full.mig").toPath(), dir.resolve("full.mig"));
		Files.copy(mig("other.mig").toPath(), dir.resolve("other.mig"));
		// haltSymb stops after the symbol stage; other.mig is given first, so its certificate must
		// come first.
		Cli r = cli(dir, "batch", "certSymb", "haltSymb", "other.mig", "full.mig");
		assertEquals(0, r.code(), r.err());
		int other = r.out().indexOf("MIG specification [other]"), full = r.out().indexOf("MIG specification [full]");
		assertTrue(other >= 0 && full > other, r.out());
	}

	@Test void theCommandLinesOwnJobs() throws Exception {
		// help, version, license and libraries each exit with 0, while an unknown argument exits
		// with Unrecognised_symbol's code and prints the usage.
		for (String a : new String[] {"help", "version", "license", "libraries"})
			assertEquals(0, cli(dir, a).code(), a);
		Cli wrong = cli(dir, "noSuchArgument");
		assertEquals(ERR.Unrecognised_symbol.ordinal() + 1, wrong.code());
		assertTrue(wrong.err().contains("usage:"), wrong.err());
		Files.copy(mig("other.mig").toPath(), dir.resolve("other.mig"));
		// A missing file is reported without stopping the run, so other.mig given after it still
		// prints its certificate.
		Cli missing = cli(dir, "batch", "certSymb", "haltSymb", "absent.mig", "other.mig");
		assertTrue(missing.err().contains("File doesn't exist: absent.mig"), missing.err());
		assertTrue(missing.out().contains("MIG specification [other]"));
	}
}
