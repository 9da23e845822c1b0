/*
 * Stand-in for a Bukkit server, which is not rebuilt here: it loads the plug-ins in plugins/ the way a
 * server does and takes console and player lines from standard input until "stop".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this class also loads plug-ins and reads console lines itself.
 */
public class Server {

	private final File folder;
	private final PrintStream out;
	/** Held here so that the handler set on it lasts: the logging system keeps loggers only weakly. */
	private final Logger logger = Logger.getLogger("Minecraft");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();

	/** A server in the given folder, printing what it logs and what the console and players are sent to out. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		logger.setUseParentHandlers(false);
		for (Handler handler : logger.getHandlers()) {
			logger.removeHandler(handler);
		}
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
				out.flush();
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/** Started in a server folder: loads each jar in plugins/, then runs the console on standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("").getAbsoluteFile(),
				new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
			}
		}
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads the plug-in whose plugin.yml the class loader holds, with plugins/<name> as its data folder. */
	public void load(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		pluginManager.addPlugin(plugin);
		for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
			PluginCommand command = new PluginCommand();
			commands.put(entry.getKey().toLowerCase(), command);
			if (entry.getValue() != null && entry.getValue().get("aliases") instanceof List<?> aliases) {
				for (Object alias : aliases) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
	}

	/** Enables the plug-ins, handles each line until "stop" or the end, then disables them. */
	public void run(BufferedReader in) throws IOException {
		enable();
		String line;
		while ((line = in.readLine()) != null && handle(line)) {
		}
		disable();
	}

	public void enable() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onEnable();
		}
	}

	public void disable() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			plugin.onDisable();
		}
	}

	/**
	 * A console line: "stop", "op NAME", "perm NAME NODE", "NAME: LINE" (player NAME types LINE) or a command
	 * typed at the console. A leading / is optional. Returns false at "stop".
	 */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		CommandSender sender = out::println;
		if (words.length > 1 && words[0].endsWith(":")) {
			sender = player(words[0].substring(0, words[0].length() - 1));
			words = Arrays.copyOfRange(words, 1, words.length);
		}
		String label = words[0].startsWith("/") ? words[0].substring(1) : words[0];
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (!(sender instanceof Player)) {
			if (label.equals("stop")) {
				return false;
			} else if (label.equals("op") && args.length == 1) {
				// Ops are kept in memory only, unlike a server, which stores them in ops.json.
				ops.add(args[0]);
				return true;
			} else if (label.equals("perm") && args.length == 2) {
				permissions.computeIfAbsent(args[0], name -> new HashSet<>()).add(args[1]);
				return true;
			}
		}
		// Looked up by label only, with no plugin:label form as in Bukkit.
		PluginCommand command = getPluginCommand(label);
		if (command != null) {
			command.execute(sender, label, args);
		} else if (!label.isEmpty()) {
			sender.sendMessage("Unknown command: " + label);
		}
		return true;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	private Player player(String name) {
		return new Player() {
			@Override
			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			@Override
			public boolean isOp() {
				return ops.contains(name);
			}

			/** Granted to this player, else a server's default for a permission no plug-in declares: op. */
			@Override
			public boolean hasPermission(String node) {
				return permissions.getOrDefault(name, Set.of()).contains(node) || isOp();
			}
		};
	}
}
