/*
 * Declares one shared string constant, LoginInformation, for implementing or importing classes.
 */
package ws.e2m.nte.utils;

public interface KeyName
{
	public static final String LoginInformation = "logininfo";
}
