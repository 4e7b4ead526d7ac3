// Stand-in for Bukkit's Player: an online player with the permissions it joined with.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender{
	private final Set<String> permissions;
	public final List<String> messages=new ArrayList<>();//kept so a test can read them.

	public Player(Server server,String name,Set<String> permissions){
		super(server,name);
		this.permissions=permissions;
	}
	public String getDisplayName(){
		return(name);
	}
	@Override
	public boolean hasPermission(String permission){
		return(permissions.contains(permission));
	}
	@Override
	public void sendMessage(String message){
		messages.add(message);
		System.out.println("["+name+"] "+message);
	}
}
