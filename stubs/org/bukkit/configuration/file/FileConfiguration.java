// Stand-in for Bukkit's FileConfiguration: no defaults are tracked.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.MemorySection;

public class FileConfiguration extends MemorySection{
	public FileConfiguration(Map<?,?> map){
		super(map);
	}
	public FileConfiguration options(){
		return(this);
	}
	public FileConfiguration copyDefaults(boolean copy){
		return(this);
	}
}
