/*
 * Defines two custom intent action strings, one for picking a single item and one for picking
 * several.
 */
package com.evdatro.ui;

/**
 * 自定义的Action常量类
 * ClassName:Action
 */
public class Action {
	 
     public static final String ACTION_MULTIPLE_PICK = "evdatro.OMHSC.ACTION_MULTIPLE_PICK";
     public static final String ACTION_PICK = "evdatro.OMHSC.ACTION_PICK";
     
}
