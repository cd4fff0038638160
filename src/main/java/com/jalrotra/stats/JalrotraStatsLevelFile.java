/*
 * Tracks per-level progress so stats can tell whether a play or a pass is the first one, and
 * persists that progress in a private file. Normal levels keep one state byte each in a fixed
 * 3000-byte array indexed by level - 1, while special levels keep their state in a map. A state is
 * 0 for none, 1 for played and 3 for passed. loadData should run before the getIsFirst methods
 * because it creates the map the special path needs, and saveData writes the whole snapshot only
 * after some state has risen.
 */
package com.jalrotra.stats;

import android.content.Context;

import com.jalrotra.internal.utils.FileUtil;
import com.jalrotra.internal.utils.IOUtil;
import com.jalrotra.internal.utils.LogUtil;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JalrotraStatsLevelFile {
	private static final String LEVEL_DATA_FILE = "StatsLevelSave.dat";
	private static String LOG_TAG = "JalrotraStatsLevelFile";
    
	private static boolean isLoad = false;
	private static boolean isDirty = false;
	
	private static int normalMaxLevel;
	private static Map<Integer, Integer> specialLevelMap;
	private static byte[] levelByte = new byte[3000];
	
	/**
	 * Reads size bytes as a big-endian value: {0, 0, 1, 2} gives 258.
	 */
	private static int byteToInt(byte[] buf, int size)  {
       int result = 0;
       for (int i = 0; i < size; i++) {
            result <<= 8;
            result |= buf[i] & 0xff;
       }
       return result;
	}
	
	public static int getNormalMaxLevel() {
		return normalMaxLevel;
	}
	
	public static void loadData(Context context) {
		// isLoad becomes true only after a full parse, so when the file is missing or short, the
		// next call starts again with a fresh empty map.
		if (isLoad) {
			return;
		}
		
		specialLevelMap = new HashMap<Integer, Integer>();

		FileInputStream input = FileUtil.readFile(context, LEVEL_DATA_FILE);
		
		try {
			// A file of 9 bytes or fewer holds at most the header and is treated as absent.
			if (input == null || input.available() <= 9) {
				LogUtil.i(LOG_TAG, "file not exist or error!!");
				return;
			}

			DataInputStream data = new DataInputStream(input);
			
			byte[] ver = new byte[1];
			// The version byte is read only to move past it.
			data.read(ver, 0, 1);

			byte[] nMax = new byte[4];
			data.read(nMax, 0, 4);
			
			normalMaxLevel = byteToInt(nMax, 4);
			data.read(nMax, 0, 4);
			int sMax = byteToInt(nMax, 4);
			data.read(levelByte, 0, normalMaxLevel);
			
			for (int i = 0; i < sMax; i ++) {
				byte[] lv = new byte[4];
				data.read(lv, 0, 4);
				
				int level = byteToInt(lv ,4);
				data.read(lv, 0, 1);
				
				int isFir = byteToInt(lv ,1);
				specialLevelMap.put(level, isFir);
			}
			
			isLoad = true;
			input.close();
		} catch (Throwable e) {
			LogUtil.e(LOG_TAG, "loadData", e);
		} finally {
			IOUtil.closeQuiet(input);
		}
	}
	
	public static void saveData(Context context) {
		if (!isDirty) {
			return;
		}
		
		try {
			int sMax = specialLevelMap.size();
			int i = 0;
			// Layout: 1 version byte, 4-byte big-endian normal count, 4-byte special count, one
			// state byte per normal level, then 4-byte level plus 1 state byte per special level;
			// 2 normal and 1 special give 16 bytes.
			byte[] bytes = new byte[9 + normalMaxLevel + 5 * sMax];
			
			int nMax = normalMaxLevel;
			int index = 0;
			
			bytes[index++] = 1; // version

			for (i = 0; i < 4; i++) {
				int offset = (4 - 1 - i) * 8;
				bytes[index++] = (byte) ((nMax >> offset) & 0xFF);
			}
			
			for (i = 0; i < 4; i++) {
				int offset = (4 - 1 - i) * 8;
				bytes[index++] = (byte) ((sMax >> offset) & 0xFF);
			}
			
			for (i = 0; i < nMax; i++) {
				bytes[index++] = levelByte[i];
			}
			
			Set<Integer> keys = specialLevelMap.keySet();
			for (Iterator<Integer> it = keys.iterator(); it.hasNext();) {
				int level = it.next();
				for (i = 0; i < 4; i++) {
					int offset = (4 - 1 - i) * 8;
					bytes[index++] = (byte) ((level >> offset) & 0xFF);
				}
				bytes[index++] = (byte) (specialLevelMap.get(level) & 0xFF);
			}
			
			FileUtil.writeFile(context, LEVEL_DATA_FILE, bytes);
		} catch (Throwable e) {
			LogUtil.e(LOG_TAG, "saveData", e);
		}
	}
	
	private static int getIsFirstLevelData(int level, boolean isNormal, boolean isSuccess) {
		int isFirst = 0;
		
		// has is the state this call would reach: 1 for a play and 3 for a pass.
		int has = 1;
		if (isSuccess) {
			has = 3;
		}
		
		try {
			if (isNormal) {
				if (normalMaxLevel < level) {
					// Reaching level 5 with normalMaxLevel 3 zeroes indices 3 and 4 and raises the
					// count to 5, so the saved file covers every level up to the highest one seen.
					for (int i = normalMaxLevel; i < level; i++) {
						levelByte[i] = 0;
					}
					
					normalMaxLevel = level;
				}
				
				// Returns 1 only when the state rises; a pass after a play moves 1 to 3 and
				// counts, while a later play (1 < 3 is false) returns 0.
				if ((levelByte[level - 1] & 0xFF) < has) {
					isFirst = 1;
					isDirty = true;
					levelByte[level - 1] = (byte) has;
				}
			} else {
				if (specialLevelMap.get(level) == null || specialLevelMap.get(level) < has) {
					isFirst = 1;
					isDirty = true;
					specialLevelMap.put(level, has);
				}
			}
		} catch (Throwable e) {
			LogUtil.e(LOG_TAG, "getIsFirstLevelData", e);
		}

		return isFirst;
	}
	
	public static int getIsFirstPlay(int level, boolean isNormal) {
		return getIsFirstLevelData(level, isNormal, false);
	}
	
	public static int getIsFirstPass(int level, boolean isNormal) {
		return getIsFirstLevelData(level, isNormal, true);
	}
}
