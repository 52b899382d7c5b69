/*
 * Interaction-status listener that answers no to everything: canPlay and canInteract both return
 * false.
 */
package com.xh.player.presenter

import com.xh.player.widget.XhExoVideoPlayer

class PlayerPresenterInitVideoManagerClosure : XhExoVideoPlayer.OnInteractStatusListener {
    /**
     * Fullscreen requests are ignored.
     */
    override fun onFullscreen(path: String) {

    }

    override fun canPlay(): Boolean {
        return false
    }

    override fun canInteract(): Boolean {
        return false
    }
}
