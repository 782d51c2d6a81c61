/*
 * Holds shared static strings; URLIMAGE is prefixed to relative image paths before loading.
 */
package dorvirix.com.tonusapp;

public class Constants {
    public static String URL = "https://workout-portal.example/api/";
    public static String URLIMAGE = "https://workout-portal.example/";
    public static boolean is = false;
}
