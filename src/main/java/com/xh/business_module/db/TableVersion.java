/*
 * Pairs a table name with the millisecond timestamp of that table's last data update. It is built
 * by the two-argument constructor, or by the empty one followed by setters.
 */
package com.xh.business_module.db;

public class TableVersion {
	private String tableName;
	private long dataVersion;//以毫秒为单位 UTC 1970-1-1 00:00:00 时间戳  数据库最后一次更新时间

	public TableVersion(String tableName, long dataVersion) {
		this.tableName = tableName;
		this.dataVersion = dataVersion;
	}

	public TableVersion() {
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public long getDataVersion() {
		return dataVersion;
	}

	public void setDataVersion(long dataVersion) {
		this.dataVersion = dataVersion;
	}
}
