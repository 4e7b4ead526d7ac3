// Stand-in for Bukkit's Block: a block of one type at a height.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block{
	private final Material type;
	private final int y;

	public Block(Material type,int y){
		this.type=type;
		this.y=y;
	}
	public Material getType(){
		return(type);
	}
	public int getY(){
		return(y);
	}
	public Location getLocation(){
		return(new Location(0,y,0));
	}
}
