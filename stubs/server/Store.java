/*
 * Part of the backend stand-in (stubs/server): the server's data, kept in memory. It starts from the
 * seed files in stubs/server/data (each an object of tables: {"table": [rows...]}; tables of the
 * same name in several files are joined), and every change stays until the server stops.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();

	@SuppressWarnings("unchecked")
	Store(File dataDir) throws IOException {
		File[] files = dataDir.listFiles();
		if (files == null) {
			throw new IOException("no seed data in " + dataDir);
		}
		Arrays.sort(files);
		for (File file : files) {
			if (!file.getName().endsWith(".json")) {
				continue;
			}
			Map<String, Object> seed = (Map<String, Object>) Json.parse(
					new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			for (Map.Entry<String, Object> e : seed.entrySet()) {
				for (Object row : (List<Object>) e.getValue()) {
					table(e.getKey()).add((Map<String, Object>) row);
				}
			}
		}
	}

	/** The rows of a table; an unknown table starts empty. */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows whose column equals the value (compared as text, so 7 and "7" match). */
	public synchronized List<Map<String, Object>> where(String table, String column, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(column)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose column equals the value, or null. */
	public synchronized Map<String, Object> find(String table, String column, Object value) {
		List<Map<String, Object>> found = where(table, column, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a row with the next free numeric id and returns it. */
	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		long id = 0;
		for (Map<String, Object> r : table(table)) {
			id = Math.max(id, Long.parseLong(String.valueOf(r.get("id"))));
		}
		row.put("id", id + 1);
		table(table).add(row);
		return row;
	}

	public synchronized boolean delete(String table, String column, Object value) {
		return table(table).removeAll(where(table, column, value));
	}
}
