/*
 * Builds the fixed catalog of built-in script functions as FahFunctionMeta records. Each record
 * carries a name, a numeric ID, an English description, the Inner_Function type, its parameter
 * types and its return type. getRegisterFunctions creates a new list and fills it by calling the
 * five group register methods in a set order. The lookup and grouping methods all start from that
 * freshly built list, so nothing is cached or shared between calls. The thousands digit of each ID
 * marks its group (1xxx math through 5xxx value checks), and getGroupedFunctions relies on those
 * ranges to place entries under the group name constants.
 */
package kd.fi.v2.fah.scripts.engine.common.functions.manager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.fi.v2.fah.scripts.engine.common.enums.function.FahFunctionTypeEnum;
import kd.fi.v2.fah.scripts.engine.common.models.function.FahFunctionMeta;

/**
 * @description: 内置函数注册类
 */
public class InnerFunctionRegistry {

	//================================ 函数分组常量 ================================
	/** 数学函数分组 */
	public static final String MATH_FUNCTIONS_GROUP = "Math Functions";
	/** 字符串函数分组 */
	public static final String STRING_FUNCTIONS_GROUP = "String Functions";
	/** 类型转换函数分组 */
	public static final String CONVERSION_FUNCTIONS_GROUP = "Type Conversion Functions";
	/** 日期函数分组 */
	public static final String DATE_FUNCTIONS_GROUP = "Date Functions";
	/** 值检查函数分组 */
	public static final String VALUE_CHECK_FUNCTIONS_GROUP = "Data Value Check Functions";

	//================================ 函数描述常量 ================================
	/** 数学函数描述 */
	public static final String DESC_MIN = "Returns the minimum value among parameters";
	/**
	 * Used by the max entry, which, like min, is registered with exactly two BigDecimal parameters
	 * rather than an array.
	 */
	public static final String DESC_MAX = "Returns the maximum value among parameters";
	/**
	 * The avg entry takes one BigDecimal[] parameter, so any number of values share that single
	 * slot; sum is registered the same way.
	 */
	public static final String DESC_AVG = "Returns the average value of parameters";
	/**
	 * Describes power, registered as (BigDecimal base, BigDecimal exponent) in that order and
	 * returning BigDecimal.
	 */
	public static final String DESC_POWER = "Returns the base raised to the exponent power";
	/**
	 * square takes a single BigDecimal, unlike power, which takes both base and exponent.
	 */
	public static final String DESC_SQUARE = "Returns the square of the parameter";
	public static final String DESC_SUM = "Returns the sum of all parameters";
	/**
	 * Used by count, the only math entry whose parameter is Object[] and whose return type is Long
	 * instead of BigDecimal.
	 */
	public static final String DESC_COUNT = "Returns the count of parameters";
	public static final String DESC_ABS = "Returns the absolute value of the parameter";
	/**
	 * The round entry takes the value as BigDecimal and the number of decimal places as Integer,
	 * so round(2.345, 2) is declared as (BigDecimal, Integer) returning BigDecimal.
	 */
	public static final String DESC_ROUND = "Rounds the parameter to specified decimal places";

	/** 字符串函数描述 */
	public static final String DESC_SUBSTR = "Extracts a substring from a string";
	/**
	 * strlength is the only string entry returning Integer; the others all return String.
	 */
	public static final String DESC_STRLENGTH = "Returns the length of a string";
	/**
	 * The concat entry declares two String parameters and returns String.
	 */
	public static final String DESC_CONCAT = "Concatenates multiple strings";
	public static final String DESC_UPPER = "Converts string to uppercase";
	public static final String DESC_LOWER = "Converts string to lowercase";
	public static final String DESC_TRIM = "Removes leading and trailing spaces from a string";
	/**
	 * replace declares three String parameters and returns String.
	 */
	public static final String DESC_REPLACE = "Replaces content within a string";

	/** 类型转换函数描述 */
	public static final String DESC_TODATE = "Converts string to date";
	/**
	 * toString and the conversions after it each take a single Object parameter, while toDate
	 * above accepts only a String.
	 */
	public static final String DESC_TOSTRING = "Converts object to string";
	public static final String DESC_TOBOOLEAN = "Converts object to boolean value";
	/**
	 * toNumber returns BigDecimal, the type the math group works in, while toInt and toLong return
	 * Integer and Long.
	 */
	public static final String DESC_TONUMBER = "Converts object to number";
	public static final String DESC_TOINT = "Converts object to integer";
	public static final String DESC_TOLONG = "Converts object to long integer";
	public static final String DESC_TOBIGDECIMAL = "Converts object to decimal number";

	/** 日期函数描述 */
	public static final String DESC_SYSDATE = "Returns system current date";
	/**
	 * getYear through getSecond (IDs 4002 to 4008) all take one Date and return Integer.
	 */
	public static final String DESC_GETYEAR = "Gets year from date";
	public static final String DESC_GETMONTH = "Gets month from date";
	public static final String DESC_GETDAY = "Gets day from date";
	public static final String DESC_GETWEEK = "Gets week from date";
	public static final String DESC_GETHOUR = "Gets hour from datetime";
	public static final String DESC_GETMINUTE = "Gets minute from datetime";
	public static final String DESC_GETSECOND = "Gets second from datetime";
	/**
	 * dateAdd is declared as (Date, Integer, String) returning Date; only the types are recorded
	 * here, not how the String is read.
	 */
	public static final String DESC_DATEADD = "Performs addition/subtraction on date";
	/**
	 * dateDiff takes two Dates and a String and returns Long.
	 */
	public static final String DESC_DATEDIFF = "Calculates difference between two dates";

	/** 数据校验函数描述 */
	public static final String DESC_ISNULL = "Checks if object is null";
	/**
	 * The four value checks (IDs 5001 to 5004) each take one Object and return Boolean.
	 */
	public static final String DESC_ISNOTNULL = "Checks if object is not null";
	/**
	 * isblank and isnotblank accept Object, not only String, so a value of any type may be passed.
	 */
	public static final String DESC_ISBLANK = "Checks if object is blank";
	public static final String DESC_ISNOTBLANK = "Checks if object is not blank";

	//================================ 单例创建 ================================
	private static final InnerFunctionRegistry instance = new InnerFunctionRegistry();

	/**
	 * Returns the single eagerly created instance; every other member is static and can be used
	 * without it.
	 */
	public static InnerFunctionRegistry getInstance() {
		return instance;
	}

	//================================ 核心注册方法 ================================

	/**
	 * 获取所有注册的函数
	 *
	 * @return 内置函数列表
	 */
	public static List<FahFunctionMeta> getRegisterFunctions() {
		// A new list on every call, so callers may add to or remove from it without affecting
		// later calls. Each call rebuilds all 37 entries: 9 math, 7 string, 7 conversion, 10 date
		// and 4 value check.
		List<FahFunctionMeta> functions = new ArrayList<>();

		//注册数学函数
		registerMathFunctions(functions);

		//注册字符串函数
		registerStringFunctions(functions);

		//注册类型转换函数
		registerConversionFunctions(functions);

		//注册日期函数
		registerDateFunctions(functions);

		//注册值检查函数
		registerValueCheckFunctions(functions);

		// Entries keep the call order above, and each group is in ascending ID order. The lookups'
		// findFirst depends on this order, so if two entries ever shared a name or ID, the one
		// registered first would win.
		return functions;
	}

	//================================ 数学函数注册 ================================

	/**
	 * 注册数学函数
	 *
	 * @param functions 函数列表
	 */
	public static void registerMathFunctions(List<FahFunctionMeta> functions) {
		//min - 最小值函数
		functions.add(new FahFunctionMeta(
			"min",
			1001,
			DESC_MIN,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal.class, BigDecimal.class},
			BigDecimal.class
		));

		//max - 最大值函数
		functions.add(new FahFunctionMeta(
			"max",
			1002,
			DESC_MAX,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal.class, BigDecimal.class},
			BigDecimal.class
		));

		//avg - 平均值函数
		functions.add(new FahFunctionMeta(
			"avg",
			1003,
			DESC_AVG,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal[].class},
			BigDecimal.class
		));

		//power - 幂运算函数
		functions.add(new FahFunctionMeta(
			"power",
			1004,
			DESC_POWER,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal.class, BigDecimal.class},
			BigDecimal.class
		));

		//square - 平方函数
		functions.add(new FahFunctionMeta(
			"square",
			1005,
			DESC_SQUARE,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal.class},
			BigDecimal.class
		));

		//sum - 求和函数
		functions.add(new FahFunctionMeta(
			"sum",
			1006,
			DESC_SUM,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal[].class},
			BigDecimal.class
		));

		//count - 计数函数
		functions.add(new FahFunctionMeta(
			"count",
			1007,
			DESC_COUNT,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object[].class},
			Long.class
		));

		//abs - 绝对值函数
		functions.add(new FahFunctionMeta(
			"abs",
			1008,
			DESC_ABS,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal.class},
			BigDecimal.class
		));

		//round - 四舍五入函数
		functions.add(new FahFunctionMeta(
			"round",
			1009,
			DESC_ROUND,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{BigDecimal.class, Integer.class},
			BigDecimal.class
		));
	}

	//================================ 字符串函数注册 ================================

	/**
	 * 注册字符串函数
	 *
	 * @param functions 函数列表
	 */
	public static void registerStringFunctions(List<FahFunctionMeta> functions) {
		//substr - 字符串截取函数
		functions.add(new FahFunctionMeta(
			"substr",
			2001,
			DESC_SUBSTR,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class, Integer.class, Integer.class},
			String.class
		));

		//strlength - 字符串长度函数
		functions.add(new FahFunctionMeta(
			"strlength",
			2002,
			DESC_STRLENGTH,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class},
			Integer.class
		));

		//concat - 字符串拼接函数
		functions.add(new FahFunctionMeta(
			"concat",
			2003,
			DESC_CONCAT,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class, String.class},
			String.class
		));

		//upper - 转大写函数
		functions.add(new FahFunctionMeta(
			"upper",
			2004,
			DESC_UPPER,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class},
			String.class
		));

		//lower - 转小写函数
		functions.add(new FahFunctionMeta(
			"lower",
			2005,
			DESC_LOWER,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class},
			String.class
		));

		//trim - 去除空格函数
		functions.add(new FahFunctionMeta(
			"trim",
			2006,
			DESC_TRIM,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class},
			String.class
		));

		//replace - 字符串替换函数
		functions.add(new FahFunctionMeta(
			"replace",
			2007,
			DESC_REPLACE,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class, String.class, String.class},
			String.class
		));
	}

	//================================ 类型转换函数注册 ================================

	/**
	 * 注册类型转换函数
	 *
	 * @param functions 函数列表
	 */
	public static void registerConversionFunctions(List<FahFunctionMeta> functions) {
		//toDate - 转日期函数
		functions.add(new FahFunctionMeta(
			"toDate",
			3001,
			DESC_TODATE,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{String.class},
			Date.class
		));

		//toString - 转字符串函数
		functions.add(new FahFunctionMeta(
			"toString",
			3002,
			DESC_TOSTRING,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			String.class
		));

		//toBoolean - 转布尔值函数
		functions.add(new FahFunctionMeta(
			"toBoolean",
			3003,
			DESC_TOBOOLEAN,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Boolean.class
		));

		//toNumber - 转数值函数
		functions.add(new FahFunctionMeta(
			"toNumber",
			3004,
			DESC_TONUMBER,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			BigDecimal.class
		));

		//toInt - 转整数函数
		functions.add(new FahFunctionMeta(
			"toInt",
			3005,
			DESC_TOINT,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Integer.class
		));

		//toLong - 转长整数函数
		functions.add(new FahFunctionMeta(
			"toLong",
			3006,
			DESC_TOLONG,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Long.class
		));

		//toBigDecimal - 转高精度数值函数
		functions.add(new FahFunctionMeta(
			"toBigDecimal",
			3007,
			DESC_TOBIGDECIMAL,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			BigDecimal.class
		));
	}

	//================================ 日期函数注册 ================================

	/**
	 * 注册日期函数
	 *
	 * @param functions 函数列表
	 */
	public static void registerDateFunctions(List<FahFunctionMeta> functions) {
		//sysDate - 当前日期函数
		functions.add(new FahFunctionMeta(
			"sysDate",
			4001,
			DESC_SYSDATE,
			FahFunctionTypeEnum.Inner_Function,
			null,
			Date.class
		));

		//getYear - 获取年份函数
		functions.add(new FahFunctionMeta(
			"getYear",
			4002,
			DESC_GETYEAR,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//getMonth - 获取月份函数
		functions.add(new FahFunctionMeta(
			"getMonth",
			4003,
			DESC_GETMONTH,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//getDay - 获取日期函数
		functions.add(new FahFunctionMeta(
			"getDay",
			4004,
			DESC_GETDAY,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//getWeek - 获取周函数
		functions.add(new FahFunctionMeta(
			"getWeek",
			4005,
			DESC_GETWEEK,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//getHour - 获取小时函数
		functions.add(new FahFunctionMeta(
			"getHour",
			4006,
			DESC_GETHOUR,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//getMinute - 获取分钟函数
		functions.add(new FahFunctionMeta(
			"getMinute",
			4007,
			DESC_GETMINUTE,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//getSecond - 获取秒函数
		functions.add(new FahFunctionMeta(
			"getSecond",
			4008,
			DESC_GETSECOND,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class},
			Integer.class
		));

		//dateAdd - 日期加减函数
		functions.add(new FahFunctionMeta(
			"dateAdd",
			4009,
			DESC_DATEADD,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class, Integer.class, String.class},
			Date.class
		));

		//dateDiff - 日期差值函数
		functions.add(new FahFunctionMeta(
			"dateDiff",
			4010,
			DESC_DATEDIFF,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Date.class, Date.class, String.class},
			Long.class
		));
	}

	//================================ 值检查函数注册 ================================

	/**
	 * 注册值检查函数
	 *
	 * @param functions 函数列表
	 */
	public static void registerValueCheckFunctions(List<FahFunctionMeta> functions) {
		//isnull - 判空函数
		functions.add(new FahFunctionMeta(
			"isnull",
			5001,
			DESC_ISNULL,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Boolean.class
		));

		//isnotnull - 判非空函数
		functions.add(new FahFunctionMeta(
			"isnotnull",
			5002,
			DESC_ISNOTNULL,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Boolean.class
		));

		//isblank - 判空字符串函数
		functions.add(new FahFunctionMeta(
			"isblank",
			5003,
			DESC_ISBLANK,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Boolean.class
		));

		//isnotblank - 判非空字符串函数
		functions.add(new FahFunctionMeta(
			"isnotblank",
			5004,
			DESC_ISNOTBLANK,
			FahFunctionTypeEnum.Inner_Function,
			new Class<?>[]{Object.class},
			Boolean.class
		));
	}

	//================================ 工具方法 ================================

	/**
	 * 根据函数名称查找函数元数据
	 *
	 * @param functionName 函数名称
	 * @return 函数元数据，未找到则返回null
	 */
	public static FahFunctionMeta findFunctionByName(String functionName) {
		// Names are matched ignoring case, so "TOSTRING" finds toString (3002). A null
		// functionName makes equalsIgnoreCase false for every entry, so the result is null. The
		// full catalog is rebuilt on each lookup.
		return getRegisterFunctions().stream()
			.filter(func -> func.getName().equalsIgnoreCase(functionName))
			.findFirst()
			.orElse(null);
	}

	/**
	 * 根据函数ID查找函数元数据
	 *
	 * @param functionId 函数ID
	 * @return 函数元数据，未找到则返回null
	 */
	public static FahFunctionMeta findFunctionById(Integer functionId) {
		// Matches with equals on the boxed ID, so findFunctionById(4009) returns the dateAdd
		// entry. A null functionId matches nothing and yields null. Each call returns a freshly
		// built FahFunctionMeta, never one shared with an earlier lookup.
		return getRegisterFunctions().stream()
			.filter(func -> func.getId().equals(functionId))
			.findFirst()
			.orElse(null);
	}

	/**
	 * 按函数分组返回所有函数
	 *
	 * @return 分组后的函数Map，key为分组名称，value为该组的函数列表
	 */
	public static Map<String, List<FahFunctionMeta>> getGroupedFunctions() {
		// LinkedHashMap keeps the five groups in insertion order, so iteration always yields math,
		// string, conversion, date, then value check.
		Map<String, List<FahFunctionMeta>> groupedFunctions = new LinkedHashMap<>();

		// 获取所有函数
		List<FahFunctionMeta> allFunctions = getRegisterFunctions();

		// 按照ID范围将函数分组
		// 数学函数：1001-1999
		groupedFunctions.put(MATH_FUNCTIONS_GROUP, filterFunctionsByRange(allFunctions, 1001, 1999));

		// 字符串函数：2001-2999
		groupedFunctions.put(STRING_FUNCTIONS_GROUP, filterFunctionsByRange(allFunctions, 2001, 2999));

		// 类型转换函数：3001-3999
		groupedFunctions.put(CONVERSION_FUNCTIONS_GROUP, filterFunctionsByRange(allFunctions, 3001, 3999));

		// 日期函数：4001-4999
		groupedFunctions.put(DATE_FUNCTIONS_GROUP, filterFunctionsByRange(allFunctions, 4001, 4999));

		// 数据校验函数：5001-5999
		groupedFunctions.put(VALUE_CHECK_FUNCTIONS_GROUP, filterFunctionsByRange(allFunctions, 5001, 5999));

		// All five keys are always present, and a group whose range held no entries maps to an
		// empty list. An ID below 1001, above 5999 or ending in 000 (for example 2000) falls into
		// no range and is left out of the map.
		return groupedFunctions;
	}

	/**
	 * 根据ID区间过滤函数列表
	 *
	 * @param functions 要过滤的函数列表
	 * @param startId 区间起始ID
	 * @param endId 区间结束ID
	 * @return 过滤后的函数列表
	 */
	public static List<FahFunctionMeta> filterFunctionsByRange(List<FahFunctionMeta> functions, int startId, int endId) {
		// Both bounds are inclusive: with 4001 and 4999, dateAdd at 4009 is kept. If startId
		// exceeds endId or functions is empty, the result is an empty list.
		List<FahFunctionMeta> result = new ArrayList<>();
		for (FahFunctionMeta function : functions) {
			// The input order is preserved in the result, so each group lists its functions in
			// registration order.
			if (function.getId() >= startId && function.getId() <= endId) {
				result.add(function);
			}
		}
		// The returned list is a new ArrayList, so later changes to it do not touch the input
		// list.
		return result;
	}
}
