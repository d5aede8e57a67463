/*
 * Tests CEq_crossProduct's combinations, its empty-input cases and its crossmax limit, seen
 * through the exit code of the command line, and PowerSetIterator's order and coverage on a
 * three-element set.
 */
package net.sourceforge.lanlalio.misc.utils;

import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.cli;
import static net.sourceforge.lanlalio.A_inForm.ANTLRgen.CEq_migRun.mig;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.sourceforge.lanlalio.misc.io.CEq_feedback;

class CEq_utilsTest {

	/**
	 * Wraps the raw collections in the ArrayList that crossProduct takes.
	 */
	private static ArrayList<Collection> strands(Collection... cs) {
		ArrayList<Collection> in = new ArrayList<>();
		for (Collection c : cs) in.add(c);
		return in;
	}

	@Test void crossProductGivesEveryCombinationInOrder() {
		ArrayList<List> out = new CEq_crossProduct().crossProduct(strands(List.of("a", "b"), List.of(1, 2, 3)), 6, false);
		// The first strand varies slowest: a with 1, 2 and 3, then b with 1, 2 and 3.
		assertEquals(List.of(List.of("a", 1), List.of("a", 2), List.of("a", 3), List.of("b", 1), List.of("b", 2), List.of("b", 3)), out);
	}

	@Test void noStrandGivesOneEmptyCombinationAndAnEmptyStrandNone() {
		assertEquals(List.of(List.of()), new CEq_crossProduct().crossProduct(strands(), 1, false));
		// No strands give one empty combination, while one empty strand leaves nothing to choose
		// from, so there are no combinations.
		assertEquals(List.of(), new CEq_crossProduct().crossProduct(strands(List.of("a"), List.of(), List.of("b")), 1, false));
	}

	@Test void crossProductOverCrossmaxEndsTheRun(@TempDir Path dir) throws Exception {
		// crossmax1 is exceeded by all.mig, so the exit code is the Combinatorial_explosion
		// ordinal plus one.
		assertEquals(CEq_feedback.ERR.Combinatorial_explosion.ordinal() + 1, cli(dir, "batch", "crossmax1", mig("all.mig").getPath()).code());
	}

	@Test void powerSetHasEverySubsetOnceEmptyFirst() {
		PowerSetIterator<Integer> it = new PowerSetIterator<>(Set.of(1, 2, 3));
		Set<Set<Integer>> seen = new HashSet<>();
		// The empty set comes first and is counted in n but not added to seen, so n of 8, which is
		// 2³, together with 7 distinct later subsets means no subset repeats, and the full set
		// comes last.
		assertEquals(Set.of(), it.next());
		int n = 1;
		Set<Integer> last = null;
		while (it.hasNext()) {last = it.next(); seen.add(last); n++;}
		assertEquals(8, n);
		assertEquals(7, seen.size());
		assertEquals(Set.of(1, 2, 3), last);
	}
}
