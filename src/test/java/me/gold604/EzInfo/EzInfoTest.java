/*
 * Exercises the plug-in end to end by building a Server over a JUnit temporary folder, loading the
 * plug-in through the test class loader, and typing console or player lines at it. Log records and
 * sent messages all land in one byte buffer, which type() clears before each batch so that an
 * assertion sees only that batch's output. Expected texts come from the bundled config.yml, parsed
 * with SnakeYAML. load() has to run before enable or type(), because server is null until then.
 */
package me.gold604.EzInfo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Drives the plug-in as the stand-in server loads it, from a temporary server folder and the test class path. */
class EzInfoTest {

	@TempDir
	Path dir;
	/**
	 * Shared by the server's log handler and every sender; the PrintStream wrapping it
	 * autoflushes.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	/**
	 * Loads without enabling, for the test that calls run(), which enables by itself; start() and
	 * then run() would enable twice.
	 */
	private void load() throws Exception {
		server = new Server(dir.toFile(), new PrintStream(out, true, UTF_8));
		server.load(getClass().getClassLoader());
	}

	private void start() throws Exception {
		load();
		server.enable();
	}

	/** What the lines, typed at the server, print. */
	private String type(String... lines) {
		// Drops earlier output, such as the activation log, so only these lines' replies are
		// returned.
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(UTF_8);
	}

	private Path file(String name) {
		return dir.resolve("plugins/EzInfo/" + name);
	}

	private byte[] defaultConfig() throws IOException {
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			return in.readAllBytes();
		}
	}

	private Map<String, Object> defaults() throws IOException {
		return new Yaml().load(new String(defaultConfig(), UTF_8));
	}

	/** A default text as the player sees it. */
	private String text(String key) throws IOException {
		// For example, a value of '&7New page' becomes '§7New page'.
		return defaults().get(key).toString().replace('&', '§');
	}

	@Test
	void enableWritesTheDefaultsAndStopDisables() throws Exception {
		load();
		// run() enables, reads "stop", handle() returns false, and run() disables, so the log
		// opens with activation and closes with deactivation.
		server.run(new BufferedReader(new StringReader("stop\n")));
		String log = out.toString(UTF_8);
		assertTrue(log.startsWith("[INFO] [EzInfo] has been activated\n"), log);
		assertTrue(log.contains("would report EzInfo 1.0 to mcstats.net"), log);
		assertTrue(log.endsWith("[INFO] [EzInfo] has been deactivated\n"), log);
		// Compares parsed maps rather than bytes, so only the keys and values of the written file
		// must match the bundled ones.
		assertEquals(defaults(), new Yaml().load(Files.readString(file("config.yml"))));
	}

	@Test
	void eachInfoCommandAndAliasAnswersTheConsoleWithItsOwnText() throws Exception {
		start();
		// Each pair is the label typed and the config key whose text is expected, so an alias such
		// as "g+" must print the googleplus text.
		String[][] labels = { { "vote", "vote" }, { "fb", "fb" }, { "facebook", "fb" }, { "skype", "skype" },
				{ "ts", "ts" }, { "teamspeak", "ts" }, { "twitter", "twitter" }, { "twitch", "twitch" },
				{ "staff", "staff" }, { "team", "staff" }, { "ateam", "staff" }, { "yt", "yt" }, { "youtube", "yt" },
				{ "web", "web" }, { "vip", "vip" }, { "googleplus", "googleplus" }, { "g+", "googleplus" },
				{ "google+", "googleplus" } };
		for (String[] label : labels) {
			assertEquals("§b[Ez§aInfo] " + text(label[1]) + "\n", type(label[0]), label[0]);
		}
	}

	@Test
	void helpShowsTheVersionAndEveryHelpText() throws Exception {
		start();
		// Covers both command names, a leading slash, the help argument, and a player who is
		// neither op nor granted anything.
		for (String line : new String[] { "ezinfo", "ei", "/ezinfo help", "Alice: /ei" }) {
			String help = type(line);
			assertTrue(help.contains("§bEz§aInfo §cv1.0§r"), help);
			// A key that the help text lacks would show up as the word null when concatenated.
			assertFalse(help.contains("null"), help);
			for (String key : defaults().keySet()) {
				if (key.endsWith("help")) {
					assertTrue(help.contains(text(key)), key);
				}
			}
		}
	}

	@Test
	void reloadReadsTheEditedConfigAgain() throws Exception {
		start();
		// The file now holds only fb, so every other key, the reload message included, falls back
		// to the bundled defaults.
		Files.writeString(file("config.yml"), "fb: '&7New page'\n");
		assertEquals(text("sucessfully-reloaded") + "\n", type("ezinfo reload"));
		assertEquals("§b[Ez§aInfo] §7New page\n", type("fb"));
	}

	@Test
	void regenerateKeepsTheOldConfigUnderItsNameWithTheVersion() throws Exception {
		start();
		// %version% becomes the plug-in version, so the backup is named backup-1.0.yml.
		Files.writeString(file("config.yml"), "old-config-name: backup-%version%\n");
		type("ezinfo reload");
		assertEquals(text("sucessfully-regenerated").replace("%path%", "plugins/EzInfo/backup-1.0.yml") + "\n",
				type("ezinfo regenerate"));
		assertEquals("old-config-name: backup-%version%\n", Files.readString(file("backup-1.0.yml")));
		// Byte equality shows the new config is a verbatim copy of the bundled one.
		assertArrayEquals(defaultConfig(), Files.readAllBytes(file("config.yml")));
	}

	@Test
	void aDisabledCommandSaysSoToTheConsoleAndToPlayers() throws Exception {
		// file("") resolves to plugins/EzInfo/, which must exist before the config is written
		// ahead of start().
		Files.createDirectories(file(""));
		Files.writeString(file("config.yml"), "vote-enabled: false\n");
		start();
		// "op Alice" prints nothing. The console reply has no space after the prefix, while the
		// player's reply carries no prefix at all.
		assertEquals("§b[Ez§aInfo]" + text("command-disabled") + "\n[Alice] " + text("command-disabled") + "\n",
				type("vote", "op Alice", "Alice: /vote"));
	}

	@Test
	void aPlayerNeedsTheCommandsPermissionOrEiStarOrOp() throws Exception {
		start();
		String fb = text("fb") + "\n";
		// Alice holds only ei.skype and is refused. Bob holds the exact node, Carol holds ei.*,
		// and Dave is op.
		assertEquals("[Alice] " + text("no-permissions") + "\n[Bob] " + fb + "[Carol] " + fb + "[Dave] " + fb,
				type("perm Alice ei.skype", "perm Bob ei.fb", "perm Carol ei.*", "op Dave",
						"Alice: /fb", "Bob: /fb", "Carol: /fb", "Dave: /fb"));
	}

	@Test
	void ezinfoWithAWrongArgumentAnswersArgs() throws Exception {
		start();
		assertEquals(text("args") + "\n[Alice] " + text("args") + "\n", type("ezinfo foo", "Alice: /ezinfo foo"));
	}

	@Test
	void reloadAndRegenerateNeedTheirPermissionForPlayers() throws Exception {
		start();
		Files.writeString(file("config.yml"), "fb: edited\n");
		String no = "[Alice] " + text("no-permissions") + "\n";
		// The unchanged file afterwards shows that the refused regenerate wrote nothing.
		assertEquals(no + no, type("perm Alice ei.fb", "Alice: /ezinfo reload", "Alice: /ezinfo regenerate"));
		assertEquals("fb: edited\n", Files.readString(file("config.yml")));
		// With no old-config-name key, the backup name falls back to #old_config_v%version%,
		// giving #old_config_v1.0.yml.
		assertEquals("[Bob] " + text("sucessfully-reloaded") + "\n[Bob] "
				+ text("sucessfully-regenerated").replace("%path%", "plugins/EzInfo/#old_config_v1.0.yml") + "\n",
				type("perm Bob ei.reload", "perm Bob ei.regenerate", "Bob: /ezinfo reload", "Bob: /ezinfo regenerate"));
		assertEquals("fb: edited\n", Files.readString(file("#old_config_v1.0.yml")));
	}

	@Test
	void reloadAndRegenerateWriteTheDefaultConfigWhenItIsGone() throws Exception {
		start();
		Files.delete(file("config.yml"));
		assertEquals(text("config-not-found") + "\n" + text("config-creating-new") + "\n"
				+ text("config-sucessfully-created") + "\n", type("ezinfo reload"));
		assertArrayEquals(defaultConfig(), Files.readAllBytes(file("config.yml")));
		Files.delete(file("config.yml"));
		// The short form regen is accepted. With no config present there is nothing to back up, so
		// a different message is sent.
		assertEquals(text("sucessfully-regenerated-no-saved-cfg") + "\n", type("ezinfo regen"));
		assertArrayEquals(defaultConfig(), Files.readAllBytes(file("config.yml")));
	}

	@Test
	void anOldConfigNameWithAForbiddenCharacterFallsBack() throws Exception {
		start();
		// The slash makes the configured name unusable, so the backup uses the fallback name.
		Files.writeString(file("config.yml"), "old-config-name: backups/v%version%\n");
		type("ezinfo reload", "ezinfo regenerate");
		assertEquals("old-config-name: backups/v%version%\n", Files.readString(file("#old_config_v1.0.yml")));
	}
}
