/*
 * Converts a JSONObject into nested TreeMaps and Lists so keys come out sorted at every depth.
 * sortJsonMap and sortJsonArrayMap call each other recursively for nested objects and arrays.
 */
package com.jalrotra.internal.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON排序工具类
 *
 */
public class JsonSortUtil {

	/**
     * 对json排序
     * @param json json
     */
    public static TreeMap sortJsonMap(JSONObject json) {
    	// A raw TreeMap sorts String keys in natural order, so {"b":1,"a":{"d":2,"c":3}} becomes
    	// {a={c=3, d=2}, b=1}.
    	TreeMap jsonMap = new TreeMap();
    	try {
        	Iterator<String> it = json.keys();
        	while (it.hasNext()) {
        		String key = it.next();
        		Object o = json.get(key);
        		if(o instanceof JSONObject) {
        			jsonMap.put(key, sortJsonMap((JSONObject)o));
        		} else if(o instanceof JSONArray) {
        			jsonMap.put(key, sortJsonArrayMap((JSONArray)o));
        		} else {
        			jsonMap.put(key, o);
        		}
        	}
    	} catch(Throwable t) {
    		// On an error the entries gathered so far are still returned.
    		t.printStackTrace();
    	}
    	
    	return jsonMap;
    }
    
    public static List sortJsonArrayMap(JSONArray jsonArray) {
    	List list = new ArrayList();
    	try {
    		// Array order is kept; only the objects inside it are key-sorted.
    		for(int i=0,size=jsonArray.length();i<size;i++) {
    			Object o = jsonArray.get(i);
    			if(o instanceof JSONObject) {
    				list.add(sortJsonMap((JSONObject)o));
    			} else if(o instanceof JSONArray) {
    				list.add(sortJsonArrayMap((JSONArray)o));
    			} else {
    				list.add(o);
    			}
    		}
    	} catch(Throwable t) {
    		t.printStackTrace();
    	}
    	return list;
    }
}
