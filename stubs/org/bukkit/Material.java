// Stand-in for Bukkit's Material: a few block types only.
package org.bukkit;

public enum Material{
	STONE,COAL_ORE,IRON_ORE,GOLD_ORE,LAPIS_ORE,REDSTONE_ORE,DIAMOND_ORE,EMERALD_ORE;

	public static Material matchMaterial(String name){//by name in any case, null when unknown.
		for(Material m:values()){
			if(m.name().equalsIgnoreCase(name)){
				return(m);
			}
		}
		return(null);
	}
}
