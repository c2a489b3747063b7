/*
 * Base for home-screen entries. A subclass reports its kind through getTYPE, as MyBannerMode
 * returns TYPE_BANNER.
 */
package com.smart.haier.norrarel.model;

public abstract class HomeBaseModel {
    public  static  final  int  TYPE_BANNER = 1;
    public static  final  int  TYPE_KINDS  = 2;
    public static  final  int  TYPE_MIAOSHA  = 3;
    public static  final  int  TYPE_PRODUCE = 4;
    public static  final  int  TYPE_ACTIVITY = 5;
    protected  int TYPE ;
    public  abstract  int getTYPE ();
}
