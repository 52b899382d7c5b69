/*
 * Lets code hold PlayerPresenter.playerModel as a KMutableProperty0 bound to one presenter:
 * reading and writing go straight to that presenter's property.
 */
package com.xh.player.presenter

import com.xh.player.model.IPlayerModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PlayerPresenterHandWritingTypeClosure(presenter: PlayerPresenter) : MutablePropertyReference0(presenter) {
    override fun get(): Any? {
        return (receiver as PlayerPresenter).playerModel
    }

    override val name: String get() {
        return "playerModel"
    }

    override fun getSignature(): String {
        return "getPlayerModel()Lcom/xh/player/model/IPlayerModel;"
    }

    /**
     * Reports PlayerPresenter's KClass as the declaring container, since the property belongs to
     * that class.
     */
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PlayerPresenter::class.java)
    }

    /**
     * The cast fails on null.
     */
    override fun set(value: Any?) {
        (receiver as PlayerPresenter).playerModel = value as IPlayerModel
    }
}
