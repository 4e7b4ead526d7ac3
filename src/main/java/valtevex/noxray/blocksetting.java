package valtevex.noxray;

import java.util.LinkedHashMap;

import org.bukkit.configuration.MemorySection;

class blocksetting{//limits of one block, from its section under "blocks" in config.yml.
	int maxheight;//only blocks below it count.
	LinkedHashMap<Integer,Integer> maxbytime=new LinkedHashMap<Integer,Integer>();
	public blocksetting(MemorySection v){
		maxheight=v.getInt("maxheight");
		for(int t:new int[]{5,10,15,30,60}){
			maxbytime.put(t,v.getInt("max"+t+"min"));
		}
	}
	public int maxblocksbytime(int t){//the most blocks allowed in t minutes.
		return(maxbytime.get(t));
	}
	@Override
	public String toString(){
		return("maxheight "+maxheight+", max blocks by minutes "+maxbytime);
	}
}
