/*
 * Exposes the playerModel property of one bound PlayerPresenter as a mutable Kotlin property
 * reference: get and set read and write it on that receiver, while name, signature and owner
 * describe it for reflection.
 */
package com.xh.player.presenter

import com.xh.player.model.IPlayerModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PlayerPresenterCourseWidthHeightClosure(presenter: PlayerPresenter) : MutablePropertyReference0(presenter) {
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
     * A null or non-IPlayerModel value fails the cast before anything is assigned.
     */
    override fun set(value: Any?) {
        (receiver as PlayerPresenter).playerModel = value as IPlayerModel
    }
}
