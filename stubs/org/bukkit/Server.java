// Stand-in for a Bukkit server: it loads the plug-in and drives it from a console, one command a line.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server{
	final Map<String,Player> players=new LinkedHashMap<>();
	private final Collection<Listener> listeners=new HashSet<>();
	private final Map<Integer,long[]> tasks=new HashMap<>();//id to next tick and period.
	private final Map<Integer,Runnable> runs=new HashMap<>();
	private long now;
	public final JavaPlugin plugin;

	public Server(File root) throws ReflectiveOperationException{//the plug-in's data folder is plugins/<name>/ under root.
		plugin=JavaPlugin.load(this,root);
		plugin.setEnabled(true);
	}
	public static void main(String[] args) throws ReflectiveOperationException{
		System.setProperty("java.util.logging.SimpleFormatter.format","[%4$s] [%3$s] %5$s%6$s%n");
		Server s=new Server(new File("."));
		Scanner in=new Scanner(System.in);
		while(in.hasNextLine()){
			String[] w=in.nextLine().trim().split("\\s+");
			if(w[0].equals("stop")){
				break;
			}
			try{
				switch(w[0]){
					case "join"->s.join(w[1],Arrays.copyOfRange(w,2,w.length));
					case "break"->s.breakblock(w[1],Material.matchMaterial(w[2]),Integer.parseInt(w[3]));
					case "tick"->s.tick(Integer.parseInt(w[1]));
					case "cmd"->s.command(w[1],w[2],Arrays.copyOfRange(w,3,w.length));
					case "quit"->s.quit(w[1]);
					default->System.out.println("join NAME [PERMISSION...] | break NAME MATERIAL Y | tick N | cmd NAME COMMAND [ARGS...] | quit NAME | stop");
				}
			}catch(RuntimeException e){
				System.out.println("Error: "+e);
			}
		}
		s.plugin.setEnabled(false);
	}
	public Player join(String name,String... permissions){
		Player p=new Player(this,name,new HashSet<>(Arrays.asList(permissions)));
		players.put(name,p);
		callEvent(new PlayerJoinEvent(p));
		return(p);
	}
	public void breakblock(String name,Material type,int y){
		callEvent(new BlockBreakEvent(new Block(type,y),players.get(name)));
	}
	public void command(String name,String label,String... args){
		Command c=plugin.getCommand(label);
		if(c==null){
			players.get(name).sendMessage("Unknown command.");
		}else{
			// Runs the executor with no check of the command's permission, unlike Bukkit, which
			// refuses a sender lacking it first.
			c.execute(players.get(name),label,args);
		}
	}
	public void quit(String name){
		callEvent(new PlayerQuitEvent(players.get(name)));
		players.remove(name);
	}
	public void tick(int n){//tasks run as ticks pass.
		for(int i=0;i<n;i++){
			now++;
			for(Map.Entry<Integer,long[]> t:tasks.entrySet()){
				if(t.getValue()[0]==now){
					t.getValue()[0]+=t.getValue()[1];
					runs.get(t.getKey()).run();
				}
			}
		}
	}
	public int getMaxPlayers(){
		// Fixed here; Bukkit returns the configured maximum.
		return(20);
	}
	public Collection<Player> getOnlinePlayers(){
		return(players.values());
	}
	public OfflinePlayer getOfflinePlayer(String name){//the online player of that name, else an offline one.
		return(players.containsKey(name)?players.get(name):new OfflinePlayer(this,name));
	}
	public Server getPluginManager(){//the stand-in is its own plug-in manager and scheduler.
		return(this);
	}
	public Server getScheduler(){
		return(this);
	}
	public void registerEvents(Listener listener,JavaPlugin plugin){
		listeners.add(listener);
	}
	/**
	 * Handlers are found by parameter type alone and run in no set order, unlike Bukkit, which
	 * dispatches through each event class's HandlerList by priority.
	 */
	public void callEvent(Event event){//to every handler whose parameter type the event fits.
		for(Listener l:listeners){
			for(Method m:l.getClass().getMethods()){
				if(m.isAnnotationPresent(EventHandler.class)&&m.getParameterTypes()[0].isInstance(event)){
					try{
						m.setAccessible(true);
						m.invoke(l,event);
					}catch(ReflectiveOperationException e){
						e.printStackTrace();
					}
				}
			}
		}
	}
	public int scheduleSyncRepeatingTask(JavaPlugin plugin,Runnable task,long delay,long period){
		int id=runs.size()+1;
		tasks.put(id,new long[]{now+delay,period});
		runs.put(id,task);
		return(id);
	}
	public void cancelTask(int id){
		tasks.remove(id);
	}
}
