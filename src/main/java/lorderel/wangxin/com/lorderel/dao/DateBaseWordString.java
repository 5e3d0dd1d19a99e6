/*
 * Holds one shared string constant, SEARCH_HISTORICAL_LIST, for use across the app.
 */
package lorderel.wangxin.com.lorderel.dao;

public class DateBaseWordString {
   public final static String SEARCH_HISTORICAL_LIST = "searchHistooicalList";
}
