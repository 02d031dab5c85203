/*
 * Declares an empty response type with no fields or methods.
 */
package com.fenvilin.lib.balanceloader.bean;

public class BaseResponse {

}
