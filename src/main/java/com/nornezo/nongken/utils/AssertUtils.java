/*
 * Builds an episode label: "N集全" when count equals the parsed total, otherwise "更新至N集"; an
 * unparsable total counts as 0.
 */
package com.nornezo.nongken.utils;

public class AssertUtils {

	public static String getDramadataString(String total_count, int count){
		int total = 0;
		try{
			total = Integer.parseInt(total_count);
		}catch(NumberFormatException e){
			// 总集数无法解析时按 0 处理
		}
		String content = "更新至" + count + "集";
		if(total == count){
			content = count + "集全";
		}
		return content;
	}
	
}
