package com.evdatro.messages;

/**<dl>
 * <dt><b>Title:</b></dt>
 * <dd> Message Type</dd>
 * </dl>
 */
public class MessageType
{
	/**
	 * sucessful
	 */
	public static final int MESSAGE_OK = 0;
	/**
	 * not a JSON object
	 */
	public static final int MESSAGE_NOT_JSON_OBJECT = 1;
	/**
	 * fail
	 */
	public static final int MESSAGE_FAIL = 2;
	/**
	 * no data
	 */
	public static final int MESSAGE_NO_DATA = 3;
	/**
	 * network fail
	 */
	public static final int MESSAGE_NETWORK_FAIL = 4;
	/**
	 * server stop
	 */
	public static final int MESSAGE_SERVICE_STOP = 5;
	/**
	 *  message error
	 */
	public static final int MESSAGE_ERROR = 6;
}
