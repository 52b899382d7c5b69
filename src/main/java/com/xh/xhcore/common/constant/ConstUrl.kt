package com.xh.xhcore.common.constant

/**
 * Base URL of the file server (a fixed host; the override settings of
 * [com.xh.xhcore.common.http.XHMicroServer] redirect it).
 */
const val BASE_URL_FILE_SERVER = "http://files.example"
