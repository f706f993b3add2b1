/*
 * Helpers for the car screens: a relative-age label, joining `IdAndContent` contents with '/',
 * finding '/' or '.' positions, full-width to half-width conversion and a decimal-number check.
 * `setDate` checks an id against the shared comparison list and records a match in `addState`. The
 * methods are instance methods, and `addState` is only ever set to true, so a reused instance
 * keeps reporting an earlier match.
 */
package com.syravel.ebao.buycar;

import com.tencent.mm.sdk.platformtools.Log;
import com.syravel.ebao.model.IdAndContent;
import com.syravel.ebao.utils.YoutuApp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuyCarXTTools {
	
	public static final String STRING = "";

	/**
	 * `time` is taken as 10-digit seconds and padded with "000" to milliseconds before being
	 * compared with `systime`. Example: time 1000000000 and systime 1000000090000 give ss=90,
	 * mm=1, so the result is mm plus the minutes suffix. Any other length leaves `reallyTime`
	 * empty, so `Long.valueOf` throws and `STRING` is returned. Ages of 12 or more 30-day months
	 * match no branch and also return `STRING`.
	 */
	public String newTime(long time, long systime) {

		String newTime = STRING;
		String oldString_time = String.valueOf(time);
		String reallyTime = "";

		try {

			if (oldString_time.length() == 10) {
				reallyTime = oldString_time + "000";
			}

			long ss = (systime - Long.valueOf(reallyTime)) / 1000;// 共计秒数
			int mm = (int) ss / 60; // 共计分钟数
			int hh = (int) ss / 3600; // 共计小时数
			int dd = hh / 24; // 共计天数
			int month = dd / 30;


			if (ss < 60) {
				newTime = ss + "秒前";
			} else if (mm >= 1 && mm < 60) {
				newTime = mm + "分钟前";
			} else if (hh >= 1 && hh < 24) {
				newTime = hh + "小时前";
			} else if (dd >= 1 && dd < 30) {
				newTime = dd + "天前";
			} else if (month >= 1 && month < 12) {
				newTime = month + "月前";
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return newTime;
	}

	/**
	 * Joins the contents with '/' and no trailing slash, so ["A","B","C"] gives "A/B/C"; a null
	 * list gives `STRING`. The result is passed through `ToDBC`.
	 */
	public String ldContext(List<IdAndContent> ldList) {

		String ldContext = STRING;

		if (ldList != null) {

			for (int i = 0; i < ldList.size(); i++) {

				if (i < ldList.size() - 1) {
					ldContext = ldContext + ldList.get(i).getContent() + "/";
				} else {
					ldContext = ldContext + ldList.get(i).getContent();
				}

			}
		}

		return ToDBC(ldContext);

	}

	/**
	 * Returns the index of every '/', so "a/b/c" gives [1,3].
	 */
	public List<Integer> indexNum(String photoNum) {
		List<Integer> ldList = new ArrayList<Integer>();
		for (int i = 0; i < photoNum.length(); i++) {
			if (String.valueOf(photoNum.charAt(i)).equals("/")) {
				ldList.add(i);
			}
		}
		return ldList;
	}
	/**
	 * Same scan for '.', so "1.6.0" gives [1,3].
	 */
	public List<Integer> subCar(String subcar) {
		List<Integer> ldList = new ArrayList<Integer>();
		for (int i = 0; i < subcar.length(); i++) {
			if (String.valueOf(subcar.charAt(i)).equals(".")) {
				ldList.add(i);
			}
		}
		return ldList;
	}

	/**
	 * 转半角的函数(DBC case)
	 * 
	 * 全角空格为12288，半角空格为32
	 * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
	 * 
	 * @return 半角字符串
	 */
	
	public String ToDBC(String input) {
		// Each full-width character is shifted down by 65248, so '１' (65281+16) becomes '1' (49);
		// the ideographic space 12288 becomes 32.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	// 检测车是否添加过
	public boolean addState = false;

	/**
	 * Stops at the first entry whose id, turned into a string, equals `id`; without a match
	 * `addState` keeps its old value.
	 */
	public void setDate(String id) {
		for (int i = 0; i < YoutuApp.ytapp.duibiList.size(); i++) {
			if (String.valueOf(YoutuApp.ytapp.duibiList.get(i).getId()).equals(id)) {
				Log.d("duibiList", "添加过的id：" + YoutuApp.ytapp.duibiList.get(i).getId());
				Log.d("duibiList", "将要添加的id：" + id);
				addState = true;
				break;
			}
		}
	}
	
	
	public boolean isNumber(String str) {
		// `matches()` must cover the whole input: "12.5", "0.05", ".00" and "0" pass, while "01",
		// "-1" and "" fail.
		final String regex = "^[1-9]\\d*\\.?\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0$";

		Pattern pattern = Pattern.compile(regex);

		Matcher match = pattern.matcher(str);

		return match.matches();

	}


}
