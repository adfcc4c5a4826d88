package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the server's configuration: top-level keys and their values, with defaults read
 * where a key is missing, saved as YAML.
 */
public class FileConfiguration {

	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private FileConfiguration defaults;

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = values.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	/**
	 * The stored value's own text form: for an unquoted YAML boolean that is Boolean's "true" or
	 * "false".
	 */
	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * A new list of the entries' text forms; empty when the value is missing or not a list.
	 */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	public void set(String path, Object value) {
		if (value == null) {
			values.remove(path);
		} else {
			values.put(path, value);
		}
	}

	public void createSection(String path) {
		values.put(path, new LinkedHashMap<String, Object>());
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new Yaml(options).dump(values, writer);
		} finally {
			writer.close();
		}
	}
}
