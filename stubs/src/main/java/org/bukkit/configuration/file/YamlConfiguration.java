// Stand-in for Bukkit's YamlConfiguration, on snakeyaml: top-level keys only.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

    private Map<String, Object> data = new LinkedHashMap<>();

    public void load(File file) throws IOException {
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            // Bad YAML throws snakeyaml's unchecked exception here, where Bukkit's load wraps it
            // in InvalidConfigurationException.
            Map<String, Object> map = new Yaml().load(in);
            data = map == null ? new LinkedHashMap<String, Object>() : map;
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(data, out);
        }
    }

    public boolean contains(String key) {
        return data.containsKey(key);
    }

    public void set(String key, Object value) {
        data.put(key, value);
    }

    public String getString(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        Object v = data.get(key);
        if (v instanceof List)
            for (Object o : (List<?>) v) list.add(String.valueOf(o));
        return list;
    }

    public int getInt(String key) {
        Object v = data.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(data.get(key));
    }
}
