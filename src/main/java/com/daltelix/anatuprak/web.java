/*
 * Holds the base API URL, ending in "app=", passed to page scripts.
 */
package com.daltelix.anatuprak;

public class web {
	public final static String apiUrl = "http://newsapp.example/mob_api/api_android_v1.php?app=";
}
