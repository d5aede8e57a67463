package net.sourceforge.lanlalio.misc.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_2_perGraph;
import net.sourceforge.lanlalio.B_inVacuo.CEq_diagram;

/**
 * The CEq_cliResults class writes the diagrams of a batch specification, once its certificates are
 * printed: each diagram with dot text, in each format asked for by batch<fmt>, as
 * <directory of the mig><fnBase>.<fmt>. dot is written as it is; other formats go through Graphviz.
 */
public class CEq_cliResults {

	/**
	 * @param perS the consolidated specification
	 */
	public static void output(CEq_1_perSpcfctn perS) {
		ArrayList<CEq_diagram> dgrms = new ArrayList<>();
		dgrms.add(perS.uniformCasc);
		dgrms.add(perS.uniformCstnSS);
		for (CEq_2_perGraph perD : perS.dgrmProcesses()) {
			dgrms.add(perD.dgrm());
			dgrms.addAll(perD.intSystDgrms);
		}
		// Diagrams of a halted stage have no dot text (or no fnBase), and are skipped.
		for (CEq_diagram d : dgrms)
			if ((d != null) && (d.dot != null) && (d.fnBase != null))
				for (String fmt : perS.spcfctn.env().outformats())
					write(d, fmt, new File(perS.spcfctn.pathname() + d.fnBase + "." + fmt));
	}

	private static void write(CEq_diagram d, String fmt, File out) {
		try {
			if (fmt.equals("dot")) {
				java.nio.file.Files.write(out.toPath(), d.dot.getBytes(StandardCharsets.UTF_8));
				return;
			}
			File in = File.createTempFile(d.fnBase, ".dot");
			try {
				java.nio.file.Files.write(in.toPath(), d.dot.getBytes(StandardCharsets.UTF_8));
				Process dot = new ProcessBuilder("dot", "-T" + fmt, "-o", out.getPath(), in.getPath())
						.redirectErrorStream(true).start();
				String msg = new String(dot.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
				if (dot.waitFor() != 0)
					CEq_feedback.warning("Graphviz could not write " + out.getPath() + ":\n" + msg);
			} finally {in.delete();}
		} catch (IOException | InterruptedException e) {
			CEq_feedback.warning("could not write " + out.getPath() + ": " + e.getMessage());
		}
	}
}
