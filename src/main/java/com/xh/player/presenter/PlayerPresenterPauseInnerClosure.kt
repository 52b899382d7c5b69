/*
 * Bound KMutableProperty0 over a presenter's playerModel: the constructor argument is kept as
 * receiver, and get, set, name, signature and owner all refer to that one property.
 */
package com.xh.player.presenter

import com.xh.player.model.IPlayerModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PlayerPresenterPauseInnerClosure(presenter: PlayerPresenter) : MutablePropertyReference0(presenter) {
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
     * Throws on null or a value that is not an IPlayerModel.
     */
    override fun set(value: Any?) {
        (receiver as PlayerPresenter).playerModel = value as IPlayerModel
    }
}
