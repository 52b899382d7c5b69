/*
 * Gives a bound, settable reference to a presenter's playerModel; get casts the stored receiver
 * back to PlayerPresenter and returns its current model.
 */
package com.xh.player.presenter

import com.xh.player.model.IPlayerModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PlayerPresenterOnDestroyClosure(presenter: PlayerPresenter) : MutablePropertyReference0(presenter) {
    override fun get(): Any? {
        return (receiver as PlayerPresenter).playerModel
    }

    override val name: String get() {
        return "playerModel"
    }

    override fun getSignature(): String {
        return "getPlayerModel()Lcom/xh/player/model/IPlayerModel;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PlayerPresenter::class.java)
    }

    /**
     * Writes through to the presenter; a null or non-IPlayerModel argument throws at the cast and
     * nothing is assigned.
     */
    override fun set(value: Any?) {
        (receiver as PlayerPresenter).playerModel = value as IPlayerModel
    }
}
