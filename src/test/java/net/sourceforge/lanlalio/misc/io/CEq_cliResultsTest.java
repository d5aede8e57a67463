/*
 * Each test copies a .mig resource into a fresh temp directory and runs the batch command line
 * there, with the given arguments followed by the file name. It then compares the names of the
 * files written against the expected diagrams, leaving out the .mig copy and any .txt output.
 */
package net.sourceforge.lanlalio.misc.io;

import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The diagram files a batch run writes beside its specification */
class CEq_cliResultsTest {

	@TempDir Path dir;

	/**
	 * The arguments array gets one extra slot, so that the specification's name comes last. A
	 * nonzero exit fails with the error text as its message.
	 */
	private Set<String> written(String mig, String... args) throws Exception {
		Files.copy(mig(mig).toPath(), dir.resolve(mig));
		String[] all = java.util.Arrays.copyOf(args, args.length + 1);
		all[args.length] = mig;
		Cli r = cli(dir, all);
		assertEquals(0, r.code(), r.err());
		// try-with-resources closes the directory stream that Files.list opens.
		try (var files = Files.list(dir)) {
			return files.map(p -> p.getFileName().toString()).filter(n -> !n.endsWith(".mig") && !n.endsWith(".txt")).collect(Collectors.toSet());
		}
	}

	@Test void batchdotWritesEachDiagramsDotText() throws Exception {
		assertEquals(Set.of("full_casc_run.dot"), written("full.mig", "batchdot"));
		String dot = Files.readString(dir.resolve("full_casc_run.dot"));
		assertTrue(dot.startsWith("digraph CEqEAdiagram"), dot);
		assertTrue(dot.contains("cell.on"), dot);
	}

	@Test void severalSeedEnvironmentsNameTheirFiles() throws Exception {
		assertEquals(Set.of("all_e1_casc_run.dot", "all_e2_casc_run.dot"), written("all.mig", "batchdot"));
	}

	@Test void otherFormatsAreRenderedAndARefusedOneIsOnlyWarned() throws Exception {
		// An unknown format still gives exit code 0, with only a warning in err.txt; the .txt
		// filter keeps err.txt out of the compared set.
		assertEquals(Set.of("full_casc_run.svg", "full_casc_run.png"), written("full.mig", "batchSVG", "batchpng", "batchnoSuchFormat"));
		assertTrue(Files.readString(dir.resolve("full_casc_run.svg")).contains("<svg"));
		assertTrue(Files.readString(dir.resolve("err.txt")).contains("WARNING: Graphviz could not write"));
	}

	@Test void syncAndUniformDiagramsOnRequest() throws Exception {
		assertEquals(Set.of("full_casc_run.dot", "full_sync[casc]_run.dot", "full_uniform-casc_run.dot"),
				written("full.mig", "batchdot", "dgrmSyncNode", "showUniform"));
	}

	@Test void bareBatchWritesNoFile() throws Exception {
		// Plain batch writes no diagram, even when a sync diagram is requested.
		assertEquals(Set.of(), written("full.mig", "batch", "dgrmSyncNode"));
	}
}
