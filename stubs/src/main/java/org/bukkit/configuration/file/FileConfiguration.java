/*
 * Stand-in for the Bukkit API, which no registry here serves: only what EzInfo and JavaPlugin call.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A config file's top-level keys, with the plug-in's own config as defaults for the keys that the file lacks. */
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	/** Reads the file, if it exists, and the defaults, if there are any. */
	public static FileConfiguration load(File file, InputStream defaults) throws IOException {
		Map<String, Object> values = new LinkedHashMap<>();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				values = read(in);
			}
		}
		return new FileConfiguration(values, defaults == null ? new LinkedHashMap<>() : read(defaults));
	}

	private static Map<String, Object> read(InputStream in) {
		Map<String, Object> map = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		return map == null ? new LinkedHashMap<>() : map;
	}

	/** Writes the keys, and the defaults that the file lacks when copyDefaults is on. */
	public void save(File file) throws IOException {
		Map<String, Object> map = new LinkedHashMap<>();
		if (copyDefaults) {
			map.putAll(defaults);
		}
		map.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(map));
	}

	/**
	 * Only top-level keys; Bukkit also reads dotted paths into nested sections.
	 */
	private Object get(String path) {
		Object value = values.get(path);
		return value != null ? value : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	public Options options() {
		return new Options();
	}

	public class Options {

		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}
}
