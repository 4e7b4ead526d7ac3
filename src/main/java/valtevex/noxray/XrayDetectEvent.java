package valtevex.noxray;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class XrayDetectEvent extends Event{//fired for other plugins when a player is suspected of using XRay.
	private static final HandlerList handlers=new HandlerList();
	private Player player;
	private Location lastminelocation;
	private Material material;
	public XrayDetectEvent(Player p,Location l,Material m){
		player=p;
		lastminelocation=l;
		material=m;
	}
	public Player getPlayer(){
		return(player);
	}
	public Location getLastMineLocation(){
		return(lastminelocation);
	}
	public Material getMaterial(){//the last material found over its limit.
		return(material);
	}
	@Override
	public HandlerList getHandlers(){
		return(handlers);
	}
	public static HandlerList getHandlerList(){
		return(handlers);
	}
}
