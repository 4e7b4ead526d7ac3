// Stand-in for Bukkit's OfflinePlayer: a player known by name, online or not.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public class OfflinePlayer{
	protected final Server server;
	protected final String name;

	public OfflinePlayer(Server server,String name){
		this.server=server;
		this.name=name;
	}
	public String getName(){
		return(name);
	}
	public UUID getUniqueId(){//the same for a name online and offline.
		return(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
	}
	public Player getPlayer(){//null when offline.
		return(server.players.get(name));
	}
	public boolean isOnline(){
		return(getPlayer()!=null);
	}
}
