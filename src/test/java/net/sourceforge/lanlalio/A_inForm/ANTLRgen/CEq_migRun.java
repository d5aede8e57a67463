package net.sourceforge.lanlalio.A_inForm.ANTLRgen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.sourceforge.lanlalio.CEq_1_perSpcfctn;
import net.sourceforge.lanlalio.CEq_environment;
import net.sourceforge.lanlalio.A_inForm.CEq_specification;

/** Runs .mig specifications the way the program does: through CEq_1_perSpcfctn, or CEq_0_cli in a child JVM */
public class CEq_migRun {

	/** the test specification called name, in src/test/resources/mig */
	public static File mig(String name) throws Exception {
		return new File(CEq_migRun.class.getResource("/mig/" + name).toURI());
	}

	/** the output of one specification: its certificates, then its diagrams' */
	static String run(CEq_specification spec) {
		CEq_1_perSpcfctn perS = new CEq_1_perSpcfctn(spec);
		perS.start();
		StringBuilder out = new StringBuilder();
		for (StringBuilder sb : CEq_1_perSpcfctn.wait_cleanup(perS)) out.append(sb);
		return out.toString();
	}
	static String run(String name, String... args) throws Exception {
		return run(new CEq_specification(mig(name), env(args)));
	}
	static String runText(String text, String... args) {
		return run(new CEq_specification("text", text, null, null, null, env(args)));
	}
	public static CEq_environment env(String... args) {
		CEq_environment env = CEq_environment.defaultEnv.clone();
		for (String a : args) assertTrue(CEq_environment.parseArg(a, env), a);
		return env;
	}

	/** the Symb certificate in an output */
	static String symbCert(String out) {
		int i = out.indexOf('\n', out.indexOf('\n', out.indexOf("_symbol-parsed_")) + 1) + 1;
		return out.substring(i, out.indexOf("\n\n", i));
	}

	/** exit code, stdout and stderr of the program run on args in a child JVM */
	public record Cli(int code, String out, String err) {}
	public static Cli cli(Path dir, String... args) throws Exception {
		String[] cmd = new String[args.length + 4];
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp"; cmd[2] = System.getProperty("java.class.path"); cmd[3] = "net.sourceforge.lanlalio.CEq_0_cli";
		System.arraycopy(args, 0, cmd, 4, args.length);
		Path out = dir.resolve("out.txt"), err = dir.resolve("err.txt");
		int code = new ProcessBuilder(cmd).directory(dir.toFile()).redirectOutput(out.toFile()).redirectError(err.toFile()).start().waitFor();
		return new Cli(code, Files.readString(out), Files.readString(err));
	}
	/** writes a specification text as name.mig in dir */
	static String write(Path dir, String name, String text) throws Exception {
		Files.writeString(dir.resolve(name + ".mig"), text);
		return name + ".mig";
	}
}
