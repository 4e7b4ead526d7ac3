// Stand-in for Bukkit's plug-in command: one command's entry in plugin.yml and its executor.
package org.bukkit.command;

import java.util.Map;

public class Command{
	private final String name;
	private final Map<?,?> entry;
	private CommandExecutor executor;

	public Command(String name,Map<?,?> entry){
		this.name=name;
		this.entry=entry;
	}
	public String getName(){
		return(name);
	}
	public String getPermissionMessage(){
		return((String)entry.get("permission-message"));
	}
	public void setExecutor(CommandExecutor executor){
		this.executor=executor;
	}
	public void execute(CommandSender sender,String label,String[] args){//the usage when the executor returns false.
		if(!executor.onCommand(sender,this,label,args)){
			sender.sendMessage(((String)entry.get("usage")).replace("<command>",label));
		}
	}
}
