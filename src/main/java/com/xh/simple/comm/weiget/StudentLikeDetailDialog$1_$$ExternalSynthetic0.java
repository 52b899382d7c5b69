/*
 * Declares an empty public class with no fields or methods.
 */
package com.xh.simple.comm.weiget;

public class StudentLikeDetailDialog$1_$$ExternalSynthetic0 {}
