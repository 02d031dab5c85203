/*
 * Process-wide static holders for display dimensions, a status bar height and several file path
 * strings; the int fields start at 0 and the path strings start empty until something assigns
 * them.
 */
package com.evdatro.common.wheelview;

public class Settings {
	public static final String PICTURE_TEMP_EXTENSION = ".tmp";
	  
	public static int DISPLAY_WIDTH;
	public static int DISPLAY_HEIGHT;
	public static int STATUS_BAR_HEIGHT;
    public static String PHOTO_PATH="";
    public static String TEMP_PATH="";
    public static String COURSEWARE_PATH_PDF="";
    public static String COURSEWARE_PATH_PNG="";
    public static String FACE_PATH="";
    public static String COURSEWARE_PATH="";
    public static String HOMEWORK_FILE="";
    public static String LOG_FILE="";
	
}
