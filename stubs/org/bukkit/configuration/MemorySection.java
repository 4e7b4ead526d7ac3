// Stand-in for Bukkit's MemorySection: the values of one level of YAML.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemorySection{
	protected final Map<Object,Object> map;

	public MemorySection(Map<?,?> map){
		this.map=new LinkedHashMap<>(map);
	}
	public Object get(String key){//nested maps come back as sections.
		Object o=map.get(key);
		return(o instanceof Map?new MemorySection((Map<?,?>)o):o);
	}
	/**
	 * deep is ignored and only this level's keys come back, where Bukkit with deep true also lists
	 * nested paths.
	 */
	public Map<String,Object> getValues(boolean deep){
		Map<String,Object> m=new LinkedHashMap<>();
		for(Object k:map.keySet()){
			m.put(String.valueOf(k),get(String.valueOf(k)));
		}
		return(m);
	}
	public void set(String key,Object value){
		map.put(key,value);
	}
	public String getString(String key){
		Object o=map.get(key);
		return(o==null?null:o.toString());
	}
	public int getInt(String key){
		return(getInt(key,0));
	}
	public int getInt(String key,int def){
		Object o=map.get(key);
		return(o instanceof Number?((Number)o).intValue():def);
	}
	public boolean getBoolean(String key){
		return(Boolean.TRUE.equals(map.get(key)));
	}
	@SuppressWarnings("unchecked")
	public List<Map<?,?>> getMapList(String key){//empty when absent.
		Object o=map.get(key);
		return(o instanceof List?(List<Map<?,?>>)o:new ArrayList<>());
	}
}
