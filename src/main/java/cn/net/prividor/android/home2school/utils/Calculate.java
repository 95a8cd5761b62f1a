/*
 * Works out payment periods, view dates and amounts from date text and a fee text such as 300元/3月,
 * where the amount is the text before the last 元 and the month count sits between / and 月. Input
 * start dates carry a day part, and the month is read from between the first and last dash.
 * Generated months come from samePlus, which writes year-month without zero padding, so strings
 * matched against its output with equals must use that form. To order two dates, each is passed
 * through GetDate.StringToDate with pattern yyyy-MM, its dashes are removed and the rest is
 * compared as a long.
 */
package cn.net.prividor.android.home2school.utils;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

/**
 * String.format without a locale follows the device default, so some locales print a comma as the
 * decimal separator; the annotation only silences the lint warning.
 */
@SuppressLint("DefaultLocale")
public class Calculate {

	/**
	 * 获取月单缴费计算查看时间
	 * 
	 * @return
	 */
	public static String getLastMonthViewDate(String startMonth, String payType) {

		String year = startMonth.substring(0, 4);

		String month = startMonth.replace(year + "-", "");

		// For 2015-03-10 this leaves 03-10 and then 03. A start with no day part has no dash left
		// here, so substring(0, -1) throws.
		month = month.substring(0, month.lastIndexOf("-"));

		String monthNum = payType.substring(payType.indexOf("/") + 1,
				payType.indexOf("月"));

		// The last month covered is the start month plus the count minus one: a start of
		// 2015-11-05 with 300元/3月 gives samePlus(13, "2015") = 2016-1.
		return samePlus(Integer.parseInt(monthNum) + Integer.parseInt(month)
				- 1, year);
	}

	/**
	 * 获取月单缴费记录计算查看时间
	 * 
	 * @return
	 */
	public static String getRecordLastMonthViewDate(List<String> list,
			String payType, String[] futureArr) {

		String monthNum = payType.substring(payType.indexOf("/") + 1,
				payType.indexOf("月"));

		int newMonth = Integer.parseInt(monthNum) - 1;
		// The month count indexes the list, so a count of 3 picks list.get(2); a list shorter than
		// the count throws.
		String lastMonth = list.get(newMonth);

		// 将缴费最后月份转换为数字
		String newPayLastMonth = GetDate.StringToDate(lastMonth, "yyyy-MM");

		newPayLastMonth = newPayLastMonth.replace("-", "");

		// 将未来交费月份最后月转成数字
		String newFutureLastMonth = GetDate.StringToDate(
				futureArr[futureArr.length - 1], "yyyy-MM");

		newFutureLastMonth = newFutureLastMonth.replace("-", "");

		// Keeps the later of the two last months and returns that original string, not the
		// converted one.
		if (Long.parseLong(newPayLastMonth) < Long.parseLong(newFutureLastMonth)) {
			lastMonth = futureArr[futureArr.length - 1];
		}

		return lastMonth;
	}

	/**
	 * 获取月单缴费标准
	 * 
	 * @return
	 */
	public static String getMonthStandard(String startMonth, String payType,
			String newStartMonth) {
		
		double price = 0.00;
		String newStartMonths = newStartMonth.substring(0,
				newStartMonth.lastIndexOf("-"));
		String date = newStartMonth.substring(newStartMonth.lastIndexOf("-") + 1);

		String month = payType.substring(payType.indexOf("/") + 1,
				payType.indexOf("月"));

		int newMonth = Integer.parseInt(month);

		double sprice = Double
				.parseDouble(payType.substring(0, payType.lastIndexOf("元")));
		
		double singlePrice = sprice / newMonth;
		
		if (startMonth.equals(newStartMonths)) {
			
			// A start after the 15th of the first month drops half a month. For 300元/3月 starting
			// 2015-3-20 with startMonth 2015-3, this gives 100 × 2.5 = 250.00. The 15th or
			// earlier, or any other month, charges the full 300.00.
			if (Integer.parseInt(date) > 15) {
				
				price = singlePrice * (newMonth - 0.5);
				
			}else {
				
				price = sprice;
				
			}
		}else {
			price = sprice;
		}
		
		return String.format("%.2f", price);
	}

	/**
	 * 给定一个开始日期和结束日期，获取全部的月份
	 * 
	 * @param startMonth
	 * @param lastMonth
	 * @return
	 */
	public static List<String> getMonthNum(String startMonth, String lastMonth) {
		String startYear = startMonth.substring(0, 4);
		String startMonths = startMonth.replace(startYear + "-", "");
		startMonths = startMonths.substring(0, startMonths.lastIndexOf("-"));

		List<String> list = new ArrayList<String>();

		// Includes lastMonth and stops on the first month equal to it, or after 1000 months if
		// none matches. From 2015-11-02 to 2016-2 the list is 2015-11, 2015-12, 2016-1, 2016-2.
		for (int i = 0; i < 1000; i++) {

			list.add(samePlus(Integer.parseInt(startMonths) + i, startYear));
			if (samePlus(Integer.parseInt(startMonths) + i, startYear).equals(
					lastMonth)) {
				break;
			}
		}
		return list;
	}

	/**
	 * 比较交费记录和未来月份
	 * 
	 * @return
	 */

	public static List<String> getRecordMonthNum(String startMonth,
			String lastMonth, String[] arrs) {

		String year = startMonth.substring(0, 4);

		String month = startMonth.replace(year + "-", "");

		month = month.substring(0, month.lastIndexOf("-"));

		List<String> list = new ArrayList<String>();

		for (int i = 0; i < 1000; i++) {

			list.add(samePlus(Integer.parseInt(month) + i, year));
			if (samePlus(Integer.parseInt(month) + i, year).equals(lastMonth)) {
				break;
			}
		}
		// Removes the months listed in arrs, leaving only those not in arrs.
		return sameMonth(list, arrs);
	}

	/**
	 * 获取季单缴费计算查看时间
	 * 
	 * @return
	 */
	public static String getSeasonViewDate(String startMonth, String payType,
			String lastMonth) {

		String year = startMonth.substring(0, 4);
		String month = startMonth.replace(year + "-", "");

		String months = month.substring(0, month.lastIndexOf("-"));
		String newLastMonth = GetDate.StringToDate(lastMonth, "yyyy-MM");
		
		newLastMonth = newLastMonth.replace("-", "");

		String seasonMonth = "";
		
		// 半 is tested before 年, so a type containing both, such as 半年, takes the six-month span.
		// Offsets 2, 5 and 11 make spans of 3, 6 or 12 months counting the start.
		if (payType.indexOf("季") > -1) {
			seasonMonth = samePlus(Integer.parseInt(months) + 2, year);
        } else if (payType.indexOf("半") > -1) {
        	seasonMonth = samePlus(Integer.parseInt(months) + 5, year);
        } else if (payType.indexOf("年") > -1) {
        	seasonMonth = samePlus(Integer.parseInt(months) + 11, year);
        }
		
		String newYear = "";
		
		String newSeasonMonth = GetDate.StringToDate(seasonMonth, "yyyy-MM");
		newSeasonMonth = newSeasonMonth.replace("-", "");

		// Returns the earlier of the span end and lastMonth: a quarter starting 2015-11-01 ends
		// 2016-1, so a lastMonth of 2015-12 is returned.
		if (Long.parseLong(newSeasonMonth) > Long.parseLong(newLastMonth)) {
			
			newYear = lastMonth;
			
		}else {
			
			newYear = seasonMonth;
			
		}
		
		return newYear;
	}

	/**
	 * 获取季单缴费标准
	 * 
	 * @return
	 */
	public static String getSeasonStandard(List<String> list, String payType, String newStartMonth) {

		double price = 0.00;
		String startMonth = list.get(0);
		String date = newStartMonth.substring(newStartMonth.lastIndexOf("-") + 1);

		String newPayType = payType.substring(0, payType.lastIndexOf("元"));

		// If no keyword matches, price stays 0 and the result is 0.00.
		if (payType.indexOf("季") > -1) {

			price = totalFee(startMonth, newStartMonth, list.size(), 3, newPayType, date, 2);
			
		} else if (payType.indexOf("半") > -1) {

			price = totalFee(startMonth, newStartMonth, list.size(), 6, newPayType, date, 5);

		} else if (payType.indexOf("年") > -1) {

			price = totalFee(startMonth, newStartMonth, list.size(), 12, newPayType, date, 11);
		}

		return String.format("%.2f", price);
	}
	
	/**
	 * 总费用的计算方式
	 * @param startMonth    开始时间
	 * @param newStartMonth 学生开始时间
	 * @param listSize      月份数量
	 * @param flag          季，半年，年
	 * @param newPayType    新的价格
	 * @param date          开始时间日期
	 * @param sameNum       判断方式
	 * @return
	 */
	private static double totalFee(String startMonth, String newStartMonth, int listSize, 
			int flag, String newPayType, String date, int sameNum) {
		double price;
		double singlePrice = Double.parseDouble(newPayType) / flag;

		// The first listed month is compared with the student's start without its day. A start
		// after the 15th drops half a month: at 300 per quarter the single price is 100, so a list
		// longer than sameNum costs 250 and a two-month list costs 150. Otherwise a longer list
		// costs the full price and a shorter one costs 100 per listed month.
		if (startMonth.equals(newStartMonth.substring(0, newStartMonth.lastIndexOf("-")))) {

			if (Integer.parseInt(date) > 15) {

				if (listSize > sameNum) {
					price = singlePrice * (sameNum + 0.5);
				} else {
					price = singlePrice * (listSize - 0.5);
				}
			} else {
				if (listSize > sameNum) {
					price = Double.parseDouble(newPayType);
				} else {
					price = singlePrice * listSize;
				}
			}
		} else {

			if (listSize > sameNum) {
				price = Double.parseDouble(newPayType);
			} else {
				price = singlePrice * listSize;
			}
		}
		return price;
	}
	
	/**
	 * 获取季单缴费记录计算查看时间
	 * 
	 * @return
	 */
	public static String getSeasonRecordViewDate(List<String> list,
			String payType, String[] arrs) {
		String newYear = "";
		
		if (payType.indexOf("季") > -1) {
			// Uses the last element of arrs, so an empty array throws; with no matching keyword
			// the empty result is returned.
			newYear = sameLastDate(list, 2, arrs[arrs.length - 1]);
        } else if (payType.indexOf("半") > -1) {
        	newYear = sameLastDate(list, 5, arrs[arrs.length - 1]);
        } else if (payType.indexOf("年") > -1) {
        	newYear = sameLastDate(list, 11, arrs[arrs.length - 1]);
        }
		
		return newYear;
	}
	/**
	 * 对最后的时间进行比较然后提取出最大的那个进行使用
	 * @param list
	 * @param flag
	 * @param arrsLastDates
	 * @return
	 */
	private static String sameLastDate(List<String> list, int flag, String arrsLastDates) {
		
		String arrsLastDate = GetDate.StringToDate(arrsLastDates, "yyyy-MM");
		arrsLastDate = arrsLastDate.replace("-", "");
		String newYear;
		
		// Picks the month at offset flag, or the final month when the list is too short; an empty
		// list throws. List 2016-1 to 2016-4 with flag 2 gives 2016-3, which loses to an arrs end
		// of 2016-5; ties favour the list.
		if (list.size() > flag) {
			newYear = list.get(flag);
		}else {
			newYear = list.get(list.size() - 1);
		}
		String newYears = GetDate.StringToDate(newYear, "yyyy-MM");
		newYears = newYears.replace("-","");
		
		if (Long.parseLong(newYears) >= Long.parseLong(arrsLastDate)) {
			return newYear;
		}else {
			return arrsLastDates;
		}
	}

	private static List<String> sameMonth(List<String> list, String[] arrs) {

		for (int i = 0; i < arrs.length; i++) {

			// remove(Object) drops the first equal entry and changes the caller's list in place;
			// the same list is returned.
			if (list.contains(arrs[i])) {

				list.remove(arrs[i]);

			}

		}

		return list;

	}

	/**
	 * 
	 * 根据月数推算年份和月份
	 * 
	 * @param newMonth
	 *            新的月数
	 * @param year
	 *            年份
	 * @return
	 */
	private static String samePlus(int newMonth, String year) {

		// Months past 12 roll into later years, and a multiple of 12 maps to December of the
		// previous year: with 2015, 12 gives 2015-12, 14 gives 2016-2 and 24 gives 2016-12.
		int newYear = newMonth / 12;
		int newMonths = newMonth % 12;

		String newYears;

		if (newMonths == 0) {
			newYears = (Integer.parseInt(year) + newYear - 1) + "-12";
		} else {
			newYears = (Integer.parseInt(year) + newYear) + "-" + newMonths;
		}
		return newYears;
	}

}
