package com.dralador.tracker.util;

import java.util.HashMap;
import java.util.Iterator;

public class HashMapSerialize {
	
	/**
	 * Format is key#%#value pairs joined by #@#, with '#' in keys written as &a1t2, e.g. {a=1,
	 * b=2} gives "a#%#1#@#b#%#2".
	 */
	public static String Serialize(HashMap<String,Integer> obj)
	{
		if(obj == null || obj.isEmpty())
			return null;
		
		String ret = "";
		Iterator iter = obj.keySet().iterator();
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			if(key != null)
				ret += key.replaceAll("#", "&a1t2") + "#%#" + obj.get(key) + "#@#";
		}

		// Drops the trailing #@#. When every key is null, the empty string is returned.
		if(ret.length() < 3)
			return ret;
		
		return ret.substring(0, ret.length()-3);
	}
	
	public static HashMap<String,Integer> Deserialize(String value)
	{
		HashMap<String,Integer> obj = new HashMap<String,Integer>();
		if(value == null || value.length() == 0)
			return obj;
		
		String[] tmpValue = null;
		String[] pairs = value.split("#@#");
		// Pieces that do not split into exactly two parts are skipped. A non-numeric value throws
		// NumberFormatException.
		for(int i = 0; i < pairs.length; i++)
		{
			tmpValue = pairs[i].split("#%#");
			if(tmpValue.length == 2)
				obj.put(tmpValue[0].replaceAll("&a1t2", "#"), Integer.parseInt(tmpValue[1]));
		}
			
		return obj;
	}
}
