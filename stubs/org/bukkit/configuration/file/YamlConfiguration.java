// Stand-in for Bukkit's YamlConfiguration, read and written through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration{
	public YamlConfiguration(){
		super(new HashMap<>());
	}
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration c=new YamlConfiguration();
		try(Reader r=new FileReader(file)){
			Map<?,?> m=new Yaml().load(r);
			if(m!=null){//an empty file holds nothing.
				c.map.putAll(m);
			}
		}catch(IOException e){
			// A missing or unreadable file throws here; Bukkit instead returns an empty
			// configuration.
			throw(new UncheckedIOException(e));
		}
		return(c);
	}
	public void save(File file) throws IOException{
		DumperOptions o=new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer w=new FileWriter(file)){
			new Yaml(o).dump(map,w);
		}
	}
}
