/*
 * Names the kind of network task: an HTTP request, download or upload, or a TCP connection.
 */
package com.xh.networkclient.common;

public enum TaskType {
	TASK_HTTP_REQUEST, 
	TASK_HTTP_DOWNLOAD, 
	TASK_HTTP_UPLOAD,
	TASK_TCP_CONNECT
}
