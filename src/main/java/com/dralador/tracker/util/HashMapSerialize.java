/*
 * Turns a String-to-Integer map into one string and back, writing each entry as key, "#%#", value,
 * with "#@#" between entries.
 */
package com.dralador.tracker.util;

import java.util.HashMap;
import java.util.Iterator;

public class HashMapSerialize {
	
	public static String Serialize(HashMap<String,Integer> map)
	{
		if(map == null || map.isEmpty())
			return null;
		
		String ret = "";
		Iterator iter = map.keySet().iterator();
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			if(key != null)
				ret += key.replaceAll("#", "&a1t2") + "#%#" + map.get(key) + "#@#";
		}

		if(ret.length() < 3)
			return ret;
		
		return ret.substring(0, ret.length()-3);
	}
	
	public static HashMap<String,Integer> Deserialize(String value)
	{
		HashMap<String,Integer> map = new HashMap<String,Integer>();
		if(value == null || value.length() == 0)
			return map;
		
		String[] keyValue = null;
		String[] pairs = value.split("#@#");
		for(int i = 0; i < pairs.length; i++)
		{
			keyValue = pairs[i].split("#%#");
			// Pieces without exactly one "#%#" are skipped; a non-numeric value makes parseInt
			// throw NumberFormatException.
			if(keyValue.length == 2)
				map.put(keyValue[0].replaceAll("&a1t2", "#"), Integer.parseInt(keyValue[1]));
		}
			
		return map;
	}
}
