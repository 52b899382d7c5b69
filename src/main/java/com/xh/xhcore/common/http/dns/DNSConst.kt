/*
 * Defines one public top-level tag string.
 */
package com.xh.xhcore.common.http.dns

val DNS_TAG = "dns"
