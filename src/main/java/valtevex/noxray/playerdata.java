package valtevex.noxray;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

class playerdata{//class to store data of player. All the data that is used in the update method is saved here. 
	private Plugin plug;//main class of this plug
	private Player p;
	/**
	 * Mining counts per interval, newest at the head because push adds to the front. The head is
	 * the interval still being counted.
	 */
	LinkedList<HashMap<Material,Integer>> times=new LinkedList<HashMap<Material,Integer>>();
	boolean ishacksuspected=false;
	Material hackmaterial;
	Location lastminelocation;
	public playerdata(YamlConfiguration c,Plugin main,Player me){
		p=me;
		plug=main;
		ishacksuspected=c.getBoolean("ishacksuspected");
		List<Map<?,?>> saved=c.getMapList("times");//newest first, so each is added at the tail.
		if(saved.isEmpty()){
			saved.add(new HashMap<String,Integer>());//nothing saved: one empty interval.
		}
		for(Map<?,?> n:saved){
			HashMap<Material,Integer> t=new HashMap<Material,Integer>();
			for(Map.Entry<Material,blocksetting> x:plug.blocks.entrySet()){
				// A configured material that the file lacks starts at 0, so the increment in
				// blockbreakevent and the sums in update never unbox a missing value.
				Object o=n.get(x.getKey().name());
				t.put(x.getKey(),o instanceof Integer?(Integer)o:new Integer(0));
			}
			times.add(t);
		}
	}
	public playerdata(FileConfiguration c,Plugin main,Player me){//for first time.
		p=me;
		plug=main;
		HashMap<Material,Integer> t=new HashMap<Material,Integer>();
		for(Map.Entry<Material,blocksetting> x:plug.blocks.entrySet()){
			t.put(x.getKey(),new Integer(0));
		}
		times.push(t);
	}
	public YamlConfiguration getYamlConfiguration(){
		YamlConfiguration config=new YamlConfiguration();
		List<HashMap<String,Integer>> saved=new LinkedList<HashMap<String,Integer>>();
		for(HashMap<Material,Integer> n:times){//counts by material name, newest first.
			HashMap<String,Integer> t=new HashMap<String,Integer>();
			for(Map.Entry<Material,Integer> x:n.entrySet()){
				t.put(x.getKey().name(),x.getValue());
			}
			saved.add(t);
		}
		config.set("times",saved);
		config.set("ishacksuspected",ishacksuspected);
		return(config);
	}
	public void blockbreakevent(BlockBreakEvent event){
		Material m=event.getBlock().getType();
		//get time map from list, and add another time to it.
		if(plug.blocks.containsKey(m)&&plug.blocks.get(m).maxheight>event.getBlock().getY()){
			lastminelocation=event.getBlock().getLocation();
			times.getFirst().put(m,times.getFirst().get(m)+1);
		}
	}
	@Override
	public String toString(){
		return(p.getDisplayName()+" suspected of using XRay: "+ishacksuspected);
	}
	public void update(){
		// Together with the push at the end, at most 24 intervals are summed, which is the 60
		// minute window.
		if(times.size()>24)//if > 24, remove 1.
			times.removeLast();
		HashMap<Material,Integer> total5min=new HashMap<Material,Integer>();
		for(Material m:plug.blocks.keySet()){
			total5min.put(m,new Integer(0));
			// min() keeps subList in range while fewer intervals exist than the window needs, e.g.
			// right after joining.
			for(HashMap<Material,Integer> n:times.subList(0,Integer.min(2, times.size()))){
				total5min.put(m,total5min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total10min=new HashMap<Material,Integer>();
		for(Material m:plug.blocks.keySet()){
			total10min.put(m,new Integer(0));
			for(HashMap<Material,Integer> n:times.subList(0,Integer.min(4, times.size()))){
				total10min.put(m,total10min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total15min=new HashMap<Material,Integer>();
		for(Material m:plug.blocks.keySet()){
			total15min.put(m,new Integer(0));
			for(HashMap<Material,Integer> n:times.subList(0,Integer.min(6, times.size()))){
				total15min.put(m,total15min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total30min=new HashMap<Material,Integer>();
		for(Material m:plug.blocks.keySet()){
			total30min.put(m,new Integer(0));
			for(HashMap<Material,Integer> n:times.subList(0,Integer.min(12, times.size()))){
				total30min.put(m,total30min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total60min=new HashMap<Material,Integer>();
		for(Material m:plug.blocks.keySet()){
			total60min.put(m,new Integer(0));
			for(HashMap<Material,Integer> n:times){
				total60min.put(m,total60min.get(m)+n.get(m));
			}
		}

		/**
		 * lastly, try checking if player is suspected of hacking.
		 */
		try{
			// Cleared before every run so the flag reflects only the current windows. Any window
			// over its limit sets it again.
			ishacksuspected=false;//set hack status to false.
			checkhax(5,total5min);
			checkhax(10,total10min);
			checkhax(15,total15min);
			checkhax(30,total30min);
			checkhax(60,total60min);
		}catch(Throwable t){
			plug.log("Failed checking player "+p.toString()+" for xray!");
		}
		if(ishacksuspected){
			XrayDetectEvent e=new XrayDetectEvent(p,lastminelocation,hackmaterial);
			plug.getServer().getPluginManager().callEvent(e);//alert all plugins of xray detection.
		}
		// A fresh interval is pushed only after the checks, so mining from now on counts toward
		// the next run.
		HashMap<Material,Integer> t=new HashMap<Material,Integer>();
		for(Map.Entry<Material,blocksetting> x:plug.blocks.entrySet()){//add a new Integer map.
			t.put(x.getKey(),new Integer(0));
		}
		times.push(t);//push t.
	}
	/**
	 * Never clears ishacksuspected, and hackmaterial ends as the last material found over its
	 * limit.
	 */
	public void checkhax(int t,HashMap<Material,Integer> count){
		String items="";boolean alert=false;
		for(Material m:count.keySet()){//for all mineable blocks, check if there is hax.
			// The limit itself is allowed, only counts above it alert.
			if(count.get(m)>plug.blocks.get(m).maxblocksbytime(t)){
				alert=true;
				hackmaterial=m;
				ishacksuspected=true;
				items+=m.toString()+", ";
			}
		}
		if(alert){
			// Drops the trailing ", ", e.g. "DIAMOND_ORE, GOLD_ORE, " becomes "DIAMOND_ORE,
			// GOLD_ORE.".
			alertstaff(items.substring(0,items.length()-2)+".");
		}
	}
	public void alertstaff(String items){//alert all staff.
		plug.log(p.getDisplayName()+" is suspected of using XRay in his search for "+items);
		for(Player q:plug.getServer().getOnlinePlayers()){
			if(q.hasPermission("noxray.recieve")){
				q.sendMessage(plug.prefix+p.getDisplayName()+" is suspected of using XRay!");
				q.sendMessage(plug.prefix+"He mined too much "+items);
			}
		}
	}
}
