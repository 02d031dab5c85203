/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.evdatro.entity;

public class VedioDetail  {

}
