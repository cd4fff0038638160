/*
 * Thin string-based wrappers over the Umeng game analytics agent: each method parses its numeric
 * arguments, logs them under the "UM" tag and forwards them. init must come first, since it sets
 * up the agent and stores the context that the event methods pass on; until then activity_instance
 * is null. Parse errors in the pay, buy, use and bonus methods propagate as NumberFormatException,
 * while onCalcEvent and onEventMap catch any throwable and only log it.
 */
package com.aldevik.dreampet;

import android.app.Activity;
import android.content.Context;

import com.jalrotra.internal.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

public class UMHelper {
	  private static Context activity_instance;
	  
	  public static void init(Activity context) {
			UMGameAgent.setDebugMode(false);
			UMGameAgent.init(context);
			activity_instance = context;
	  }
	
	  public static void startLevel(String levelId) {
			LogUtil.i("UM", "startLevel " + levelId);
			UMGameAgent.startLevel(levelId);
	  }
	
	  public static void failLevel(String levelId) {
			LogUtil.i("UM", "failLevel " + levelId);
			UMGameAgent.failLevel(levelId);
	  }
	
	  public static void finishLevel(String levelId) {
			LogUtil.i("UM", "finishLevel " + levelId);
			UMGameAgent.finishLevel(levelId);
	  }
	  
	  //游戏内用rmb购买虚拟币
	  public static void pay(String priceInYuan, String cryStalNum, String payChannel) {
	        // All three arguments parse as int, so a price such as "6.5" throws before anything is
	        // sent.
	        int iCryStalNum = Integer.parseInt(cryStalNum);
	        int iPriceInYuan = Integer.parseInt(priceInYuan);
	        int iPayChannel = Integer.parseInt(payChannel);
	        LogUtil.i("UM", "pay " + iPriceInYuan + " " + iCryStalNum + " " + iPayChannel);
	        UMGameAgent.pay(iPriceInYuan, iCryStalNum, iPayChannel);	
	  }
	  
	  //用rmb支付购买道具
	  public static void pay(String productId, String priceInYuan) {
		     // Only the price is parsed, as a double; the three trailing int arguments to
		     // UMGameAgent.pay are fixed constants.
		     double dPriceInYuan = Double.parseDouble(priceInYuan);
		     LogUtil.i("UM", "pay " + productId + " " + priceInYuan);
		     UMGameAgent.pay(dPriceInYuan, productId, 1, 100, 1);
	  }
	  
	  //用虚拟币购买道具 
	  public static void buy(String item, String number, String priceInCoin) {
	        // number must parse as int and priceInCoin as double; use and bonusItem parse their
	        // arguments the same way.
	        int iNumber = Integer.parseInt(number);
	        double dPriceInCoin = Double.parseDouble(priceInCoin);	      
	        LogUtil.i("UM", "buy " + item + " " + iNumber + " " + dPriceInCoin);
	        UMGameAgent.buy(item, iNumber, dPriceInCoin);	      
	   }
	      
	  //消费道具接口
	  public static void use(String item, String number, String priceInCoin) {
	        int iNumber = Integer.parseInt(number);
	        double dPriceInCoin = Double.parseDouble(priceInCoin);	      
	        LogUtil.i("UM", "use " + item + " " + iNumber + " " + dPriceInCoin);
	        UMGameAgent.use(item, iNumber, dPriceInCoin);
	   }

	  //游戏中赠送道具
	  public static void bonusItem(String item, String number, String priceInCoin) {
	       int iNumber = Integer.parseInt(number);
	       double dPriceInCoin = Double.parseDouble(priceInCoin);        
	       LogUtil.i("UM", "bonus " + item + " " + iNumber + " " + dPriceInCoin);
	       UMGameAgent.bonus(item, iNumber, dPriceInCoin, 1);
      }
      
	      
	  //系统赠送虚拟币
	  public static void bonusCrystal(String cryStalNumber) {
	       int iCryStalNumber = Integer.parseInt(cryStalNumber);
	       LogUtil.i("UM", "bonus crystal"+iCryStalNumber);
	       UMGameAgent.bonus(iCryStalNumber, 1);
	   }
	      
     public static void onEvent(String event, String label) {
		LogUtil.i("UM", "onEvent" );
		// Only an empty label selects the unlabeled call; a null label falls to the else branch
		// and is passed on as null.
		if ("".equals(label)) {
			LogUtil.i("UM", "label null" );
			UMGameAgent.onEvent(activity_instance, event);
		} else {
			LogUtil.i("UM", "event " + event + " " + label);
			UMGameAgent.onEvent(activity_instance, event, label);
		}
      }
     
     public static void onCalcEvent(String event, String calcInfo, String value) {
    	   LogUtil.i("UM", "onCalcEvent=" + event + ", " + calcInfo + ", " + value);
 		   try {
 			   // calcInfo is a comma list of key:value pairs, e.g. "level:3,mode:hard" with value
 			   // "5" gives {level=3, mode=hard} and 5. A pair like "a:1:2" keeps only "1", a
 			   // repeated key keeps its last value, and an entry without a colon or a non-integer
 			   // value throws, which the catch logs, so no event is sent.
 			   String[] entries = calcInfo.split(",");
 			   if(entries!=null) {
 				   int iValue = Integer.parseInt(value);
 				   HashMap<String, String> map = new HashMap<String, String>();
 				   for(int i=0;i<entries.length;i++) {
 					   String[] keyValue = entries[i].split(":");
 					   if(keyValue!=null) {
 						   // Empty segments, as in "a:1,,b:2", split to [""] and are skipped here.
 						   if("".equals(keyValue[0])) {
 							   continue;
 						   }
 						   map.put(keyValue[0], keyValue[1]);
 					   }
 				   }
 				   MobclickAgent.onEventValue(activity_instance, event, map, iValue);
 			   }
 		   } catch(Throwable t) {
 			   LogUtil.e("UM", "onCalcEvent", t);
 		   }
     } 
     
     public static void onEventMap(String event, String calcInfo) {
   	   LogUtil.i("UM", "onEventMap=" + event + ", " + calcInfo + ", ");
		   try {
			   // Same key:value parsing as onCalcEvent, but the map is sent without a numeric
			   // value.
			   String[] entries = calcInfo.split(",");
			   if(entries!=null) {
				   HashMap<String, String> map = new HashMap<String, String>();
				   for(int i=0;i<entries.length;i++) {
					   String[] keyValue = entries[i].split(":");
					   if(keyValue!=null) {
						   if("".equals(keyValue[0])) {
							   continue;
						   }
						   map.put(keyValue[0], keyValue[1]);
					   }
				   }
				   MobclickAgent.onEvent(activity_instance, event, map);
			   }
		   } catch(Throwable t) {
			   LogUtil.e("UM", "onEventMap", t);
		   }
    } 
}
