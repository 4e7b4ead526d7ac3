/*
 * Tracks how many configured ore blocks each player mines and runs an anti-XRay check on a timer.
 * onEnable reads the "blocks" config section into a Material-to-blocksetting map, loads per-player
 * data from playerdata/<uuid>.yml or from defaults, registers the command and listeners, and
 * schedules run() as a repeating task. Joins load a player's data and quits save and drop it.
 * Block breaks are forwarded to that player's data, and each run() tick calls update() on every
 * online player. Every lookup in players expects the join handler or onEnable to have stored an
 * entry first.
 */
package valtevex.noxray;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener,Runnable {//main class.

	public String prefix;
	
	FileConfiguration config;
	File datadirectory;
	/**
	 * Keyed by the live Player object; entries are added in loadorinitdata and removed only in
	 * savedata.
	 */
	HashMap<Player,playerdata> players;
	HashMap<Material,blocksetting> blocks=new HashMap<Material,blocksetting>();

	int taskid;
	
	public void log(String s){
		log(Level.INFO,s);
	}
	public void log(Level l,String s){
		getLogger().log(l,s);
	}
	public void onEnable(){
		loadconfig();
		prefix=getConfig().getString("prefix");
		datadirectory=new File(getDataFolder(),"playerdata");
		// Created before any save so that the save call in savedata has a directory to write into.
		datadirectory.mkdirs();//create directory to store player data.
		players=new HashMap<Player,playerdata>(getServer().getMaxPlayers()+5);
		// getValues(false) returns only the direct children of "blocks", and each child is cast to
		// a section holding that block's settings.
		Map<String,Object> m=((MemorySection)config.get("blocks")).getValues(false);
		//load blocks from config.
		for(Map.Entry<String,Object> x:m.entrySet()){
			// The try covers a single entry: an unknown material name makes matchMaterial return
			// null, so name() throws and only that block is skipped.
			try{
				MemorySection v=(MemorySection)x.getValue();
				String name=Material.matchMaterial(x.getKey()).name();
				blocks.put(Material.matchMaterial(x.getKey()),new blocksetting(v));
				// Padding to 10 characters keeps the logged block settings in aligned columns.
				name=StringUtils.rightPad(name,10);
				log("Adding block "+name+" with "+blocks.get(Material.matchMaterial(x.getKey())).toString());
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
		getCommand("noxray").setExecutor(this);//set executor.
		getServer().getPluginManager().registerEvents(this,this);//register listener events.
		// Players who are already online get no join event, so their data is loaded here.
		for(Player p:getServer().getOnlinePlayers()){
			loadorinitdata(p);
		}
		// The first run comes after 20 ticks, then one every taskdelay ticks; the default 3000
		// ticks is 150 seconds at 20 ticks per second. A return of -1 means scheduling failed.
		taskid=getServer().getScheduler().scheduleSyncRepeatingTask(this,this,20,config.getInt("taskdelay", 3000));
		
		/**
		 * Try scheduling 1 more time. If both tries failed, disable the plugin.
		 */
		if(taskid==-1){
			log(Level.WARNING,"Failed to schedule main task! retrying...");
			taskid=getServer().getScheduler().scheduleSyncRepeatingTask(this,this,20,config.getInt("taskdelay", 3000));
			if(taskid==-1){
				log(Level.SEVERE,"Failed to schedule main task! This plugin is broken!");
				log(Level.SEVERE,"Disabling plugin to prevent memory leaks!");
				setEnabled(false);
			}
		}
	}
	public void onDisable(){
		// Cancelled before saving so that no update runs while entries are being removed.
		getServer().getScheduler().cancelTask(taskid);
		for(Player p:getServer().getOnlinePlayers()){//save player data for all online players.
			savedata(p);
		}
		if(!players.isEmpty()){//if map is not empty after unload, it might be a sign that there are bugs somewhere.
			log(Level.WARNING,"Map is not empty after unload!");
			log(Level.WARNING,"This might be a sign that there is a problem with your server.");
			players.clear();//clear map.
			players=null;//destroy map.
		}
	}
	public void loadconfig(){
		saveDefaultConfig();
		reloadConfig();
		config=getConfig();
		config.options().copyDefaults(true);
	}
	/**
	 * The file is named by UUID, so a player who changes their name keeps the same stats.
	 */
	public File getfile(OfflinePlayer targetplayer){
		return(new File(datadirectory,targetplayer.getUniqueId().toString()+".yml"));
	}
@SuppressWarnings("deprecation")
public void loadorinitdata(Player targetplayer){
		File f=getfile(targetplayer);
		if(f.exists()){
			YamlConfiguration c=YamlConfiguration.loadConfiguration(f);
			players.put(targetplayer,new playerdata(c,this,targetplayer));
		}else{
			//yamlconfiguration not found. initializing obj from default config.
			log(Level.INFO,"No config found for "+targetplayer.getName()+". Loading defaults for him.");
			players.put(targetplayer,new playerdata(config,this,targetplayer));
		}
	}
/**
 * will catch all exceptions at top.
 */
	public void savedata(Player p){
		try{
		// If the player has no entry, get returns null and the resulting exception is caught and
		// logged here.
		YamlConfiguration c=players.get(p).getYamlConfiguration();
		c.save(getfile(p));
		}catch(Throwable t){
			log(Level.SEVERE,"Error while saving playerdata for "+p.getName());
			log(Level.SEVERE,t.toString());
		}
		// Outside the try, so the entry is dropped even when saving fails.
		players.remove(p);
	}
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event){
		savedata(event.getPlayer());
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		loadorinitdata(event.getPlayer());
	}
@SuppressWarnings("deprecation")
@Override public boolean onCommand(CommandSender sender,Command command,String label,String[] args){
		// A sender holding neither permission sees the unknown-command message instead of usage.
		if(!sender.hasPermission("noxray.rapport")&&!sender.hasPermission("noxray.reset")){
			sender.sendMessage(config.getString("unknowncommandmessage"));
			return(true);
		}
		// "rapport" is matched ignoring case, while "reset" below must match exactly.
		if(command.getName().equals("noxray") && args.length==2 && args[0].equalsIgnoreCase("rapport")){
			if(sender.hasPermission("noxray.rapport")){
				OfflinePlayer targetplayer=getServer().getOfflinePlayer(args[1]);
				if(targetplayer.isOnline()){
					sender.sendMessage(prefix+players.get(targetplayer.getPlayer()).toString());
				}else{
					File f=getfile(targetplayer);
					if(f.exists()){
						YamlConfiguration c=YamlConfiguration.loadConfiguration(f);
						// A null player is safe here because only ishacksuspected is read, not
						// toString.
						sender.sendMessage(prefix+"rapport of '"+targetplayer.getName()+"': suspected of using XRay: "+new playerdata(c,this,null).ishacksuspected);
					}else{
						sender.sendMessage(prefix+"No stats found for offline player "+targetplayer.getName()+".");
					}
				}
				return(true);
			}else{
				sender.sendMessage(command.getPermissionMessage());
				return(true);
			}
		}else if(command.getName().equals("noxray") && args.length==2 && args[0].equals("reset")){
			if(sender.hasPermission("noxray.reset")){
				OfflinePlayer targetplayer=getServer().getOfflinePlayer(args[1]);
				if(targetplayer.isOnline()){
					// Replaces the in-memory counts with zeros; the file is overwritten with them
					// on quit.
					players.replace(targetplayer.getPlayer(),new playerdata(config,this,targetplayer.getPlayer()));
					sender.sendMessage(prefix+"you have reset stats for "+targetplayer.getName());
				}else if(getfile(targetplayer).delete()){
					sender.sendMessage(prefix+"You have reset stats for "+targetplayer.getName());
				}else{
					sender.sendMessage(prefix+"No stats found for "+targetplayer.getName());
				}
				return(true);
			}else{
				sender.sendMessage(command.getPermissionMessage());
				return(true);
			}
		}
		// Returning false makes the server show the command's usage text.
		return(false);
	}
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event){
		// Only configured blocks broken below their maxheight are counted.
		players.get(event.getPlayer()).blockbreakevent(event);
	}
	@Override
	public void run() {
		// Only the first failure is printed with its stack trace; later ones are just counted so
		// the log is not flooded.
		int errors=0;
		for(Player p:getServer().getOnlinePlayers()){
			try{
				players.get(p).update();
			}catch(Throwable t){
				errors++;
				if(errors==1){
					log(Level.WARNING,"There was an error in this plugin while handeling "+p.getName()+"!");
					t.printStackTrace();
				}
			}
		}if(errors>1){
			log(Level.WARNING,"There were"+errors+" more errors in the main loop!");
		}
	}
}
