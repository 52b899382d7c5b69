/*
 * Reads and writes playerModel on the presenter given at construction, presenting it to reflection
 * as a property named playerModel declared by PlayerPresenter.
 */
package com.xh.player.presenter

import com.xh.player.model.IPlayerModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PlayerPresenterPausePlayerClosure(presenter: PlayerPresenter) : MutablePropertyReference0(presenter) {
    /**
     * Returns the model typed as Any?, so callers cast it to IPlayerModel.
     */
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
     * Throws on null or wrong type.
     */
    override fun set(value: Any?) {
        (receiver as PlayerPresenter).playerModel = value as IPlayerModel
    }
}
