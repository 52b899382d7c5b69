/*
 * Buffers typed items under a lock and, on computeAndAddOneBuryData, serialises the subclass's
 * model, adds statisticsTime to it and sends one BuryEvent through DataCollectionUtil. The items
 * are then cleared, so each event covers one period.
 */
package com.xh.xhcore.common.statistic

/**
 * Collects items of one statistic (for example the bytes of each download) and turns them into
 * one event: [computeAndAddOneBuryData] records `BuryEvent(getBuryType(), getBuryName(),
 * JSON of getBuryDataModel())` and starts over.
 */
abstract class BaseBuryProcessManager<T> : IBuryDataManager<T> {
    private val items = mutableListOf<T>()

    abstract fun getBuryDataModel(): Any

    abstract fun getBuryType(): Int

    abstract fun getBuryName(): String

    /**
     * This returns a copy, so the subclass can compute its model without holding the lock.
     */
    fun getBuryDataList(): List<T> = synchronized(items) { items.toList() }

    override fun addItem(bodyItem: T) {
        synchronized(items) { items.add(bodyItem) }
    }

    override fun computeAndAddOneBuryData(statisticsTime: Long) {
        // The model is serialised and parsed back so that a property can be added; a model that
        // does not serialise to a JSON object makes asJsonObject throw.
        val data = com.google.gson.JsonParser.parseString(
            com.xh.xhcore.common.util.JsonUtil.toJsonString(getBuryDataModel())
        ).asJsonObject
        data.addProperty("statisticsTime", statisticsTime)
        DataCollectionUtil.setBury(BuryEvent(getBuryType(), getBuryName(), data.toString()))
        // Clearing starts the next period empty.
        clearItems()
    }

    override fun clearItems() {
        synchronized(items) { items.clear() }
    }
}
