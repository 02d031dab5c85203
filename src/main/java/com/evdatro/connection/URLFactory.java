/*
 * Holds the server base URLs as mutable static strings.
 */
package com.evdatro.connection;

/**
 * URL路径
 */
public  final class URLFactory {
	public static String PRE_URL="http://www.healthapp.example/app/";
	public static String COMMON_URL="http://www.healthapp.example/";
}
