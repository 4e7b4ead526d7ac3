// Stand-in for Bukkit's JavaPlugin: the plug-in as the stand-in server loads, enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor{
	private Server server;
	private File folder;
	private Logger logger;
	private FileConfiguration config;
	private final Map<String,Command> commands=new HashMap<>();
	private boolean enabled;

	public static JavaPlugin load(Server server,File root) throws ReflectiveOperationException{//creates the class that plugin.yml names.
		Map<?,?> yml=new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin p=(JavaPlugin)Class.forName((String)yml.get("main")).getDeclaredConstructor().newInstance();
		p.server=server;
		p.folder=new File(root,"plugins/"+yml.get("name"));
		p.logger=Logger.getLogger((String)yml.get("name"));
		for(Map.Entry<?,?> c:((Map<?,?>)yml.get("commands")).entrySet()){
			p.commands.put((String)c.getKey(),new Command((String)c.getKey(),(Map<?,?>)c.getValue()));
		}
		return(p);
	}
	public void onEnable(){
	}
	public void onDisable(){
	}
	@Override
	public boolean onCommand(CommandSender sender,Command command,String label,String[] args){
		return(false);
	}
	public Logger getLogger(){
		return(logger);
	}
	public File getDataFolder(){
		return(folder);
	}
	public void saveDefaultConfig(){//copies the shipped config.yml when absent.
		File f=new File(folder,"config.yml");
		if(!f.exists()){
			folder.mkdirs();
			try{
				Files.copy(getClass().getResourceAsStream("/config.yml"),f.toPath());
			}catch(IOException e){
				throw(new UncheckedIOException(e));
			}
		}
	}
	public void reloadConfig(){
		// No defaults from the shipped config.yml are attached, unlike Bukkit, so keys left out of
		// the file read as absent.
		config=YamlConfiguration.loadConfiguration(new File(folder,"config.yml"));
	}
	/**
	 * Null until reloadConfig runs; Bukkit loads the file on first call.
	 */
	public FileConfiguration getConfig(){
		return(config);
	}
	public Command getCommand(String name){
		return(commands.get(name));
	}
	public Server getServer(){
		return(server);
	}
	public void setEnabled(boolean enabled){
		if(enabled!=this.enabled){
			this.enabled=enabled;
			if(enabled){
				onEnable();
			}else{
				onDisable();
			}
		}
	}
}
