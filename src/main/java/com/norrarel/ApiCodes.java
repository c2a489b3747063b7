/*
 * Holds the string method ids that request builders pass to withMethodId; AddressAdapter sends
 * code1508 to set the default address and code1516 to delete one. Every field is public, static
 * and not final, so assigning one anywhere changes the id that every later request reads. Several
 * names share a value, and the symbolic names at the end each repeat a numbered constant except
 * HOME_LOAD_MORE.
 */
package com.norrarel;

public class ApiCodes {

    /**
     * Constants are not in numeric order; search by value before adding one, because equal strings
     * under different names already exist.
     */
    public static String code1102= "1102";

    public static String code1101= "1101";

    public static String code1201= "1201";

    public static String code1202= "1202";

    public static String code1301= "1301";

    public static String code1302= "1302";

    public static String code1401= "1401";

    public static String code1501= "1501";

    public static String code1502= "1502";

    public static String code1503= "1503";

    public static String code1507= "1507";

    public static String code1509= "1509";

    /**
     * 修改默认地址
     */
    public static String code1508= "1508";

    public static String code1602= "1602";

    public static String code1701= "1701";

    public static String code1703= "1703";

    public static String code1705= "1705";

    public static String code1706= "1706";

    public static String code1801= "1801";

    public static String code1802= "1802";

    public static String code1803= "1803";

    public static String code1804= "1804";

    public static String code1506= "1506";

    public static String code1515= "1515";

    public static String code1511= "1511";

    /**
     * 删除地址
     */
    public static String code1516= "1516";

    public static String code1304= "1304";

    public static String code1512= "1512";

    /**
     * Same string as code1202, so a comparison by value cannot tell the two apart.
     */
    public static String code1202Copy= "1202";

    public static String code1518= "1518";

    public static String code1403= "1403";

    public static String code1526= "1526";

    public static String code1505= "1505";

    public static String code1504= "1504";

    public static String code1309= "1309";

    public static String code1100= "1100";

    public static String code1303= "1303";

    public static String code1510= "1510";

    public static String code1750= "1750";

    public static String code1751= "1751";

    public static String code1752= "1752";

    public static String code1753= "1753";

    public static String code1104= "1104";

    public static String code1103= "1103";

    public static String code9101= "9101";

    public static String code9102= "9102";

    public static String code9103= "9103";

    public static String code9104= "9104";

    public static String code1708= "1708";

    public static String code1609= "1609";

    public static String code1000= "1000";

    /**
     * Symbolic ids: USER_BALANCE is the same request as code1708. Each other one takes a number of
     * its family that no request above sends.
     */
    public static String USER_BALANCE= "1708";

    /**
     * Same string as code1201.
     */
    public static String HOME_PAGE= "1201";

    /**
     * The only value here with no numbered twin; no other field holds 1203.
     */
    public static String HOME_LOAD_MORE= "1203";

    public static String CHECK_UPDATE= "1000";

    public static String CITY_LIST= "1609";

    public static String ADDRESS_LIST= "1101";

    public static String CHECK_ORDER= "1503";

    public static String SUBMIT_ORDER= "1506";

    public static String ORDER_DETAILS_WID= "1403";

    /**
     * Same string as code1103, just as CHECK_UPDATE, CITY_LIST, ADDRESS_LIST, CHECK_ORDER,
     * SUBMIT_ORDER and ORDER_DETAILS_WID repeat their numbered constants.
     */
    public static String TOPIC_DETAIL= "1103";
}
