/*
 * Holds the status strings and HTTP status codes that BaseService compares with Retrofit responses
 * and writes into BaseError objects, so both sides use the same values.
 */
package com.belteren.main.utils;

public class APIConstants {
	
	public static final String CODE_OK = "Ok";
	public static final String CODE_FAILURE = "Failed";
	public static final String TOO_MANY_REQ = "Too many request";
	public static final String SESSION_EXPIRED = "SESSION_EXPIRED";
	public static final String NETWORK_ERROR = "";
	public static final int URL_NOT_FOUND = 404;
	public static final int BAD_REQUEST = 400;
	public static final int SERVER_NOT_RESPONDING = 500;
	public static final String NETWORK_ERROR_MESSAGE = "UnknownHostException";
	/**
	 * Same value as BAD_REQUEST, so a status of 400 alone cannot tell these two cases apart.
	 */
	public static final int NETWORK_ERROR_STATUS = 400;
	public static final String RESPONSE_NULL_ERROR = "NullBodyError";
	public static final int NETWORK_SUCCESS = 200;
}
